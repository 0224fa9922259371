/*
 * Describes a URL template with its type. It lists the template's parameters, split into mandatory
 * and optional, and fills them from a map in getUrlFromTemplate.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;
import java.util.Map;

/**
 * A URL template of an OpenSearch description.
 */
public interface ISDMODataURL extends ISDMParserDocument {

	public String getTemplate();

	public String getType();

	public String getUrl();

	public List<String> getTemplateParameters();

	public List<String> getMandatoryTemplateParameters();

	public List<String> getOptionalTemplateParameters();

	public String getUrlFromTemplate(Map<String, String> parameters);
}
