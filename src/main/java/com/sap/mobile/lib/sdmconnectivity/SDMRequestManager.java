package com.sap.mobile.lib.sdmconnectivity;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferenceChangeListener;
import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.mobile.lib.supportability.SDMLogger;
import com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter;
import com.sap.smd.e2e.trace.bustrans.impl.Request;
import com.sap.smd.e2e.trace.bustrans.impl.TraceController;
import com.sap.smd.e2e.trace.passport.GuidGenerator;
import com.sap.smd.e2e.trace.passport.IGuid;
import com.sap.smd.e2e.trace.passport.IPassport;
import com.sap.smd.e2e.trace.passport.PassportFactory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.HeaderIterator;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeaderIterator;

/**
 * Basic request manager class. A given request manager instance is responsible for managing a request
 * queue, for instantiating the given ISDMConnectionHandler implementations and to obtain requests from 
 * the queue and pass them to the worker threads (might be multiple).  A given request manager instance
 * could host different connection handler classes based on the preference value in the parameter list.
 * 
 */
public class SDMRequestManager implements ISDMRequestManager, ISDMPreferenceChangeListener {
	protected static final String TAG = "SDMConnectivity";
	protected ISDMConnectionHandler[] mMainHandler;
	protected Vector<Object> mQueue = new Vector<Object>();
	protected Vector<ISDMRequest> mHQueue = new Vector<ISDMRequest>();
	protected ISDMLogger mLogger = null;
	protected String mMainHandlerClassName = "com.sybase.mobile.lib.client.IMOConnectionHandler";
	protected boolean mPassportEnabled = false;
	private ISDMPreferences mPreferences;
	// Time measurement
	private volatile long mPerfStart = 0;
	private volatile long mPerfValue = 0;

	public static final int MAX_THREADS = 4; // Safety net
	private int mThreads;
	
// additional code for sslCert
	public static AuthenticationChallengeListener authenticationListener;
	MutualSSLChallengeListener msslListener;
	    
    SSLChallengeListener sslListener;	

	int prevThreadSelected=0;
	
	protected SuccessThread successNotifier = null;

	
	/**
	 * Constructor.
	 * 
	 * @param logger Logger-instance to pass to connection handlers. Must not be null!
	 * @param preferences ISDMPreferences instance. Must not be null!
	 * @param paramList Parameters
	 * @param threads Number of worker threads, max 4.
	 * 
	 * @throws IllegalArgumentException when logger or preferences is null!
	 */
	public SDMRequestManager(ISDMLogger logger, ISDMPreferences preferences, ISDMConnectivitiyParameters paramList, int threads) {
		if (logger == null) throw new IllegalArgumentException("Argument 'logger' must not be null.");
		mLogger = logger;
		mParameters = paramList;
		mPreferences = preferences;

		if (mPreferences == null) {
			mLogger.wtf(TAG, "Preferences can not be null!!! SDMRequestManager will not work.");
			throw new IllegalArgumentException("Preferences can not be null!!! SDMRequestManager will not work.");
		} else {
			mPreferences.registerPreferenceChangeListener("SDM_LOG_LEVEL", this);
			mPreferences.registerPreferenceChangeListener("SDM_CONNECTIVITY_HANDLER_CLASS_NAME", this);
			mPreferences.registerPreferenceChangeListener("SAPPASSPORT_ENABLED", this);
		}
		
		// Enforce numeric bounds
		if (threads > MAX_THREADS) {
			mThreads = MAX_THREADS; // Safety net
		} else {
			mThreads = threads;
		}
		// A count of zero or less is raised to 1, so at least one worker thread is always started.
		if (mThreads < 1) mThreads = 1; // Minimum 1
		
		// Obtain some static options from preferences
		try {
			// If reading the preferences fails, the default handler class name and passport
			// setting are kept.
			mMainHandlerClassName = mPreferences.getStringPreference("SDM_CONNECTIVITY_HANDLER_CLASS_NAME");
			mPassportEnabled = mPreferences.getBooleanPreference("SAPPASSPORT_ENABLED");
		} catch (SDMPreferencesException e) {
			mLogger.e(TAG, "SDMPreferences error!", e);
		}

		// Message to the world that we've started up since this is initialization...
		if (mLogger.getLogLevel() <= 3) {
			StringBuilder str = new StringBuilder("Starting SDMRequestManager with");
			str.append(" Logger:");
			str.append(logger.getClass().getName());
			str.append(" Preferences:");
			str.append(preferences == null ? "null!" : preferences.toString());
			str.append(" ConnectivityParameters:");
			str.append(paramList == null ? "null!" : paramList.toString());
			mLogger.d(TAG, str.toString());
		}
	}
	
