/*
 * Facade over one static ClientConfigImpl: each instance method fetches it through getInstance and
 * forwards its arguments and result unchanged. The synchronized instance methods lock the
 * ClientConfig object they are called on, while getInstance and reset lock the class, so two
 * ClientConfig objects do not exclude each other. reset swaps in a fresh implementation, and later
 * calls through any ClientConfig reach it because none of them keeps its own reference. The
 * constants define display modes, restart bits and a restore-defaults bit.
 */
package com.sybase.messaging.common;

import com.sybase.messaging.common.persist.Property;
import com.sybase.mo.MessagingClientListeners;

import java.util.Calendar;
import java.util.Vector;

public class ClientConfig
{
    // Enumeration of display modes for properties
    public static final int DISPLAY_MODE_NORMAL                 = 0;
    public static final int DISPLAY_MODE_LOCKED                 = 1;

    // Restart flags
    public static final int RESTART_FLAG_NONE                   = 0;
    /**
     * The restart flags are separate bits, so both set together give 0x03.
     */
    public static final int RESTART_FLAG_SETTINGS_EXCHANGE      = 0x01;
    public static final int RESTART_FLAG_SYNC_AGENT             = 0x02;

    // Restore defaults flags
    public static final int RESTORE_DEFAULTS_NONE               = 0x00;
    /**
     * 0x04 does not overlap the restart bits 0x01 and 0x02.
     */
    public static final int RESTORE_DEFAULTS                    = 0x04;

    // Implementation instance
    private static ClientConfigImpl s_oInstance = new ClientConfigImpl();

    public synchronized void commit()
    {
        getInstance().commit();
    }

    public synchronized void resetPendingUpdate()
    {
        getInstance().resetPendingUpdate();
    }

    /**
     * bAllowReturnDefault is passed through unchanged, and the implementation decides whether a
     * default may come back.
     */
    public synchronized Property getProperty(int iPropertyID, boolean bAllowReturnDefault)
    {
        return getInstance().getProperty(iPropertyID, bAllowReturnDefault);
    }

    public synchronized void validatePropertyValue(int iPropertyID, Object oValue)
    {
        getInstance().validatePropertyValue(iPropertyID, oValue);
    }

    /**
     * The string, boolean and int overloads each forward to the implementation overload with the
     * same parameter type.
     */
    public synchronized boolean setPropertyValueByClient(int iPropertyID, String strValue)
    {
        return getInstance().setPropertyValueByClient(iPropertyID, strValue);
    }

    public synchronized boolean setPropertyValueByClient(int iPropertyID, boolean bValue)
    {
        return getInstance().setPropertyValueByClient(iPropertyID, bValue);
    }

    public synchronized boolean setPropertyValueByClient(int iPropertyID, int iValue)
    {
        return getInstance().setPropertyValueByClient(iPropertyID, iValue);
    }

    public synchronized void setPropertyByServer(Calendar cTimestamp, Property oProp)
    {
        getInstance().setPropertyByServer(cTimestamp, oProp);
    }

    public synchronized void deleteProperty(int iPropertyID)
    {
        getInstance().deleteProperty(iPropertyID);
    }

    public synchronized boolean isInitialized()
    {
        return getInstance().isInitialized();
    }

    public synchronized Calendar getConfigTimestamp()
    {
        return getInstance().getConfigTimestamp();
    }

    public synchronized void setConfigTimestamp(Calendar cTimestamp)
    {
        getInstance().setConfigTimestamp(cTimestamp);
    }

    public synchronized void setEmulatorDeviceId(String sDeviceId)
    {
        getInstance().setEmulatorDeviceId(sDeviceId);
    }

    public synchronized String getEmulatorDeviceId()
    {
        return getInstance().getEmulatorDeviceId();
    }

    public synchronized int getRestartFlag()
    {
        return getInstance().getRestartFlag();
    }

    public synchronized void setRestartFlag(int iRestartFlag)
    {
        getInstance().setRestartFlag(iRestartFlag);
    }

    public synchronized int getRestoreDefaultsFlag()
    {
        return getInstance().getRestoreDefaultsFlag();
    }

    public synchronized void setRestoreDefaultsFlag(int iRestoreDefaults)
    {
        getInstance().setRestoreDefaultsFlag(iRestoreDefaults);
    }

    public synchronized boolean checkPropertyChanged(int iPropId, String strValue, String strFolderPath)
    {
        return getInstance().checkPropertyChanged(iPropId, strValue, strFolderPath);
    }

    public synchronized Vector<Property> getDirtyProperties()
    {
        return getInstance().getDirtyProperties();
    }

    public synchronized void clearDirtyProperties()
    {
        getInstance().clearDirtyProperties();
    }

    public synchronized void clearNonPersistentConfig()
    {
        getInstance().clearNonPersistentConfig();
    }

    public synchronized void clearConfig()
    {
        getInstance().clearConfig();
    }

    /**
     * Static and unsynchronized, so it needs no ClientConfig object and takes no lock.
     */
    public static void deleteConfigStore()
    {
        getInstance().deleteConfigStore();
    }

    /**
     * Unlike most delegates here this one is not synchronized, and neither are the two notify
     * methods below.
     */
    public void addConfigurationChangeListener(MessagingClientListeners.ConfigurationChangeListener oListener)
    {
        getInstance().addConfigurationChangeListener(oListener);
    }

    public synchronized void forceConnectionSettingsExchange()
    {
        getInstance().forceConnectionSettingsExchange();
    }

    /**
     * Package-private. It shares the class lock with reset, so a caller sees the instance that
     * reset last assigned.
     */
    static synchronized ClientConfigImpl getInstance()
    {
        return(s_oInstance);
    }

    /**
     * Replaces the implementation object, so anything held only by the old one can no longer be
     * reached through this class.
     */
    public static synchronized void reset()
    {
        s_oInstance = new ClientConfigImpl();
    }

    public void notifySettingsExchangeComplete()
    {
        getInstance().notifySettingsExchangeComplete();
    }

    public void notifySettingsComplete()
    {
        getInstance().notifySettingsComplete();
    }
}
