package com.sybase.messaging.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sybase.messaging.common.persist.Property;
import com.sybase.mo.AppLog;
import com.sybase.mo.DataEncryption;
import com.sybase.mo.DataEncryption.DataEncryptionException;
import com.sybase.mo.MessagingClientListeners;
import com.sybase.mo.MessagingClientListeners.ConfigurationChangeListener;
import com.sybase.mo.MoDeviceInfo;
import com.sybase.mo.MocaLog;
import com.sybase.mo.VersionInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

class ClientConfigImpl {

    // SUP client configuration properties.
    private Hashtable<Integer, Property> m_hashProps;
    private Hashtable<Integer, Property> m_hashPropsPending;

    // Locally supported settings
    private Hashtable<Integer, Object> m_hashLocalSettings;
    private Hashtable<Integer, Object> m_hashLocalSettingsPending;

    // Configuration change listeners
    private Vector<MessagingClientListeners.ConfigurationChangeListener> m_lstConfigurationChangeListeners;

    /**
     * Creates a new instance.
     */
    public ClientConfigImpl() {
        m_hashProps = new Hashtable<Integer, Property>();
        m_hashPropsPending = new Hashtable<Integer, Property>();
        m_hashLocalSettings = new Hashtable<Integer, Object>();
        m_hashLocalSettingsPending = new Hashtable<Integer, Object>();
        m_lstConfigurationChangeListeners = new Vector<ConfigurationChangeListener>();
        init();
    }

    /**
     * Null is written as "", which stringToLocalSetting reads back as null. Clearing a setting
     * therefore leaves an empty row, not a missing one.
     */
    private String localSettingToString(int iPropId, Object oVal) {

        String sSetting = "";
        if (oVal != null) {
            sSetting = oVal.toString();
        }
        return sSetting;
    }

    /**
     * Only ids 0 (Long), 3 and 4 (Integer) are parsed. Every other id, such as the emulator device
     * id under 1, stays a String. A non-numeric value for 0, 3 or 4 throws NumberFormatException
     * while loading.
     */
    private Object stringToLocalSetting(int iPropId, String sSetting) {

        Object oVal = sSetting;

        if ((sSetting == null) || (sSetting.length() == 0)) {
            // Interpret null or 0-length strings as a nullified value
            sSetting = null;
            oVal = null;

        }
        else {

            switch (iPropId) {
                case 0: // config timestamp
                    oVal = new Long(Long.parseLong(sSetting));
                    break;
                case 3: // restart flag
                    oVal = new Integer(Integer.parseInt(sSetting));
                    break;
                case 4: // restore defaults flag
                    oVal = new Integer(Integer.parseInt(sSetting));
                    break;
            }
        }

        return oVal;
    }

