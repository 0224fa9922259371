/*
 * Checks that the static logger, with console output off, goes through the SDM logger adapter. It
 * drops entries below the level set and keeps the rest, both as entries read by minimum level and
 * in the log file text.
 */
package com.sap.maf.utilities.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.mobile.lib.supportability.SDMLogger;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MAFLoggerTest {

	@Test
	public void logsThroughTheSDMLoggerAtTheLevelSet() {
		// as the app framework starts it: no console output
		MAFLogger.logToAndroid(false);
		assertTrue(MAFLogger.getLogger() instanceof MAFSDMLoggerAdapter);
		MAFLogger.clearLogData();
		// INFO is the threshold: the debug entry is dropped, while the warning and the error pass.
		MAFLogger.setLogLevel(IMAFLogger.INFO);

		MAFLogger.d("LeaveRequest", "list loaded"); // below the level: dropped
		MAFLogger.w("LeaveRequest", "quota low");
		MAFLogger.e("LeaveRequest", "request failed", "RequestManager");

		// VERBOSE is the lowest level, so every kept entry comes back, in the order logged.
		Vector<?> entries = MAFLogger.getLogElements(IMAFLogger.VERBOSE);
		assertEquals(2, entries.size());
		SDMLogger.LogEntry error = (SDMLogger.LogEntry) entries.get(1);
		assertEquals(IMAFLogger.ERROR, error.priority);
		// The third argument is put in square brackets in front of the message.
		assertEquals("[RequestManager]request failed", error.message);
		assertEquals(1, MAFLogger.getLogElements(IMAFLogger.ERROR).size());
		// The file text writes the tag, a colon and then the message.
		assertTrue(MAFLogger.getLogFile().contains("LeaveRequest: quota low"));
	}
}
