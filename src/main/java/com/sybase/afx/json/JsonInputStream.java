/*
 * Base type for character streams that can be stored in JSON: every stream operation throws
 * AbstractOperationException unless a subclass overrides it. fromJsonObject and toJsonObject
 * convert between a stream and a JsonObject, delegating the field copying to the readJson and
 * writeJson hooks, which do nothing here.
 */
package com.sybase.afx.json;

import com.sybase.afx.AbstractOperationException;

public abstract class JsonInputStream {
    public JsonInputStream(){
        super();
    }

    public void close() {
        throw new AbstractOperationException();
    }

    public void mark() {
        throw new AbstractOperationException();
    }

    public boolean markSupported() {
        throw new AbstractOperationException();
    }

    public char read() {
        throw new AbstractOperationException();
    }

    public int read(
        char[] buff) {
        throw new AbstractOperationException();
    }

    public int read(
        char[] buff,
        int offset,
        int length) {
        throw new AbstractOperationException();
    }

    public void reset() {
        throw new AbstractOperationException();
    }

    public long skip(
        int skipLength) {
        throw new AbstractOperationException();
    }


    public JsonInputStream finishInit() {
        return this;
    }


    public static JsonInputStream fromJsonObject(JsonObject jsonObject, int _flags) {

        // assert and determine the type of stream and new this guy up
        JsonStringInputStream jsStream__ = null;

        if (jsonObject == null) {
            jsStream__ = null;
        } else {
            // The "?" entry names the concrete class; only JsonStringInputStream is accepted, and
            // a missing or different name throws AbstractOperationException.
            String className = jsonObject.getNullableString("?");
            if (className == null || !className.equals("com.sybase.afx.json.JsonStringInputStream")) {
                throw new AbstractOperationException();
            }
            jsStream__ = new JsonStringInputStream();
            jsStream__.readJson(jsonObject, _flags);
        }

        return jsStream__;
    }

    public static JsonObject toJsonObject(JsonInputStream stream, int _flags) {
        JsonObject o__ = null;

        if (stream == null) {
            o__ = null;
        } else {
            // A fresh object is filled by the stream's own writeJson override; a null stream gives
            // null.
            o__ = new JsonObject();
            stream.writeJson(o__,_flags);
        }
        return o__;
    }

    /**
     * Hooks for subclasses to copy their state from and to the JSON object; the flags are passed
     * through unchanged.
     */
    protected void readJson(JsonObject jsonObject, int _flags) {
        // do nothing
    }

    protected void writeJson(JsonObject jsonObject, int _flags){
        // do nothing
    }

}