    /**
     * Rebuilds every cache from the database and also empties both pending tables, so any caller
     * of init() throws away uncommitted changes. commit(), resetPendingUpdate() and
     * deleteConfigStore() all depend on this.
     */
    private synchronized void init() {

        // Free up the hashtables.
        m_hashProps.clear();
        m_hashPropsPending.clear();
        m_hashLocalSettings.clear();
        m_hashLocalSettingsPending.clear();

        // Repopulate the hash tables
        SQLiteDatabase oDb = ClientConfigDatabase.getInstance().getDb();
        Cursor oCurs = null;
        try {
            // Read in all the configuration properties from the db
            oCurs = oDb.query("CFG_PROP_VALUES", new String[] {"PROP_ID", "PROP_VALUE", "DISPLAY_MODE", "MODIFIED_BY_CLIENT"}, null, null, null, null, null);
            // Property values are stored as encrypted blobs and converted back into typed values
            // by PropertyDefinition. A decryption failure ends the whole load rather than skipping
            // one row.
            for (boolean bMore = oCurs.moveToFirst(); bMore; bMore = oCurs.moveToNext()) {
                Property oProp = new Property();
                oProp.setID(oCurs.getInt(0));
                oProp.setValue(PropertyDefinition.stringToValue(oProp.getID(), DataEncryption.decryptString(oCurs.getBlob(1))));
                oProp.setDisplayMode(oCurs.getInt(2));
                oProp.setModifiedByClient(oCurs.getInt(3) > 0);
                m_hashProps.put(new Integer(oProp.getID()), oProp);
            }
            // Closed here because oCurs is reassigned just below. The finally block only sees the
            // second cursor.
            oCurs.close();

            // Now grab all the local settings
            oCurs = oDb.query("CFG_LOCAL_SETTINGS", new String[] {"LOCAL_PROP_ID", "PROP_VALUE"}, null, null, null, null, null);
            for (boolean bMore = oCurs.moveToFirst(); bMore; bMore = oCurs.moveToNext()) {
                int iPropId = oCurs.getInt(0);
                Object oVal = stringToLocalSetting(iPropId, oCurs.getString(1));
                // A stored empty string decodes to null and is left out, so an empty row reads the
                // same as an absent setting.
                if (oVal != null) {
                    m_hashLocalSettings.put(new Integer(iPropId), oVal);
                }
            }

        }
        catch (DataEncryptionException e) {
            // Rethrow as SQLiteException so it bubbles up.
            throw new SQLiteException(e.getMessage());
        }
        finally {
            if (oCurs != null) {
                oCurs.close();
            }
        }
    }

    /**
     * Commits any pending changes to the client configuration properties.
     */
    public synchronized void commit() {

        SQLiteDatabase oDb = ClientConfigDatabase.getInstance().getDb();
        boolean bModifiedAppLogSettings = false;
        boolean bModifiedTraceLogSettings = false;
        oDb.beginTransaction();
        try {
            // Write out all the pending settings
            Enumeration<Property> it = m_hashPropsPending.elements();
            while (it.hasMoreElements()) {
                Property oProp = (Property) it.nextElement();
                if (oProp.m_bIsDeleted) {
                    oDb.delete("CFG_PROP_VALUES", "prop_id = " + oProp.getID(), null);
                    // Listeners receive null for a deleted property. They are called inside the
                    // transaction, before it is known to succeed.
                    notifyConfigurationChangeListeners(oProp.getID(), null);
                }
                else {
                    String sVal = PropertyDefinition.valueToString(oProp.getID(), oProp.getValue());
                    // This must run before the write and before init(). It compares against the
                    // cached value that was committed earlier, so a value equal to the stored one
                    // sends no notification.
                    boolean bValueChanged = checkPropertyChanged(oProp.getID(), sVal, null);
                    ContentValues oVals = new ContentValues();
                    oVals.put("prop_value", DataEncryption.encryptString(sVal));
                    oVals.put("display_mode", oProp.getDisplayMode());
                    oVals.put("modified_by_client", oProp.getModifiedByClient() ? 1 : 0);
                    // Update first and insert only when no row matched. This gives an upsert keyed
                    // on prop_id without needing a unique-constraint conflict.
                    if (oDb.update("CFG_PROP_VALUES", oVals, "prop_id = " + oProp.getID(), null) == 0) {
                        oVals.put("prop_id", oProp.getID());
                        // Once prop_id has been added to oVals, this insert includes the key
                        // column that the update did not need.
                        oDb.insertOrThrow("CFG_PROP_VALUES", "", oVals);
                    }
                    if (bValueChanged) {
                        notifyConfigurationChangeListeners(oProp.getID(), oProp.getValue());
                    }
                }
                // Deleted properties are checked too, so removing 1301 or 1302/1303 still resets
                // the matching log.
                switch (oProp.getID()) {
                    case 1301: // application log setting
                        bModifiedAppLogSettings = true;
                        break;
                    case 1302: // trace log settings
                    case 1303:
                        bModifiedTraceLogSettings = true;
                        break;
                }
            }

            // Write out pending settings
            Enumeration<Integer> itKeys = m_hashLocalSettingsPending.keys();
            while (itKeys.hasMoreElements()) {
                int iPropId = ((Integer) itKeys.nextElement()).intValue();
                Object oVal = m_hashLocalSettingsPending.get(new Integer(iPropId));
                ContentValues oVals = new ContentValues();
                oVals.put("prop_value", localSettingToString(iPropId, oVal));
                if (oDb.update("CFG_LOCAL_SETTINGS", oVals, "local_prop_id = " + iPropId, null) == 0) {
                    oVals.put("local_prop_id", iPropId);
                    oDb.insertOrThrow("CFG_LOCAL_SETTINGS", "", oVals);
                }
            }
            oDb.setTransactionSuccessful();
        }
        catch (DataEncryptionException e) {
            // Rethrow as SQLiteException so it bubbles up.
            throw new SQLiteException(e.getMessage());
        }
        finally {
            oDb.endTransaction();
        }

        // Clear the pending hash tables, and refresh the whole cache.
        m_hashPropsPending.clear();
        m_hashLocalSettingsPending.clear();
        // Reloading from the database keeps the cache equal to what was actually persisted,
        // including values that were encrypted and then decoded again.
        init();

        // Reset the Application log and Moca if their settings have been
        // changed.
        if (bModifiedAppLogSettings) {
            AppLog.getAppLog().open();
        }
        if (bModifiedTraceLogSettings) {
            MocaLog.resetAll();
        }
    }

