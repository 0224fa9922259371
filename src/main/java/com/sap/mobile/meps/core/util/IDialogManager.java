package com.sap.mobile.meps.core.util;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Interface to manage various types of dialogs 
 * 
 */
public interface IDialogManager {

	/** Key for Dialog-Data bundle: contains title String */
	static final String TITLE_PROPERTY = "TITLE_PROPERTY";
	/** Key for Dialog-Data bundle: contains message String */
	static final String MESSAGE_PROPERTY = "MESSAGE_PROPERTY";
	/** Key for Dialog-Data bundle: contains boolean value whether parent activity should finish when dialog is closed */
	static final String FINISH_PARENT_PROPERTY = "FINISH_PARENT_PROPERTY";
	/** Key for Dialog-Data bundle: contains String with application id */
	static final String APP_ID_PROPERTY = "APP_ID_PROPERTY";

	/**
	 * Creates the dialog with the given id.
	 *
	 * @param id dialog id
	 * @param extras must contain title and message and possibly finish parent flag and application id (String values)
	 * @return the created dialog
	 */
	public Dialog createDialog(int id, Bundle extras);
	
	/**
	 * Prepares the dialog before it is shown.
	 *
	 * @param id dialog id
	 * @param dialog this dialog object is changed before it is shown
	 * @param data must contain title and message and possibly finish parent flag and application id (String values)
	 * @return whether the dialog was prepared
	 */
	public boolean prepareDialog(int id, Dialog dialog, Bundle data);
	
	/**
	 * Shows a waiting dialog with specified message 
	 * @param message
	 */
	public void showWaitingDialog(String message);
	/**
	 * Dismissed waiting dialog 
	 */
	public void dismissWaitingDialog();
	/**
	 * Creates and displays a dialog with a single OK button
	 * @param message
	 * @param finishParent 
	 */
	public void showMessageDialog(String message, boolean finishParent);
	/**
	 * Creates and displays a dialog with a single OK button and a title 
	 * @param title
	 * @param message
	 * @param finishParent 
	 */
	public void showTitledDialog(String title, String message, boolean finishParent);
}
