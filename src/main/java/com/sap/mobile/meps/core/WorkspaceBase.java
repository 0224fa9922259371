package com.sap.mobile.meps.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Instances of this class should be used to pass or store objects where it is
 * not possible to use Intent.PutSerializable.
 * 
 */
public class WorkspaceBase {

    /**
     * Every access goes through synchronized methods, so this map needs no lock of its own.
     */
    private Map<String, Object> objects;

    protected WorkspaceBase() {
        objects = new HashMap<String, Object>();
    }

    /**
     * Stores an object in the workspace and returns the token under which it is
     * available.
     * 
     */
    public synchronized String addItem(Object item) {
        // A fresh random token is used per item, so storing the same object twice yields two
        // tokens.
        String token = getToken();
        objects.put(token, item);
        return token;
    }

    /**
     * Stores an object in the workspace under the provided token.
     * 
     */
    protected synchronized void addItem(Object item, String token) {
        objects.put(token, item);
    }

    /**
     * @param token
     *            the object is referenced by
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getItem(String token) {
        // A null or unknown token yields null, which cannot be told apart from a stored null item.
        if (token == null || !objects.containsKey(token)) {
            return null;
        }
        return (T) objects.get(token);
    }

    /**
     * Null or unknown tokens are a no-op, so removing twice does no harm.
     */
    public synchronized void removeItem(String token) {
        if (token == null || !objects.containsKey(token)) {
            // ignore this request...
            return;
        }
        objects.remove(token);
    }

    /**
     * Repeats until the UUID is not already a key, so addItem never overwrites an existing entry.
     */
    private String getToken() {
        String token = null;
        do {
            token = UUID.randomUUID().toString();
        } while (token != null && objects.containsKey(token));
        return token;
    }
}
