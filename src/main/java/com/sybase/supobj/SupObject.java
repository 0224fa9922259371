package com.sybase.supobj;

import com.sybase.mo.ISupHandler;
import com.sybase.mo.ISupObj;
import com.sybase.mo.MocaLog;
import com.sybase.mo.SupObjException;
import com.sybase.mo.eConnectionStatus;

/**
 * Base class for SUP MBS objects. Every callback here does nothing; subclasses override the ones they need.
 * <br><br>
 * @see ISupObj
 * @see ISupHandler
 * @see com.sybase.mo.SupObjException
 */
public class SupObject implements ISupObj
{

    @Override
    public void handleEvent(int iMsg, int iData, Object oPayload, Object oExtra)
    {
        // Do nothing
    }

    /**
     * Protected hooks are not part of ISupObj; they are empty here, so a subclass that needs
     * server calls, PIM writes or startup notices must override them.
     */
    protected void handleAsyncCallForServer(int iCid, Object oHeader, Object oData)
    {
        // Do nothing
    }

    protected void handleWriteToPim(int iCid, Object oHeaderString) throws SupObjException
    {
        // Do nothing
    }

    protected void handleSupAppStartupNotification(int iCid, Object oAppName, Object oWaitObject) throws SupObjException
    {
        // Do nothing
    }

    @Override
    public void setSupHandler(ISupHandler oSupHandler)
    {
        // Do nothing
    }

    @Override
    public void asyncMethodCallFromServer(String sHeader, byte[] abData) throws SupObjException
    {
        // Do nothing
    }

    @Override
    public void refreshAllData() throws SupObjException
    {
        // Do nothing
    }

    @Override
    public void pimChangeNotification(int iOperation, int iStore, int iCid, String sUid, String sSurrogate) throws SupObjException
    {
        // Do nothing
    }

    @Override
    public void connectionStateChanged(eConnectionStatus connectionStatus, int iConnectionType, int iError, String sErro)
    {
        // Do nothing
    }

    public void connectionStateChanged(int iConnectionStatus, int iConnectionType)
    {
        // Do nothing
    }

    /**
     * Synchronized even though empty, so an override that keeps the modifier serializes log calls
     * on this object's monitor.
     */
    public synchronized void logText(MocaLog.eMocaLogLevel eLevel, String strMessage)
    {
        // Do nothing
    }

    @Override
    public void release()
    {
        // Do nothing
    }

    @Override
    public void deviceLockStateChanged(boolean bForUnlock)
    {
        // Do nothing
    }

    /**
     * The paging values are ignored here; a subclass receiving initial sync files must handle
     * every page itself.
     */
    @Override
    public void sendInitialSyncFileData(int iCid, int iPageSize, int iFileOffset, int iFileSize, String sDbType, String sFilePath,
            byte[] abData) throws SupObjException
    {
        // Do nothing
    }

}