	private ISDMConnectivitiyParameters mParameters = null;
	public ISDMConnectivitiyParameters getConnectivityParameters(){
		return this.mParameters ;
	}

	/**
	 * Returns all requests which are still on the queue.
	 * 
	 * @return Vector<ISDMRequest> 
	 */
	public synchronized Vector<ISDMRequest> getAllRequests() {
		Vector<ISDMRequest> res = new Vector<ISDMRequest>();
		res.addAll(mHQueue);
		// getAllRequests casts every element to ISDMRequest, so a bundle queued by
		// makeRequest(ISDMBundleRequest) leads to a ClassCastException here unless the bundle type
		// also implements ISDMRequest.
		for (int i = 0; i < mQueue.size(); i++) {
			res.add((ISDMRequest)mQueue.elementAt(i));
		}
		return res;
	}
	
	/**
	 * Returns true if main queue or high priority queue is not empty. 
	 */
	public synchronized boolean hasRequests() {
		return mHQueue.size() > 0 || mQueue.size() > 0;
	}
	
	/**
	 * Inserts a new request object into the FIFO queue or places high priority
	 * requests into their own queue.
	 * If the worker threads have not been started yet, it creates them automatically.
	 * No matter which thread executes this method after the threads have been initialized.
	 * 
	 * Note that this call changes the given request regarding BusTransaction tracing
	 * if that is started.
	 * 
	 * @param request -  Object which represents the request and its parameters.
	 */
	@Override
	public void makeRequest(final ISDMRequest request) {
		if (request != null) {
			
			if(BusTransXmlWriter.getInstance().isBusinessTransactionTracingStarted()){
				Request iRequest = new Request();
				request.setE2eRequest(iRequest);
				addPassport(request);
			}
			try{
				// Handlers are started before the request is queued, so a request is never left on
				// a queue when the handler class cannot be loaded.
				prepareSocketHandler(true, false);
			}catch(final InvalidHandlerClassException ex){
				// Report the failure to the listener asynchronously
				new Thread(new Runnable() {
					public void run() {
						ISDMRequestStateElement rse = new SDMRequestStateElement(5, ex);
						ISDMNetListener listener = request.getListener();
						if(listener != null){
							listener.onError(request, null, rse);
						}
					}
				}).start();
				// The request is dropped without being queued; the listener's onError is the only
				// notice the caller gets.
				return;
			}
			// Priority 3 goes to the high priority queue, which getRequest always drains before
			// the normal queue. Any other value is treated as normal priority.
			if (request.getPriority() == 3) {
				mHQueue.add(request);
			} else {
				mQueue.add(request);
			}
			if (mLogger.getLogLevel() <= 3) {
				StringBuilder sb = new StringBuilder("A ");
				if (request.getPriority() == 3) sb.append("high priority ");
				sb.append("request has been added to the queue.");
				mLogger.d(TAG, sb.toString());
			}
		}
	}
	/**
	 * Inserts a new request object, which is basically a requests bundle, into the FIFO queue.
	 * If the worker threads have not been started yet, it creates them automatically.
	 * No matter which thread executes this method after the threads have been initialized.
	 * 
	 * Note that this call changes the given request regarding BusTransaction tracing
	 * if that is started.
	 * 
	 * @param bundleRequest -  Object which represents the bundled requests.
	 */
	@Override
	public void makeRequest(final ISDMBundleRequest bundleRequest) {
		if (bundleRequest != null) {
			final ISDMRequest[] requests = bundleRequest.getRequests();
			// A null or empty bundle is ignored silently, without starting handlers or notifying
			// anyone.
			if (requests != null && requests.length != 0) {
				if(BusTransXmlWriter.getInstance().isBusinessTransactionTracingStarted()){
					// The bundle is emptied and refilled with the same requests in the same order,
					// so each request is registered again after its passport headers have been
					// added.
					bundleRequest.clearRequests();
					for(int i = 0;i < requests.length; i++){
						ISDMRequest request = requests[i];
						Request iRequest = new Request();
						request.setE2eRequest(iRequest);
						addPassport(request);
						bundleRequest.addRequest(request);
						System.out.println("request type :" + request.getRequestUrl());
					}
				}
				try{
					prepareSocketHandler(true, false);
				}catch(final InvalidHandlerClassException ex){
					// Report the failure to every listener asynchronously
					new Thread(new Runnable() {
						public void run() {
							ISDMRequestStateElement rse = new SDMRequestStateElement(5, ex);
							for(ISDMRequest request: requests){
								if(request != null){
									ISDMNetListener listener = request.getListener();
									if(listener != null){
										listener.onError(request, null, rse);
									}
								}
							}
							
						}
					}).start();
					return;
				}
				// The bundle is queued as one element on the normal queue, never on the high
				// priority queue, whatever the priorities of the requests inside it.
				mQueue.add(bundleRequest);
			}
		}
	}
	
