/*
 * Error value carrying a cause, numeric code, message and arbitrary content. Each is set through a
 * fluent init method that returns the same instance, so calls can be chained before finishInit.
 * toString and isError look only at the message.
 */
package com.sybase.afx.json;

import com.sybase.afx.ApplicationException;
import com.sybase.collections.StringList;

public class JsonRpcException extends ApplicationException {

    public JsonRpcException(
    ) {

    }

    public JsonRpcException initCause(
        Throwable _cause)
    {
        setCause(_cause);
        return this;
    }

    public Throwable getCause(){
        return __cause;
    }

    public void setCause(Throwable _cause){
        __cause = _cause;
    }

    private Throwable __cause;

    public JsonRpcException initErrorCode(
        int _errorCode)
    {
        setErrorCode(_errorCode);
        return this;
    }

    public int getErrorCode(){
        return __errorCode;
    }

    public void setErrorCode(int _errorCode){
        __errorCode = _errorCode;
    }

    private int __errorCode;

    public JsonRpcException initErrorMessage(
        String _errorMessage)
    {
        setErrorMessage(_errorMessage);
        return this;
    }

    public String getErrorMessage(){
        return __errorMessage;
    }

    public void setErrorMessage(String _errorMessage){
        __errorMessage = _errorMessage;
    }

    /**
     * Defaults to the empty string rather than null, so isError is true for a new instance until
     * the message is set to null.
     */
    private String __errorMessage = "";

    public JsonRpcException initErrorContent(
        Object _errorContent)
    {
        setErrorContent(_errorContent);
        return this;
    }

    public Object getErrorContent(){
        return __errorContent;
    }

    public void setErrorContent(Object _errorContent){
        __errorContent = _errorContent;
    }

    private Object __errorContent;

    public boolean isError(
    ) {
        return getErrorMessage() != null;
    }


    /**
     * For message "timeout" this gives "JSON RPC Error: timeout"; a null message gives the fixed
     * text "JSON RPC Exception".
     */
    public String toString() {
        return isError()
            ? new StringList(2).addThis("JSON RPC Error: ").addThis(getErrorMessage()).concat()
            : "JSON RPC Exception";
    }


    public JsonRpcException finishInit(
    ) {
        return this;
    }
}
