package com.sap.mobile.meps.core.data;

import com.sap.mobile.lib.sdmconnectivity.ISDMConnectivitiyParameters;
import com.sap.mobile.lib.sdmconnectivity.ISDMNetListener;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequest;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequestManager;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequestStateElement;
import com.sap.mobile.lib.sdmconnectivity.ISDMResponse;
import com.sap.mobile.lib.sdmconnectivity.SDMConnectivityParameters;
import com.sap.mobile.lib.sdmconnectivity.SDMRequestManager;
import com.sap.mobile.lib.sdmparser.ISDMODataError;
import com.sap.mobile.lib.sdmparser.SDMParserException;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.R;
import com.sap.mobile.meps.core.data.EntityQuery.IEntityQueryItem;
import com.sap.mobile.meps.core.data.ICollectionChangedHandler.ActionType;
import com.sap.mobile.meps.core.data.entities.EntityBase;
import com.sap.mobile.meps.core.data.entities.EntityFactory;
import com.sap.mobile.meps.core.data.offline.OfflineRequestManager;
import com.sap.mobile.meps.core.util.Queue;
import com.sap.performance.android.lib.intervals.IntervalsType;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;

public class EntityManager implements ISDMNetListener {

	private final static String TAG = EntityManager.class.getSimpleName();
	// Singleton instance
	private static EntityManager instance = null;
	private static long performanceSendReqCounter = 0;
	private static long performanceParsingIntervalCounter = 0;

	public static EntityManager getInstance() {
		if (instance == null) {
			instance = new EntityManager();
		}
		return instance;
	}

	// Set in init()
	private String gwUserName;
	private String gwPassword;
	private String baseUrl;

	public String getBaseUrl() {
		return baseUrl;
	}

	private ContentCapture capture;

	private ISDMRequestManager reqMgr = null;

	// Queue of queries requested
	private Queue<EntityQuery> queries = new Queue<EntityQuery>();

	private Map<String, Set<ICollectionChangedHandler>> collectionChangedHandlers = new HashMap<String, Set<ICollectionChangedHandler>>();

	private String SEND_REQ_INTERVAL_NAME = "SendRequestInterval";
	private String PARSING_INTERVAL_NAME = "ParsingInterval";

	/**
	 * Private constructor for singleton instance
	 */
	private EntityManager() {
	}

	/**
	 * Initialize the EntityManager with user credentials and backend URL
	 * 
	 * @param baseUrl
	 *            gateway URL
	 * @param gwUsername
	 *            gateway user
	 * @param gwPassword
	 *            gateway users password
	 */

	public void init(String baseUrl, String gwUsername,
			String gwPassword, boolean forceReqMgrInit) {
		this.gwUserName = gwUsername;
		this.gwPassword = gwPassword;
		this.baseUrl = baseUrl;
		initRequestManager(forceReqMgrInit);
	}

	
	// used to kill the entity manager
	public void killEntityManager() {
		
		AppContext.getLogger().i(TAG, "killing entity manager");

		this.gwUserName = null;
		this.gwPassword = null;
		this.baseUrl = null;

		
		if (this.reqMgr != null)
		{
			this.reqMgr.terminate();
			this.reqMgr = null;
		}
	}

	/**
	 * Recreates the request manager
	 */
	public void reInit() {
		if (reqMgr != null) {
			reqMgr.terminate();
		}
		initRequestManager(true);
	}

	/**
	 * Create the request manager with selected language
	 */
	private void initRequestManager(boolean forceInit) {

		/* Get the app language */
		String lan = Locale.getDefault().getLanguage();
		lan = AppContext.getSupportedLanguage(lan);

		AppContext.getLogger().i(TAG, "requestmanager init, lan=" + lan);
		ISDMConnectivitiyParameters params = new SDMConnectivityParameters();
		params.setUserName(gwUserName);
		params.setUserPassword(gwPassword);
		params.setBaseUrl(baseUrl);
		params.setLanguage(lan);
		params.enableXsrf(AppContext.isXsrfEnabled());
		
		{
			// In offline mode a new OfflineRequestManager is created every time, whatever
			// forceInit says.
			if (AppContext.offlineMode) {
				reqMgr = new OfflineRequestManager(baseUrl);

				AppContext.getLogger().d(TAG, "initialized Offline req man");

			} else {

				// The online manager is kept unless missing or forced; reInit always forces, since
				// it has just terminated the old one.
				if (reqMgr == null || forceInit) {
					reqMgr = new SDMRequestManager(AppContext.getLogger(),
							AppContext.getPreferences(), params, 1);
				}

				reqMgr.setMainHandlerClassName("com.sybase.mobile.lib.client.IMOConnectionHandler");
				
				AppContext.getLogger().d(TAG, "initialized online req man");
			}

		}
	}