	/**
	 * Returns the next available pending request object and removes it from the queue.
	 * High priority requests is favored.
	 * 
	 * @return Object which represents a pending request or null if there is no pending requests
	 */
	public synchronized Object getRequest() {
		mLogger.p(TAG, "Entering SDMREquestManager.getRequest()");
		Object ret = null;
		try {
			// If we have a high priority queue pick from there
			if (mHQueue.size() > 0) {
				// The high priority queue is always served first, so normal requests can wait as
				// long as high priority requests keep arriving.
				ret = mHQueue.firstElement();
				mHQueue.removeElementAt(0);
			} else {
				// When both queues are empty, firstElement throws NoSuchElementException and null
				// is returned, so polling an empty manager is a normal case.
				ret = mQueue.firstElement();
				mQueue.removeElementAt(0);
			}
		} catch (NoSuchElementException e) {
			// Expected
		}
		
		String s = (ret == null) ? "null." : "a request.";
		mLogger.p(TAG, "Exiting SDMREquestManager.getRequest() with " + s);
		
		return ret;
	}
	
	/**
	 * Prepares the environment for actual socket handling, that is, it starts the required main handler threads
	 * and a success notifier if they are not live.
	 * @throws InvalidHandlerClassException 
	 */
	private synchronized void prepareSocketHandler(boolean cleanup, boolean letThreadTimeout) throws InvalidHandlerClassException{
		// Are we ready to get up and run?
		if (mMainHandler == null) {
			mLogger.d(TAG, "Starting connection handler instance(s).");
			startSocketHandler(cleanup, letThreadTimeout);
		}
		// The success notifier is created at most once and is not cleared by terminate(), so it
		// keeps serving later requests after a restart of the handlers.
		if (successNotifier == null) {
			if (mLogger.getLogLevel() <= 1) mPerfStart = System.currentTimeMillis();
			successNotifier = new SuccessThread();
			successNotifier.start();
			if (mLogger.getLogLevel() <= 1) {
				mPerfValue = System.currentTimeMillis() - mPerfStart;
				mLogger.p(TAG, "SuccessThread started in " + mPerfValue + "ms");
			}
		}
	}
	/**
	 * Create and start the main socket handler threads.
	 * @throws InvalidHandlerClassException 
	 */
	private void startSocketHandler(boolean cleanup, boolean letThreadTimeout) throws InvalidHandlerClassException{
		if (mLogger.getLogLevel() <= 1) mPerfStart = System.currentTimeMillis();
		// Start the correct connection handler for the port
		mLogger.d(TAG, "Connection handler is '" + mMainHandlerClassName +"' threads="+ mThreads);
		// Prepare parameters
		Class<?>[] parameterTypes = { ISDMRequestManager.class, ISDMLogger.class, ISDMPreferences.class }; 
		Object[] arglist = new Object[] {this, mLogger, mPreferences};

		Class<?> clazz;
		Constructor<?> ctor;
		try {
			// The class name is read at start-up time, so a change made through
			// onPreferenceChanged or setMainHandlerClassName only takes effect the next time
			// mMainHandler is null, which happens after terminate().
			clazz = Class.forName(mMainHandlerClassName);
			ctor = clazz.getConstructor(parameterTypes);
		} catch (ClassNotFoundException e) {
			mLogger.e(getClass().getName(), "Can't find class: " + mMainHandlerClassName, e);
			throw new InvalidHandlerClassException("Handler class can not be found: " + mMainHandlerClassName, e);
		} catch (SecurityException e) {
			mLogger.e(getClass().getName(), "Can't find access class or constructor: " + mMainHandlerClassName, e);
			throw new InvalidHandlerClassException("Handler class or constructor can not be accessed", e);
		} catch (NoSuchMethodException e) {
			mLogger.e(getClass().getName(), "Can't find cunstuctor: " + mMainHandlerClassName, e);
			throw new InvalidHandlerClassException("No valid constructor can be found for Handler class:  " + mMainHandlerClassName, e);
		} 
		// One handler slot per worker thread; mThreads was clamped to 1..MAX_THREADS in the
		// constructor, so this array is never empty.
		mMainHandler = new ISDMConnectionHandler[mThreads];
		
		// A handler whose construction or start fails is only logged; its slot stays null and the
		// remaining handlers still start, so fewer threads than mThreads may be running.
		for (int i = 0; i < mMainHandler.length; i++) {
			try {
				// First: create the handler...
				mMainHandler[i] = (ISDMConnectionHandler)ctor.newInstance(arglist);
				// ... then set cleanup flag...
				mMainHandler[i].setCleanupRequestsOnError(cleanup);
				// ... then set let timeout parameter ...
				if (mMainHandler[i] instanceof SocketConnectionHandler) {
					((SocketConnectionHandler)mMainHandler[i]).setLetThreadTimeOut(letThreadTimeout);
				}
				// ... and start up at last.
				((Thread)mMainHandler[i]).start();
			} catch (Exception e) {
				mLogger.e(getClass().getName(), "Error calling ctor of " + mMainHandlerClassName, e);
			}
		}
		if (mLogger.getLogLevel() <= 1) {
			// Measurement log
			mPerfValue = System.currentTimeMillis() - mPerfStart;
			mLogger.p(TAG, "SDMRequestManager.startSocketHandler() was done in " + mPerfValue + "ms");
		}
	}
		
