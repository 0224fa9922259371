package com.sap.maf.tools.formatterapi;

import android.content.Context;

public interface MAFFormatterFactory{
	
	/*	This methods creates the corresponding formatter based on the formatter argument
	 * 	@param type - The type of formatter to create
	* 	@param ctx - the current context. This is used to access the application's resource for localized values. 
	 */
	public MAFFormatter createFormatter(String type, Context ctx);
	
	/**
	 * The facade never calls this overload.
	 */
	public MAFFormatter createFormatter(String type, String pattern, Context ctx);
	
}
