/*
 * Finds a resource id at run time by reflecting over the generated R class in the package named by
 * the context; when the class, group or field cannot be found it logs the exception and returns
 * -1.
 */
package com.sap.maf.uicontrols.settingscreen;

import android.content.Context;

import com.sap.maf.utilities.logger.MAFLogger;

public class ResourceIdResolver
{

    private final static String LOG_TAG = "ResourceIdResolver";

    public enum ResourceGroupEnum
    {
        id, layout, string
    }

    ;

    static int getResourceId(Context context, ResourceGroupEnum resourceGroup,
            String resourceName)
    {
        int result = -1;
        try
        {
            Class<?> resourceClass = Class.forName(context.getPackageName()
                    + ".R");
            Class[] declaredClasses = resourceClass.getDeclaredClasses();
            Class groupClass = null;
            for (Class declaredClass : declaredClasses)
            {
                // A nested class matches when its canonical name ends with the group name, for
                // example com.example.R.string for string; the first match is used.
                if (declaredClass.getCanonicalName().endsWith(
                        resourceGroup.toString()))
                {
                    groupClass = declaredClass;
                    break;
                }
            }
            if (groupClass != null)
            {
                // R fields are static, so the object passed to getInt is ignored.
                result = groupClass.getField(resourceName).getInt(
                        new Integer(0));
            }
        }
        catch (Exception e)
        {
            MAFLogger.e(LOG_TAG,
                    "exception got in getResourceId() = " + e.getMessage(), e);
        }
        return result;
    }
}
