/*
 * Wraps a Url element whose template attribute holds placeholders written as {name} for mandatory
 * and {name?} for optional parameters. The helper methods list those placeholders with regular
 * expressions, and getUrlFromTemplate fills them from a map, URL-encoding each value, then rejects
 * unfilled mandatory ones and blanks unfilled optional ones. The element's text is resolved
 * against a base URL supplied through setBaseUrl, which write and read persist after the
 * superclass data.
 */
package com.sap.mobile.lib.sdmparser;

import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDMODataURL extends SDMParserDocument implements ISDMODataURL {
	private static final long serialVersionUID = -2546156721880780858L;
	/**
	 * Null until setBaseUrl is called; after a write and read round trip, a null value comes back
	 * as an empty string.
	 */
	protected String baseUrl;

	public SDMODataURL() {
		super("Url");
	}

	protected SDMODataURL(int[] _routes, String[] _values) {
		super(_routes, _values);
	}

	public SDMODataURL(SDMParserDocument _document) {
		super(_document);
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataURL#getTemplate()
	 */
	@Override
	public String getTemplate() {
		return getAttribute("template");
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataURL#getType()
	 */
	@Override
	public String getType() {
		return getAttribute("type");
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataURL#getUrl()
	 */
	@Override
	public String getUrl() {
		String url = getValue();
		return resolveUrl(baseUrl, url);
	}

	protected void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataURL#getTemplateParameters()
	 */
	@Override
	public List<String> getTemplateParameters() {
		String template = getTemplate();
		List<String> resultList = new ArrayList<String>();
		if (template != null) {
			// Matches both placeholder forms in one pass: a brace, one or more word characters, an
			// optional question mark and a closing brace.
			Pattern p = Pattern.compile("\\{\\w+\\??\\}");
			Matcher m = p.matcher(template);
			boolean found = m.find();
			while (found) {
				char[] result = m.group().toCharArray();
				int strLength, resLen = result.length;
				// Strips the braces and any trailing '?': for "{page?}" the length is 7 and index
				// 5 is '?', so 4 characters from index 1 give "page"; for "{term}" the length is 6
				// and 4 characters give "term".
				if (result[resLen - 2] == '?') {
					strLength = resLen - 3;
				} else {
					strLength = resLen - 2;
				}
				resultList.add(new String(result, 1, strLength));
				found = m.find();
			}
		}
		return resultList;
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataURL#getMandatoryTemplateParameters()
	 */
	@Override
	public List<String> getMandatoryTemplateParameters() {
		return getMandatoryTemplateParameters(getTemplate());
	}

	/**
	 * Unlike getTemplateParameters, this returns placeholders with their braces, such as "{term}",
	 * which lets getUrlFromTemplate reuse it to check a partly filled template.
	 */
	protected List<String> getMandatoryTemplateParameters(String template) {
		List<String> resultList = new ArrayList<String>();
		if (template != null) {
			Pattern p = Pattern.compile("\\{\\w+\\}");
			Matcher m = p.matcher(template);
			boolean found = m.find();
			while (found) {
				resultList.add(m.group());
				found = m.find();
			}
		}

		return resultList;
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataURL#getOptionalTemplateParameters()
	 */
	@Override
	public List<String> getOptionalTemplateParameters() {
		return getOptionalTemplateParameters(getTemplate());
	}

	/**
	 * Also returns whole placeholders such as "{page?}", so the results can be passed straight to
	 * String.replace.
	 */
	protected List<String> getOptionalTemplateParameters(String template) {
		List<String> resultList = new ArrayList<String>();
		if (template != null) {
			Pattern p = Pattern.compile("\\{\\w+\\?\\}");
			Matcher m = p.matcher(template);
			boolean found = m.find();
			while (found) {
				resultList.add(m.group());
				found = m.find();
			}
		}

		return resultList;
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataURL#getUrlFromTemplate(java.util.Map)
	 */
	@Override
	public String getUrlFromTemplate(Map<String, String> parameters) {
		String template = getTemplate();
		// A missing template yields null before the parameter map is checked, so a null map is
		// rejected only when there is a template.
		if (template == null) {
			return null;
		}

		if (parameters == null) {
			throw new IllegalArgumentException(
					"Argument 'parameter' must not be null");
		}

		Iterator<Map.Entry<String, String>> iterator = parameters.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> parameter = iterator.next();
			String value = parameter.getValue();
			// Null values are skipped and their placeholders stay in place; a mandatory one left
			// this way triggers the exception below.
			if (value != null) {
				// URLEncoder escapes braces, so a substituted value cannot look like a placeholder
				// in the later checks.
				String encodedValue = URLEncoder.encode(value);
				// Both the mandatory and the optional spelling of the key are replaced, so a
				// caller need not know which form the template uses; for example,
				// "q={term}&p={page?}" with term "a b" becomes "q=a+b&p={page?}".
				template = template.replace("{" + parameter.getKey() + "}",
						encodedValue);
				template = template.replace("{" + parameter.getKey() + "?}",
						encodedValue);
			}
		}

		/*
		 * check if mandatory parameters have been replaced
		 */
		if (!getMandatoryTemplateParameters(template).isEmpty()) {
			// In the example the mandatory pattern does not match "{page?}", because '?' is not a
			// word character, so no exception is thrown.
			throw new IllegalArgumentException(
					"Mandatory parameters missing; Check mandatory parameters before using this method.");
		}

		/* remove remaining, optional parameters */
		List<String> remainingOptionalParameters = getOptionalTemplateParameters(template);
		// Continuing the example, "{page?}" is replaced with nothing, which gives "q=a+b&p=".
		Iterator<String> optionalIterator = remainingOptionalParameters.iterator();
		while (optionalIterator.hasNext()) {
			String parameterName = optionalIterator.next();
			// parameterName already includes the braces and the '?'
			template = template.replace(parameterName, "");
		}

		return template;
	}

	@Override
	public void write(BufferedWriter writer) throws SDMPersistenceException {
		super.write(writer);
		try {
			// A null base URL is written as an empty line, because the line-based format has no
			// marker for null.
			writer.write(baseUrl != null ? baseUrl : "");
			writer.newLine();
		} catch (IOException e) {
			throw new SDMPersistenceException(e);
		}
	}

	@Override
	public void read(BufferedReader reader) throws SDMPersistenceException {
		super.read(reader);
		try {
			// readLine returns null at end of stream, so a stream that ends here leaves baseUrl
			// null.
			baseUrl = reader.readLine();
		} catch (IOException e) {
			throw new SDMPersistenceException(e);
		}

	}
}
