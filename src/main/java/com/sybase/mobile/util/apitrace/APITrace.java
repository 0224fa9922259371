/*
 * Queues timestamped log lines from any thread and writes them to the MocaLog from a single
 * background thread named "log". Callers go through log or error, which create the singleton and
 * start the thread on first use. offer stamps each message and appends it to pendingQueue, while
 * the thread drains drainQueue and swaps the two queues once drainQueue is empty. After enough
 * idle rounds with nothing pending, the thread flushes both queues and marks itself stopped, and
 * the next offer starts a new one. The trace level is read lazily from a configuration property
 * and cached in traceNumber and level.
 */
package com.sybase.mobile.util.apitrace;

import com.sybase.afx.util.DateTimeUtil;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mo.MocaLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Prints the Moca log on device.
 */
public class APITrace {

	public final static String BEGIN = "Begin ";
	
	public final static String END = "End ";
	
	public static final int NORMAL = 2;

	public static final int DETAIL =4;

	/**
	 * offer always appends to whatever pendingQueue points at, and the log thread reads
	 * drainQueue; the two references are exchanged under both queue locks, so a given queue object
	 * alternates roles.
	 */
	private static ConcurrentLinkedQueue<String> pendingQueue = null;
	private static ConcurrentLinkedQueue<String> drainQueue = null;
	
	private static APITrace instance = null;
	
	private static volatile boolean initialized = false;
	
	/**
	 * Zero means the level has not been loaded yet, so getMocaLogLevel keeps querying the
	 * configuration while it stays 0.
	 */
	private static volatile int traceNumber = 0;

	/**
	 * Passed with every message to MocaLog; stays NotInitialized until getMocaLogLevel loads a
	 * value or setMocaLogLevel runs.
	 */
	private static MocaLog.eMocaLogLevel level = MocaLog.eMocaLogLevel.NotInitialized;
	
	/**
	 * Serves both as the pending-size threshold for an immediate swap and as the number of idle
	 * rounds tolerated before a swap or a stop.
	 */
	private int switchSize = 20;
	
	private int count = 0;
	
	private volatile boolean work = true;
	
	/**
	 * Set to 1 by the log thread when it exits; offer checks it to start a replacement thread.
	 */
	private volatile int isStop = 0;
	
	/**
	 * Failures reading the property are rethrown as RuntimeException, so isEnabled and the
	 * two-argument log propagate them to the caller.
	 */
	static public int getMocaLogLevel(){
		if(traceNumber == 0){
			try {
				traceNumber = (Integer) MessagingClientLib.getInstance().getConfigProperty(1302);
				level = MocaLog.eMocaLogLevel.fromInt(traceNumber);
			} catch (Exception e) {
				throw new RuntimeException("API trace level init failed",e);
			}
		}
		return traceNumber;
	}
	
	static public void setMocaLogLevel(int number){
		traceNumber= number;
		level = MocaLog.eMocaLogLevel.fromInt(traceNumber);
		APITrace.log("the MocaLog Level is set to " + traceNumber);
	}
	
	static public boolean isEnabled(){
		return getMocaLogLevel() >= NORMAL;
	}
	
	private APITrace (ConcurrentLinkedQueue<String> inQueue, ConcurrentLinkedQueue<String> outQueue){
		pendingQueue = inQueue;
		drainQueue = outQueue;
	}
	
	/**
	 * The constructor must run before start and offer because it assigns the static queues that
	 * both of them use.
	 */
	private static synchronized void initialize(){
		if(! initialized){
			instance = new APITrace(new ConcurrentLinkedQueue<String>(), 
						new ConcurrentLinkedQueue<String>());
			instance.start();
			initialized = true;
			offer("the APITrace is initialized. Trace level is "+  getMocaLogLevel());
		}
	}
	
	public static void  log(String msg){
		if(! initialized){
			initialize();
		}
		offer(msg);
	}
	