    /**
     * Rollback all uncommitted changes to client configuration properties.
     */
    public synchronized void resetPendingUpdate() {
        init();
    }

    /**
     * Get a single client configuration property.
     *
     * @param iPropertyID
     *            The ID of the <code>Property</code>
     * @param bAllowReturnDefault
     *            Indicates if the client is allowed to use a default property
     *            value in case the specified property does not have a configured
     *            value.
     * @return The configuration <code>Property</code> or <code>null</code>
     *          if <code>bAllowReturnDefault</code> is <code>false</code> and the
     *          specified property does not have a configured value.
     */
    public synchronized Property getProperty(int iPropertyID, boolean bAllowReturnDefault) {

        PropertyDefinition.validatePropertyID(iPropertyID);
        Property oProp = (Property) m_hashProps.get(new Integer(iPropertyID));

        if ((oProp == null) && bAllowReturnDefault) {
            oProp = getDefaultProperty(iPropertyID);
        }

        return oProp;
    }

    /**
     * Validate if a property value is supported.
     * @param iPropertyID
     *               The ID of the property to validate.
     * @param value
     *               The value of the property to validate.
     */
    public synchronized void validatePropertyValue(int iPropertyID, Object value) {
        PropertyDefinition.validatePropertyValue(iPropertyID, value);
    }

    //
    // Set client property value
    //
    synchronized boolean setPropertyValueByClient(int iPropertyID,
            Object value) {
        boolean bUpdate = false;

        // Use empty string so that it won't throw exception for NULL value
        if (value == null) {
            value = PropertyDefaultValue.EMPTY_STRING;
        }

        PropertyDefinition.validatePropertyValue(iPropertyID, value);

        Property prop = getProperty(iPropertyID, false);

        // When a value is already stored and equal to the new one, nothing is queued and false is
        // returned. When nothing is stored, the change is always queued, even if the value equals
        // the default.
        if (null == prop || !value.equals(prop.getValue())) {

            if (prop == null) {
                // If property value has not been set before, we need to get the default.
                prop = getProperty(iPropertyID, true);
            }

            // Display mode 1 blocks client changes and returns false. This check also applies when
            // the value comes from the default definition.
            if (prop.getDisplayMode() == 1) {
                // If the display mode is read-only, it cannot be modified by client
                return bUpdate;
            }

            // Ids of 10000 and above are set without marking them dirty, so getDirtyProperties
            // will not report them to the server.
            if (iPropertyID < 10000) {
                // Set the modified flag except for POV properties
                prop.setModifiedByClient(true);
            }

            // A new pending object is built so the cached property keeps its old value until
            // commit.
            Property propPending = new Property();
            propPending.setDisplayMode(prop.getDisplayMode());
            propPending.setID(prop.getID());
            propPending.setValue(value);
            propPending.setModifiedByClient(prop.getModifiedByClient());
            propPending.m_bIsDeleted = prop.m_bIsDeleted;

            // A later change to the same id before commit replaces this entry. Only the last value
            // is written.
            m_hashPropsPending.put(prop.getID(), propPending);

            bUpdate = true;
        }

        return bUpdate;
    }