	/**
	 * Terminates the this manager instance. Recommended to be called prior to object destruction.
	 */
	public synchronized void terminate() {
		// Both queues are cleared before the handlers are stopped, so a handler that is still
		// running finds no more work in getRequest.
		mQueue.removeAllElements();
		mHQueue.removeAllElements();
		mLogger.d(TAG, "RequestManager terminated!");
		if (successNotifier != null) {
		}
		// Kill main handler
		if (mMainHandler != null) {
			for (int i = 0; i < mMainHandler.length; i++) {
				if (mMainHandler[i] != null) mMainHandler[i].terminate();
			}
			// Setting this to null lets the next makeRequest build a new set of handlers, using
			// the class name that is current at that time.
			mMainHandler = null;
		}
	}
	
	public ISDMPreferences getPreferences() {
		return mPreferences;
	}
	
	public ISDMLogger getLogger() {
		return mLogger;
	}
	
	/**
	 * Returns the current size of the queue. Zero indicates there is no
	 * pending request.
	 *  
	 * @return int - Queue size.
	 */
	public int getQueueSize() {
		// This is not synchronized and reads the two sizes one after the other, so the total is
		// only a snapshot while other threads are adding or taking requests.
		return mQueue.size() + mHQueue.size();
	}

	/**
	 * Needs to be called by main connection handler class when 
	 * a request was successful.
	 * 
	 * @param li - Source request's listener instance
	 * @param rq - Request data structure 
	 * @param rp - Response 
	 */
	public void sendOnSuccess(ISDMNetListener li, ISDMRequest rq, ISDMResponse rp) {
		if (li != null) {
		
		//BEGIN: xsrf token and cookies received from the server are kept for subsequent requests
			try {
				// The token is stored only when X-CSRF handling is on, request method 1 was used
				// and the response carries an x-csrf-token header. It is kept in a static field,
				// so it is shared by all managers.
				if (true == SDMConnectivityParameters.isXcsrfEnabled && rq.getRequestMethod() == 1 && rp.containsHeader("x-csrf-token")) {
					SDMBaseRequest.xsrfToken = rp.getHeaders("x-csrf-token")[0].getValue();
					if (this.mMainHandlerClassName
							.equalsIgnoreCase("com.sybase.mobile.lib.client.IMOConnectionHandler")) {
						// Cookies are kept only for the IMOConnectionHandler class. The stored
						// set-cookie values are replaced as a whole, not merged with the old ones.
						HeaderIterator hIter = new BasicHeaderIterator(rp.getAllHeaders(), "set-cookie");
						if (SDMBaseRequest.setCookie.size() != 0) {
							while (!SDMBaseRequest.setCookie.isEmpty()) {
								SDMBaseRequest.setCookie.remove(0);
							}
						}
						while (hIter.hasNext()) {
							SDMBaseRequest.setCookie.add(hIter.nextHeader().getValue());
						}
					}
				}
			} 
			catch(Exception e) {
				mLogger.d(TAG, "either xsrf or set-cookie not obtained from server");
			}
			//END: xsrf token and cookies received from the server are kept for subsequent requests
			
			
			SuccessObject so = new SuccessObject(li, rq, rp);
			// Listeners are called one after another on the single SuccessThread, in the order
			// their results arrive, so a slow onSuccess holds up all later notifications.
			successNotifier.notify(so);
			
			if (mLogger.getLogLevel() <= 3) {
				mLogger.d(TAG, "Sending success notification to " + li.toString());
			}
		}
	}
	
