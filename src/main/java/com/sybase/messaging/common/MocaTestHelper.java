package com.sybase.messaging.common;

import android.app.ActivityManager;
import android.content.Context;

import com.sybase.mo.MocaConnectionConditions;

import java.io.FileOutputStream;

/**
 * Helper class for MOCA to facilitate regression test of some MOCA functionality. The idiom for calling the various
 * methods here is:
 *
 * a) call beginXxxTest b) do some stuff (possibly asking for user input) c) call finishXxxTest d) tell user to check test
 * results, get user input to mark test as pass/fail (if needed)
 *
 */
public class MocaTestHelper {

    private static long m_lInitialThreshold = 0; // We'll need to restore this at the end of the storage test.

    /**
     * Returns null to mean no error.
     */
    static public String beginLowStorageTest() {
        return null; // no result for this use. This method is here for symmetry
    }

    /**
     * Returns null on success, or a JSON object with an ERROR message. The low storage state is
     * cleared about one minute later by a background thread.
     */
    static public String finishLowStorageTest() {
        String sResult = null;
        boolean bSet = false;

        try {
            bSet = setDeviceToLowStorageState();
            if (false == bSet) {
                throw new Exception("setDeviceToLowStorageState cannot complete properly");
            }
            ClearLowStorageThread CLThread = new ClearLowStorageThread();
            CLThread.start();
        } catch (final Exception e) {
            System.out.println("IPC:FakeMbo: doLowStorageTest threw exception: " + e.getMessage());
            // The message is placed in the JSON as is, without escaping, so a quote in it gives
            // invalid JSON.
            sResult = "{\"ERROR\":" + "\"" + e.getMessage() + "\"" + "}";
        }
        return sResult;
    }

    static private void removeDeviceFromLowStorageState() {
        try {
            MCC.setLowFileSystemThreshold(m_lInitialThreshold);
            AndroidContext.getContext().deleteFile("testIsLowStorage.dat");
        } catch (final Exception ex) {
            System.out.println("Exception:" + ex.getMessage());
        }
    }

    /**
     * Sets the low storage threshold just under the free space, writes a 10 KB file, then reports
     * whether MocaConnectionConditions now sees low storage. The old threshold is saved first so
     * it can be restored.
     */
    static private boolean setDeviceToLowStorageState() {
        boolean lowStorage = false;

        // save the initial threshold value, so we can set it back later
        m_lInitialThreshold = MCC.getLowFileSystemThreshold();
        int iTestFileSize = 10 * 1024;
        // set up a failure threshold into the next 5K and create a sufficiently large file
        // so that we're likely below LowFileSystemThreshold (if the disk is large enough)

        try {
            final MCC oCC = new MCC();
            final long lAvailable = oCC.getFileSystemAvailableBytes();
            // With 1,000,000 bytes free the threshold becomes 994,880, so writing 10,240 bytes
            // puts free space below it.
            MCC.setLowFileSystemThreshold(lAvailable - (iTestFileSize / 2));
            final FileOutputStream os = AndroidContext.getContext().openFileOutput("testIsLowStorage.dat", Context.MODE_PRIVATE);
            // Writes one byte per call, so the file is iTestFileSize bytes long.
            for (int i = 0; i < iTestFileSize; i++) {
                os.write((byte)i);
            }
            os.close();
            // now check to see if we're low on storage
            lowStorage = oCC.getStorageStatus().isInLowStorage();

        } catch (Exception x) {
            // an exception here is an unexpected error!
            System.out.println("Got unexpected Exception:" + x.getMessage());
        }
        return lowStorage;
    }

    /**
     * Returns available memory and the low memory flag as JSON. The flag is a boolean, though the
     * key is called a threshold.
     */
    static public String memoryTest() {
        String sJSON = "{";
        final Context oContext = AndroidContext.getContext();
        final ActivityManager oActMan = (ActivityManager)oContext.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo oMemInfo = new ActivityManager.MemoryInfo();

        oActMan.getMemoryInfo(oMemInfo);

        final String sAvailMem = String.valueOf(oMemInfo.availMem);
        final String sLowMemThreshold = String.valueOf(oMemInfo.lowMemory);

        System.gc(); // Eagerly make available free memory
        // Build the statistics

        final String sAvailEntry = "\"AvailableMemory\":" + sAvailMem;
        final String sLowMemEntry = "\"LowMemoryThreshold\":" + sLowMemThreshold;
        sJSON += sAvailEntry + "," + sLowMemEntry;
        sJSON += "}";
        System.out.println(sJSON);
        return sJSON;
    }

    /*
     * Helper class to allow low level information calls against the internals of MocaConnectionConditions. Makes the
     * static methods from MocaTestHelper more readable.
     */
    private static class MCC extends MocaConnectionConditions {
        /**
         * Built only to reach the protected members of MocaConnectionConditions.
         */
        private MCC() {
            super(null);
        }

        private static long getLowFileSystemThreshold() {
            return LOW_FILE_SYSTEM_THRESHOLD;
        }

        private static void setLowFileSystemThreshold(long lNewThreshold) {
            // Changes the static threshold shared by every MocaConnectionConditions user until it
            // is reset.
            LOW_FILE_SYSTEM_THRESHOLD = lNewThreshold;
        }

        private long getFileSystemAvailableBytes() {
            // Increase access to this so that we can interrogate Filesystem.
            return getFileSystemBytesAvailable();
        }
    } // MCC

    static class ClearLowStorageThread extends Thread {
        // Put a thread to sleep for some time, then clear the low storage state
        public void run() {
            try {
                // The low storage state stays active for this one minute, then the file is deleted
                // and the saved threshold restored.
                Thread.sleep(1000 * 60); // pause for 1 min
                removeDeviceFromLowStorageState(); // remove the "storage consumer" and reset the threshold
            } catch (final Exception ex) {
                System.out.println("IPC:FakeMbo: ClearLowStorageThread exception: " + ex.getMessage());

            }
        } // run
    } // ClearLowStorageThread

} // MocaTestHelper