    /**
     * Set a single client configuration property whose type is String.  Set to an empty string
     * if null is specified.
     *
     * @param iPropertyID
     *            The ID of the property.
     * @param strValue
     *            The value of the property.
     * @return         true if the property is updated with strValue; otherwise false
     *                 if the property's current value equals strValue.
     */
    public synchronized boolean setPropertyValueByClient(int iPropertyID,
            String strValue) {
        return setPropertyValueByClient(iPropertyID, (Object) strValue);
    }

    /**
     * Set a single client configuration property whose type is boolean.
     *
     * @param iPropertyID
     *            The ID of the property.
     * @param bValue
     *            The value of the property.
     * @return         true if the property is updated with bValue; otherwise false
     *                 if the property's current value equals bValue.
     */
    public synchronized boolean setPropertyValueByClient(int iPropertyID,
            boolean bValue) {
        return setPropertyValueByClient(iPropertyID, new Boolean(bValue));
    }

    /**
     * Set a single client configuration property whose type is int.
     *
     * @param iPropertyID
     *            The ID of the property.
     * @param iValue
     *            The value of the property.
     * @return         true if the property is updated with iValue; otherwise false
     *                 if the property's current value equals iValue.
     */
    public synchronized boolean setPropertyValueByClient(int iPropertyID,
            int iValue) {
        return setPropertyValueByClient(iPropertyID, new Integer(iValue));
    }

    /**
     * Set a single client configuration property on behalf of the server.
     *
     * @param cTimestamp
     *            The timestamp of the last configuration change.  If null
     *            the client config timestamp will not be updated.
     * @param oProp
     *            The property to update.
     */
    public synchronized void setPropertyByServer(Calendar cTimestamp, Property oProp) {
        if (oProp.getValue() == null) {
            oProp.setValue(PropertyDefaultValue.EMPTY_STRING);
        }
        PropertyDefinition.validatePropertyValue(oProp.getID(), oProp.getValue());
        oProp.setModifiedByClient(false);
        m_hashPropsPending.put(new Integer(oProp.getID()), oProp);
        // The timestamp becomes a pending local setting and is written in the same commit as the
        // property.
        if (cTimestamp != null) {
            setConfigTimestamp(cTimestamp);
        }
    }

    /**
     * Queues a single client configuration property for deletion.
     *
     * @param iPropertyID
     *            The ID of the property to delete.
     */
    public synchronized void deleteProperty(int iPropertyID) {
        PropertyDefinition.validatePropertyID(iPropertyID);
        Property oProp = new Property();
        oProp.setID(iPropertyID);
        oProp.m_bIsDeleted = true;
        m_hashPropsPending.put(new Integer(iPropertyID), oProp);
    }

    /**
     * Builds a fresh, uncached property from the definition. Its client-modified flag is never set
     * here.
     */
    private synchronized Property getDefaultProperty(int iPropertyID) {
        PropertyDefinition propDef = PropertyDefinition.getPropertyDefinition(iPropertyID);
        Property prop = new Property();
        prop.setID(iPropertyID);
        prop.setValue(propDef.getDefaultValue());
        prop.setDisplayMode(propDef.getDefautlDisplayMode());
        return prop;
    }

