/*
 * Shows waiting, message and titled dialogs for one activity through the activity's managed-dialog
 * calls. Each show method puts its text and finish flag into a Bundle and calls
 * Activity.showDialog with a numeric id. createDialog builds the dialog for that id, and
 * prepareDialog copies the bundle's title, message and finish flag into it before it appears. A
 * created dialog can be shown again, so per-show data is applied in prepareDialog. The finish
 * flags are kept in fields that the OK-button listeners read when clicked.
 */
package com.sap.mobile.meps.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.uicontrols.view.MAFProgressDialog;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.R;
import com.sap.mobile.meps.core.dialogs.VaultPasswordDialog;

/**
 * Dialog ids: 1 waiting, 2 vault password, 3 error, 4 message, 9 titled message.
 */
public class BaseDialogManager implements IDialogManager {
    private static final String TAG = "BaseDialogManager";

    private Context             context;
    private Activity            parent;
    /**
     * Created on the first request for id 1 and reused after that; dismissWaitingDialog closes it
     * directly.
     */
    private MAFProgressDialog   waitingDialog;
    /**
     * Finish flags for dialogs 4 and 9. prepareDialog sets them from the latest show, and the OK
     * listeners read them when clicked.
     */
    private boolean             messageFinishParent;
    private boolean             titledFinishParent;

    public BaseDialogManager(Context theContext, Activity theParent) {
        parent = theParent;
        context = theContext;


    }

    @Override
    public void showWaitingDialog(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_PROPERTY", message);
        // The bundle reaches prepareDialog, which sets the message; the id must match the case
        // handled there.
        parent.showDialog(1, bundle);
    }

    @Override
    public void showMessageDialog(String message, boolean finishParent) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("FINISH_PARENT_PROPERTY", finishParent);
        bundle.putString("MESSAGE_PROPERTY", message);
        parent.showDialog(4, bundle);
    }

    @Override
    public Dialog createDialog(int id, final Bundle args) {
        AppContext.getLogger().d(TAG, "Creating dialog "  + id + ", parent: " + parent.getClass().getName());
        Dialog result = null;

        switch (id) {
            case 1:
                if (waitingDialog == null) {
                    waitingDialog = new MAFProgressDialog(context);
                    // Returning true consumes every key, Back included, so keys cannot close the
                    // spinner; dismissWaitingDialog closes it.
                    waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    });
                }
                waitingDialog.setCancelable(false);
                waitingDialog.setIndeterminate(true);
                result = waitingDialog;
                break;
            case 3:

                MAFDialog dialog = new MAFDialog(context);

                // Left empty here; prepareDialog sets the text from MESSAGE_PROPERTY before each
                // showing.
                dialog.setMessage("");
                dialog.setCancelable(true);
                dialog.setNegativeButton(context.getString(R.string.error_message_ok_button_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Button click event listener
                        if (args.getBoolean("FINISH_PARENT_PROPERTY")) {
                            parent.finish();
                        }
                    }
                });

                result = dialog;
                break;
            case 4:
                // The OK button finishes the parent when the latest showMessageDialog asked for it.
                result = this.createMessageDialog();
                break;
            case 9:
                MAFDialog d = new MAFDialog(context);
                d.setTitle("message");
                d.setCancelable(false);
                // The finish decision comes from the bundle of the latest show, stored in
                // prepareDialog.
                d.setPositiveButton(context.getString(R.string.error_message_ok_button_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Button click event listener
                        if (titledFinishParent) {
                            parent.finish();
                        }
                    }
                });
                result = d;
                break;
            case 2:
                result = createVaultPwdDialog();
                break;
            // Unknown ids log and return null.
            default:
                AppContext.getLogger().d(TAG, "Create: unknown dialog ID = " + Integer.toString(id) + ", parent: " + parent.getClass().getName());
                result = null;
        }

        return result;
    }

    private Dialog createVaultPwdDialog() {
        Dialog dialog = new VaultPasswordDialog(context, AppContext.appId, parent);
        return dialog;
    }

    @Override
    public boolean prepareDialog(int id, Dialog dialog, Bundle args) {
        AppContext.getLogger().d(TAG, "Preparing dialog " + id + ", parent: " + parent.getClass().getName());
        String errorStr = null;

        switch (id) {
            case 1:
                ProgressDialog wwaitingDialog = ((ProgressDialog) dialog);
                wwaitingDialog.setMessage(args.getString("MESSAGE_PROPERTY"));
                break;
            case 3:
                MAFDialog mafDialog = (MAFDialog) dialog;
                errorStr = args.getString("MESSAGE_PROPERTY");
                mafDialog.setMessage(errorStr);
                break;
            case 2:
                // Already prepared, no need to do anything...
                break;
            case 4:
                MAFDialog d = (MAFDialog) dialog;
                d.setMessage(args.getString("MESSAGE_PROPERTY"));
                // Stored in a field because the OK listener was built at creation time and has no
                // access to this bundle.
                messageFinishParent = args.getBoolean("FINISH_PARENT_PROPERTY");
                break;
            case 9:
                MAFDialog dialog1 = (MAFDialog) dialog;
                dialog1.setTitle(args.getString("TITLE_PROPERTY"));
                dialog1.setMessage(args.getString("MESSAGE_PROPERTY"));
                titledFinishParent = args.getBoolean("FINISH_PARENT_PROPERTY");
                break;
            default:
                AppContext.getLogger().d(TAG, "Prepare: unknown dialog ID = " + Integer.toString(id) + ", parent: " + parent.getClass().getName());
                return false;
        }

        AppContext.getLogger().d(TAG, "Prepared dialog " + id + ", parent: " + parent.getClass().getName());

        return true;
    }

    private Dialog createMessageDialog() {

        MAFDialog dialog = new MAFDialog(context);
        dialog.setTitle("message");
        dialog.setCancelable(false);
        dialog.setPositiveButton(context.getString(R.string.error_message_ok_button_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageFinishParent) {
                    parent.finish();
                }
            }
        });

        return dialog;


    }

    @Override
    public void dismissWaitingDialog() {
        AppContext.getLogger().d(TAG, "Dismissing waitingdialog, parent: " + parent.getClass().getName());
        // With no waiting dialog created, or none on screen, the call does nothing.
        if ((waitingDialog != null) && (waitingDialog.isShowing())) {
            waitingDialog.dismiss();
        }
    }

    @Override
    public void showTitledDialog(String title, String message, boolean finishParent) {
        Bundle args = new Bundle();
        args.putString("MESSAGE_PROPERTY", message);
        args.putString("TITLE_PROPERTY", title);
        args.putBoolean("FINISH_PARENT_PROPERTY", finishParent);
        // Id 9 selects the titled dialog; prepareDialog applies its title, message and finish
        // flag.
        parent.showDialog(9, args);
    }
}
