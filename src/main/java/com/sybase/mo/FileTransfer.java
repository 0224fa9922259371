package com.sybase.mo;

import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.PlatformUtils;
import com.sybase.messaging.common.persist.Property;

import java.io.IOException;
import java.util.Vector;

/**
 * This class implements the RobieFileTransfer MOCA object.  It is used to upload trace files
 * from the client to the server.
 * <p>
 * The only supported method is GetTraceFiles.  The client MOCA log, the AMP host log and their
 * ".bak" copies are sent if they exist, followed by any application files registered with
 * addTraceFileForUpload().  addTraceFileForUpload() is called once for each file to send.
 * The number of files sent is limited by the TraceFileSlots parameter supplied with the call.
 */
public final class FileTransfer extends MocaObject
{
    /**
     * The name of the MOCA FileTransfer object
     */
    public static String MOCA_FILETRANSFER_OBJECT = "RobieFileTransfer";

    /**
     * method name for sending trace files from client to server
     */
    private static String MOCA_FILETRANSFER_GET_TRACE_FILES = "GetTraceFiles";

    /**
     * string parameter name base; the index number gets appended to this string;
     * <p>
     * TraceFileXX stores the contents of the trace file.
     */
    private static String MOCA_FILETRANSFER_TRACE_FILE_BASE      = "TraceFile";

    /**
     * Trace file name base. This is base name of the trace file. The index number gets appended to
     * this string. This parameter contains the filename of the trace file.
     */
    private static String MOCA_FILETRANSFER_TRACE_FILE_NAME_BASE = "TraceFileName";

    /**
     * Name of the parameter that holds the number of trace file slots available for the upload.
     */
    private static String MOCA_FILETRANSFER_TRACE_FILE_SLOTS      = "TraceFileSlots";

    /**
     * The user name parameter sent by the client to the server.
     */
    private static String MOCA_FILETRANSFER_USER_NAME      = "UserName";

    /**
     * The device name parameter sent by the client to the server.
     */
    private static String MOCA_FILETRANSFER_DEVICE_NAME      = "DeviceName";

    /**
     * number of trace file slots created for sending the client trace files
     */
    public static int MOCA_FILE_TRANSFER_NUM_FILE_SLOTS = 10;


    // list of name/dir tuple of app files to include with trace files when uploading
    // the trace files
    private static Vector m_oAppFiles = null;


    /**
     * Constructor
     *
     * @param sName Name of MO object (use as a class name)
     */
    public FileTransfer(String sName)
    {
        super(sName);
    }


    /**
     * Method to execute the specified method on this object, the file transfer object.  It
     * currently only supports the method GetTraceFiles()
     *
     * @param sMethodName the method to invoke when running
     * @param oParams the input parameters for the method invocation
     *
     * @see MocaObject.run
     * @exception java.lang.Exception Thrown if the method fails for any reason.
     */
    public void run(String sMethodName, MoParamList oParams) throws Exception
    {
        // Any exception from the method is logged and swallowed here, so the server caller never
        // sees the failure, despite the throws clause.
        try
        {
            // The method name is matched case-insensitively, so "gettracefiles" also selects the
            // trace upload.
            if (sMethodName.equalsIgnoreCase(MOCA_FILETRANSFER_GET_TRACE_FILES))
            {
                MessagingClientLib.getInstance().getClientApp().logClientEvent(24);

                // Only parameter values are set here; the TraceFileName/TraceFile slots must
                // already exist, as made by createParamsForSendTraceFiles.
                updateParamsForGetTraceFiles(oParams);
            }
            else
            {
                MocaLog.getLog().logMessage("Unknown FileTransfer method "
                    + sMethodName + " invoked", MocaLog.eMocaLogLevel.Normal);
            }
        }
        catch (Exception e)
        {
            MocaLog.getLog().logMessage(e.getMessage(), MocaLog.eMocaLogLevel.Normal);
        }
    }