    /**
     * Checks if the client has been initialized.
     * @return <code>true</code> if the server address, server port, user name
     * and activation code have been configured on the client.
     */
    public synchronized boolean isInitialized() {
        boolean bInitialized;
        Property prop = getProperty(1, false);
        if (prop == null || ((String) prop.getValue()).equals(PropertyDefaultValue.EMPTY_STRING)) {
            bInitialized = false;
        } else {
            prop = getProperty(2, false);
            if (prop == null || ((Integer) prop.getValue()).equals(PropertyDefaultValue.ZERO)) {
                bInitialized = false;
            } else {
                prop = getProperty(10001, false);
                if (prop == null || ((String) prop.getValue()).equals(PropertyDefaultValue.EMPTY_STRING)) {
                    bInitialized = false;
                } else {
                    prop = getProperty(10002, false);
                    bInitialized = prop != null && !((String) prop.getValue()).equals(PropertyDefaultValue.EMPTY_STRING);
                }
            }
        }

        return bInitialized;
    }

    /**
     * Returns the last configuration timestamp received from the server.
     * @return The last configuration timestamp.  This will be null in the case
     *         no settings exchange has taken place yet.
     */
    public synchronized Calendar getConfigTimestamp() {
        Calendar cal;
        // Returns null until a timestamp has been committed, because pending values are not read.
        Long oSetting = (Long) m_hashLocalSettings.get(0);
        if (oSetting == null) {
            MocaLog.getLog().logMessage("Get client timestamp: null", MocaLog.eMocaLogLevel.Detailed);
            cal = null;
        } else {
            // Stored as epoch milliseconds. For example, 86400000 becomes one day after 1970-01-01
            // UTC.
            Date dt = new Date(oSetting.longValue());
            cal = Calendar.getInstance();
            cal.setTime(dt);
            MocaLog.getLog().logMessage("Get client timestamp: " + SharedUtils.calendarToString(cal), MocaLog.eMocaLogLevel.Detailed);
        }
        return cal;
    }

    /**
     * Sets the last configuration timestamp received from the server.
     * @param cTimestamp The timestamp.
     */
    public synchronized void setConfigTimestamp(Calendar cTimestamp) {
        Date dt = cTimestamp.getTime();
        long ldt = dt.getTime();
        MocaLog.getLog().logMessage("Set client timestamp: " + SharedUtils.calendarToString(cTimestamp), MocaLog.eMocaLogLevel.Detailed);
        // Stored under local setting 0 as epoch milliseconds. It takes effect only after commit().
        m_hashLocalSettingsPending.put(0, new Long(ldt));
    }


    /**
     * Sets the emulator device Id.
     * @param sDeviceId  The device Id to assign as the emulator device Id.
     */
    public synchronized void setEmulatorDeviceId(String sDeviceId) {
        MocaLog.getLog().logMessage("Set EmulatorDeviceId: " + sDeviceId, MocaLog.eMocaLogLevel.Detailed);
        m_hashLocalSettingsPending.put(1, sDeviceId);
    }

    /**
     * Returns the custom device Id
     * @return The custom emulator device id, if it has previously been set.
     */
    public synchronized String getEmulatorDeviceId() {
        String sDeviceId = (String) m_hashLocalSettings.get(1);
        MocaLog.getLog().logMessage("getEmulatorDeviceId: " + sDeviceId, MocaLog.eMocaLogLevel.Detailed);
        return sDeviceId;
    }

    /**
     * Returns the restart service flag setting
     * @return The flag value.
     */
    public synchronized int getRestartFlag() {
        // Returns 0 when the flag was never committed or was stored empty.
        int iRestartFlag = 0;
        Integer oSetting = (Integer) m_hashLocalSettings.get(3);
        if (oSetting != null) {
            iRestartFlag = oSetting.intValue();
        }
        return iRestartFlag;
    }

