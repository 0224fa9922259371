/*
 * Resolves Android resource ids by reflection over the app's generated R class, with no
 * compile-time reference to it. The R class is looked up in the package given to setPackageName,
 * or in the context's package when none was set. Both lookups pick the first nested class of R
 * whose canonical name ends with the group name, then read a static field of that class. Any
 * failure is logged and yields -1 or null.
 */
package com.sap.maf.tools.formatters;

import android.content.Context;

import com.sap.maf.utilities.logger.MAFLogger;

import java.lang.reflect.Array;

public class ResourceIdResolver {
	private static final String LOG_TAG = "ResourceIdResolver";
	private static String pName;

	static {
		pName = null;
	}

	public static enum ResourceGroupEnum {
		id, layout, string, drawable, raw, menu, styleable, anim
	}

	public static int getResourceId(Context context, ResourceGroupEnum resourceGroup, String resourceName) {
		int ret = -1;

		try {
			Class<?> rClass = null;
			// A package name set here takes precedence, so the context is only used when none was
			// set.
			if (pName != null) {
				rClass = Class.forName(pName + ".R");
			} else {
				rClass = Class.forName(context.getPackageName() + ".R");
			}
			Class<?>[] classes = rClass.getDeclaredClasses();
			Class<?> drawClass = null;
			for (Class<?> cls : classes) {
				if (cls.getCanonicalName().endsWith(resourceGroup.toString())) {
					drawClass = cls;
					break;
				}
			}
			if (drawClass != null) {
				// A static field is read with a null target; a missing name throws and leaves -1.
				ret = drawClass.getField(resourceName).getInt(null);
			}

			return ret;

		} catch (Exception e) {
			MAFLogger.e(LOG_TAG, "exception got in getResourceId() = " + e.getMessage(), e);
		}
		// Reached only after an exception.
		return ret;
	}

	public static int[] getStyleableIds(Context context, String resourceName) {
		int[] ret = null;

		try {
			Class<?> rClass = null;
			if (pName != null) {
				rClass = Class.forName(pName + ".R");
			} else {
				rClass = Class.forName(context.getPackageName() + ".R");
			}
			Class<?>[] classes = rClass.getDeclaredClasses();
			Class<?> drawClass = null;
			for (Class<?> cls : classes) {
				if (cls.getCanonicalName().endsWith("styleable")) {
					drawClass = cls;
					break;
				}
			}
			if (drawClass != null) {
				Object objRet = drawClass.getField(resourceName).get(null);
				int len = Array.getLength(objRet);
				ret = new int[len];
				for (int i = 0; i < len; i++) {
					// Array.get boxes each int element, which is unboxed into the copy.
					Integer value = (Integer) Array.get(objRet, i);
					ret[i] = value;
				}
			}
			return ret;
		} catch (Exception e) {
			MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
		}
		return ret;
	}

	/**
	 * Passing null restores the lookup by the context's package.
	 */
	public static void setPackageName(String pName) {
		ResourceIdResolver.pName = pName;
	}
}