	/**
	 * For example, a level of 3 logs the normal text, while 4 or more logs the detailed text.
	 */
	public static void log(String normal, String detailed){
		if(! initialized){
			initialize();
		}
		if(getMocaLogLevel()>=DETAIL){
			offer(detailed);
		}else{
			offer(normal);
		}
	}
	
	/**
	 * msg must not be null; a newline separates it from the stack trace only when it is non-empty.
	 */
	public static void error(String msg,Throwable throwable){
		if(! initialized){
			initialize();
		}
		String rtn = "";
		if(throwable != null)
		{
			throwable.getStackTrace().toString();
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			printWriter.flush();
			stringWriter.flush();
			rtn = stringWriter.toString();
		}
		offer((!msg.equals("")?msg+"\n":msg)+rtn);
	}

	/**
	 * The stopped flag is checked again under the instance lock so that only one caller restarts
	 * the thread; count and work are reset before start so the new loop does not exit at once.
	 */
	private static void offer(String msg){
		if(instance.isStop==1){
			synchronized(instance){
				if(instance.isStop == 1){
					instance.isStop = 0;
					instance.count = 0;
					instance.work = true;
					offer("APITrace log thread restart.");
					instance.start();
				}
			}
		}
		// For example, a 21-character timestamp gets "00" appended to reach 23 characters; lengths
		// outside 19 to 22 pass unchanged.
		String t=DateTimeUtil.toString(DateTimeUtil.now());
		// pad the milliseconds part to three digits
		switch (t.length()) {
		case 19:
			t += ".000";
			break;
		case 20:
			t += "000";
			break;
		case 21:
			t += "00";
			break;
		case 22:
			t += "0";
			break;
		default:
			break;
		}
		String s = t + " ["+Thread.currentThread().getName()+"] "+msg;
		pendingQueue.offer(s);
	}

	private static String poll(){
		return drainQueue.poll();
	}
	
	private void writeToMoca(String msg){
		MocaLog.getMocaLog().logMessage(msg, level);
	}

	private void start() {
		new java.lang.Thread("log"){
			
			public void run(){
				try{
					offer("APITrace log thread start with Thread ID: "+ Thread.currentThread().getId());
					while(instance.work){
						String msg = poll();
						if(msg != null)
							writeToMoca(msg);
						else{
							// Swaps happen only while drainQueue is empty, so no unread messages
							// end up back on the producer side.
							synchronized(drainQueue){
								if(drainQueue.isEmpty()){
									synchronized(pendingQueue){
										// With switchSize 20, a backlog of 21 pending messages
										// triggers an immediate swap.
										if(pendingQueue.size()>switchSize){
											ConcurrentLinkedQueue<String> tmp = drainQueue;
											drainQueue = pendingQueue;
											pendingQueue = tmp;
											count = 0;
											offer("APITrace lP and lT exchanged");
										}else{
											// count counts consecutive idle rounds; on the 21st
											// (about 10.5 seconds at 500 ms each) pending messages
											// are swapped in, or the loop ends if there are none.
											count++;
											if(count>switchSize){
												if(pendingQueue.isEmpty()){
													instance.work = false;
												}
												else{
													ConcurrentLinkedQueue<String> tmp = drainQueue;
													drainQueue = pendingQueue;
													pendingQueue = tmp;
													count = 0;
													offer("APITrace lP and lT exchanged");
												}
											}
										}
									}
								}
							}
							Thread.sleep(500);
						}
					}
					// Messages offered after work was cleared are still written, draining the
					// reading queue first and then the producer queue.
					while(!drainQueue.isEmpty()){
						writeToMoca(drainQueue.poll());
					}
					while(!pendingQueue.isEmpty()){
						writeToMoca(pendingQueue.poll());
					}
					instance.isStop = 1;
					offer("APITrace log thread stop");
				}catch(Exception e){
					instance.isStop = 1;
					offer(e.getMessage());
				}
			}
		}.start();
	}
	
}