    /**
     * Sets the restart service flag setting.
     * @param iRestartFlag  The flag setting value.
     */
    public synchronized void setRestartFlag(int iRestartFlag) {
        m_hashLocalSettingsPending.put(3, new Integer(iRestartFlag));
    }

    /**
     * Gets the flag that indicate the default settings have to be applied on the device.
     * @return The flag value.
     */
    public synchronized int getRestoreDefaultsFlag() {
        int iRestoreDefaults = 0;
        Integer oSetting = (Integer) m_hashLocalSettings.get(4);
        if (oSetting != null) {
            iRestoreDefaults = oSetting.intValue();
        }
        return iRestoreDefaults;
    }

    /**
     * Sets the flag that indicate the default settings have to be applied on the device
     * @param iRestoreDefaults  The flag value
     */
    public synchronized void setRestoreDefaultsFlag(int iRestoreDefaults) {
        m_hashLocalSettingsPending.put(4, new Integer(iRestoreDefaults));
    }

    /**
     * Reports true when no value is stored. Otherwise both sides are compared as strings from
     * valueToString, so typed values that format the same count as unchanged.
     */
    public synchronized boolean checkPropertyChanged(int iPropId, String strValue,
            String strFolderPath) {
        boolean bChanged = true;
        Property prop = getProperty(iPropId, false);
        if (prop != null) {
            String strSavedValue = PropertyDefinition.valueToString(iPropId, prop.getValue());

            if (strSavedValue.equals(strValue)) {
                bChanged = false;
            } else {
                MocaLog.getLog().logMessage(
                        "Property " + iPropId + " is changed, saved: " + strSavedValue + ", new: " + strValue,
                        MocaLog.eMocaLogLevel.Detailed);
            }
        }

         return bChanged;
    }

    /**
     * Forces connection settings exchange to take place.
     */
    public synchronized void forceConnectionSettingsExchange() {

        // Force the update of the connection properties, even though their value may not have changed.
        Property oProp;
        SQLiteDatabase oDb = ClientConfigDatabase.getInstance().getDb();
        oDb.beginTransaction();
        try {
            // Modify server address
            oProp = getProperty(1, false);
            if (oProp != null) {
                // This also flags the cached object, so the cache matches the row without calling
                // init().
                oProp.setModifiedByClient(true);
                String sVal = PropertyDefinition.valueToString(oProp.getID(), oProp.getValue());
                ContentValues oVals = new ContentValues();
                oVals.put("prop_value", DataEncryption.encryptString(sVal));
                oVals.put("display_mode", oProp.getDisplayMode());
                oVals.put("modified_by_client", 1);
                oDb.update("CFG_PROP_VALUES", oVals, "prop_id = " + oProp.getID(), null);
            }

            // Modify server port
            oProp = getProperty(2, false);
            if (oProp != null) {
                oProp.setModifiedByClient(true);
                String sVal = PropertyDefinition.valueToString(oProp.getID(), oProp.getValue());
                ContentValues oVals = new ContentValues();
                oVals.put("prop_value", DataEncryption.encryptString(sVal));
                oVals.put("display_mode", oProp.getDisplayMode());
                oVals.put("modified_by_client", 1);
                oDb.update("CFG_PROP_VALUES", oVals, "prop_id = " + oProp.getID(), null);
            }

            // Modify server port again
            oProp = getProperty(2, false);
            if (oProp != null) {
                oProp.setModifiedByClient(true);
                String sVal = PropertyDefinition.valueToString(oProp.getID(), oProp.getValue());
                ContentValues oVals = new ContentValues();
                oVals.put("prop_value", DataEncryption.encryptString(sVal));
                oVals.put("display_mode", oProp.getDisplayMode());
                oVals.put("modified_by_client", 1);
                oDb.update("CFG_PROP_VALUES", oVals, "prop_id = " + oProp.getID(), null);
            }

            oDb.setTransactionSuccessful();

        } catch (DataEncryptionException e) {
            MocaLog.getLog().logMessage("Get client timestamp: null", MocaLog.eMocaLogLevel.Detailed);
        } finally {
            oDb.endTransaction();
        }
    }

