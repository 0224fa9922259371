/*
 * Turns error code strings into user-facing dialog text. loadMapsOfErrorMessages must run first:
 * it keeps the Android context and fills two static maps from an XML raw resource, linking each
 * code to string resource ids for a message and a title. handleFailure logs the code and any cause
 * and looks up both texts, falling back to default strings for unknown codes. It then posts a
 * Runnable to the parent activity's UI thread that swaps the waiting dialog for a titled error
 * dialog. All state is static, so a later load replaces what an earlier one read.
 */
package com.sap.mobile.meps.core;

import android.app.Activity;
import android.content.Context;

import com.sap.mobile.meps.core.util.IDialogManager;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shows different versions of error messages to user.
 * 
 */
public class LogonFailures {

    public static final String TAG = "LogonFailures";

    /**
     * Kept by loadMapsOfErrorMessages and used to turn resource ids into text; it is null until
     * that method has run.
     */
    private static Context context;
    /**
     * Keyed by error code text; holds only codes whose message name resolved to a string resource.
     */
    private static Map<String, Integer> errorMessagesMap;
    /**
     * Filled independently of the message map, so a code can have a title entry without a message
     * entry or the reverse.
     */
    private static Map<String, Integer> errorTitlesMap;

    public static void handleFailure(final String supErrorCode,
            Throwable cause, Activity parent,
            final IDialogManager dialogManager) {
        AppContext.getLogger().i(TAG, "failed, supErrorCode=" + supErrorCode);
        if (cause != null) {
            AppContext.getLogger().i(TAG,
                    "message in cause throwable: " + cause.getMessage());
        }
        // Both texts are resolved on the calling thread before posting; the locals are final so
        // the anonymous Runnable can capture them.
        final String messageForUser = getMessageStringForUserByErrorCode(supErrorCode);
        final String titleForUser = getTitleStringForUserByErrorCode(supErrorCode);
        // Dialog work is posted to the UI thread, so handleFailure can be called from a background
        // thread; the waiting dialog is dismissed before the error dialog appears.
        parent.runOnUiThread(new Runnable() {
            public void run() {
                dialogManager.dismissWaitingDialog();
                dialogManager.showTitledDialog(titleForUser, messageForUser,
                        false);
            }
        });
    }

    /**
     * reads xml including mapping of error codes to human readable messages in
     * res/raw/mapping_of_error_codes.xml
     * 
     * @param appContext
     *            - Android context
     */
    public static void loadMapsOfErrorMessages(Context appContext) {
        context = appContext;
        try {
            // New maps on each load, so entries from an earlier call do not survive; if parsing
            // fails partway, the maps hold only the mappings read before the failure.
            errorMessagesMap = new HashMap<String, Integer>();
            errorTitlesMap = new HashMap<String, Integer>();
            DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            Document document = builder.parse(appContext.getResources()
                    .openRawResource(R.raw.mapping_of_error_codes));
            // Matches mapping elements at any depth in the document; within each, only direct
            // children are read.
            NodeList mappings = document.getElementsByTagName("mapping");
            for (int i = 0; i < mappings.getLength(); i++) {
                // A child missing from a mapping leaves its value at the empty default; a repeated
                // child overwrites the earlier one, so the last occurrence wins.
                String errorCode = "", errorMessage = "", errorTitle = "";
                Node mapping = mappings.item(i);
                NodeList entries = mapping.getChildNodes();
                for (int j = 0; j < entries.getLength(); j++) {
                    Node entry = entries.item(j);
                    String nodeName = entry.getNodeName();
                    // Whitespace text nodes between elements have the node name #text and match
                    // none of the branches, so they are skipped.
                    if (nodeName.equals("error_code")) {
                        errorCode = entry.getTextContent();
                    } else if (nodeName.equals("error_message")) {
                        errorMessage = entry.getTextContent();
                    } else if (nodeName.equals("error_title")) {
                        errorTitle = entry.getTextContent();
                    }

                }
                // getIdentifier returns 0 when no string resource has that name. That 0 is not
                // stored, so the default text is used both for codes absent from the map and for
                // codes with an unresolved name.
                int errorMessageId = appContext.getResources().getIdentifier(
                        errorMessage, "string", appContext.getPackageName());
                if (errorMessageId != 0) {
                    // A code listed in two mappings keeps the ids from the later one.
                    errorMessagesMap.put(errorCode, errorMessageId);
                }

                int errorTitleId = appContext.getResources().getIdentifier(
                        errorTitle, "string", appContext.getPackageName());
                if (errorTitleId != 0) {
                    errorTitlesMap.put(errorCode, errorTitleId);
                }

            }
        } catch (Exception e) {
            // Any parser setup, resource or parse failure becomes an unchecked exception carrying
            // the original message text.
            throw new RuntimeException(
                    "could not load or parse map of error codes to messages: "
                            + e.getMessage());
        }

    }

    /**
     * uses error code as string parameter to read coresponding human readable
     * message from res/raw/mapping_of_error_codes.xml
     * 
     * @param supErrorCode
     *            - error code in string
     * @return returns human readable message coresponding to error code
     */
    private static String getMessageStringForUserByErrorCode(
            String supErrorCode) {
        // Codes with no entry fall back to the default message string.
        Integer retVal = errorMessagesMap.get(supErrorCode);
        if (retVal == null) {
            AppContext.getLogger().i(
                    TAG,
                    "For error code: " + supErrorCode
                            + ", no specified msg for user.");
            retVal = R.string.core_login_no_message_message;
        }
        String returnStr = context.getString(retVal);
        AppContext.getLogger().i(
                TAG,
                "Error code: " + supErrorCode + ", message for user: "
                        + returnStr);
        return returnStr;
    }

    private static String getTitleStringForUserByErrorCode(String supErrorCode) {
        // Same lookup as the message path but against the title map, logged at debug rather than
        // info level.
        Integer retVal = errorTitlesMap.get(supErrorCode);
        if (retVal == null) {
            AppContext.getLogger().d(
                    TAG,
                    "For error code: " + supErrorCode
                            + ", no specified title for user.");
            retVal = R.string.core_login_no_message_title;
        }
        String returnStr = context.getString(retVal);
        AppContext.getLogger().d(
                TAG,
                "Error code: " + supErrorCode + ", title for user: "
                        + returnStr);
        return returnStr;
    }

}
