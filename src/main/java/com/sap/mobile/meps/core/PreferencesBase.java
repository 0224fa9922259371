/*
 * Typed access to a handful of app settings on top of SDMPreferences. The timeout, log level,
 * online and HTTPS getters first check that the key exists, then read it; a missing key or failed
 * read is logged and replaced by a fixed default, so these getters never pass a preference
 * exception on. Setters, and the language check that may write, wrap preference failures in
 * RuntimeException instead. Numeric settings are held as strings and parsed on read.
 */
package com.sap.mobile.meps.core;

import android.content.Context;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferenceChangeListener;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.supportability.ISDMLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class PreferencesBase extends SDMPreferences {

    private static final String TAG = "PreferencesBase";
    /**
     * Its value is stored as a string, not an int; getVaultTimeoutInSeconds parses it.
     */
    public static final String PASSWORD_TIMEOUT_PREFERENCE_KEY = "pwd_timeout_preference";
    /**
     * Also stored as a string and parsed by getLogLevel.
     */
    public static final String LOG_LEVEL_PREFERENCE = "log_level";
    /**
     * Written only as true, by setOnlineModInited; no method here clears it.
     */
    private static final String ONLINE_MODE_SUCCESSFULLY_INITED = "online_mode_successfully_inited";
    private static final String IS_HTTPS_ENABLED = "is_https_enabled";
    /**
     * Holds the default locale's language code as last recorded by hasLanguageChanged.
     */
    private static final String LAST_LANGUAGE_KEY = "last_used_language";
    private Map<String, HashSet<ISDMPreferenceChangeListener>> listeners;

    public PreferencesBase(Context ctxt, ISDMLogger logger) {
        super(ctxt, logger);
        this.listeners = new HashMap<String, HashSet<ISDMPreferenceChangeListener>>();
    }

    /**
     * The timeout is stored as a string and parsed here. A non-numeric value raises
     * NumberFormatException, which the catch below also covers. The default is 3 when the key
     * is absent, the read fails or the value is not numeric.
     */
    public int getVaultTimeoutInSeconds() {
        AppContext.getLogger().d(TAG, "Trying to retrieve timeout from preferences.");
        if (containsPreference(PASSWORD_TIMEOUT_PREFERENCE_KEY)) {
            try {
                String timeout = getStringPreference(PASSWORD_TIMEOUT_PREFERENCE_KEY);
                AppContext.getLogger().d(TAG, "Retrieved from preferences: " + timeout);
                return Integer.valueOf(timeout);
            } catch (SDMPreferencesException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        int i = 3;
        AppContext.getLogger().d(
                TAG,
                String.format("Could not retrieve from preferences, hardcoded %d value returned. ",
                        i));
        return i;
    }

    /**
     * Parses the stored string as an int, e.g. "2" gives 2; a missing key, a read failure or text
     * such as "debug" that is not a number gives the default 4.
     */
    public int getLogLevel() {
        AppContext.getLogger().d(TAG, "Trying to retrieve log level from preferences.");
        if (containsPreference(LOG_LEVEL_PREFERENCE)) {
            try {
                String logLevel = getStringPreference(LOG_LEVEL_PREFERENCE);
                AppContext.getLogger().d(TAG, "Retrieved from preferences: " + logLevel);
                return Integer.valueOf(logLevel);
            } catch (SDMPreferencesException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        int i = 4;
        AppContext.getLogger().d(TAG,
                "Could not retrieve from preferences, hardcoded value returned. ");
        return i;
    }

    /**
     * Reports false until setOnlineModInited has stored the flag, and also when the stored value
     * cannot be read.
     */
    public boolean isOnlineModeInited() {
        AppContext.getLogger().d(TAG, "Is online mode successfully inited?");
        if (containsPreference(ONLINE_MODE_SUCCESSFULLY_INITED)) {
            try {
                boolean b = getBooleanPreference(ONLINE_MODE_SUCCESSFULLY_INITED);
                AppContext.getLogger().d(TAG, "Retrieved from preferences: " + b);
                return b;
            } catch (SDMPreferencesException e) {
                e.printStackTrace();
            }
        }
        boolean b = false;
        AppContext.getLogger().d(TAG,
                "Could not retrieve from preferences, hardcoded false returned. ");
        return b;
    }

    /**
     * Unlike read failures, which are swallowed, a write failure here is rethrown unchecked.
     */
    public void setOnlineModInited() {
        AppContext.getLogger().d(TAG, "Setting online mode inited flag to true.");
        try {
            setBooleanPreference(ONLINE_MODE_SUCCESSFULLY_INITED, true);
        } catch (SDMPreferencesException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the given value as is; a write failure is rethrown unchecked.
     */
    public void setHttpsEnabled(boolean isHttpsEnabled) {
        try {
            setBooleanPreference(IS_HTTPS_ENABLED, isHttpsEnabled);
        } catch (SDMPreferencesException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Without a readable stored value, HTTPS counts as disabled.
     */
    public boolean isHttpsEnabled() {
        AppContext.getLogger().d(TAG, "Is https enabled?");
        if (containsPreference(IS_HTTPS_ENABLED)) {
            try {
                boolean b = getBooleanPreference(IS_HTTPS_ENABLED);
                AppContext.getLogger().d(TAG, "Retrieved from preferences: " + b);
                return b;
            } catch (SDMPreferencesException e) {
                e.printStackTrace();
            }
        }
        boolean b = false;
        AppContext.getLogger().d(TAG,
                "Could not retrieve from preferences, hardcoded false returned. ");
        return b;
    }

    /**
     * Same check, recording the current language whenever it differs or nothing is stored.
     */
    public boolean hasLanguageChanged() {
        return hasLanguageChanged(true);
    }

    /**
     * Compares the default locale's language code with the stored one. Stored "de" and current
     * "en" gives true and, when soreLangChange is set, stores "en", so the next call returns
     * false; with the flag unset the stored value stays and every call keeps returning true. With
     * nothing stored the result is false, since a first run is not a change, and the current code
     * is stored when the flag is set.
     */
    public boolean hasLanguageChanged(boolean soreLangChange) {
        String language = Locale.getDefault().getLanguage();
        AppContext.getLogger().d(TAG, "has lang canged? Actual: " + language);
        try {

            if (containsPreference(LAST_LANGUAGE_KEY)) {
                String lastLanguage = getStringPreference(LAST_LANGUAGE_KEY);
                if (!language.equals(lastLanguage)) {
                    AppContext.getLogger().d(TAG, "lang in prefs is different: " + lastLanguage);
                    if (soreLangChange) {
                        setStringPreference(LAST_LANGUAGE_KEY, language);
                    }
                    return true;
                } else {
                    AppContext.getLogger().d(TAG, "lang in prefs is same");
                }
            } else {
                AppContext.getLogger().d(TAG, "no lang in prefs");
                if (soreLangChange) {
                    AppContext.getLogger().d(TAG, "setting actual lang to prefs");
                    setStringPreference(LAST_LANGUAGE_KEY, language);
                }

            }
        } catch (SDMPreferencesException e) {
            // Unlike the plain getters, a failed read or write here is not replaced by a default
            // but rethrown unchecked.
            throw new RuntimeException(e);
        }
        return false;
    }

}