    //
    // Get all dirty properties.  i.e. properties in the db that have the modified_by_client flag set.
    //
    public synchronized Vector<Property> getDirtyProperties() {
        Vector<Property> oDirtyProperties = new Vector<Property>();

        SQLiteDatabase oDb = ClientConfigDatabase.getInstance().getDb();
        Cursor oCurs = null;
        try {
            // Read in all the dirty configuration properties from the db
            oCurs = oDb.query("CFG_PROP_VALUES", new String[] {"PROP_ID", "PROP_VALUE", "DISPLAY_MODE", "MODIFIED_BY_CLIENT"},
                    "MODIFIED_BY_CLIENT > 0", null, null, null, null);
            for (boolean bMore = oCurs.moveToFirst(); bMore; bMore = oCurs.moveToNext()) {
                Property oProp = new Property();
                oProp.setID(oCurs.getInt(0));
                oProp.setValue(PropertyDefinition.stringToValue(oProp.getID(), DataEncryption.decryptString(oCurs.getBlob(1))));
                oProp.setDisplayMode(oCurs.getInt(2));
                oProp.setModifiedByClient(oCurs.getInt(3) > 0);
                oDirtyProperties.add(oProp);
            }

        }
        catch (DataEncryptionException e) {
            // Rethrow as SQLiteException so it bubbles up.
            throw new SQLiteException(e.getMessage());
        }
        finally {
            if (oCurs != null) {
                oCurs.close();
            }
        }

        return oDirtyProperties;
    }

    //
    // Clear all dirty properties to mark them "not dirty".
    //
    public synchronized void clearDirtyProperties() {
        SQLiteDatabase oDb = ClientConfigDatabase.getInstance().getDb();

        oDb.beginTransaction();
        try {
            // Clears the flag on every row, including rows added after the last getDirtyProperties
            // call.
            oDb.execSQL("UPDATE CFG_PROP_VALUES set modified_by_client = 0");
            oDb.setTransactionSuccessful();
        }
        finally {
            oDb.endTransaction();
        }
    }

