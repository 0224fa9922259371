/*
 * Declares three callbacks (PIM writes, text logging, and queuing an asynchronous server method
 * call that may throw MoException), plus integer codes for PIM operations and stores.
 */
package com.sybase.mo;

public interface ISupHandler
{
    int Operation_New = 1;
    int Operation_Update = 2;
    int Operation_Delete = 3;

    int PimStore_Unknown = 0;
    int PimStore_Calendar = 1;
    int PimStore_Contact = 2;
    int PimStore_Task = 3;

    void writeToPim(int iStore, int iOperation, int pimId,
                    String value, String valueType);
    void logText(int value, String text);
    void queueAsyncMethodCallForServer(String methodName, byte[] methodInput)
        throws MoException;
}