	/**
	 * Query the backend or local cache for the description in
	 * EntityQueryOptions, and pass the relevant queryHandler when parsing entity
	 * 
	 * @param desc
	 *            EntityDescriptor describing the entity to be retrieved
	 * @param handler
	 *            Callbacks instance for querying an entity
	 */
	public synchronized void query(EntityQuery desc, IEntityQueryHandler handler) {
		desc.setCommonHandler(handler);
		// Only the push onto an empty queue starts execution; later queries wait until the running
		// one is popped by a success or error handler, which then calls executeNextQueryItem.
		boolean isFirstQuery = queries.isEmpty();
		queries.push(desc);

		// If this is the first query, execute request.
		// Every QueryHandler should always ensure to call one of its callback, otherwise the application is "stuck"
		if (isFirstQuery)
			executeNextQueryItem();
	}

	/**
	 * Synchronously try to find a list of entities in the cache
	 * 
	 * @param desc
	 *            EntityQuery describing the entities to retrieve
	 * @return List of corresponding Entity objects or null if any entity could
	 *         not be created
	 */
	public synchronized List<EntityBase> queryFromCache(EntityQuery desc) {
		List<EntityBase> result = new ArrayList<EntityBase>();

		// This consumes desc by popping its items; a single item missing from the cache discards
		// the partial list and returns null.
		while (!desc.isEmpty()) {
			IEntityQueryItem item = desc.pop();
			EntityBase entity = EntityFactory.create(
					item.getDescriptor().getEntityType(), item
							.getDescriptor().getItemClass(),
					CacheHandler.queryFromCache(item.getDescriptor()));

			if (entity == null) {
				return null;
			} else {
				result.add(entity);
			}
		}

		return result;
	}

	/**
	 * Synchronously try to find and return only the first object in the cache
	 * 
	 * Note: only the first query item is taken into account
	 */
	public synchronized <T extends EntityBase> T queryFirstFromCache(EntityQuery desc) {
		EntityBase entity = null;
		// Only the first item is popped; later items stay in desc, and an empty query yields null.
		if (!desc.isEmpty()) {
			IEntityQueryItem item = desc.pop();
			entity = EntityFactory.create(item.getDescriptor().getEntityType(),
					item.getDescriptor().getItemClass(),
					CacheHandler.queryFromCache(item.getDescriptor()));
		}
		return (T)entity;
	}

	/**
	 * Executes the current query item, from the cache if allowed and
	 * available, otherwise from the server
	 * 
	 * @return true if there was a query item to execute
	 */
	private boolean executeNextQueryItem() {
		boolean hasQueryItem = false;

		if (!queries.isEmpty()) {
			hasQueryItem = true;

			// The head query's current item is peeked, not popped; it stays queued until a success
			// or error handler decides whether to pop it, the whole query, or nothing.
			IEntityQueryItem queryItem = queries.peek().peek();

			// A false return from queryFromCache means a cache miss; on a hit onQuerySuccess has
			// already been called from inside it, so the server is asked only when forced or when
			// the cache has nothing.
			if (queryItem.getOptions().shallQueryFromServer()
					|| !queryFromCache(queryItem)) {
				queryFromServer(queryItem);
			}
		}

		return hasQueryItem;
	}

	/**
	 * Re-query the current query item from server
	 * 
	 */
	public boolean repeatNextQueryItem() {
		executionPaused = false;
		return executeNextQueryItem();
	}

	/**
	 * Re-query a request item from server
	 */
	public void repeatCustomRequest(CustomRequestBase request) {
		executionPaused = false;
		sendCustomRequest(request, request.getTag(), request.getHandler());
	}

	/**
	 * Stop the execution of the current query item and thus, of course, also
	 * any following related query items.
	 */
	public void stopNextQueryItem() {
		executionPaused = false;
		// Throws if no query is queued, because peek on the empty queue yields nothing to size.
		boolean isLast = queries.peek().size() == 1;
		prepareNextQueryItemForError(ProcessCode.STOP_EXECUTION, isLast);
	}

