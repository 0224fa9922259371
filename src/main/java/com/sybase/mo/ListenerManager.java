package com.sybase.mo;

import java.util.Vector;

/**
 * ListenerManager simplifies management of user event listeners and events fired at all Monet
 * Framework event listeners.
 *
 *
 */
class ListenerManager implements
                                    MessagingClientListeners.ConfigurationChangeListener,
                                    MessagingClientListeners.ClientInitializeListener,
                                    MessagingClientListeners.ConnectionStateListener,
                                    MessagingClientListeners.KillPillListener
{
    private Vector m_lstConnectionStateListeners       = null;
    private Vector m_lstKillPillListeners              = null;
    private Vector m_lstClientInitializeListeners      = null;
    private Vector m_lstConfigurationChangeListeners   = null;

    ListenerManager()
    {
        m_lstConnectionStateListeners     = new Vector();
        m_lstKillPillListeners            = new Vector();
        m_lstClientInitializeListeners    = new Vector();
        m_lstConfigurationChangeListeners = new Vector();
    }

    public synchronized void addConnectionStateListener(MessagingClientListeners.ConnectionStateListener oListener)
    {
        // Adding a listener twice is logged and ignored, so each listener is notified once per
        // event.
        if (m_lstConnectionStateListeners.contains(oListener))
        {
            MocaLog.getLog().logMessage(
                "addConnectionStateListener: listener already exists",
                MocaLog.eMocaLogLevel.Detailed);
        }
        else
        {
            m_lstConnectionStateListeners.addElement(oListener);
        }
    }


    public synchronized void addKillPillListener(MessagingClientListeners.KillPillListener oListener)
    {
        if (m_lstKillPillListeners.contains(oListener))
        {
            MocaLog.getLog().logMessage(
                "addKillPillListener: listener already exists",
                MocaLog.eMocaLogLevel.Detailed);
        }
        else
        {
            m_lstKillPillListeners.addElement(oListener);
        }
    }


    public synchronized void addClientInitializeListener(MessagingClientListeners.ClientInitializeListener oListener)
    {
        if (m_lstClientInitializeListeners.contains(oListener))
        {
            MocaLog.getLog().logMessage(
                "addClientInitializeListener: listener already exists",
                MocaLog.eMocaLogLevel.Detailed);
        }
        else
        {
            m_lstClientInitializeListeners.addElement(oListener);
        }
    }


    public synchronized void addConfigurationChangeListener(MessagingClientListeners.ConfigurationChangeListener oListener)
    {
        if (m_lstConfigurationChangeListeners.contains(oListener))
        {
            MocaLog.getLog().logMessage(
                "addConfigurationChangeListener: listener already exists",
                MocaLog.eMocaLogLevel.Detailed);
        }
        else
        {
            m_lstConfigurationChangeListeners.addElement(oListener);
        }
    }


    /**
     * onConnectionStateChanged
     *
     * this is used to redirect all connection state changes to the user,
     * directly from the Monet Messaging;
     * each listener is notified with the always-on connection type (1)
     * 
     */
    public void onConnectionStateChanged(eConnectionStatus eStatus, int iConnectionType, int iErrorCode, String sErrorReason)
    {
        int i;

        // Notification is not synchronized with the add methods or deleteAll, so changes made
        // during a loop can skip or repeat a listener.
        for (i = 0; i < m_lstConnectionStateListeners.size(); i++)
        {
            // An exception from one listener is logged, and the remaining listeners are still
            // notified.
            try
            {
                ((MessagingClientListeners.ConnectionStateListener)m_lstConnectionStateListeners.elementAt(i)).onConnectionStateChanged(
                    eStatus, 1, iErrorCode, sErrorReason);
            }
            catch (Exception x)
            {
                MocaLog.getLog().logMessage(
                    "ListenerManager.onConnectionStateChanged: listener exception: ",
                    x, MocaLog.eMocaLogLevel.Normal);
            }
        }
    }


    /**
     * onKillPill
     *
     * this is used to redirect all kill pill notifications to the user,
     * directly from the Monet framework
     * no action is taken, just notify user/system
     *
     */
    public void onKillPill()
    {
        int i;

        for (i = 0; i < m_lstKillPillListeners.size(); i++)
        {
            try
            {
                ((MessagingClientListeners.KillPillListener)m_lstKillPillListeners.elementAt(i)).onKillPill();
            }
            catch(Exception x)
            {
                MocaLog.getLog().logMessage(
                    "ListenerManager.onKillPill: listener exception: ",
                    x, MocaLog.eMocaLogLevel.Normal);
            }
        }
    }


    /**
     * onClientInitialize
     *
     * this is used to redirect all client initialize notifications to the user,
     * directly from Monet Framework.
     * no action is taken, just notify user/system
     *
     */
    public void onClientInitialize()
    {
        int i;

        for (i = 0; i < m_lstClientInitializeListeners.size(); i++)
        {
            try
            {
                ((MessagingClientListeners.ClientInitializeListener)m_lstClientInitializeListeners.elementAt(i)).onClientInitialize();
            }
            catch(Exception x)
            {
                MocaLog.getLog().logMessage(
                    "ListenerManager.onClientInitialize: listener exception: ",
                    x, MocaLog.eMocaLogLevel.Normal);
            }
        }
    }


    /**
     * this is used to redirect all configuration change notifications to the user,
     * directly from the Monet Framework
     *
     * @param iPropertyID the ID of the Property that changed
     * @param oValue the new value of the property
     */
    public void onConfigurationChange(int iPropertyID, Object oValue)
    {
        int i;

        for (i = 0; i < m_lstConfigurationChangeListeners.size(); i++)
        {
            try
            {
                ((MessagingClientListeners.ConfigurationChangeListener)m_lstConfigurationChangeListeners.elementAt(i)).onConfigurationChange(
                    iPropertyID, oValue);
            }
            catch(Exception x)
            {
                MocaLog.getLog().logMessage(
                    "ListenerManager.onConfigurationChange: listener exception: ",
                    x, MocaLog.eMocaLogLevel.Normal);
            }
        }
    }


    /**
     * deleteAll()
     *
     * removes all registered listeners
     *
     */
    public synchronized void deleteAll()
    {
        // Lists are emptied, not replaced, so the same Vector objects remain in use after this
        // call.
        m_lstConnectionStateListeners.removeAllElements();
        m_lstKillPillListeners.removeAllElements();
        m_lstClientInitializeListeners.removeAllElements();
        m_lstConfigurationChangeListeners.removeAllElements();
    }
}
