/*
 * Looks up Android resource ids by name at run time, using reflection on the app's generated R
 * class. Both lookups load the R class of the package given to setPackageName, or of the context's
 * package when none is set. They then find the nested class for the resource group and read the
 * named static field. Any failure is logged and becomes a sentinel result: -1 for a single id,
 * null for a styleable array.
 */
package com.sap.maf.uicontrols.utils;

import android.content.Context;

import com.sap.maf.utilities.logger.MAFLogger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class ResourceIdResolver {
	
	private final static String LOG_TAG = "ResourceIdResolver";
	
	/**
	 * Static, so it is shared by every call in the process. Once set, it overrides the context's
	 * package for all later lookups; setting it back to null restores the context package.
	 */
	private static String pName = null; 
	
	public static enum ResourceGroupEnum{
		id,layout,string,drawable,raw,menu, styleable,anim                        
	};
	
	/**
	 * get the resource id based on the input param resourceGroupEnum and resourceName
	 * @return the resource id, or -1 if it cannot be resolved
	 */
	@SuppressWarnings("rawtypes")
	public static int getResourceId(Context c, ResourceGroupEnum resourceGroupEnum, String resourceName){
		int ret=-1;
		try {			
			Class rIdClass;
			if (pName!=null)
				rIdClass = Class.forName(pName + ".R");
			else
				rIdClass = Class.forName(c.getPackageName() + ".R");
			Class[] classes = rIdClass.getDeclaredClasses();		
			Class classForResourceType=null;		
			for (Class clazz : classes) {
				// Matches on the end of the canonical name, so layout selects the nested class of
				// pkg.R whose name ends in layout, as in pkg.R.layout. With no match, ret stays -1
				// and nothing is logged.
				if (clazz.getCanonicalName().endsWith(resourceGroupEnum.toString())) {
					classForResourceType=clazz;
					break;
				}
			}
			if (classForResourceType!=null){
				Field fieldForResourceId = classForResourceType.getField(resourceName);
				// The field is static, so no instance is passed. An unknown name throws
				// NoSuchFieldException, which the catch turns into -1.
				ret = fieldForResourceId.getInt(null);
			}
		} catch (Exception e) {
			MAFLogger.e(LOG_TAG, "exception got in getResourceId() = "+e.getMessage(),e);
		}	
		return ret;
	}
	
	/**
	 * get the styleable ids based on the input param resourceName
	 * @return the styleable ids, or null if they cannot be resolved
	 */
	@SuppressWarnings("rawtypes")
	public static int[] getStyleableIds(Context c, String resourceName){
		int[] ret=null;
		try {			
			Class rIdClass;
			if (pName!=null)
				rIdClass = Class.forName(pName + ".R");
			else
				rIdClass = Class.forName(c.getPackageName() + ".R");
			Class[] classes = rIdClass.getDeclaredClasses();		
			Class classForResourceType=null;		
			for (Class clazz : classes) {
				if (clazz.getCanonicalName().endsWith(ResourceGroupEnum.styleable.toString())) {
					classForResourceType=clazz;
					break;
				}
			}
			if (classForResourceType!=null){
				Field fieldForResourceId = classForResourceType.getField(resourceName);
				 Object object = fieldForResourceId.get(null);
				        // Styleable entries are int array fields, read here as a generic array.
				        // Each boxed element is copied into a fresh int array, so a styleable with
				        // three attributes yields a result of length 3.
				        final int length = Array.getLength(object);
				        ret = new int[length];
				        for (int i = 0; i < length; i++) {
				            Integer element = (Integer)Array.get(object, i);
				            ret[i] = element;
				        }
			}
		} catch (Exception e) {
			MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = "+e.getMessage(),e);
		}	
		return ret;
	}

	/**
	 * sets the package whose R class is used to resolve resources
	 * @param string
	 */
	public static void setPackageName(String string) {
		pName = string;
	}	
}