    //
    // Clear non-persistent part of client config.
    //
    public synchronized void clearNonPersistentConfig() {

        // Get the properties to be retrieved back
        // and also the Emulator device Id
        Property propServeName = getProperty(1, false);
        Property propPort = getProperty(2, false);
        Property propCompanyId = getProperty(3, false);
        Property propUserName = getProperty(10001, false);
        Property propActivationCode = getProperty(10002, false);
        Property propRegMethod = getProperty(10005, false);
        Property propRestoreState = getProperty(11002, false);
        Property propRestoreReason = getProperty(11003, false);
        Property propServerVerificationKey = getProperty(10004, false);
        Property propAdvancedUrlSuffix = getProperty(1305, false);
        Property propUseHttps = getProperty(20, false);
        Property propSupportHWA = getProperty(3300, false);
        Property propApplicationVersion = getProperty(3303, false);
        Property propSUPSDKVersion = getProperty(3304, false);
        String sEmulatorDeviceId = getEmulatorDeviceId();

        // Clear the whole config
        clearConfig();

        // Set the properties to be persisted and retrieved, back
        if (null != propServeName) {
            setPropertyValueByClient(1, (String) propServeName.getValue());
        }

        if (null != propPort) {
            setPropertyValueByClient(2, (Integer) propPort.getValue());
        }

        if (null != propCompanyId) {
            setPropertyValueByClient(3, (String) propCompanyId.getValue());
        }

        if (null != propUserName) {
            setPropertyValueByClient(10001, (String) propUserName.getValue());
        }

        if (null != propActivationCode) {
            setPropertyValueByClient(10002, (String) propActivationCode.getValue());
        }

        if (null != propRegMethod) {
            setPropertyValueByClient(10005, (Integer) propRegMethod.getValue());
        }

        if (null != propRestoreState) {
            setPropertyValueByClient(11002, (Integer) propRestoreState.getValue());
        }

        if (null != propRestoreReason) {
            setPropertyValueByClient(11003, (String) propRestoreReason.getValue());
        }

        if (null != propServerVerificationKey) {
            setPropertyValueByClient(10004, (String) propServerVerificationKey.getValue());
        }

        if (null != propAdvancedUrlSuffix) {
            setPropertyValueByClient(1305, (String) propAdvancedUrlSuffix.getValue());
        }

        if (null != propUseHttps) {
            setPropertyValueByClient(20, (Boolean) propUseHttps.getValue());
        }

        if (null != propSupportHWA) {
            setPropertyValueByClient(3300, (Boolean) propSupportHWA.getValue());
        }

        if (null != propApplicationVersion) {
            setPropertyValueByClient(3303, (String) propApplicationVersion.getValue());
        }

        if (null != propSUPSDKVersion) {
            setPropertyValueByClient(3304, (String) propSUPSDKVersion.getValue());
        }

        // Set the device model for the next mobile application registration/re-registration
        setPropertyValueByClient(1200, MoDeviceInfo.getDeviceModel());

        // Must restore the Emulator device Id as well so that if the
        // emulation is used the DeviceId won't be regenerated.
        if (sEmulatorDeviceId != null) {
            setEmulatorDeviceId(sEmulatorDeviceId);
        }

        // get the new VersionInfo.PRODUCT_VERSION
        String sProductionVersion = VersionInfo.PRODUCT_VERSION;
        setPropertyValueByClient(1401, sProductionVersion);

        // Commit in this place
        commit();
    }

    /**
     * Remove all persistent client properties.  Properties are reset to their default values.
     */
    public synchronized void clearConfig() {
        // Also discards uncommitted pending changes, because deleteConfigStore() calls init().
        deleteConfigStore();
    }

    /**
     * Remove the configuration store
     */
    public synchronized void deleteConfigStore() {

        SQLiteDatabase oDb = ClientConfigDatabase.getInstance().getDb();
        oDb.beginTransaction();
        try {
            // Both tables are emptied in one transaction, so the properties are never cleared
            // while the local settings survive.
            oDb.execSQL("DELETE FROM CFG_PROP_VALUES");
            oDb.execSQL("DELETE FROM CFG_LOCAL_SETTINGS");
            oDb.setTransactionSuccessful();
        }
        finally {
            oDb.endTransaction();
        }
        init();
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread. When called from
     * commit(), this object's lock is held during each callback.
     */
    private void notifyConfigurationChangeListeners(int iPropertyID, Object oValue) {
        Iterator<ConfigurationChangeListener> it = m_lstConfigurationChangeListeners.iterator();
        while (it.hasNext()) {
            ConfigurationChangeListener oListener = (ConfigurationChangeListener) it.next();
            oListener.onConfigurationChange(iPropertyID, oValue);
        }
    }

    /**
     * Notify listeners that settings exchange is complete.
     */
    public void notifySettingsExchangeComplete() {
        // 20000 and 20001 are event codes sent on the property-change channel, not stored
        // properties.
        notifyConfigurationChangeListeners(20000, new Boolean(true));
    }

    /**
     * Notify listeners that settings is complete.
     */
    public void notifySettingsComplete() {
        notifyConfigurationChangeListeners(20001, new Boolean(true));
    }

    /**
     * Adds a ConfigurationChangeListener.
     * @param oListener The ConfigurationChangeListener.
     */
    public void addConfigurationChangeListener(MessagingClientListeners.ConfigurationChangeListener oListener) {
        // Duplicates are not filtered: a listener added twice is notified twice.
        m_lstConfigurationChangeListeners.addElement(oListener);
    }
}
