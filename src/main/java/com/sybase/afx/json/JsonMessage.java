/*
 * Envelope of a JSON headers object and arbitrary content: toString writes both under the keys
 * "headers" and "content", and Parse reads them back from that shape. The separate content string
 * is not carried in either direction.
 */
package com.sybase.afx.json;

public class JsonMessage {

    public JsonMessage(
    ) {

    }


    public JsonMessage initHeaders(
        JsonObject _headers)
    {
        setHeaders(_headers);
        return this;
    }

    public JsonObject getHeaders(){
        return __headers;
    }

    public void setHeaders(JsonObject _headers){
        __headers = _headers;
    }

    /**
     * Starts as an empty JsonObject, so a new message has non-null headers until setHeaders
     * replaces them.
     */
    private JsonObject __headers = new JsonObject();

    public JsonMessage initContent(
        Object _content)
    {
        setContent(_content);
        return this;
    }

    public Object getContent(){
        return __content;
    }

    public void setContent(Object _content){
        __content = _content;
    }

    private Object __content;

    public String toString(){
        JsonObject mo = new JsonObject();
        mo.put("headers", getHeaders());
        mo.put("content", getContent());
        return mo.toString();
    }


    public JsonMessage finishInit(
    ) {
        return this;
    }


    public String getContentString() {
        return __contentstring;
    }


    public void setContentString(
        String _contentstring) {
        __contentstring = _contentstring;
    }

    private String __contentstring;

    public static JsonMessage Parse(String str) {
        // The text must parse to a JSON object; the content keeps whatever type the reader
        // produced.
        JsonObject mo = (JsonObject) JsonReader.parse(str);
        JsonMessage msg = new JsonMessage();
        msg.setHeaders((JsonObject) mo.get("headers"));
        msg.setContent(mo.get("content"));
        return msg;
    }
}