	public final void setMainHandlerClassName(String mainHandlerClassName) {
		if (mLogger.getLogLevel() <= 3)
			mLogger.d(TAG, "mainHandlerClassName value old:" + mMainHandlerClassName + " new:" + mainHandlerClassName);
		this.mMainHandlerClassName = mainHandlerClassName;
	}

	@Override
	public void onPreferenceChanged(String name, Object newValue) {
		// A null name or value is ignored, so a preference cannot be set back to null through this
		// path.
		if (name == null || newValue == null) return;
		mLogger.d(TAG, "Got preference change notification: '" + name + "' to value '" + newValue + "'");
		
		// Handle main handler class change
		if ("SDM_CONNECTIVITY_HANDLER_CLASS_NAME".equals(name)) {
			mLogger.d(TAG, "Changing main handler by preference from '" + mMainHandlerClassName + "' to '" + newValue + "'");
			mMainHandlerClassName = (String)newValue;
		}
		
		// Handle passport enable flag change!
		if ("SAPPASSPORT_ENABLED".equals(name)) {
			// This unboxing throws ClassCastException if the new value is not a Boolean.
			mPassportEnabled = (Boolean)newValue;
		}
	}
	
	protected static class SuccessThread extends Thread {
		private boolean run = true;
		private ConcurrentLinkedQueue<SuccessObject> queue = new ConcurrentLinkedQueue<SuccessObject>();
		
		private SuccessThread() {
			this.setName("SDMSuccessThread");
		}
		
		/**
		 * The item is added before notify, so a wakeup can never come before its item is on the
		 * queue; run() polls again after every wait.
		 */
		public void notify(SuccessObject so) {
			queue.add(so);
			synchronized (this) {
				notify();
			}
		}

		public void die() {
			queue.clear();
			// After die() the loop ends at its next check, and any items still queued are dropped.
			run = false;
			synchronized (this) {
				notify();
			}
		}

		public void run() {
			// The loop checks the queue before it waits, so items added while a listener was
			// running are still handled.
			while (run) {
				SuccessObject so = queue.poll(); 
				if (so != null) {
					so.execute();
				} else {
					try {
						synchronized(this) {
							if (queue.isEmpty()) wait();
						}
					} catch (InterruptedException e) {
						// Check the queue again
					}
				}
			}
		}
	}
	
	/**
	 * This is an inner class so it can use the manager's logger and timing fields. Errors thrown
	 * by a listener are logged and never stop the SuccessThread.
	 */
	protected class SuccessObject {
		private ISDMNetListener listener;
		private ISDMRequest request;
		private ISDMResponse response;
		
		SuccessObject (ISDMNetListener li, ISDMRequest rq, ISDMResponse rp) { 
			listener = li;
			request = rq;
			response = rp;
			
			if (mLogger.getLogLevel() <= 3) {
				StringBuilder str = new StringBuilder("A SuccessObject has born");
				// li must not be null here; sendOnSuccess only builds this object when the
				// listener is not null.
				str.append(" Listener:"); str.append(li.toString());
				str.append(" Request:"); str.append((rq == null) ? "null (push)" : rq.toString());
				str.append(" Response:"); str.append((rp == null) ? "null" : rp.toString());
				mLogger.d(TAG, str.toString());
			}
		}
		
