package com.sap.mobile.meps.core;

import android.content.Context;
import android.os.Bundle;

import com.sap.maf.tools.logon.logonmanager.LogonManager;
import com.sap.maf.tools.logon.logonmanager.LogonManagerContext;
import com.sap.mobile.meps.core.data.CustomRequestBase;
import com.sap.mobile.meps.core.data.EntityDescriptor;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.RequestBase;
import com.sap.mobile.meps.core.dialogs.AuthenticationDialog;
import com.sybase.mobile.lib.client.ODPAppSettings;

/**
 * Static helpers that turn a request error into a user dialog, or into the reauthentication flow
 * for authentication errors.
 */
public abstract class ErrorDisplay {

    /**
     * Handle error and display it for the user. Return process code for further processing.
     *
     * @param activity
     * @param request
     * @param errorType
     * @param errorStr
     * @param finishActivity
     * @return
     */
    public static EntityManager.ProcessCode show(final ActivityBase<?> activity, RequestBase
        request, EntityRequestStatus errorType, String errorStr, boolean finishActivity) {
        EntityManager.ProcessCode retCode = EntityManager.ProcessCode.STOP_EXECUTION;

        /* Authentication error handling continues only in case the logon type is not certificate based. */
        if (errorType == EntityRequestStatus.AUTHENTICATION_ERROR
            && !Constants.LOGON_TYPE_X509.equals(AppContext.getLogonTypeFromVault())) {
            // The cast requires an authentication error to come from a CustomRequestBase or a null
            // request; any other RequestBase throws ClassCastException.
            retCode = handleAuthError(activity, (CustomRequestBase) request, errorType, errorStr);
        } else {
            displayErrorForUser(activity, getErrorMessageForUser(errorType, errorStr),
                getErrorMessageDialogTitle(errorType), finishActivity);
        }

        // STOP_EXECUTION is returned unless the reauthentication dialog was shown, in which case
        // the caller is told to pause.
        return retCode;
    }

    /**
     * Return error message corresponding to error type and error message string.
     *
     * @param errorType
     * @param errorStr
     * @return
     */
    public static String getErrorMessageForUser(EntityRequestStatus errorType, String errorStr) {
        String errorMessageForUser;

        // omit the offline version error message when not in offline mode
        if (!AppContext.offlineMode && AppContext.getAppContext().getString(R.string.error_message_offline_version).equals(errorStr)) {
            errorStr = null;
        }

        if (errorType != null) {
            switch (errorType) {
                case NETWORK_ERROR:
                case HTTP_ERROR:
                    errorMessageForUser = AppContext.getAppContext().getString(R.string.error_message_http_error);
                    break;
                case NO_NETWORK:
                    errorMessageForUser = AppContext.getAppContext().getString(R.string.error_message_no_internet);
                    break;
                case AUTHENTICATION_ERROR:
                    errorMessageForUser =
                        AppContext.getAppContext().getString(R.string.error_message_authentication);
                    break;
                default:
                    if (errorStr == null) {
                        errorMessageForUser =
                            AppContext.getAppContext().getString(R.string.error_message_default);
                    } else {
                        errorMessageForUser = errorStr;
                    }
                    break;
            }
        } else {
            // A null error type is reported as an HTTP error.
            errorMessageForUser = AppContext.getAppContext().getString(R.string.error_message_http_error);
        }
        return errorMessageForUser;
    }

    /**
     * Return error message title corresponding to error type.
     *
     * @param errorType
     * @return
     */
    public static String getErrorMessageDialogTitle(EntityRequestStatus errorType) {
        String errorMessageTitle =
            AppContext.getAppContext().getString(R.string.error_title_default);
        if (errorType != null) {
            switch (errorType) {
                case NETWORK_ERROR:
                case HTTP_ERROR:
                case SERVER_ERROR:
                    if (AppContext.offlineMode) {
                        errorMessageTitle =
                            AppContext.getAppContext().getString(R.string.error_title_offline_limitation);
                    } else {
                        errorMessageTitle =
                            AppContext.getAppContext().getString(R.string.error_title_network_error);
                    }
                    break;
                case NO_NETWORK:
                    errorMessageTitle =
                        AppContext.getAppContext().getString(R.string.error_title_no_internet);
                    break;
                case AUTHENTICATION_ERROR:
                    errorMessageTitle =
                        AppContext.getAppContext().getString(R.string.error_title_authentication_error);
                    break;
                case CLIENT_ERROR:
                    errorMessageTitle =
                        AppContext.getAppContext().getString(R.string.error_title_client_error);
                    break;
                default:
                    // Nothing to do
                    break;
            }
        }
        return errorMessageTitle;
    }

