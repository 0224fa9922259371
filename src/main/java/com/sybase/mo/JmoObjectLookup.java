package com.sybase.mo;

import java.util.Hashtable;

/**
 * Maps MONET object methods to their JMO equivalents.
 */
public class JmoObjectLookup
{
    private static final JmoObjectLookup instance = new JmoObjectLookup();

    private Hashtable m_oFunctionMap = new Hashtable();

    /**
     * Object namespace used in the mapped JMO method strings
     */
    public static final String JMO = "jmo";

    public static JmoObjectLookup getInstance()
    {
        return instance;
    }

    private JmoObjectLookup()
    {
        // Keys are method@object in upper case to match the lookup; values are
        // method@namespace:class@version, where the final version is the lowest server version
        // that supports the method.
        m_oFunctionMap.put("ADDDEVICEREGISTRATION@MONET:DEVICEMANAGEMENT.DLL:DEVICEMANAGEMENT",
                                "register@" + JmoObjectLookup.JMO + ":com.sybase.sup.jmo.services.Registration@2.2.0.0");
        m_oFunctionMap.put("DELETEDEVICEREGISTRATION@MONET:DEVICEMANAGEMENT.DLL:DEVICEMANAGEMENT",
                                "delete@" + JmoObjectLookup.JMO + ":com.sybase.sup.jmo.services.Registration@2.2.0.0");
        m_oFunctionMap.put("EXECUTE@MONET:SUPBRIDGE.DLL:SUPMESSAGECHANNEL",
                                "execute@" + JmoObjectLookup.JMO + ":com.sybase.sup.jmo.services.MessageChannelObject@2.2.2.0");
        m_oFunctionMap.put("EXECUTE2@MONET:SUPBRIDGE.DLL:SUPMESSAGECHANNEL",
                                "execute2@" + JmoObjectLookup.JMO + ":com.sybase.sup.jmo.services.MessageChannelObject@2.2.2.0");
    }


    /**
     *  Returns the JMO method name and object name on success, null if there is no
     *  equivalent method, the server version is too old or the version check fails
     */
    public String[] getJmoEquivalentMethod(String sMethodName, String sObjectName,
                                            String sServerVersion)
    {
        String sMethodObject = sMethodName + "@" + sObjectName;
        // The lookup ignores case because keys are stored in upper case.
        sMethodObject = sMethodObject.toUpperCase();
        String sJmoString = (String)m_oFunctionMap.get(sMethodObject);

        if (sJmoString == null)
            return null;

        //Check version the method was added and compare it with the server version
        String sMethodVersion = sJmoString.substring(sJmoString.lastIndexOf('@') + 1);
        ServerVersionInfo instance = ServerVersionInfo.getInstance();
        try
        {
            if (!instance.isServerVersionGreaterOrEqual(sServerVersion, sMethodVersion))
            {
                return null;
            }
        }
        catch(Exception x)
        {
            // Any failure in the version comparison counts as no equivalent method.
            return null;
        }

        //Get method part
        String[] saParts = new String[2];
        int iIdx = sJmoString.indexOf('@');
        if (iIdx == -1)
            return null;

        saParts[0] = sJmoString.substring(0, iIdx);
        saParts[1] = sJmoString.substring(iIdx + 1, sJmoString.lastIndexOf('@'));

        return saParts;
    }
}
