package com.sybase.mo;

import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.PropertyDefinition;
import com.sybase.messaging.common.persist.Property;

import java.util.Calendar;

/**
 * This class handles requests from the server to manipulate the settings
 */
public class MocaSettingsExchange extends MocaObject
{
    public static String MOCA_SETTINGS_OBJECT     = "SettingsExchange";

    // methods
    public static String MOCA_PROP_CHANGE         = "PropChange";
    public static String MOCA_SETTINGS_COMPLETE   = "SettingsComplete";

    // arguments to PropChange
    public static String MOCA_MOD_TIME_NAME       = "ModTime";
    public static String MOCA_CHANGE_SET_NAME     = "ChangeSet";

    // column names in the change set
    public static String MOCA_PROP_ID_NAME        = "PropId";
    public static String MOCA_PROP_SUBFOLDER_NAME = "Subfolder";
    public static String MOCA_PROP_NEW_VALUE_NAME = "NewValue";
    public static String MOCA_PROP_DISPLAY_MODE   = "DisplayMode";

    protected SettingsExchange m_oSettingsExchange;

    /**
     * The object name argument is not used; this object always registers under
     * MOCA_SETTINGS_OBJECT.
     */
    public MocaSettingsExchange(String strObjectName, SettingsExchange oSettingsExchange)
    {
        super(MOCA_SETTINGS_OBJECT);
        m_oSettingsExchange = oSettingsExchange;
    }

    /**
     * Async responses go through the owning SettingsExchange, so it must be set before any call
     * that needs a response.
     */
    MocaAsyncResponse getResponseObject()
    {
        return m_oSettingsExchange.getResponseObject();
    }

    /**
     * Run the appropriate handler to a method invocation from the server
     * 
     * @param strMethodName
     *            server requested method
     * @param oParams
     *            list of parameters
     * @throws Exception
     */
    @Override
    public void run(String strMethodName, MoParamList oParams) throws Exception
    {
        MocaLog.getLog().logMessage("MocaSettingsExchange.Run", MocaLog.eMocaLogLevel.Detailed);

        MessagingClientLib.getInstance().getClientApp().logClientEvent(265);

        // Method names are compared exactly and case-sensitively; anything else is only logged and
        // dropped, never raised.
        if (strMethodName.equals(MOCA_PROP_CHANGE))
        {
            handlePropChange(oParams);
        }
        else if (strMethodName.equals(MOCA_SETTINGS_COMPLETE))
        {
            handleSettingsComplete(oParams);
        }
        else
        {
            MocaLog.getLog().logMessage("Unknown method name received by MocaSettingsExchange: " + strMethodName, MocaLog.eMocaLogLevel.Normal);
        }
    }

    void handleSettingsComplete(MoParamList oParams)
    {
        MocaLog.getLog().logMessage("MocaSettingsExchange.handleSettingsComplete", MocaLog.eMocaLogLevel.Detailed);

        // notify interested components that settings exchange is complete
        // for this connection.
        ClientConfig oClientConfig = MessagingClientLib.getInstance().getClientApp().getConfig();

        oClientConfig.notifySettingsComplete();
    }

