/*
 * Holds process-wide logging settings and the single rotating log file in static fields, plus
 * preference-backed getters read while formatting records. initInstance must run first: it sets
 * the context and log directory and loads the level, performance flag and file size from the
 * Suplite preferences, and the setters write back to the same store. The log file is opened lazily
 * on the first write, size change or upload. sendLogFilesForServer calls fetchNextFile and reopens
 * the log, then sends every matching file in the directory through one SUPServerRmiCalls object.
 */
package com.sybase.mobile.lib.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.sybase.mobile.lib.client.ODPClientConnection;
import com.sybase.mobile.lib.client.ODPException;
import com.sybase.mobile.lib.client.SUPAndroidGlueUtil;
import com.sybase.mobile.lib.client.SUPServerRmiCalls;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LoggingManager  {
	
	public static final String LOG_FILE_PATTERN = "log_%g.xml";
	public static final int LOG_FILE_NUMBER = 5;
	private static RotatingLogFile logFile;
	private static boolean logToAndroid = false;
	public static int logLevel = 1;
	public static boolean performance = false;
	private static Context context = null;
	public static String LOG_DIRECTORY = "";
	public static String LOG_ROOT_DIRECTORY="log";
	/**
	 * initInstance replaces this default with the stored logFileSize, or 50000 when none is
	 * stored.
	 */
	public static int LOG_FILE_SIZE= 512 * 1024; // 512 KB default size for each log file
	private static LoggingManager instance = null;
	

	private LoggingManager() {
	}

	
	/**
	 * Opens the file only once, and later calls with other arguments are ignored; it needs the
	 * context from initInstance.
	 */
	public static synchronized void openLogFile(String pattern, int limit, int count){

		if( logFile == null ){
			logFile = new RotatingLogFile(context, pattern, limit, count);
		}
	}


	public void sendLogFilesForServer(){		
		
		if(logFile == null){
			openLogFile(LOG_FILE_PATTERN,LOG_FILE_SIZE,LOG_FILE_NUMBER);
		}
		logFile.fetchNextFile();
		// Only the text before %g, here "log_", is used to pick files.
		int p = LOG_FILE_PATTERN.indexOf("%g");
		File folder = new File(LOG_DIRECTORY);
		// listFiles returns null when the path is not a readable directory, and the method then
		// sends nothing.
		File[] listOfFiles = folder.listFiles();
		logFile.open(false);
		if(listOfFiles == null){
			return;
		}
		// One call object with a generated correlation id serves all files; sendLog switches its
		// handler to the logger.
		SUPServerRmiCalls mclserverRmiCalls = new SUPServerRmiCalls(new SUPAndroidGlueUtil().generateGUID(8));
		for(File fl : listOfFiles){
			String name = fl.getName();
			if(name.indexOf(LOG_FILE_PATTERN.substring(0,p)) >= 0) {
				// Each file is read into an array sized by its length; a read failure is only
				// logged, and the array is still sent.
				byte[] fileArray = new byte[(int) fl.length()];

				InputStream ios = null;
				try {
					ios = new FileInputStream(fl);
					ios.read(fileArray);
				} catch (Exception e) {
					Log.e("ODP", "Exception", e);
				} finally {
					if (ios != null) {
						try {
							ios.close();
						} catch (IOException e) {
							Log.e("ODP","Exception", e);
						}
					}
				}

				mclserverRmiCalls.sendLog(fl.getName(), fileArray);
			}
		}		

	}


	public static void writeLogMessage(String message){

		if(logFile == null){
			openLogFile(LOG_FILE_PATTERN,LOG_FILE_SIZE,LOG_FILE_NUMBER);
		}
		logFile.write(message);
	}

	
	public static void initInstance(Context con) {
		context = con; 
		LOG_DIRECTORY = context.getDir(LOG_ROOT_DIRECTORY, 0).getPath();
		// Preferences hold these as strings, so a non-numeric value throws NumberFormatException
		// here.
		logLevel = new Integer(context.getSharedPreferences("Suplite",Context.MODE_PRIVATE).getString("logLevel","1"));
		performance = new Boolean(context.getSharedPreferences("Suplite",Context.MODE_PRIVATE).getString("logPerformance","false"));
		LOG_FILE_SIZE = new Integer(context.getSharedPreferences("Suplite",Context.MODE_PRIVATE).getString("logFileSize","50000"));
		String android_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID); 

		// logToAndroid is set true only when the device has no ANDROID_ID.
		if (android_id == null){
			logToAndroid = true;
		} else {
			logToAndroid = false;
		}
	}

	public static synchronized LoggingManager getInstance() {
		if (instance == null) {
			instance = new LoggingManager();
		}
		return instance;
	}
	
	protected boolean logToAndroid() {
		return true;
	}
	
	protected String getLogDirectory() {
		return LOG_DIRECTORY;
	}		
	
	/**
	 * Applies the size to the open file, opening it first if needed, then stores the value as a
	 * string so initInstance loads it next time.
	 */
	public void setFileSize(int size){
		
		if(logFile == null){
			openLogFile(LOG_FILE_PATTERN,LOG_FILE_SIZE,LOG_FILE_NUMBER);
		}
		logFile.setFileSize(size);
		
		SharedPreferences supliteSettings = context.getSharedPreferences("Suplite", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = supliteSettings.edit();
		prefEditor.putString("logFileSize", ""+size);
		prefEditor.commit();
	}
	
	/**
	 * Stored as a string to match the parse in initInstance, then applied to the static level.
	 */
	public void setTraceLevel(int level){
		SharedPreferences supliteSettings = context.getSharedPreferences("Suplite", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = supliteSettings.edit();
		prefEditor.putString("logLevel", ""+level);
		prefEditor.commit();
		logLevel = level;
	}
	
	public void setLogPerformance(boolean val){
		SharedPreferences supliteSettings = context.getSharedPreferences("Suplite", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = supliteSettings.edit();
		prefEditor.putString("logPerformance",""+val);
		prefEditor.commit();
		performance = val;
	}

	public void refreshLogSettings() {

		try {

			// Config 1303 is multiplied by 1024, so 512 gives 524288. Only ODPException is caught;
			// other failures, such as a failed cast, propagate.
			setFileSize(((Integer)ODPClientConnection.getInstance().getConfigProperty(1303))*1024);
			setTraceLevel((Integer)ODPClientConnection.getInstance().getConfigProperty(1302));
			String val = ODPClientConnection.getInstance().getConfigProperty(2300).toString();

			if(val != null){
				setLogPerformance(new Boolean(val));
			}	
		} catch (ODPException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Returns null when no username is stored, and LogFormat then omits the u attribute.
	 */
	protected String getUserName(){
		return context.getSharedPreferences("Suplite",Context.MODE_PRIVATE).getString("username",null);		
	}
	
	protected String getApplicationId(){
		return context.getSharedPreferences("Suplite",Context.MODE_PRIVATE).getString("applicationId",null);		
	}
	
	protected Context getApplicationContext(){
		return context;
	}
	
	protected String getDeviceID(){
		return context.getSharedPreferences("Suplite",Context.MODE_PRIVATE).getString("deviceID",null);		
	}
}