	/**
	 * Stop execution of custom request
	 */
	public void stopCustomRequest() {
		executionPaused = false;
	}

	/**
	 * Calls the next query item async from server, when done it will call
	 * onSucess if everything was ok, otherwise it calls onError
	 * 
	 * @param item
	 *            the QueryItem
	 */
	private void queryFromServer(IEntityQueryItem item) {
		AppContext.getLogger().d("MEPS","queryFromServer: " +
		item.getDescriptor().getEntityType());
		RequestBase request = createRequest(item);
		sendRequest(request);
	}

	/**
	 * method to send a custom request
	 * 
	 * @param request
	 *            the custom request
	 * @param tag
	 *            tag stored on the request
	 * @param handler
	 *            callbacks for the request
	 */
	public synchronized void sendCustomRequest(CustomRequestBase request, Object tag,
			IEntityCustomRequestHandler handler) {
		// if execution was previously paused. Reset the paused flag
		executionPaused = false;
		request.setTag(tag);
		request.setHandler(handler);
		sendRequest(request);
	}

	/**
	 * Sends the request, or reports NO_NETWORK when online mode has no
	 * network connection
	 * 
	 * @param request
	 *            the request to send
	 */
	protected void sendRequest(RequestBase request) {

		// With no network in online mode the request is never sent and the error handler runs at
		// once; offline mode ignores network state.
		if (!AppContext.offlineMode && !AppContext.hasNetworkConnection()) {

			if (request instanceof CustomRequestBase)
				onCustomRequestError((CustomRequestBase) request,
						EntityRequestStatus.NO_NETWORK, null);
			else
				onQueryError(request.getQueryItem(),
						EntityRequestStatus.NO_NETWORK, null);
		} else {
			request.setListener(this);
			request.setBaseUrl(this.baseUrl);

			String stringToLog = request.getRequestUrl();
			stringToLog = anonimizeQueryString(stringToLog);
			AppContext.getLogger().i(TAG, "Online request: " + stringToLog);
			reqMgr.makeRequest(request);
			// The counter is incremented before the key is built, so the first request uses
			// "SendRequestInterval1".
			AppContext
					.getPerformanceAgent()
					.startInterval(
							SEND_REQ_INTERVAL_NAME
									+ ++performanceSendReqCounter,
							IntervalsType.HttpRequest);
		}
	}

	/**
	 * Replaces the current Base URL with ... so that we dont log the
	 * credentials. Replaces the values in the filterstring with ...
	 */
	private String anonimizeQueryString(String stringToLog) {
		// The base URL is replaced first, then every single-quoted alphanumeric literal, for
		// example "Id eq 'A12'" becomes "Id eq '...'".
		return stringToLog.replace(this.baseUrl, "...").replaceAll("'[0-9a-zA-z]*'", "'...'");
	}

	/**
	 * Create the server request
	 * 
	 * @param item
	 *            QueryItem containing the description of the entity to be
	 *            requested
	 * @return RequestBase implementation to be sent to server
	 */
	private RequestBase createRequest(IEntityQueryItem item) {
		// Stays null for entity types not listed here, and then setQueryItem would throw.
		RequestBase request = null;

		switch (item.getDescriptor().getEntityType()) {
		case ServiceDoc:
			request = new ServiceDocumentRequest();
			break;
		case Metadata:
			request = new MetadataRequest();
			break;
		case Collection:
			request = new CollectionRequest(item.getDescriptor().getCollectionId());
			request.setFilter(item.getDescriptor().getFilter());
			// Gzip is only requested online.
			if (!AppContext.offlineMode)
			{
				request.setAcceptGzip(item.getDescriptor().useGzip());
			}
			break;
		case CollectionItem:
			request = new CollectionItemRequest(item.getDescriptor()
					.getCollectionId(), item.getDescriptor()
					.getCollectionItemId());
			break;
		}

		request.setQueryItem(item);
		return request;
	}

	/**
	 * Retrieve the content of this entity from the cache
	 * 
	 * @param item
	 *            QueryItem to be cache-retrieved
	 * @return true if the item was found in the cache
	 */
	private boolean queryFromCache(IEntityQueryItem item) {
		boolean found = true;

		AppContext.getLogger().d("MEPS","queryFromCache: " +
		item.getDescriptor().getEntityType());
		Object doc = CacheHandler.queryFromCache(item.getDescriptor());

		if (doc != null) {
			onQuerySuccess(item, doc, true);
		} else {
			found = false;
		}

		return found;
	}

