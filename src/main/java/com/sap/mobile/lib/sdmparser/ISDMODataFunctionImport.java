package com.sap.mobile.lib.sdmparser;

import java.util.List;
import java.util.Map;

/**
 * A FunctionImport of the schema: how it is called and what it returns.
 */
public interface ISDMODataFunctionImport extends ISDMParserDocument {

	/**
	 * What a function import returns: a feed, one entry, a complex or a simple value.
	 */
	public enum RETURNTYPE_ENUM {
		RETURNTYPE_FEED,
		RETURNTYPE_ENTRY,
		RETURNTYPE_COMPLEX,
		RETURNTYPE_SIMPLE
	}

	public String getName();

	public String getReturnType();

	public String getHTTPMethod();

	public String getCollectionId();

	public String getActionFor();

	public String getExecutionUrl(Map<String, String> parameterMap);

	public List<ISDMODataParameter> getParameters();

	public List<String> getInputParameterNames();

	public List<String> getOutputParameterNames();

	public String getEntitySet();

	public RETURNTYPE_ENUM getReturnTypeEnum();
}