    /**
     * puts the name and contents of a local file into the next free trace file slot
     * @param iCurIdx     the current index of the next slot for the trace file for upload to server
     * @param oParams     the parameters where the trace file name and contents are stored
     * @param sDir        the local filesystem directory where we find the trace file
     * @param sFileName   the local filename for the trace file
     * @return            true if the file was there and we uploaded it
     */
    private static boolean sendTraceFile(int[] iCurIdx,
                                         MoParamList oParams,
                                         String sDir,
                                         String sFileName)
        throws MoParamException
    {
        boolean z = false;
        byte[] bytes;

        try {
            // A missing file leaves the slot index unchanged, so the next file goes into the same
            // slot.
            if (PlatformUtils.fileExists(sDir + sFileName))
            {
                String sNameParam = MOCA_FILETRANSFER_TRACE_FILE_NAME_BASE + String.valueOf(iCurIdx[0]);
                String sFileParam = MOCA_FILETRANSFER_TRACE_FILE_BASE + String.valueOf(iCurIdx[0]);
                // If the index passes the slots that were created, getParamByName may return null
                // and the setString call below would throw.
                MoParam oNameParam = oParams.getParamByName(sNameParam);
                MoParam oFileParam = oParams.getParamByName(sFileParam);
                oNameParam.setString(sFileName);
                // The whole file is read into memory and sent as one byte array parameter.
                bytes = PlatformUtils.getFileAsBytes(sDir + sFileName);
                oFileParam.setByteArray(bytes);
                // The index advances only after both the name and the contents are set; a read
                // failure leaves the name written but the slot reusable by the next file.
                iCurIdx[0]++;
                z = true;
            }
        }
        catch (IOException e) { }

        return z;
    }

    /**
     * Creates the parameters used for sending trace files: the device name, the user
     * name and a file name / file contents pair for each file slot.
     */
    static void createParamsForSendTraceFiles(MoObject oMoObj) throws MoException
    {
        // max number of file parameters
        int iFileSlotNum = MOCA_FILE_TRANSFER_NUM_FILE_SLOTS;
        // Device and user name start empty and are filled in when GetTraceFiles runs.
        String sDeviceName = "";
        String sUserName = "";

        // string parameters
        oMoObj.createParam(MOCA_FILETRANSFER_DEVICE_NAME,
                           0,
                           false, sDeviceName);
        oMoObj.createParam(MOCA_FILETRANSFER_USER_NAME,
                           0,
                           false, sUserName);

        // Slots are numbered from 1 to MOCA_FILE_TRANSFER_NUM_FILE_SLOTS, so 10 slots give
        // TraceFileName1..TraceFileName10 and TraceFile1..TraceFile10.
        for (int i = 1; i <= iFileSlotNum; i++)
        {
            // file name
            StringBuffer ss = new StringBuffer(MOCA_FILETRANSFER_TRACE_FILE_NAME_BASE);
            ss.append(String.valueOf(i));

            oMoObj.createParam(ss.toString(), 0,  false, "");

            // file contents (byte array parameter)
            ss = new StringBuffer(MOCA_FILETRANSFER_TRACE_FILE_BASE);
            ss.append(String.valueOf(i));
            byte[] abEmpty = null;
            // Type 6 is used for the contents parameter, which starts as a null byte array, unlike
            // the type 0 string parameters.
            oMoObj.createParam(ss.toString(), 6,
                               false, abEmpty);
        }

    }


    /**
     * update the RobieFileTransfer::GetTraceFiles parameters with the trace files of the client
     *
     * Each trace file is put into its own parameter pair (TraceFileNameN / TraceFileN);
     * the number of available slots is read from the TraceFileSlots parameter.
     * <p>
     * NOTE: this function sets the value of parameters -- it does not add new params
     *
     * The list of potential trace files that we attempt to find and send to server are:
     * - the client MOCA log
     * - the client MOCA log with ".bak" appended
     * - the AMP host log
     * - the AMP host log with ".bak" appended
     * - the app files added with addTraceFileForUpload()
     * <p>
     * A slot is only consumed when the file is present.
     *
     */
    static void updateParamsForGetTraceFiles(MoParamList oParams) throws MoException
    {
        MoParam oParam = oParams.getParamByName(MOCA_FILETRANSFER_TRACE_FILE_SLOTS);

        // Without a TraceFileSlots parameter nothing is sent at all, not even the user and device
        // name.
        if (oParam != null)
        {
            int iNumSlots = oParam.getInt();
            updateParamsForGetTraceFiles(oParams, iNumSlots);
        }

    }


