package com.sybase.mo;

import com.sybase.messaging.common.ClientConfig;

import java.util.Vector;

/**
 * MocaClientAgent is a MocaObject which allows the server to directly control certain
 * client behaviors. These controls include:
 * <ul>
 * <li>Init - The server can tell the client to clear its configuration and queues and request settings again.
 * <li>Restart - Accepted without further action.
 * </ul>
 */
public class MocaClientAgent extends MocaObject implements MessagingClientListeners.KillPillListener
{
    /**
     * Passed to MocaObject as this object's name.
     */
    public static String MOCA_CLIENT_OBJECT_NAME = "MocaClientAgent";
    public static String SA_INIT_METHOD = "Init";
    public static String SA_RESTART_METHOD = "Restart";
    public static String MOCA_PROP_CHANGE = "PropChange";


    private ClientApp m_oClientApp;

    private Vector m_lstClientInitializeListeners = new Vector();

    /**
     * Construct a new MocaClientAgent object for the passed in ClientApp object
     *
     * @param oClientApp The instance of ClientApp to associate with this MocaObject
     * @throws Exception when error occurs during client agent construction
     */
    MocaClientAgent(ClientApp oClientApp) throws Exception
    {
        super(MOCA_CLIENT_OBJECT_NAME);

        m_oClientApp = oClientApp;
    }

    /**
     * Steps run in order: clear non-persistent config, clear the queues, then request server
     * settings. A MoException in any step is logged at Everything level and skips the later steps
     * of that block.
     */
    public void InitClient() throws MoException
    {
        m_oClientApp.logClientEvent(5);
        //clear non-persistent settings
        try
        {
            ClientConfig oConfig = m_oClientApp.getConfig();
            oConfig.clearNonPersistentConfig();
            //clear moca queues
            m_oClientApp.clearMocaQueues();
            SettingsExchange oExch = m_oClientApp.getSettingsExchange();
            // Without a SettingsExchange no settings are requested, but initialization still
            // completes.
            if (oExch != null)
            {
                oExch.requestServerSettings();
            }
        }
        catch (MoException e)
        {
            MocaLog.getLog().logMessage("MocaClientAgent.InitClient Exception: " +
                    e.getMessage(), MocaLog.eMocaLogLevel.Everything);
        }
        // This is outside the try, so it runs even when the clearing above failed. Exceptions from
        // here on reach the caller.
        m_oClientApp.getConfig().forceConnectionSettingsExchange();
        //Notify the listeners that the client has been initialized.
        for (int i = 0; i < m_lstClientInitializeListeners.size(); i++)
        {
            MessagingClientListeners.ClientInitializeListener oListener = (MessagingClientListeners.ClientInitializeListener)
                    m_lstClientInitializeListeners.elementAt(i);
            oListener.onClientInitialize();
        }
    }

    protected void addClientInitializeListener(MessagingClientListeners.ClientInitializeListener oListener)
    {
        m_lstClientInitializeListeners.addElement(oListener);
    }

    /**
     * Failures are only logged. MocaLog has just been cleared at that point.
     */
    public void onKillPill()
    {
        // We received a kill pill
        System.out.println("MocaClientAgent.onKillPill() called");
        try
        {
            // Clear any registered log file.
            MocaLog.clearAll();
            //clear static references to the log files.
            AppLog.getAppLog().clearAndReset();
        }
        catch (Exception e)
        {
            MocaLog.getLog().logMessage("MocaClientAgent.gotKillPill Exception: " +
                    e.getMessage(), MocaLog.eMocaLogLevel.Everything);
        }
    }

    public void sendRestoreRequest() throws MoException
    {
    }

    /**
     * This method is called when the associated server MocaObject object requests service
     * Unsupported methods are logged
     *
     * @param sMethodName The name of the method that the server wants the client to perform
     * @param oParams     A list of parameters passed by the server
     */
    public void run(String sMethodName, MoParamList oParams) throws Exception
    {
        MocaLog.getLog().logMessage("MocaClientAgent.Run got called with method of " + sMethodName,
                MocaLog.eMocaLogLevel.Detailed);
        if (sMethodName.equals(SA_INIT_METHOD))
        {
            m_oClientApp.logClientEvent(268);
            InitClient();
        }
        else if (!sMethodName.equals(SA_RESTART_METHOD))
        {
            MessagingClientLib.getInstance().getClientApp().logClientError(20005, " " + sMethodName);
        }
    }

    public interface ClientRefreshListener
    {
        public void onClientRefreshMessage();
    }
}
