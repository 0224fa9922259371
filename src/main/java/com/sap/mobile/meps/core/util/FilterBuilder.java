/*
 * Builds the query part of an OData read URL from filter conditions. Each add method wraps a key,
 * a value, an upper-case operator and an optional EDM type in a FilterExpression and appends it to
 * one AND group. toString then renders that group after "?$filter=". Spaces are written as %20 so
 * the result can be appended to a URL as is, and the static helpers format dates into the text
 * forms used as filter values.
 */
package com.sap.mobile.meps.core.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helper class for construction for ODATA read filters
 *
 */
public class FilterBuilder {

	/**
	 * All add methods feed this single AND group, so every added condition must hold; the builder
	 * offers no way to put an OR group here.
	 */
	private AbstractFilterGroup filterGroup = new AndFilterGroup();


	@Deprecated
	public void addFilterParameterEQ(String key, String value) {
		// The three-argument constructor leaves the type null, so the value is written in quotes
		// with no type prefix.
		filterGroup.addFilterExpression(new FilterExpression(key, value, IFilterExpression.OPERAND_EQ));
	}


	public void addFilterParameterEQ(String key, String value, IFilterExpression.EDMType edmType) {
		filterGroup.addFilterExpression(new FilterExpression(key, value, IFilterExpression.OPERAND_EQ, edmType));
	}

	public void addFilterParameterGE(String key, String value, IFilterExpression.EDMType edmType) {
		filterGroup.addFilterExpression(new FilterExpression(key, value, IFilterExpression.OPERAND_GE, edmType));
	}

	public void addFilterParameterLE(String key, String value, IFilterExpression.EDMType edmType) {
		filterGroup.addFilterExpression(new FilterExpression(key, value, IFilterExpression.OPERAND_LE, edmType));
	}


	private void appendParameterSeparator(StringBuffer sb) {
		if (!filterGroup.isEmpty()) {
			sb.append("?");
		}
	}

	private void appendFilterParameters(StringBuffer sb) {
		if (!filterGroup.isEmpty()) {
			sb.append("$filter=");
			sb.append(filterGroup.toString());
		}
	}


	/**
	 * Renders "?" and then "$filter=" with the group; with no filters both steps append nothing
	 * and the result is empty. For key A with value x and key B with GUID value y this gives
	 * ?$filter=A%20EQ%20'x'%20AND%20B%20EQ%20guid'y'.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		appendParameterSeparator(sb);
		appendFilterParameters(sb);
		return sb.toString();
	}

	static public String toFilterDate(Date date) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe; it
		// uses the default time zone and locale.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return formatter.format(date);
	}

	static public String toFilterDateTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return formatter.format(date);
	}

	static public String toFilterDateWithTimeNulified(Date date) {
		// The time part is a quoted literal, so only the date comes from the argument and the time
		// is always written as midnight.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
		return formatter.format(date);
	}

	public static interface IFilterExpression {
		public enum EDMType {
			DATETIME("datetime"),
			GUID("guid"),
			/**
			 * NOT_REQUIRED has a null type string; FilterExpression writes the quoted value without a
			 * type prefix.
			 */
			NOT_REQUIRED(null),
		    ;

			private final String typeString;

			private EDMType(String typeStr) {this.typeString = typeStr;}

			public String getTypeString() {
				return typeString;
			}

		}


		public static final String OPERAND_EQ = "EQ";
		public static final String OPERAND_GE = "GE";
		public static final String OPERAND_LE = "LE";

		public String toString();
	}


	public static class FilterExpression implements IFilterExpression {
		private String key;
		private String value;
		private String operand;
		private IFilterExpression.EDMType type = null;
		public FilterExpression(String k, String v, String operand) {
			key = k;
			value = v;
			this.operand = operand;
		}

		public FilterExpression(String k, String v, String operand, IFilterExpression.EDMType type) {
			this(k, v, operand);
			this.type = type;
		}

		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append(key);
			// Key and value themselves are not URL-encoded; a quote in the value is doubled.
			sb.append("%20"); // white space HTML conform
			sb.append(operand);
			sb.append("%20"); // white space HTML conform
			if(type != null && type.getTypeString() != null){
				sb.append(type.getTypeString());
			}
			sb.append("'");
			// String.valueOf turns a null value into the text null, so it is written as 'null'.
			sb.append(String.valueOf(value).replace("'", "''"));
			sb.append("'");
			return sb.toString();
		}
	}


	public abstract static class AbstractFilterGroup implements IFilterExpression {

		private String operand;
		private List<IFilterExpression> filters;


		protected AbstractFilterGroup(String operand) {
			this.operand = operand;
			filters = new ArrayList<IFilterExpression>();
		}

		public void addFilterExpression(IFilterExpression expression) {
			filters.add(expression);
		}

		/**
		 * Members are joined in insertion order with %20AND%20 or %20OR%20; because a group is
		 * itself an IFilterExpression, a group can be added as a member of another group.
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();
			boolean firstTime = true;
			for (IFilterExpression exp : filters) {
				if (!firstTime) {
					sb.append("%20"); // white space HTML conform
					sb.append(operand);
					sb.append("%20"); // white space HTML conform
				}
				sb.append(exp.toString());
				firstTime = false;
			}
			return sb.toString();
		}

		public boolean isEmpty() {
			return(filters.isEmpty());
		}
	}

	public static class OrFilterGroup extends AbstractFilterGroup {
		public OrFilterGroup() {
			super("OR");
		}
	}

	public static class AndFilterGroup extends AbstractFilterGroup {
		public AndFilterGroup() {
			super("AND");
		}
	}

}
