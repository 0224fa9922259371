/*
 * Base class for threads that send connectivity requests; subclasses supply makeHttpRequest. The
 * constructor checks its three arguments, takes the connectivity parameters from the request
 * manager and seeds the logger's header data with them. processRequestsFromQueue takes one object
 * from the request manager, either a single request or a bundle. It points the shared mRequest
 * field at each request in turn and calls processRequestType, which hands off to makeHttpRequest.
 * Because makeHttpRequest reads mRequest, mRequest must be set before it runs. The protected
 * helpers build a Basic authentication value, append the backend language to URLs and cut the host
 * out of a URL.
 */
package com.sap.mobile.lib.sdmconnectivity;

import android.util.Base64;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.supportability.ISDMLogger;

import java.io.IOException;

import javax.net.ssl.TrustManager;

@SuppressWarnings("javadoc")
public abstract class AbstractConnectionHandler extends Thread implements
        ISDMConnectionHandler {

    protected static final String TAG = "SDMConnectivity";
    protected static final int MAX_TIMEOUT_COUNT = 900;

    protected ISDMRequest mRequest;
    protected boolean mCleanupRequestsOnError = true;

    protected boolean mError = false;

    protected boolean mUpdateListener = true;

    /**
     * Read once in the constructor; getBasicAuthHeader takes the user name and password from it,
     * and addBackendLanguageToUrl takes the language.
     */
    protected ISDMConnectivitiyParameters params = null;

    protected ISDMLogger mLogger = null;
    protected ISDMPreferences mPreferences=null;

    // HTTP status codes: OK, Unprocessable Entity, Bad Method, Internal Error, Not Implemented,
    // Created, No Content, Conflict, Forbidden, Unauthorized, Bad Request, Not Found
    protected int codeArray[] = {
            200, 422,
            405, 500,
            501, 201,
            204, 409,
            403, 401,
            400, 404 };

    /** Set by terminate() to signal the handler to stop */
    protected volatile boolean mStop = false;

    protected ISDMRequestManager mRequestManager = null;

    protected TrustManager[] mTrustManagers=null;

    public AbstractConnectionHandler(ISDMRequestManager requestManager,
            ISDMLogger logger, ISDMPreferences preferences) {
        super();
        if (logger == null) {
            throw new IllegalArgumentException(
                    "Argument 'logger' must not be null.");
        }
        if (requestManager == null) {
            throw new IllegalArgumentException(
                    "Argument 'requestManager' must not be null.");
        }
        if(preferences==null){
            throw new IllegalArgumentException(
                    "Preferences can not be null!!! ConnectionHandler will not work.");
        }

        mRequestManager = requestManager;
        mLogger = logger;
        mPreferences=preferences;
        // If the manager returns null here, the next statement throws a NullPointerException.
        this.params = requestManager.getConnectivityParameters();
        mLogger.setHeaderData(null, null, null, null, null,
                params.getUserName(), null, params.getLanguage(),
                params.getBaseUrl());
    }

    /**
     * Shared by every timed method and written only when the log level is 1 or lower.
     */
    private volatile long mPerfStart = 0;
    private volatile long mPerfValue = 0;

    @Override
    public void processRequestsFromQueue() {
		// Locks on the handler so that only one thread at a time drains the queue and uses the
		// single mRequest field.
		synchronized (AbstractConnectionHandler.this) {
			if (mLogger.getLogLevel() <= 1) {
				mPerfStart = System.currentTimeMillis();
			}
			ISDMBundleRequest bundleRequest = null;
			try {
				Object requestObject = mRequestManager.getRequest();
				// An empty queue returns at once, so mRequest is not cleared and no timing is
				// logged.
				if (requestObject == null) {
					return;
				}
				if (requestObject instanceof ISDMRequest) {
					mRequest = ((ISDMRequest) requestObject);
				} else if (requestObject instanceof ISDMBundleRequest) {
					bundleRequest = (ISDMBundleRequest) requestObject;
				}
				if (bundleRequest != null) {
					ISDMRequest[] requests = bundleRequest.getRequests();
					// Bundle members are sent one after another, in array order.
					for (int i = 0; i < requests.length; i++) {
						mRequest = requests[i];
						processRequestType();
					}
				} else {
					processRequestType();
				}
			} catch (Exception e) {
				mLogger.e(TAG,
						"AbstractConnectionHandler::processRequestsFromQueue(): An error has occurred in processRequestsFromQueue.",
						e);
				ISDMRequestStateElement rse = new SDMRequestStateElement(
						5, -1, e);
				// The error goes to the listener of the request that was current when the
				// exception was thrown.
				mRequest.getListener().onError(mRequest, null, rse);
			}
			// Cleared so that a later call cannot reuse a finished request.
			mRequest = null;

			if (mLogger.getLogLevel() <= 1) {
				mPerfValue = System.currentTimeMillis() - mPerfStart;
				mLogger.p(
						TAG,
						"AbstractConnectionHandler.processRequestsFromQueue() was done in "
								+ mPerfValue + "ms");
			}

		}
    }

	private void processRequestType() {
		// Without a listener a request is skipped, because results and errors are reported only
		// through the listener.
		if (mRequest == null || mRequest.getListener() == null) {
			return;
		}
		if (mLogger.getLogLevel() <= 1) {
			mPerfStart = System.currentTimeMillis();
		}
		if (mRequest != null) {
			makeHttpRequest();
		}
		if (mLogger.getLogLevel() <= 1) {
			mPerfValue = System.currentTimeMillis() - mPerfStart;
			mLogger.p(
					TAG,
					"AbstractConnectionHandler.processRequestType() was done in "
							+ mPerfValue + "ms");
		}
	}

    @Override
    public abstract int makeHttpRequest();

    @Override
    public boolean isSuccessful() {
        return !mError;
    }

    @Override
    public void setCleanupRequestsOnError(boolean value) {
        mCleanupRequestsOnError = value;
    }


    @Override
    public void terminate(){
        mLogger.d(TAG, "Terminating!");
        mStop=true;
    }

    /**
     * Joins user name and password as "user:password", encodes the UTF-8 bytes in Base64 without
     * line breaks, and returns no "Basic " prefix. For example, user "a" and password "b" give
     * "a:b", which becomes "YTpi".
     */
    protected String getBasicAuthHeader() throws IOException {
        if (mLogger.getLogLevel() <= 1) {
            mPerfStart = System.currentTimeMillis();
        }
        StringBuffer auth = new StringBuffer();
        auth.append(params.getUserName());
        auth.append(":");
        auth.append(params.getUserPassword());
        String authStr = auth.toString();
        byte[] authBytes = authStr.getBytes("UTF-8");
        String auth64Str = Base64.encodeToString(authBytes, 0, authBytes.length, Base64.NO_WRAP);

        if (mLogger.getLogLevel() <= 1) {
            mPerfValue = System.currentTimeMillis() - mPerfStart;
            mLogger.p(
                    TAG,
                    "AbstractConnectionHandler.getBasicAuthHeader() was done in "
                            + mPerfValue + "ms");
        }

        if (mLogger.getLogLevel() <= 3) {
            mLogger.d(TAG, "Generating header data for Basic Authentication");
        }
        return auth64Str;

    }

    protected String addBackendLanguageToUrl(String requestUrl) {
        String ret = requestUrl;
        if (requestUrl != null && !requestUrl.equals("")) {
            ret = requestUrl;
            String lang = params.getLanguage();
            if (lang != null && !lang.equals("")) {
                char addChar = '?';
                if (requestUrl.indexOf('?') >= 0) {
                    // Drop a trailing slash before appending the parameter
                    if (requestUrl.endsWith("/")) {
                        requestUrl = requestUrl.substring(0,
                                requestUrl.length() - 1);
                    }
                    addChar = '&';
                }
                ret = requestUrl + addChar + "sap-language=" + lang;
            }

            mLogger.d(TAG, "adding backend language to url: " + ret);
        }
        return ret;
    }

    protected String processUrl(String baseUrl) {
        // Hook for subclasses; this base version returns the URL unchanged.
        return baseUrl;
    }


    protected String getHost(String requestUrl) {
        int start = requestUrl.indexOf("/") + 2;
        int end = requestUrl.indexOf("/", start);
        String ret = requestUrl.substring(start, end);
        return ret;
    }

    protected static String getIMEI() {
        return "";
    }

    /**
     * Maps type 1 to GET, 2 to POST, 3 to PUT and 4 to DELETE; any other value gives "ERROR".
     */
    public static String getRequestTypeById(int type) {
        String returnValue = "ERROR";
        switch (type) {
        case 2:
            returnValue="POST";
            break;
        case 3:
            returnValue="PUT";
            break;
        case 4:
            returnValue="DELETE";
            break;
        case 1:
            returnValue="GET";
        }

        return returnValue;
    }

}