    /**
     * Handle request to replace current settings on the device
     * 
     * @param oParams
     *            parameter list containing the settings
     * @throws Exception
     */
    void handlePropChange(MoParamList oParams) throws Exception
    {
        // Set only when a restart has been scheduled, so the settings reply below is not sent to
        // the server from a process about to restart.
        boolean bRequireRestart = false;
        {
            // get the modification time from the server.
            // If null, don't do anything.
            MoParam oParam = oParams.getParamByName(MOCA_MOD_TIME_NAME);
            // A request without a mod time changes nothing and sends no client settings back to
            // the server.
            if (oParam == null)
            {
                MocaLog.getLog().logMessage("MocaSettingsExchange.handlePropChange missing mod time.", MocaLog.eMocaLogLevel.Detailed);
                // Silently return.
                return;
            }

            Calendar dtModTime = oParam.getDateTime();
            boolean bModified = false;

            // get the most recent update to the backend configuration so we can
            // prevent the timestamp from being rolled back. We'll have to update
            // the backend config if we make any changes
            ClientConfig oClientConfig = MessagingClientLib.getInstance().getClientApp().getConfig();

            // get the old timestamp
            Calendar cCurrentTimestamp = oClientConfig.getConfigTimestamp();

            String sCurrent;
            if (cCurrentTimestamp == null)
            {
                sCurrent = "null";
            }
            else
            {
                sCurrent = MoDateFormat.format("MM.dd.yyyy,HH:mm", cCurrentTimestamp);
            }

            String sModFromServer = MoDateFormat.format("MM.dd.yyyy,HH:mm", dtModTime);

            String sMsg = "MocaSettingsExchange handlePropChange(): current: " + sCurrent + ", server: " + sModFromServer;
            MocaLog.getLog().logMessage(sMsg, MocaLog.eMocaLogLevel.Detailed);

            // If the new time is earlier than or equal to the last time we
            // processed a properties update, then skip the update. Don't allow
            // the server to set us back to an earlier time. If our existing
            // timestamp is null, then we should update all settings regardless
            // of what the server sends.
            if (cCurrentTimestamp != null && !cCurrentTimestamp.before(dtModTime))
            {
                MocaLog.getLog().logMessage(sMsg, MocaLog.eMocaLogLevel.Normal);
                MocaLog.getLog().logMessage("MocaSettingsExchange, server timestamp is " + "not newer than client timestamp, ignore server settings",
                        MocaLog.eMocaLogLevel.Normal);
            }
            else
            {
                // apply the prop changes to backend properties
                oParam = oParams.getParamByName(MOCA_CHANGE_SET_NAME);
                // Returning here also skips the timestamp update, the commit and the reply with
                // client settings.
                if (oParam == null)
                {
                    return;
                }
                MoRecordset rsChanges = oParam.getDataSet();
                int iRowCount = rsChanges.getRowCount();

                // get the indices of the fields we care about. This will make it
                // so we don't have to look up the field index by name for every
                // row
                int iPropIDFieldIndex = rsChanges.getFieldIndexByName(MOCA_PROP_ID_NAME);
                int iSubfolderFieldIndex = rsChanges.getFieldIndexByName(MOCA_PROP_SUBFOLDER_NAME);
                int iValueFieldIndex = rsChanges.getFieldIndexByName(MOCA_PROP_NEW_VALUE_NAME);
                int iDisplayModeFieldIndex = rsChanges.getFieldIndexByName(MOCA_PROP_DISPLAY_MODE);

                MocaLog.getLog().logMessage("Prop Count: " + iRowCount, MocaLog.eMocaLogLevel.Everything);
                for (int i = 0; i < iRowCount; i++)
                {
                    // get the row and field indices we need
                    MoRow oRow = rsChanges.getRow(i);

                    int iPropId = oRow.getInt(iPropIDFieldIndex);

                    // check if the property is supported by the client
                    // before even getting the new property
                    if (!PropertyDefinition.isPropertySupportedByClient(iPropId))
                    {
                        MocaLog.getLog().logMessage("Ignore unsupported Prop Id: " + iPropId, MocaLog.eMocaLogLevel.Detailed);
                        continue;
                    }

                    // get the new property values
                    String sSubfolder = oRow.getString(iSubfolderFieldIndex);
                    String sNewValue = oRow.getString(iValueFieldIndex);

                    MocaLog.getLog().logMessage("Receiving server settings, Prop Id: " + iPropId + " Subfolder: " + sSubfolder + " Value: " + sNewValue, MocaLog.eMocaLogLevel.Detailed);

                    // property 1305 is not applied when it carries an empty value
                    if (iPropId == 1305 && sNewValue != null && sNewValue.equals(""))
                    {
                        MocaLog.getLog().logMessage("  Skipping prop id " + iPropId + " with empty value", MocaLog.eMocaLogLevel.Detailed);
                        continue;
                    }

                    // if not already flagged as modified, check to see if
                    // the new property value from the server is different
                    // from the old value on the device
                    if (bModified == false)
                    {
                        bModified = oClientConfig.checkPropertyChanged(iPropId, sNewValue, sSubfolder);

                    }

                    // update the property in the config
                    int iDisplayMode = oRow.getInt(iDisplayModeFieldIndex);
                    // Rows with a non-empty subfolder still count toward the modified check, but
                    // they are not written to the config.
                    if (sSubfolder.length() <= 0)
                    {
                        Property oProp = new Property();

                        oProp.setID(iPropId);
                        oProp.setDisplayMode(iDisplayMode);
                        oProp.setValue(PropertyDefinition.stringToValue(iPropId, sNewValue));
                        try
                        {
                            // A failure on one property is logged and the loop goes on, so one bad
                            // value does not stop the rest.
                            oClientConfig.setPropertyByServer(null, oProp);
                        } catch (Exception e)
                        {
                            // log error and continue to load other settings
                            MocaLog.getLog().logMessage(
                                    "Settings exchange error on propid: " + iPropId + " Value: " + sNewValue + "exception: " + e.getMessage(), MocaLog.eMocaLogLevel.Normal);
                        }
                    }
                }

                // set the new timestamp in the config.
                oClientConfig.setConfigTimestamp(dtModTime);

                // if there were modifications to the properties, then mark the
                // backend as requiring a restart
                if (bModified)
                {
                    // Commit comes after the restart flag so the flag is persisted together with
                    // the new values and timestamp.
                    oClientConfig.setRestartFlag(1);
                    oClientConfig.commit();
                    // notify interested components that settings exchange is
                    // complete
                    oClientConfig.notifySettingsExchangeComplete();
                    // restart so that the new properties are used.
                    ClientApp.RestartOnThread(10);

                    bRequireRestart = true;
                }
                else
                {
                    // make sure we always commit the new update time even if
                    // nothing changed
                    oClientConfig.commit();
                }
            }
        }

        MocaLog.getLog().logMessage("handlePropChange complete.", MocaLog.eMocaLogLevel.Everything);

        // tell the client the list of settings
        if (m_oSettingsExchange != null && !bRequireRestart)
        {
            // Skipped when a restart is pending; the restarted client reports its settings then.
            m_oSettingsExchange.sendClientSettings();
        }
    }
}