    /**
     * Display dialog with error message and title and eventually finish activity afterwards.
     *
     * @param activity
     * @param errorStr
     * @param title
     * @param finishActivity
     */
    public static void displayErrorForUser(ActivityBase<?> activity, String errorStr,
                                           String title, boolean finishActivity) {
        AppContext.getLogger().e(activity.getClass().getSimpleName(),
                "Message shown to user: (title: " + title + ") " + errorStr);

        Bundle bundli = new Bundle();
        bundli.putString("TITLE_PROPERTY", title);
        bundli.putString("MESSAGE_PROPERTY", errorStr);
        bundli.putBoolean("FINISH_PARENT_PROPERTY", finishActivity);
        activity.showDialog(Constants.DIALOG_ID_TITLED_MESSAGE_DIALOG, bundli);
    }

    /**
     * Log entity query error.
     *
     * @param context
     * @param id
     * @param errorType
     * @param errorString
     */
    public static void logEntityQueryError(Context context, EntityDescriptor id,
                                      EntityRequestStatus errorType, String errorString) {
        StringBuilder errorMessage = new StringBuilder();
        errorMessage.append("Query error, entityType: " )
                .append(nullableToString(id.getEntityType()));
        errorMessage.append(", collectionId: " ).append(nullableToString(id.getCollectionId()));
        errorMessage.append(", itemId: " ).append(nullableToString(id.getCollectionItemId()));
        errorMessage.append(", filter: " ).append(nullableToString("..."));
        // errorType must not be null here, because toString is called on it before
        // nullableToString sees it.
        errorMessage.append(", errorType: ").append(nullableToString(errorType.toString()));
        errorMessage.append(", errorStr: " ).append(errorString);
        AppContext.getLogger().e(context.getClass().getSimpleName(),
                errorMessage.toString());
    }

    /**
     * Convert Object to String represenataion, returns "(null)" on objet being null.
     *
     * @param o
     * @return
     */
    private static String nullableToString(Object o) {
        return o == null ? "(null)" : o.toString();
    }


    /**
     * In case Authentication error occurs during request the Authentication dialog appears.
     * As soon as user insert the corrects login credentials, the initialization is re triggered
     * and application restarts.
     *
     * @param activity - current activity
     * @param request - request in which error happened.
     * @param errorType - error type
     * @param errorStr - optional error string
     */
    private static EntityManager.ProcessCode handleAuthError(final ActivityBase<?> activity, final CustomRequestBase request,
        final EntityRequestStatus errorType, final String errorStr) {
        EntityManager.ProcessCode retCode;
        activity.dismissWaitingDialog();
        AppContext.unlockVault();

        // Checked again because this method may be reached without the check done in show;
        // certificate logons never get a credentials dialog.
        if (!Constants.LOGON_TYPE_X509.equals(AppContext.getLogonTypeFromVault())) {
            AppContext.getLogger().i("ErrorDisplay", "this is auth error");
            AuthenticationDialog autDialog = new AuthenticationDialog(activity);
            autDialog.setAutohenticationDialogOKListner(new AuthenticationDialog.AuthenticationDialogListener() {

                @Override
                public void onAuthenticationDialogOK(final String username, final String password) {
                    // Using ODP api to get the application end point.
                    final ODPAppSettings app = new ODPAppSettings();
                    String url = null;
                    try {
                        // Any failure to get the endpoint is rethrown unchecked, so the dialog
                        // callback aborts before credentials are changed.
                        url = app.getApplicationEndPoint();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Show the onscreen waiting dialog while reinitialization
                    activity.showWaitingDialog(R.string.waiting_dlg_reinitializing);
                    AppContext.unlockVault();
                    LogonManager.backendUserChange(username, (LogonManagerContext) AppContext.logonContext);
                    LogonManager.backendPassChange(password, (LogonManagerContext) AppContext.logonContext);

                    // The restart flag is written before the process exits, so the next launch can
                    // detect it through shouldStopApp.
                    AppContext.markStopApp();
                    EntityManager.getInstance().init(url, username, password, true);
                    activity.dismissWaitingDialog();
                    activity.finish();
                    // The process ends here, so nothing after the reinitialization runs in this
                    // session; the app then starts again from its launcher.
                    System.exit(0);
                }

                @Override
                public void onAuthenticationDialogCancel() {
                    // A non-null request means a custom request failed; otherwise the pending
                    // query item is stopped.
                    if (request != null) {
                        EntityManager.getInstance().stopCustomRequest();
                    } else {
                        EntityManager.getInstance().stopNextQueryItem();
                    }
                    // On cancel, the normal error dialog is shown with finishActivity true, so the
                    // activity closes after it is dismissed.
                    ErrorDisplay.displayErrorForUser(activity,
                        ErrorDisplay.getErrorMessageForUser(errorType, errorStr),
                        getErrorMessageDialogTitle(errorType), true);
                }
            });
            autDialog.show();
            // Execution is paused rather than stopped, because the dialog callbacks decide later
            // whether to restart or cancel.
            retCode = EntityManager.ProcessCode.PAUSE_EXECUTION;
        } else {
            retCode = EntityManager.ProcessCode.STOP_EXECUTION;
        }
        return retCode;
    }
}
