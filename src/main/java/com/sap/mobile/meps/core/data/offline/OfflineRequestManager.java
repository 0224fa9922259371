package com.sap.mobile.meps.core.data.offline;

import com.sap.mobile.lib.sdmconnectivity.ISDMBundleRequest;
import com.sap.mobile.lib.sdmconnectivity.ISDMConnectivitiyParameters;
import com.sap.mobile.lib.sdmconnectivity.ISDMNetListener;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequest;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequestManager;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequestStateElement;
import com.sap.mobile.lib.sdmconnectivity.ISDMResponse;
import com.sap.mobile.lib.sdmconnectivity.SDMRequestStateElement;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.R;
import com.sap.mobile.meps.core.util.FilenameMap;
import com.sap.mobile.meps.core.util.Queue;
import com.sybase.mobile.lib.client.SDMResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicStatusLine;

/**
 * Answers ISDMRequest calls from bundled asset files instead of a network, delivering each queued
 * request to its listener on a background thread.
 */
public class OfflineRequestManager implements ISDMRequestManager {

	/**
	 * Class name for logging.
	 */
	private static final String TAG = OfflineRequestManager.class.getName();
	/**
	 * List of all requests, which are not answered yet.
	 */
	private Queue<ISDMRequest> requests = new Queue<ISDMRequest>();

	/**
	 * Timer to wait some time before answering any request.
	 */
	private Thread timerThread = null;
	
	/**
	 * The current language of the app.
	 */
	private String language = null;
	
	/**
	 * The base backend url.
	 */
	private String baseUrl = null;
	
	/**
	 * The filename map to map the neccessary filename size.
	 */
	private FilenameMap filenameMap = null;

