package com.sap.maf.tools.formatterapi;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

	/**	The MAFFormatterFacade class is a shared instance that provides an abstraction layer over formatter factories
		and caches the formatters created by them, keyed by formatter type.
		To use this facade, you need to do the following
		1. Init the facade with proper context by calling initWithContext(android.content.Context ctx) method.
		2. If you want to set a custom implementation of a formatter factory, call registerCustomFactory(com.sap.maf.tools.formatterapi.MAFFormatterFactory)
		3. Call getFormatter() with the formatter type and the pattern to obtain a formatter.
		4. Call the formatters format method.
		5. Call deleteFormatters() to clean up all cached formatters once you have no further use for them.
		*/
public class MAFFormatterFacade{

	private static Context context=null;
	private static MAFFormatterFactory defFact=new MAFDefaultFormatterFactory();
	private static MAFFormatterFactory custFact=null;
	private static boolean isCustomFactory=false;
	private static Map<String,MAFFormatter> formatterCollection = null;
	private static MAFFormatterFacade mafformatterFacade = null;
	
	public void initWithContext(Context ctx){
		context=ctx;
	}
	
	
	/**
	 * Sets the application specific formatter factory to create formatted output
	 * @param mff : the formatter factory which should be used
	 */
	public synchronized void registerCustomFactory(MAFFormatterFactory mff){
			custFact = mff;
			isCustomFactory=true;
	}
	
	/**
	 * Not synchronized, so two threads calling it at once can each create an instance; only the
	 * static fields are shared between instances.
	 */
	public static MAFFormatterFacade getSharedInstance(){
		if(mafformatterFacade == null){
			mafformatterFacade = new MAFFormatterFacade();
		}
		return mafformatterFacade;
	}
	
	/**
	 * Returns true if the formatter factory is application specific or false for default implementation.
	 */
	public static boolean isCustom(){
		return isCustomFactory;
	}
	
	/**
	 * Not synchronized with getFormatter, which locks only its own instance.
	 */
	public static void deleteFormatters(){
		formatterCollection=null;
	}
	
	/**
	 * Retrieves the formatter created based on the formatter type.
	 * @param typeOfFormat: is used to create the correct formatter
	 * @param pattern: the pattern passed to the formatter's parsePattern method
	 */
	public synchronized MAFFormatter getFormatter(String typeOfFormat,Object pattern){
		MAFFormatter formatter = null;
		// The cache is created lazily and is recreated after deleteFormatters sets it to null.
		if(formatterCollection==null){
			formatterCollection = new HashMap<String, MAFFormatter>();
		}
		if(!formatterCollection.containsKey(typeOfFormat)){
			if (isCustomFactory){
				MAFFormatter temp=custFact.createFormatter(typeOfFormat,context);
				if(temp!=null){
					// A second formatter is created here, so the instance cached and returned is
					// not temp; the custom factory is called twice.
					formatterCollection.put(typeOfFormat, custFact.createFormatter(typeOfFormat,context));
					formatterCollection.get(typeOfFormat).parsePattern(pattern);
					formatter = formatterCollection.get(typeOfFormat);
				}else{
					// The custom factory yielded null, so the default factory's formatter is used,
					// with its pattern parsed on first creation as in the branch below.
					if(defFact.createFormatter(typeOfFormat,context)!=null){//parse pattern into DefaultFactories Formatter
						formatterCollection.put(typeOfFormat, defFact.createFormatter(typeOfFormat,context));
						formatterCollection.get(typeOfFormat).parsePattern(pattern);
						formatter = formatterCollection.get(typeOfFormat);
					}
				}
				
			}else{
				MAFFormatter temp=defFact.createFormatter(typeOfFormat,context);
				if(temp!=null){
					formatterCollection.put(typeOfFormat, defFact.createFormatter(typeOfFormat,context));
					formatterCollection.get(typeOfFormat).parsePattern(pattern);
					formatter = formatterCollection.get(typeOfFormat);
				}
			}
		}else{
			// For a cached type the pattern is parsed again into the same shared instance, so
			// every caller holding that formatter sees the newest pattern.
			formatterCollection.get(typeOfFormat).parsePattern(pattern);
			formatter = formatterCollection.get(typeOfFormat);
		}
		
		// Null when neither factory can build the requested type.
		return formatter;
	}

}