    /**
     * worker method for doing the actual trace file uploads to server
     */
    static void updateParamsForGetTraceFiles(MoParamList oParams, int iNumSlots)
        throws MoException
    {
        int[] iCurIdx = new int[1];
        // The test below is "< iNumSlots" with a 1-based index, so only iNumSlots - 1 files fit;
        // for example, 10 slots send at most 9 files.
        iCurIdx[0] = 1; // since MOCA parameters are 1-based

        // these are the primary log files
        if (iCurIdx[0] < iNumSlots)
        {
            // Order sets priority: the MOCA log and its backup, then the AMP host log and its
            // backup, then the app files, so app files are the first dropped when slots run out.
            sendTraceFile(iCurIdx, oParams, MocaLog.getMocaLogDir(),
                          MocaLog.getMocaLogSimpleFileName());
        }

        if (iCurIdx[0] < iNumSlots)
        {
            sendTraceFile(iCurIdx, oParams, MocaLog.getMocaLogDir(),
                          MocaLog.getMocaLogSimpleFileName() + ".bak");
        }

        if (iCurIdx[0] < iNumSlots)
        {
            sendTraceFile(iCurIdx, oParams, MocaLog.getAmpHostLogDir(),
                          MocaLog.getAmpHostLogSimpleFileName());
        }

        if (iCurIdx[0] < iNumSlots)
        {
            sendTraceFile(iCurIdx, oParams, MocaLog.getAmpHostLogDir(),
                          MocaLog.getAmpHostLogSimpleFileName() + ".bak");
        }


        // do the app log files now
        int iSize = m_oAppFiles == null ? 0 : m_oAppFiles.size();
        // Once the slots are full, every remaining app file logs the limit message, one line per
        // file.
        for (int i = 0; i < iSize; i++)
        {
            if (iCurIdx[0] < iNumSlots)
            {
                MyFile oFile = (MyFile)m_oAppFiles.elementAt(i);
                String sDir  = oFile.getDirectory();
                String sName = oFile.getName();

                // An entry with a null directory or name is skipped without using a slot.
                if ((sDir != null) && (sName != null))
                {
                    sendTraceFile(iCurIdx, oParams, sDir, sName);
                }
                else
                {
                    MocaLog.getLog().logMessage("FileTransfer: Bad file or path in trace files",
                                                MocaLog.eMocaLogLevel.Normal);
                }
            }
            else
            {
                MocaLog.getLog().logMessage("FileTransfer: Max trace file limit exceeded: " + Integer.toString(iNumSlots),
                                            MocaLog.eMocaLogLevel.Normal);
            }
        }


        // send the configured user name along with the trace files
        String s = "";
        // A missing property sends an empty user name; the value is cast to String, so a property
        // of another type would throw.
        Property oProp = new ClientConfig().getProperty(
                                            10001, true);
        if (oProp != null)
        {
            s = (String)oProp.getValue();
        }
        // These two parameters must exist, or the null result makes setString throw;
        // createParamsForSendTraceFiles makes both.
        MoParam oParam = oParams.getParamByName(MOCA_FILETRANSFER_USER_NAME);
        oParam.setString(s);

        // send the device name to the server as well
        oParam = oParams.getParamByName(MOCA_FILETRANSFER_DEVICE_NAME);
        oParam.setString(MoDeviceInfo.getDeviceIdAsString());

    }


    /**
     * This method allows the client application to inform the MO classes to send the specified
     * file up to the server along with the trace files.
     * <p>
     * This method should be called once for each file to send
     *
     * @param sDirectory the directory of the file
     * @param sFileName the name of the file to send to the server
     *
     * @exception java.io.IOException if the directory cannot be accessed
     *
     */
    static void addTraceFileForUpload(String sDirectory, String sFileName)
        throws IOException
    {
        MocaLog.getLog().logMessage("FileTransfer: addTraceFileForUpload: "
            + sDirectory + sFileName, MocaLog.eMocaLogLevel.Normal);
        // The directory is checked when the file is registered, but the file itself is looked for
        // only when the upload runs.
        if (!PlatformUtils.folderExists(sDirectory, false))
        {
            MocaLog.getLog().logMessage("FileTransfer: Bad file or path in trace files",
                                        MocaLog.eMocaLogLevel.Normal);
            // The failure is logged before it is thrown, so callers that ignore the exception
            // still leave a trace.
            throw new IOException("Cannot access directory: " + sDirectory);
        }

        // The list is made on first use and is static, so files registered here stay for every
        // later upload in the process; duplicates are kept and each one uses a slot.
        if (m_oAppFiles == null)
        {
            m_oAppFiles = new Vector(1);
        }

        m_oAppFiles.addElement(new MyFile(sDirectory, sFileName));

    }



    /**
     * Holds the directory and name exactly as registered; sendTraceFile joins them with no
     * separator, so the directory must end in one.
     */
    private static class MyFile
    {
        String m_sDirectory;
        String m_sName;

        MyFile(String sDirectory, String sName)
        {
            m_sDirectory = sDirectory;
            m_sName = sName;
        }

        String getName()
        {
            return m_sName;
        }

        String getDirectory()
        {
            return m_sDirectory;
        }
   }
}