	/**
	 * Constructor of OfflineRequestManager.
	 * 
	 * @param baseUrl
	 *            String of the root url of the backend application
	 */
	public OfflineRequestManager(String baseUrl) {
		this.baseUrl = baseUrl;
		this.language = Locale.getDefault().getLanguage();
		
		InputStream is = null;
		try {
			is = AppContext.getAppContext().getAssets().open("filenamemap.txt");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		this.filenameMap = new FilenameMap(is);
	}

	/**
	 * Worker that drains the queue, waiting 500 ms before each request; it ends once the queue is
	 * empty and clears timerThread so the next makeRequest starts a fresh worker.
	 */
	private Runnable thread = new Runnable() { 
		@Override
		public void run() {
			try {
				while (!requests.isEmpty()) {
					synchronized(this) {
						// The wait is only a delay: nothing calls notify on this Runnable, so each
						// request is answered about 500 ms after the previous one.
						this.wait(500L);
						processRequest(requests.pop());
					}
				}
			} catch (InterruptedException e) {
			} finally {
				// Runs on normal exit and on interrupt, so a later makeRequest always sees null
				// and can start a new worker. It holds makeRequest's lock, and a request queued
				// after the last check, which still saw this worker, gets a new one here.
				synchronized (OfflineRequestManager.this) {
					timerThread = null;
					if (!requests.isEmpty()) {
						timerThread = new Thread(this);
						timerThread.start();
					}
				}
			}
		}
	};
	
	@Override
	public Vector<ISDMRequest> getAllRequests() {
		return null;
	}

	@Override
	public void setMainHandlerClassName(String strMainHandler) {
	}

	@Override
	public ISDMConnectivitiyParameters getConnectivityParameters() {
		return null;
	}

	@Override
	public int getQueueSize() {
		return requests.size();
	}

	@Override
	public Object getRequest() {
		return requests.peek();
	}

	@Override
	public boolean hasRequests() {
		return !requests.isEmpty();
	}

	@Override
	public synchronized void makeRequest(ISDMRequest request) {
		// The request is queued before the worker check, so a newly started worker never finds the
		// queue empty on its first test.
		this.requests.push(request);
		
		// Start timer to answer the request
		if (timerThread == null) {
			timerThread = new Thread(thread);
			timerThread.start();
		}
	}

	@Override
	public void makeRequest(ISDMBundleRequest request) {
	}

	@Override
	public void terminate() {
	}

	/**
	 * Calls onSuccess of the given listener after request has finished.
	 * 
	 * @param listener
	 *            The listener to call on success.
	 * @param request
	 *            The request send to the server.
	 * @param response
	 *            The response from the server
	 */
	@Override
	public void sendOnSuccess(ISDMNetListener listener, ISDMRequest request,
			ISDMResponse response) {
		;
	}

	/**
	 * Calls onError of the given listener after request.
	 * 
	 * @param listener
	 *            The listener to call on success.
	 * @param request
	 *            The request send to the server.
	 * @param response
	 *            The response from the server
	 */
	public void sendOnError(ISDMNetListener listener, ISDMRequest request,
			HttpResponse response) {
	}
	
	/**
	 * Converts the given inputstream to a string.
	 * 
	 * @param is The inputstream to read
	 * @return The inputstream as string representation in UTF-8 encoding
	 * @throws IOException Thrown if something went wrong while reading the stream.
	 */
	private String convertStreamToString(InputStream is) throws IOException {
	    //
	    // To convert the InputStream to String we use the
	    // Reader.read(char[] buffer) method. We iterate until the
	    // Reader return -1 which means there's no more data to
	    // read. We use the StringWriter class to produce the string.
	    //
	    String s;
		// A null stream yields the empty string rather than an exception.
		if (is != null) {
	        Writer writer = new StringWriter();
	 
	        char[] buffer = new char[16384];
	        try {
	            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	            int n;
	            while ((n = reader.read(buffer)) != -1) {
	                writer.write(buffer, 0, n);
	            }
	        } finally {
	            // The stream is closed even if reading fails, so the caller does not need to close
	            // it.
	            is.close();
	        }
	        s = writer.toString();
	    } else {
	    	s = "";
	    }
		
		return s;
	}
	
	/**
	 * Process and answer a given request. This method loads the file associated with the requested
	 * uri or the correct error xml so that all actions using this data can continue working with
	 * this mock data.
	 * 
	 * @param request The request to answer.
	 */
	private void processRequest(ISDMRequest request) {
		// The URL is decoded first so the file-name lookup works on plain characters rather than
		// percent escapes.
		String requestUrl = urlDecode(request.getRequestUrl());
		
		SDMResponse response = null;
		String content = null;
		try {
			String fileName = getAssetFileName(requestUrl);
			
			// A missing asset is answered with the error XML instead of leaving content null, so
			// this path still reaches onSuccess.
			if (fileName != null) {
				// load the content of the offline xml file
				InputStream is = AppContext.getAppContext().getAssets().open(fileName);
				content = convertStreamToString(is);
			} else {
				// set content to the correct error xml, so that writing into the db
				// can be prevented
				content = this.getFileNotFoundErrorXML();
			}
			
			// write the content to the response
			response = new SDMResponse(getStatusLine(request, content));
			response.setEntity(new StringEntity(content, "UTF-8"));
		} catch (IOException ex) {
			AppContext.getLogger().e("OfflineRequestManager", "Failed to set response content for offline request", ex);
			response = new SDMResponse(getStatusLine(request, content));
		}
		
		ISDMNetListener listener = request.getListener();
		// content stays null only when an IOException occurred; the response then carries the
		// 400 status line that getStatusLine gives null content.
		if (!AppContext.offlineMode && content == null) {
			// 1982 is the same code that is written into the error XML from
			// getFileNotFoundErrorXML.
			ISDMRequestStateElement rse = new SDMRequestStateElement(
					1982,
					response.getStatusLine().getStatusCode());
			
			listener.onError(request, response, rse);
		} else {
			listener.onSuccess(request, response);
		}
	}
	
	/**
	 * Decodes %XX escapes into single chars; a '%' not followed by two hex digits is kept
	 * literally. Example: "a%20b" becomes "a b", while "a%2" is left unchanged because a '%' in
	 * the last two positions is never decoded.
	 */
	private String urlDecode(String str) {
		StringBuffer result = new StringBuffer();
		
		int length = str.length();
		for (int i = 0; i < length; i++) {
			char c = str.charAt(i);
			if (c == '%' && i+2 < length) {
				char c1 = str.charAt(i+1);
				char c2 = str.charAt(i+2);
				if (isHexit(c1) && isHexit(c2)) {
					// Example: hexit('4') * 16 + hexit('1') = 65, which is 'A'.
					result.append((char)(hexit(c1) * 16 + hexit(c2)));
					i += 2;
				} else {
					result.append(c);
				}
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}
	
	private boolean isHexit(char c) {
		String legalChars = "0123456789abcdefABCDEF";
		return (legalChars.indexOf(c) != -1);
	}
	
	private int hexit(char c) {
		if (c >= '0' && c <= '9') {
			return c - '0';
		}
		if (c >= 'a' && c <= 'f') {
			return c - 'a' + 10;
		}
		if (c >= 'A' && c <= 'F') {
			return c - 'A' + 10;
		}
		return 0;  // shouldn't happen, we're guarded by isHexit()
	}
	
	/**
	 * Get the filename of the asset the given url requests.
	 * 
	 * @param requestUrl The url which is requested by the app.
	 * @return The filename of the asset which requested
	 * @throws IOException Thrown if something went wrong while loading the asset list.
	 */
	private String getAssetFileName(String requestUrl) throws IOException {		
		// Lists only the top level of the assets folder, so the files being looked up must sit
		// there.
		List<String> assetList = Arrays.asList(AppContext.getAppContext().getAssets().list(""));
		
		String fileName = null;

		// Without a base URL nothing can be matched, so every request falls back to the error XML.
		if (baseUrl == null) { return null; }
		
		String uri;
		// The base URL is stripped by length only; its contents are not compared with the start of
		// the request URL.
		if (requestUrl.length() >= baseUrl.length()) {
			uri = requestUrl.substring(baseUrl.length());
		} else {
			uri = requestUrl;
		}
		
		// The root URL maps to "_" so it still yields a usable file name.
		if ("".equals(uri)) {
			uri = "_";
		}
		
		String uriFileName = uriToFileName(uri);
		
		// Lookup order: the German variant when the locale is German, then the plain name, then
		// the English variant.
		if (language.equalsIgnoreCase("de")) {
			fileName = filenameMap.getMappedFileNameFor(uriFileName + "_de.xml");
			if (assetList.contains(fileName)) { return fileName; }
		}
		
		fileName = filenameMap.getMappedFileNameFor(uriFileName + ".xml");
		if (assetList.contains(fileName)) { return fileName; }
		
		fileName = filenameMap.getMappedFileNameFor(uriFileName + "_en.xml");
		if (assetList.contains(fileName)) { return fileName; }
		
		// check if a file for the collection exists instead (Series(id)?$filter=<propertyName> eq '<propertyValue>')
		if (uri.indexOf("?") != -1) {
			uri = uri.substring(0, uri.indexOf('?'));
			
			if (language.equalsIgnoreCase("de")) {
				fileName = filenameMap.getMappedFileNameFor(uriToFileName(uri) + "%_de.xml");
				if (assetList.contains(fileName)) { return fileName; }
			}
			
			fileName = filenameMap.getMappedFileNameFor(uriToFileName(uri) + "%.xml");
			if (assetList.contains(fileName)) { return fileName; }
			
			fileName = filenameMap.getMappedFileNameFor(uriToFileName(uri) + "%_en.xml");
			if (assetList.contains(fileName)) { return fileName; }
		}
		
		return null;
	}

	/**
	 * Transform the given uri into a valid filename wich exists as an asset in the apk.
	 * @param uri The uri to translate to a filename.
	 * @return The filename (without extension) which is valid for the given uri.
	 */
	public String uriToFileName(String uri) {
		// Replaces ?, :, \, / , space and = with '_' and lowercases the result, e.g.
		// "Series('1')/Items" becomes "series('1')_items".
		String res = replaceAll(uri, "?", "_");
		res = replaceAll(res,        ":", "_");
		res = replaceAll(res,        "\\","_");
		res = replaceAll(res,        "/", "_");
		res = replaceAll(res,        " ", "_");
		res = replaceAll(res,        "=", "_").toLowerCase();

		// A trailing '&' cuts the name at the first '&', dropping that parameter and everything
		// after it.
		if (uri.endsWith("&")) {
			res = res.substring(0, res.indexOf('&'));
		}
		
		return res;
	}
	
	/**
	 * Performs a replace of all matches in the given source string.
	 * @param source The string to perform the replacement on.
	 * @param pattern The pattern to replace in the given string.
	 * @param replace The string to replace any found pattern with.
	 * @return The replaced string.
	 */
	public String replaceAll(String source, String pattern, String replace) {
		if (source != null) {
			final StringBuffer sb = new StringBuffer();
			int idx = 0;
			int patIdx = 0;
			// Literal matching, with no regex. An empty pattern would never advance patIdx, so the
			// loop would not end.
			while ((idx = source.indexOf(pattern, patIdx)) != -1) {
				sb.append(source.substring(patIdx, idx));
				sb.append(replace);
				patIdx = idx + pattern.length();
			}
			sb.append(source.substring(patIdx));
			return sb.toString();
		} else {
			// A null source yields "" rather than null.
			return "";
		}
	}
	
	/**
	 * Get the correct status line for the given request and content. The
	 * http method and whether content is present or not form the correct
	 * status line.
	 * 
	 * @param request The request to answer
	 * @param content The content returned, or null on error
	 * @return The status line for the given request and content
	 */
	private StatusLine getStatusLine(ISDMRequest request, String content) {
		StatusLine sl = null;

		// Only 1 to 4 are mapped to success codes; any other method code, or null content, gets
		// 400 "Error".
		if (content == null) {
			sl = new BasicStatusLine(HttpVersion.HTTP_1_1, HttpStatus.SC_BAD_REQUEST, "Error");
		}else {
			switch (request.getRequestMethod()) {
			case 1:
				sl = new BasicStatusLine(HttpVersion.HTTP_1_1, HttpStatus.SC_OK, "Get successful");
				break;
			case 2:
				sl = new BasicStatusLine(HttpVersion.HTTP_1_1, HttpStatus.SC_CREATED, "Create successful");
				break;
			case 3:
				sl = new BasicStatusLine(HttpVersion.HTTP_1_1, HttpStatus.SC_NO_CONTENT, "Update successful");
				break;
			case 4:
				sl = new BasicStatusLine(HttpVersion.HTTP_1_1, HttpStatus.SC_NO_CONTENT, "Delete successful");
				break;
			default:
				sl = new BasicStatusLine(HttpVersion.HTTP_1_1, HttpStatus.SC_BAD_REQUEST, "Error");
			}
		}
		
		return sl;
	}
	
	/**
	 * Returns an error xml for a "no offline data" error.
	 * @return The correct error xml for the current locale.
	 */
	private String getFileNotFoundErrorXML(){
		// Builds an OData error body with code 1982. The message comes from the same string
		// resource in both branches; only the xml:lang attribute differs by locale.
		StringBuilder sbxml = new StringBuilder();
		
		sbxml.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
			.append("<error xmlns=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">")
			.append("<code>1982</code>");
		
		if (language.equalsIgnoreCase("de")){
			sbxml.append("<message xml:lang=\"de\">");
			sbxml.append(AppContext.getAppContext().getString(R.string.error_message_offline_version));
			sbxml.append("</message>");
		} else {
			sbxml.append("<message xml:lang=\"en\">");
			sbxml.append(AppContext.getAppContext().getString(R.string.error_message_offline_version));
			sbxml.append("</message>");
		}
		
		sbxml.append("</error>");
		
		return sbxml.toString();
	}
}