		public void execute() {
			try {
				if (mLogger.getLogLevel() <= 3) {
					StringBuilder str = new StringBuilder("Notifying ");
					str.append(listener.toString());
					str.append(" with response:"); 
					str.append((response == null) ? "null!" : response.toString());
					mLogger.d(TAG, str.toString());
				}
				// ---------------------------- NOTIFY LISTENER
				if (mLogger.getLogLevel() <= 1) mPerfStart = System.currentTimeMillis();
				listener.onSuccess(request,response);
				// ----------------------------------- Measurement log
				if (mLogger.getLogLevel() <= 1) {
					mPerfValue = System.currentTimeMillis() - mPerfStart;
					mLogger.p(TAG, "Listener notification was done in " + mPerfValue + "ms");
				}
			} catch (Exception e) {
				mLogger.e(TAG, "Error during calling OnSuccess()!", e);
			}
		}
	}
	static final class InvalidHandlerClassException extends Exception{
		private static final long serialVersionUID = 17593987L; 

		public InvalidHandlerClassException() {
			super();
		}

		public InvalidHandlerClassException(String detailMessage) {
			super(detailMessage);
		}

		public InvalidHandlerClassException(Throwable throwable) {
			super(throwable);
		}

		public InvalidHandlerClassException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	// Enable_Passport implementation
	public synchronized PassportAndCorrId getNetPassport(ISDMRequest request) {
		if (mLogger.getLogLevel() <= 1) mPerfStart = System.currentTimeMillis();
		
		// Create passport data structure and set the fields
		IPassport passport = PassportFactory.createPassport(); 
		IGuid transactionId = GuidGenerator.generateBusinessTransactionId();
		passport.setTransactionId(transactionId);
		passport.setRootContextId(TraceController.getInstance().getRootContextId());
		passport.setTraceFlag(TraceController.getInstance().getTraceFlag());
		
		// Get the encoded passport as string + get the correlation ID
		String encodedPassport = passport.getEncoded();
		String rootConId = TraceController.getInstance().getRootContextId().getHex();
		String transId = transactionId.getHex();
		
		// Store the transaction ID in the request
		request.setTransId(transId);
		
		// Build the return structure
		PassportAndCorrId ret = new PassportAndCorrId(encodedPassport, rootConId);
		if (mLogger.getLogLevel() <= 1) {
			// Measurement log
			mPerfValue = System.currentTimeMillis() - mPerfStart;
			mLogger.p(TAG, "getNetPassPort() was done in " + mPerfValue + "ms");
		}
		if (mLogger.getLogLevel() <= 3) {
			// Logger message
			mLogger.d(TAG, "Returning passport '" + ret.passport + "' with correlation ID '" + ret.corrId + "'");
		}
		return ret;
	}
	
	public class PassportAndCorrId {
		public String passport = null; 
		public String corrId = null;
		
