/*
 * Builds the query part of an OData read URL from filter conditions, using lower-case operators
 * and rendering each value according to its EDM type. Each add method wraps a key, a value, an
 * operator and a type in a FilterExpression and appends it to one AND group. toString emits
 * "?$filter=" followed by the group, or an empty string when nothing was added. Spaces are encoded
 * as %20, and the static helpers format dates for use as filter values.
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
public class ODataFilterBuilder {

	/**
	 * Every add method appends here, so all conditions are joined with and.
	 */
	private AbstractFilterGroup filterGroup = new AndFilterGroup();


	@Deprecated
	public void addFilterParameterEQ(String key, String value) {
		// Values passed here are rendered as quoted strings.
		filterGroup.addFilterExpression(new FilterExpression(key, value, IFilterExpression.OPERAND_EQ, IFilterExpression.EDMType.STRING));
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
	 * The separator comes first and the filter text second; both check isEmpty, so an empty
	 * builder returns an empty string rather than a bare ?.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		appendParameterSeparator(sb);
		appendFilterParameters(sb);
		return sb.toString();
	}

	static public String toFilterDate(Date date) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
		// default time zone and locale apply.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return formatter.format(date);
	}

	static public String toFilterDateTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return formatter.format(date);
	}

	static public String toFilterDateWithTimeNulified(Date date) {
		// The quoted literal keeps the time part fixed at midnight; only the date comes from the
		// argument.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
		return formatter.format(date);
	}

	public static interface IFilterExpression {
		public enum EDMType {
			BOOLEAN("boolean"),
			DATETIME("datetime"),
			GUID("guid"),
			STRING("string"),
			NOT_REQUIRED(null),
		    ;

			private final String typeString;

			private EDMType(String typeStr) {this.typeString = typeStr;}

			public String getTypeString() {
				return typeString;
			}

		}


		public static final String OPERAND_EQ = "eq";
		public static final String OPERAND_GE = "ge";
		public static final String OPERAND_LE = "le";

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
			sb.append("%20"); // white space HTML conform
			sb.append(operand);
			sb.append("%20"); // white space HTML conform
			// The type chooses how the value is written. For key Name, the STRING value O'Neil
			// gives Name%20eq%20'O''Neil'; for key Flag, the BOOLEAN value true gives
			// Flag%20eq%20true; for key Id, the GUID value g gives Id%20eq%20guid'g'.
			switch (type) {
				case BOOLEAN:
					// A boolean value is written as given, without quotes.
					sb.append(value);
					break;
				case DATETIME:
				case GUID:
					sb.append(type.getTypeString());
					sb.append("'");
					sb.append(value);
					sb.append("'");
					break;
				case STRING:
					// A quote in the value is doubled.
					sb.append("'");
					sb.append(String.valueOf(value).replace("'", "''"));
					sb.append("'");
					break;
				default:
					break;
			}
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

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			boolean firstTime = true;
			// Members are joined in insertion order with %20and%20 or %20or%20; since a group is
			// an IFilterExpression, groups can be nested as members.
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
			super("or");
		}
	}

	public static class AndFilterGroup extends AbstractFilterGroup {
		public AndFilterGroup() {
			super("and");
		}
	}

}
