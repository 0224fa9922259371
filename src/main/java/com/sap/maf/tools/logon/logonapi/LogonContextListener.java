package com.sap.maf.tools.logon.logonapi;

import java.util.HashMap;

/**
 * Listens for event changes of {@link LogonContext}
 * 
 */
public interface LogonContextListener {

	/**
	 * Called when LogonContext was updated. If the LogonContext is used by a progressview (like the LogonActivity) than the progress of the activity should be updated and if the LogonContext
	 * doesn't holds any other gui-steering attribute the method should be empty. <br/>
	 * 
	 * @param context
	 *            The LogonContext which updated the {@link LogonContextListener}
	 */
	public void onLogonContextUpdated(LogonContext context);

	/**
	 * Called when the certificate handshaking failed and the user want to know about it by an popup or others. The boolean value will granted or denied the policy for way how to resolve certificates
	 * 
	 * @param context
	 *            The LogonContext which raised this event.
	 * @param certificatesMap
	 *            The certificates of the chain
	 * @return if the method returns true the user granted the way and the LogonHelper sends a MSG that the Logon can be continued, otherwise the user denied the way and the LogonFramework will be
	 *         stopped or canceled. Additionally another checks will be done to proof that the user want to continue the LogonFramework.
	 */

	public boolean onIsServerTrusted(LogonContext context, HashMap<String, String> certificatesMap);

	/**
	 * Called when the certificate handshaking failed and the user want to know about it by an popup or others. The boolean value will granted or denied the policy for way how to resolve certificates
	 * 
	 * @param context
	 *            The LogonContext which raised this event.
	 * @param certificateChainRstr
	 *            The whole chain of the certificates is bundled in a string
	 * @return if the method returns true the user granted the way and the LogonHelper sends a MSG that the Logon can be continued, otherwise the user denied the way and the LogonFramework will be
	 *         stopped or canceled. Additionally another checks will be done to proof that the user want to continue the LogonFramework.
	 * @deprecated since Method {@link LogonContextListener#onIsServerTrusted(LogonContext context, HashMap certificatesMap)} is available.
	 */
	@Deprecated
	public boolean onIsServerTrusted(LogonContext context, String certificateChainRstr);

	/**
	 * Called when the logon call back method was invoked by a given {@link LogonHelper} implementation. This method will be invoked, when the logon succeeded and changes to the client configuration. The
	 * other kind of callback is invoked, when the logon failed. <br>
	 * 
	 * @see onLogonFailed
	 * @param context
	 *            The LogonContext which calls this callback method.
	 */
	public void onLogonFinished(LogonContext context);

	/**
	 * Called when the password has been given.
	 * 
	 */
	public void onPasswordGiven();

	/**
	 * Called when the logon call back method was invoked by a given {@link LogonHelper} implementation. This method will be invoked, when the logon failed. The other kind of callback is invoked, when the
	 * logon succeeded. There is a constant log message (loglevel ERROR) but the detailedLogMessage parameter represents a more detailed version. <br>
	 * 
	 *@param context
	 *            The LogonContext which calls this callback method.
	 * @param logMessage
	 *            The string error message from the last operation, or null if there was no error.
	 * @param e
	 *            the Throwable from the last operation, or null if there was no exception
	 * 
	 * @see onLogonFinished
	 */
	public void onLogonFailed(LogonContext context, String logMessage, Throwable e);

	/**
	 * Called when the logon call back method was invoked by a given {@link LogonHelper} implementation. This method will be invoked, when the logon was canceled. <br>
	 * 
	 * @see onLogonFailed
	 * @param context
	 *            The LogonContext which calls this callback method.
	 */
	public void onLogonCanceled(LogonContext context);

	/**
	 * Called when the authentication policy requirements are violated On passcode or dataVault
	 */
	public void onPolicyViolation();

	/**
	 * Takes no context argument, unlike the logon callbacks; the return value is the
	 * implementation's answer.
	 */
	public boolean onIsPasswordInput();

}
