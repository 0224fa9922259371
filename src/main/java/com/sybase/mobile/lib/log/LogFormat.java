/*
 * Formats one log record as an XML r element. Attributes hold the id, timestamp, severity letter,
 * user, application, push flag and escaped message, and child f elements hold the device,
 * location, stack trace, request details, response code and thread id. User, application and
 * device are read from the LoggingManager singleton at call time. Without a correlation id, the id
 * is derived from the current time and bumped so that it always increases.
 */
package com.sybase.mobile.lib.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Date;
import java.sql.Timestamp;

public class LogFormat {

	/**
	 * Last time-based id issued; it is static, so ids keep rising across all instances.
	 */
	private static long prevTime = System.currentTimeMillis();
	private static final String EOL = System.getProperty("line.separator");
	private String errorCode = "000";

	/**
	 * Skips empty values; each element starts on a new line.
	 */
	void buildElement(StringBuffer buffer, String name, String value) {
		if( ! "".equals(value) ) {
			buffer.append(EOL+"<f ").append(name).append("=\"").append(value).append("\"/>");
		}
	}


	public long getID() {
		return getID(System.currentTimeMillis());
	}

	// Returns a strictly increasing id based on the given time
	private synchronized long getID(long time) {
		// Example: with prevTime at 1000, time 1000 gives 1001, a second call at 1000 gives 1002,
		// and a call at 1500 gives 1500.
		if( time <= prevTime ) {
			time = prevTime+1;
			prevTime = time;
		} else {
			prevTime = time;
		}
		return time;
	}


	public String toXMLFormat( int severity,
			String correlationId,
			String loc,
			String requestType,
			String requestURL,
			String responsecode,
			String clearMsg,
			Throwable tr ) {

		String username = LoggingManager.getInstance().getUserName();
		String applicationId = LoggingManager.getInstance().getApplicationId();
		String deviceID = LoggingManager.getInstance().getDeviceID();
		String id = correlationId;

		StringBuffer res = new StringBuffer(512);
		// One scratch buffer is reused by every escape call, since escape resets it and returns a
		// separate String.
		StringBuffer esc = new StringBuffer();

		res.append("<r");

		long time = System.currentTimeMillis();

		if( id == null ) {
			id = new Long( getID( time ) ).toString();
		}

		// t is written by Timestamp.toString, as yyyy-mm-dd hh:mm:ss.f in the default time zone.
		Date d = new Date(time);
		Timestamp t = new Timestamp(d.getTime());

		res.append(" id=\"").append(id).append("\"");
		res.append(" t=\"").append(t).append("\"");
		String s = Severity.toString(severity);
		// Only the first letter of the severity name is kept.
		res.append(" s=\"").append(s.charAt(0)).append("\"");

		if( username != null )
			res.append(" u=\"").append(username).append("\"");

		if( applicationId != null )
			res.append(" a=\"").append(applicationId).append("\"");

		// p is y only for the request type PUSH in any letter case, and n otherwise, including for
		// null.
		if( requestType != null && requestType.equalsIgnoreCase("PUSH"))
			res.append(" p=\"").append("y").append("\"");

		else
			res.append(" p=\"").append("n").append("\"");

		String s1 = escape(clearMsg,esc);
		res.append(" m=\"").append(s1).append("\"");

		res.append(">");
		StringBuffer sb = new StringBuffer("");

		if (deviceID!=null)
			buildElement(res,"DeviceID", escape(deviceID.toString(),esc));

		if (loc!=null)
			buildElement(res,"Location", escape(loc.toString(),esc));

		if( tr != null ) {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			tr.printStackTrace(printWriter);
			buildElement(res,"Exception", escape(writer.toString(),esc));
		}
		if( requestType != null ) {
			buildElement(res,"RequestType", escape(requestType.toString(),esc));
		}
		if( requestURL != null ) {
			buildElement(res,"RequestURL", escape(requestURL.toString(),esc));
		}
		if( responsecode != null ) {
			buildElement(res,"ResponseCode", escape(responsecode.toString(),esc));
		}
		// ThreadName holds the numeric thread id, not the thread's name.
		String threadName = ""+Thread.currentThread().getId();
		buildElement(res,"ThreadName", threadName);

		res.append(EOL).append("</r>").append(EOL);

		return res.toString();
	}

	/**
	 * Null becomes empty text. buf is cleared before use, so callers can reuse one buffer.
	 */
	public String escape(String s, StringBuffer buf) {
		if( s == null ) s = "";
		int len = s.length();
		buf.setLength(0);
		buf.append(s);
		// i and len are pushed past each inserted entity so its own characters are not scanned
		// again. For example, "a&b" becomes "a&amp;b" and scanning resumes at "b".
		for( int i = 0; i < len; i++ ) {
			switch( buf.charAt(i) ) {
				case '&': buf.replace(i,i+1,"&amp;"); i += 4; len += 4; break;
				case '<': buf.replace(i,i+1,"&lt;"); i += 3; len += 3; break;
				case '>': buf.replace(i,i+1,"&gt;"); i += 3; len += 3; break;
				case '\'': buf.replace(i,i+1,"&apos;"); i += 5; len += 5; break;
				case '\"': buf.replace(i,i+1,"&apos;"); i += 5; len += 5; break;
			}
		}
		return new String(buf);
	}


}
