/*
 * Formatter contract: configured with parameters, given a pattern, then formats source key-value
 * maps.
 */
package com.sap.maf.tools.formatterapi;

import java.util.Map;

public interface MAFFormatter{
	
	public void setup(Map<String,String> params);
	
	public void parsePattern(Object pattern);
	
	public String format(Map<String,String> source);

}