		public PassportAndCorrId(String passport, String corrId) {
			this.passport = passport;
			this.corrId = corrId;
		}
	}
	// BEGIN: sends client logs to server
	public void sendLog(String url) {
		ISDMRequest logSend = new SDMBaseRequest();
		logSend.setRequestMethod(2);
		logSend.setRequestUrl(url);
		try {
			// The body is the logger's toString() encoded as UTF-8. If the encoding is not
			// available, the request is still queued, without data.
			logSend.setData(this.mLogger.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		// Add to the normal priority queue
		mQueue.add(logSend);
	}/// END: sends client logs to server
	/**
	 * Adds the SAP passport and correlation ID headers to the given request.
	 * 
	 * @param request
	 */
	public void addPassport(ISDMRequest request){
		PassportAndCorrId pac = getNetPassport(request);
		Map<String, String> headers = request.getHeaders();
		// When the request has no header map, a new one is created and given to the request
		// through setHeaders below.
		if(headers == null)headers = new HashMap<String, String>();
		headers.put("SAP-PASSPORT",pac.passport);
		// The correlation ID is the root context hex, the current e2e step and a fixed "-1",
		// joined by dashes; for example root "AB12" and step 3 give "AB12-3-1".
		headers.put("X-CorrelationID", TraceController.getInstance().getRootContextId().getHex() +"-"+ 
				SDMLogger.e2eStep +
			    "-1");
		request.setPassport(pac.passport);
		request.setHeaders(headers);
		mLogger.d(TAG, "Added Correlation ID and SAP Passport: " + pac.corrId + ", " + pac.passport);
	}
	// EoF enable passport
	
	//additional code for sslCert

	public static void setAuthenticationChallengeListener(final SDMHttpChannelListeners.IAuthenticationChallengeListner olistener) {
		   try {
			// The listener is static, so it is shared by every manager, and each call replaces the
			// listener set before it.
			authenticationListener = new AuthenticationChallengeListener();
			authenticationListener.setAuthenticationChallenge(olistener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		 }
 
 public static final class AuthenticationChallengeListener 
 implements SDMHttpChannelListeners.IAuthenticationChallengeListner {
	 
		private SDMHttpChannelListeners.IAuthenticationChallengeListner httpauthentication_Listener = null;
	 
	 private void setAuthenticationChallenge(SDMHttpChannelListeners.IAuthenticationChallengeListner htp_listener ) {
	  httpauthentication_Listener = htp_listener;
	 }

     @Override
     public SDMHttpChannelListeners.ICredential OnAuthenticationFailed(
                     SDMHttpChannelListeners.Authenticationschema authScheme, HttpResponse response) {
             SDMHttpChannelListeners.ICredential credential = httpauthentication_Listener.OnAuthenticationFailed(authScheme, response);
             return credential;
     }
 }	
	  
 
public void setSSLChallengeListener(final SDMHttpChannelListeners.ISSLChallengeListener olistener) {
   try {
	 sslListener = new SSLChallengeListener();
	 sslListener.setsslChallenge(olistener);
     // The trust listener is registered with HttpsTrustManager, so setting it affects every HTTPS
     // connection that uses that manager.
     HttpsTrustManager.setTrustManagerListener(sslListener);
} catch (Exception ex) {
	ex.printStackTrace();
}
 }
 
 public static final class SSLChallengeListener 
 implements HttpsTrustManager.TrustManagerListener {
	 
	 
	 private SDMHttpChannelListeners.ISSLChallengeListener sslchallenge_Listener = null;
	 
	 private void setsslChallenge(SDMHttpChannelListeners.ISSLChallengeListener htp_listener ) {
	  sslchallenge_Listener = htp_listener;
	 }

	 @Override
	 public boolean checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate) {
	     // This unboxes the result, so a null answer from the application listener throws
	     // NullPointerException while the certificate is being checked.
	     Boolean result = sslchallenge_Listener.isServerTrusted(paramArrayOfX509Certificate);
	     return result.booleanValue();
	 }
 }
 
 public static final class MutualSSLChallengeListener
 implements HttpsTrustManager.ClientCertListener {

	 private SDMHttpChannelListeners.IMutualSSLChallengeListener msslchallenge_Listener = null;
	
	 private void setmSSLChallenge(SDMHttpChannelListeners.IMutualSSLChallengeListener htp_listener ) {
	  msslchallenge_Listener = htp_listener;
	 }
	 
     @Override
     public HttpsTrustManager.HttpsClientCertInfo getClientCertificate(String paramString) {
    	 HttpsTrustManager.HttpsClientCertInfo hcc = msslchallenge_Listener.getClientCertificate();
         return hcc;
     }
     
	}
 	public void setMutualSSLChallengeListener(
			final SDMHttpChannelListeners.IMutualSSLChallengeListener olistener) {
		try {
			// A null listener goes to the catch block below, so it is logged and the listener
			// registered before stays in place.
			if(olistener == null )
			{
			 throw new Exception();
			}
			msslListener = new MutualSSLChallengeListener();
			msslListener.setmSSLChallenge(olistener);
			HttpsTrustManager.setClientCertificateListener(msslListener);
			mLogger.i(TAG, "Setting application Client Certificate Listener");
		} catch (Exception ex) {
			mLogger.e(TAG, "Error eetting application Client Certificate Listener");
			ex.printStackTrace();
		}
	}
}
