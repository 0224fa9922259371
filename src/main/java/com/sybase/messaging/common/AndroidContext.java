/*
 * Keeps one shared Android Context behind synchronized accessors, and setContext also runs
 * PRNGFixes.apply on every call.
 */
package com.sybase.messaging.common;

import android.content.Context;

public class AndroidContext
{
    private static Context     s_oContext = null;

    public static synchronized void setContext(Context oContext)
    {
        s_oContext = oContext;
        PRNGFixes.apply();
    }

    public static synchronized Context getContext()
    {
        return(s_oContext);
    }
}