	/**
	 * Handle a succesful execution of a query item
	 * 
	 * @param item
	 *            QueryItem that was successful
	 * @param queryResult
	 *            the content to be parsed
	 * @param isFromCache
	 *            is this from the cache or not
	 */
	private void onQuerySuccess(final IEntityQueryItem item,
			Object queryResult, final boolean isFromCache) {

		if (item.getOptions().shallAddToCache() && !isFromCache) {
			CacheHandler.updateCache(item.getDescriptor(), queryResult, item.getOptions().shallPersist());
		}

		final EntityBase entity = EntityFactory.create(item.getDescriptor()
				.getEntityType(), item.getDescriptor().getItemClass(),
				queryResult);

		// calls the relevant callbacks - executed on UI thread
		AppContext.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				callQuerySuccessHandler(item, entity, isFromCache);
			}
		});
	}

	/**
	 * Handle an erroneous query item
	 * 
	 * @param item
	 *            QueryItem that failed
	 */
	private void onQueryError(final IEntityQueryItem item, final EntityRequestStatus errorType, final String errorString) {
		AppContext.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				callQueryErrorHandler(item, errorType, errorString);
			}
		});
	}

	/**
	 * Calls relevant callback for success - should always be executed on UI
	 * thread, or at least after Handler.Post has been issued on the UI thread.
	 * 
	 * @param item
	 *            QueryItem that was successful
	 * @param result
	 *            The Entity delivered
	 * @param isFromCache
	 *            is the entity from the cache or not
	 */
	private void callQuerySuccessHandler(IEntityQueryItem item,
			EntityBase result, boolean isFromCache) {
		boolean isLast = false;

		// isLast must be read before prepareNextQueryItemForSuccess pops anything; a query with
		// one remaining item is popped as a whole.
		if (this.queries.peek().size() == 1) {
			isLast = true;
		}

		boolean continueExecution = true;

		IEntityQueryHandler handler = item.getHandler();
		if (handler != null) {
			continueExecution = item.getHandler().entityQuerySuccess(
					item.getDescriptor(), result, isLast, isFromCache);
		}

		prepareNextQueryItemForSuccess(continueExecution, isLast);
	}

	/**
	 * Calls relevant error callback in the given QueryItem - should always be
	 * executed on UI thread, or at least after Handler.Post has been issued on
	 * the UI thread.
	 * 
	 * @param item
	 *            QueryItem that failed
	 */
	private void callQueryErrorHandler(IEntityQueryItem item, EntityRequestStatus errorType, String errorString) {
		boolean isLast = false;

		// The queue can already be empty here, so this check avoids peeking at nothing; the
		// success path has no such check.
		if (queries.isEmpty()) {
			AppContext.getLogger()
					.e(TAG, "in callQueryErrorHandler but queries is empty....");
			return;
		}

		if (this.queries.peek().size() == 1) {
			isLast = true;
		}

		ProcessCode continueExecution = ProcessCode.STOP_EXECUTION;

		IEntityQueryHandler handler = item.getHandler();
		if (handler != null) {
			continueExecution = handler.entityQueryError(item.getDescriptor(), errorType, errorString, isLast);
		}

		prepareNextQueryItemForError(continueExecution, isLast);
	}

	/**
	 * Handles failed executions for custom requests
	 * 
	 * @param request
	 *            CustomRequestBase that failed
	 */
	private void onCustomRequestError(final CustomRequestBase request, final EntityRequestStatus errorType, final String errorString) {
		final IEntityCustomRequestHandler handler = request.getHandler();

		if (handler != null)
			AppContext.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					ProcessCode prCode = handler.entityCustomRequestError(request, errorType, errorString);
					if (ProcessCode.PAUSE_EXECUTION == prCode) {
						executionPaused = true;
					}
				}
			});
	}

	/**
	 * Handles successful executions for custom request
	 * 
	 * @param request
	 *            CustomRequestBase that was successful
	 * @param result
	 *            the entity delivered
	 */
	private void onCustomRequestSuccess(final CustomRequestBase request, final Object result) {
		final IEntityCustomRequestHandler handler = request.getHandler();

		if (handler != null)
			AppContext.runOnUIThread(new Runnable() {

				@Override
				public void run() {
					handler.entityCustomRequestSuccess(request, result);
				}
			});
	}

	/**
	 * Prepare next query item on the top of the stack by dequeuing the one
	 * that is just processed
	 * 
	 * @param continueExecution
	 *            should execution continue?
	 * @param isLast
	 *            is this the last item in the collection of items
	 */
	private void prepareNextQueryItemForSuccess(boolean continueExecution, boolean isLast) {
		// Continuing pops only the finished item, or the whole query when it was the last item;
		// stopping drops the whole query with any remaining items.
		if (continueExecution) {
			if (isLast)
				queries.pop();
			else
				queries.peek().pop();
		} else {
			queries.pop();
		}

		executeNextQueryItem();
	}

	/**
	 * A helper method. It has similar effect as the prepareNextQueryItemForSuccess
	 * @param processCode
	 *            what should happen next
	 * @param isLast
	 *            is this the last item in the collection of items
	 */
	private void prepareNextQueryItemForError(ProcessCode processCode, boolean isLast) {
		if (processCode == ProcessCode.CONTINUE_EXECUTION) {
			if (isLast)
				queries.pop();
			else
				queries.peek().pop();

			executeNextQueryItem();
		} else {
			if (processCode == ProcessCode.STOP_EXECUTION) {
				queries.pop();

				executeNextQueryItem();
			} else if (processCode == ProcessCode.PAUSE_EXECUTION) {
				executionPaused = true;
			}
		}
	}

	// Error handler - should handle HTTP and send header errors
	@Override
	public void onError(ISDMRequest request, ISDMResponse response, ISDMRequestStateElement opResult) {

		// Intervals are keyed by the current counter value, so with overlapping requests the stop
		// lands on the most recent start rather than on this request's own interval.
		AppContext
				.getPerformanceAgent()
				.stopInterval(SEND_REQ_INTERVAL_NAME + performanceSendReqCounter);

		String stringToLog = request.getRequestUrl();
		stringToLog = anonimizeQueryString(stringToLog);
		AppContext.getLogger().i(TAG, "onError, " + stringToLog);

		// Log the error
		AppContext.getLogger().e(TAG, String.format("Error occured, SDM ErrorCode: %d, HTTPStatusCode: %d", opResult.getErrorCode(), opResult.getHttpStatusCode()));
		logByResponse(response);

		// set the default error string. In case parsing XML does not work.
		String errorString = AppContext.getAppContext().getString(R.string.error_message_http_error);

		// While paused, further errors are only logged; no handler is called, so a burst of
		// failures after an authentication error does not trigger repeated callbacks.
		if (executionPaused) {
			AppContext
					.getLogger()
					.i(TAG,
							"onError, while the execution is paused. Return from the onErrror");
		} else {

			try {

				// the default error message will be the message parsed from the
				// XML body.

				ISDMODataError error = AppContext.getParser()
						.parseSDMODataErrorXML(
								response.getEntity().getContent());
				errorString = error.getMessage();
			} catch (Exception e) {
				// keep the current error string
			}

			// An exception on the request state takes priority over any message parsed from the
			// response body.
			try {

				// get the exception message from the error element.

				if (opResult.getException() != null)
					errorString = opResult.getException().getMessage();

			} catch (Exception e) {
				AppContext.getLogger().i(TAG,
						"cant get errorstring from opResult.getException");
				e.printStackTrace();

			}

			final EntityRequestStatus errorType;
			// if the request extends CustomRequestBase, it is a custom request
			if (request instanceof CustomRequestBase) {
				CustomRequestBase req = (CustomRequestBase) request;
				errorType = req.getErrorCode(opResult);
				onCustomRequestError(req, errorType, errorString);
			} else if (request instanceof RequestBase) {// all other requests
				RequestBase req = (RequestBase) request;
				errorType = req.getErrorCode(opResult);
				if (req.getQueryItem() != null) {
					// calling handlers
					onQueryError(req.getQueryItem(), errorType, errorString);
				}
			} else {
				errorType = null;
			}

			// An authentication error pauses the manager even when the handler asked to continue;
			// the pause is cleared by the repeat, stop or sendCustomRequest methods.
			if (errorType == EntityRequestStatus.AUTHENTICATION_ERROR)
				executionPaused = true;
		}
	}

	private boolean executionPaused = false;

	// Success handler
	@Override
	public void onSuccess(ISDMRequest req, ISDMResponse response) 
	{
		AppContext
				.getPerformanceAgent()
				.stopInterval(SEND_REQ_INTERVAL_NAME + performanceSendReqCounter);

		String stringToLog = req.getRequestUrl();
		stringToLog = anonimizeQueryString(stringToLog);
		AppContext.getLogger().i(TAG, "onSuccess, " + stringToLog);

		if (!(req instanceof RequestBase))
			throw new RuntimeException("Request does not extend RequestBase.");

		if (req instanceof CustomRequestBase) {
			CustomRequestBase request = (CustomRequestBase) req;

			int statusCode = response.getStatusLine().getStatusCode();
			// Only 2xx and 4xx/5xx are handled here; other status codes fall through and are
			// handled as ordinary query requests below.
			if (statusCode >= 200 && statusCode < 300) // 2xx
			{
				Object sdmEntity = null;
				// An empty body counts as success with a null result, so no parsing is attempted.
				if (response.getEntity() == null
						|| response.getEntity().getContentLength() == 0) {
					onCustomRequestSuccess(request, sdmEntity);
					return;
				}
				// parse the response
				try {
					sdmEntity = request.parseResponse(response);
					onCustomRequestSuccess(request, sdmEntity);
					return;

				} catch (Exception e) {
					// fall back to parsing the body as an error response
					try {
						ISDMODataError dataError = request
								.parseErrorXml(response);
						onCustomRequestError(request, EntityRequestStatus.SERVER_ERROR,
								dataError.getMessage());
						return;
					} catch (Exception ex) {
						// we must call on Unknown error
						onCustomRequestError(request, EntityRequestStatus.UNKNOWN_ERROR,
								ex.getMessage());
						return;
					}
				}
			} else if (statusCode >= 400)// 4xx or 5xx
			{
				// parseError
				try {

					ISDMODataError error = request.parseErrorXml(response);
					onCustomRequestError(request, EntityRequestStatus.SERVER_ERROR,
							error.getMessage());
					logByResponse(response);
					return;
				} catch (Exception e) {
					
					// we have unknown error - should not be possible
					logByResponse(response);
					onCustomRequestError(request, EntityRequestStatus.UNKNOWN_ERROR,
							e.getMessage());
					return;
				}
			}
		}

		// all other requests
		RequestBase request = (RequestBase) req;
		try {
			AppContext
					.getPerformanceAgent()
					.startInterval(
							PARSING_INTERVAL_NAME
									+ ++performanceParsingIntervalCounter,
							IntervalsType.Parsing);
			// The parsing interval is stopped only on success; if parsing throws, the interval
			// stays open.
			Object sdmEntity = request.parseResponse(response);
			AppContext
					.getPerformanceAgent()
					.stopInterval(
							PARSING_INTERVAL_NAME
									+ performanceParsingIntervalCounter);
			onQuerySuccess(request.getQueryItem(), sdmEntity, false);
		} catch (Exception e) {

			// will be triggered if there are errors in parsing
			try {
				ISDMODataError error = request.parseErrorXml(response);
				onQueryError(request.getQueryItem(),
						EntityRequestStatus.SERVER_ERROR, error.getMessage());
			} catch (Exception e1) {
				logByResponse(response);
				onQueryError(request.getQueryItem(),
						EntityRequestStatus.UNKNOWN_ERROR,
						"could not parse response as error response");
			}
		}
	}

	/**
	 * Subscribe for the collection changes. When some collection item is
	 * modified, added or deleted then the subscribed ICollectionChangedHandler
	 * callback method is invoked. Note: Notifications are executed on the UI
	 * thread.
	 * 
	 * @param collectionId
	 *            The collection id - e.g. SPs & SPProducts
	 * @param handler
	 *            The collection changed handler
	 */
	public synchronized void subscribeForCollectionChanges(String collectionId,
			ICollectionChangedHandler handler) {
		Set<ICollectionChangedHandler> handlers = collectionChangedHandlers
				.get(collectionId);
		// The subscription is logged only when the first handler for a collection is added.
		if (handlers == null) {
			handlers = new LinkedHashSet<ICollectionChangedHandler>();
			collectionChangedHandlers.put(collectionId, handlers);
			AppContext
					.getLogger()
					.i(TAG,
							handler.getClass().getSimpleName() + " subscribed for "
									+ collectionId + " changes.");
		}
		handlers.add(handler);
	}

	/**
	 * Unsubscribe from the collection changes
	 * 
	 * @param collectionId
	 *            The collection id - e.g. SPs & SPProducts
	 * @param handler
	 *            The collection changed handler
	 */
	public synchronized void unsubscribeFromCollectionChanges(
			String collectionId, ICollectionChangedHandler handler) {
		Set<ICollectionChangedHandler> handlers = collectionChangedHandlers
				.get(collectionId);
		if (handlers != null) {
			handlers.remove(handler);
			AppContext
					.getLogger()
					.d(TAG,
							handler.getClass().getSimpleName() + " unsubscribed from "
									+ collectionId + " changes.");
			// Empty sets are removed so that a collection with no subscribers has no map entry.
			if (handlers.isEmpty()) {
				collectionChangedHandlers.remove(collectionId);
			}
		}
	}

	/**
	 * Fires collection changed event and notifies corresponding
	 * ICollectionChangedHandler callback. Note: Notifications are executed on
	 * the UI thread.
	 * 
	 * @param collectionId
	 *            The collection id - e.g. SPs & SPProducts
	 * @param collectionItemId
	 *            The collection item id
	 * @param action
	 *            The event type
	 */
	public synchronized void fireCollectionChanged(
			final String collectionId, final String collectionItemId,
			final ActionType action) {
		final Set<ICollectionChangedHandler> handlers = collectionChangedHandlers
				.get(collectionId);
		// The handler set is looked up now but iterated later on the UI thread, so subscription
		// changes made in between are seen by that iteration.
		AppContext.runOnUIThread(new Runnable() {

			@Override
			public void run() {
				if (handlers != null) {
					for (ICollectionChangedHandler handler : handlers) {
						if (handler != null) {
							handler.onCollectionChanged(collectionId,
									collectionItemId, action);
						}
					}
				}
			}
		});
	}

	/**
	 * Read an InputStream into a String
	 * 
	 * @param inputStream
	 *            theInputStream of a HTTP Response
	 * @return String of the body
	 */
	private String getMessageFromUnparseableResponse(InputStream inputStream) {

		try {
			String results = "";
			if (inputStream != null) {
				Writer writer = new StringWriter();

				// The stream is copied in 1024-char chunks using the platform default charset, and
				// it is closed even when reading fails.
				char[] buffer = new char[1024];
				try {
					Reader reader = new BufferedReader(
							new InputStreamReader(inputStream));
					int n;
					while ((n = reader.read(buffer)) != -1) {
						writer.write(buffer, 0, n);
					}
				} finally {
					/* And close the stream */
					inputStream.close();
				}
				results = writer.toString();
			}

			return results;
		} catch (Exception e) { // if this fails we cant move on.
			throw new RuntimeException(e);
		}
	}

	private void logByResponse(HttpResponse response) {

		if (response == null) {
			AppContext.getLogger().e(TAG, "response is null");

		} else {

			int statusCode = response.getStatusLine().getStatusCode();
			String errorPhrase = response.getStatusLine().getReasonPhrase();

			AppContext.getLogger().e(
					TAG,
					String.format("HttpResponse Status code: %d, Reason: %s",
							statusCode, errorPhrase));

			try {

				// the default error message will be the message parsed from the
				// XML body.

				ISDMODataError error = AppContext.getParser()
						.parseSDMODataErrorXML(
								response.getEntity().getContent());
				AppContext.getLogger().e(TAG,
						"Backend error, error message: " + error.getMessage());

			} catch (SDMParserException e) {

				try {
					AppContext
							.getLogger()
							.e(TAG,
									"ParseSDMODataErrorXML() could not parse the message. Message was: ");

					AppContext
							.getLogger()
							.e(TAG,
									getMessageFromUnparseableResponse(response
											.getEntity().getContent()));

				} catch (Exception e1) {
					AppContext.getLogger().e(TAG,
							"Could not get content of unparseable response, exception: " + e1.getMessage() );
				}

			} catch (Exception e) {

				AppContext.getLogger().e(TAG,
						"General Exception when parsing error message:" + e.getMessage() );

			}
		}
	}

	/**
	 * Decides what should happen 'next' in the queue.
	 */
	public static enum ProcessCode {
		/**
		 * REPEAT_CUSTOM_REQUEST is not acted on by prepareNextQueryItemForError, so returning it
		 * leaves the queue as it is, without advancing or pausing.
		 */
		CONTINUE_EXECUTION, STOP_EXECUTION, PAUSE_EXECUTION, REPEAT_CUSTOM_REQUEST
	}

}
