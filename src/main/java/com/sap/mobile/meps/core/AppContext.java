package com.sap.mobile.meps.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sap.maf.tools.logon.logonapi.LogonContext;
import com.sap.maf.utilities.logger.IMAFLogger;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmparser.ISDMParser;
import com.sap.mobile.lib.sdmparser.SDMParser;
import com.sap.mobile.lib.sdmpersistence.ISDMPersistence;
import com.sap.mobile.lib.sdmpersistence.SDMPersistence;
import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.mobile.lib.supportability.SDMLogger;
import com.sap.mobile.meps.core.data.CacheHandler;
import com.sap.performance.android.lib.PerformanceAgent;
import com.sap.performance.android.lib.PerformanceAgentImpl;
import com.sybase.persistence.DataVaultException;
import com.sybase.persistence.PrivateDataVault;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

/**
 * Application context class, contains all global objects: <br>
 * - preferences <br>
 * - parser <br>
 * - logger <br>
 * - performance agent.
 * 
 */
public class AppContext {
    public static String                       appId                       = null;

    /** The application context, set once by init(). */
    private static Context                     appCtxt                     = null;

    private static final String                TAG                         = "AppContext";

    /** Set to true if the application should use the default MAF menu ActionBar. */
    public static final boolean useMafMenu                  = true;

    /**
     * Set to TRUE if the application should show application specific login screen.<br>
     * If it is set to FALSE, MAF displays it's own login screen.
     */
    public static final boolean useLoginScreen              = true;

    /** Set using ActionBar Icon Id. **/
    private static Integer      mActionBarIconResId         = null;

    /** Whether runtime exceptions are thrown. */
    public static final boolean runtimeExceptionThrowingMode = true;

    /**
     * <ul>
     * <li>true: activate special features for development mode</li>
     * <li>false: deactivate special features for development mode</li>
     * </ul>
     */
    public static final boolean developerMode               = false;

    /** Capture server mode flag. */
    public static final boolean                captureMode                 = false;

    /** app offline mode **/
    public static Boolean                      offlineMode                 = null;

    private static final ISDMLogger            logger                      = new SDMLogger();
    private static ISDMPreferences             preferences                 = null;
    private static ISDMParser                  parser                      = null;
    private static ISDMPersistence             persistence                 = null;
    private static WorkspaceBase               ws                          = null;
    private static PerformanceAgent            pa                          = null;
    public static LogonContext                 logonContext                = null;

    public static int                          appNameId                   = -1;
    public static int                          appIconId                   = -1;

    /**
     * used for setting Drawables as splash screen in LogonCore, not required if you can use already existing drawables
     **/
    public static int                          splashTitleDrawableId       = -1;
    public static int                          splashFooterDrawableId      = -1;

    private static Class<?>                       homeActivity                = null;
    private static Class<?>                       launcherActivity            = null;
    private static PrivateDataVault            vault                       = null;
    private static String                      vaultPwd                    = null;

    // connection related fields follow;
    private static ConnectivityManager         cm                          = null;

    /**
     * Keeps a flag if xsrf is enabled in workspace, it is relevant when authentication is reinitialized.
     */
    private static boolean                     isXsrfEnabled               = false;

    public final static String LOG_PERSISTENCE_KEY = "log_key";

    private static final String PERSISTENCE_KEY = "secret_key";
    private static final int PERSISTENCE_KEY_LENGTH = 128;
    private static final String PERSISTENCE_ALGORITHM = "AES";

    private static final String FALLBACK_LAN = "en";
    private static final String LANGUAGE_LIST_FILENAME = "languages.txt";
    private static String[] appSupportedLanguages;
    private static final String[] OFFLINE_LANGUAGES = {"de", "en"};

    static {
        getLogger().setLogLevel(Log.INFO);
        MAFLogger.setLogLevel(Log.INFO);
        Log.d(TAG, "init");
        MAFLogger.logToAndroid(false);
    }

    /**
     * Use this method in the application MainActivity to set drawables from the resources.
     * 
     * @param resId
     */
    public static void setActionbarIcon(int resId) {
        mActionBarIconResId = resId;
    }


    /**
     * Internal use only, please don't use this method. <br>
     * Use setActionbarIcon(int resId) instead.
     * 
     * @return resId
     */
    public static Integer getActionbarIcon() {
        return mActionBarIconResId;
    }

    /**
     * Initializes the application context, should be called only ONCE from the MainActivity
     * 
     * @param appContext - use "this" pointer from the MainActivity's onCreate method.
     */
    public static void init(Context appContext) {
        init(appContext, null);
    }

    /**
     * Initializes the application context, should be called only ONCE from the MainActivity
     * 
     * @param appContext - use "this" pointer from the MainActivity's onCreate method.
     * @param workspaceBase - if not used, is null
     */
    public static void init(Context appContext, WorkspaceBase workspaceBase) {
        init(appContext, workspaceBase, null);
    }

    /**
     * No data operation can take place and the app is not usable without unlocking the vault in current implementation.
     * The vault stays locked during runtime for most of the time. It is unlocked by AppContext when needed and locked
     * again soon afterwards.
     * <p>
     * Provides the information if vault password should be asked from the user or not.
     * 
     * @return
     */
    public static boolean shouldAskForPwd() {
        boolean should;
        // offlineMode is a Boolean that starts as null; unboxing it here throws
        // NullPointerException until it has been assigned.
        if (offlineMode) {
            AppContext.getLogger().d(TAG,"vaultpwd? don't ask for vault password because it is offline mode");
            should = false;
        } else {
            if (vault == null) {
                AppContext.getLogger().d(TAG,"vaultpwd? Yes, because vault is null.");
                should = true;
            } else {
                try {
                    should = vault.isLocked();
                    if (should) {
                        getLogger().d(TAG,"vaultpwd? Yes, because it is locked.");
                    } else {
                        getLogger().d(TAG,"vaultpwd? No, because it is open.");
                    }
                } catch (DataVaultException e) {
                    AppContext.getLogger().d(TAG,
                        "vaultpwd? Yes, because it is deleted or does not even exists.");
                    should = true;
                }
            }
        }
        return should;
    }

    /**
     * Synchronous call to get the current network state.
     * 
     * @return true/false
     */
    public static boolean hasNetworkConnection() {
        getLogger().i(TAG, "Checking for network connection.");
        // cm is only set by init, so calling this before init throws NullPointerException.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = false;
        isConnected = activeNetwork != null && activeNetwork.isConnected();
        getLogger().i(TAG, "Network available: " + Boolean.toString(isConnected));
        return isConnected;
    }

    public static void logWholePreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        Map<String, ?> stringMap = prefs.getAll();
        AppContext.getLogger().d(TAG,
            stringMap.toString());
    }

    /**
     * Returns true if online data provider is inited in the application, false otherwise.
     * 
     * @param context
     * @return true if online data provider is inited in the application, false otherwise
     */
    public static boolean isOnlineModeInited(Context context) {
        getLogger().d(TAG, "isOnlineModeInited?");
        boolean onlineModeInited;
        if (!((PreferencesBase) getPreferences()).isOnlineModeInited()) {
            getLogger().d(TAG, "Online mode is not inited in preferences");
            onlineModeInited = false;
        } else {
            try {
                // A NullPointerException from init is taken to mean no data provider is present,
                // and the answer is then false rather than an error.
                PrivateDataVault.init(context);
            } catch (NullPointerException e) {
                getLogger().d(TAG, "no sybase data provider, online mode can not be inited");
                onlineModeInited = false;
                return onlineModeInited;
            }
            // The vault is looked up by appId, so appId must be set before this call.
            onlineModeInited = PrivateDataVault.vaultExists(appId);
            getLogger().d(TAG,
                onlineModeInited ? "Vault exists, online mode is inited." : "Vault does not exist, online mode not inited");
        }
        return onlineModeInited;
    }

    /**
     * Initializes the application context, should be called only ONCE from the MainActivity
     * 
     * @param appContext - use "this" pointer from the MainActivity's onCreate method.
     * @param workspaceBase - if not used, is null.
     * @param prefs - if not used, is null.
     */
    public static void init(Context appContext, WorkspaceBase workspaceBase, PreferencesBase prefs) {
        // Only the first call does any work; later calls, even with different arguments, leave
        // every field as the first call set it.
        if (appCtxt == null) {
            try {
                ((SDMLogger) logger).logToAndroid(false);
                MAFLogger.logToAndroid(false);
                appCtxt = appContext;
                if (prefs == null) {
                    preferences = new PreferencesBase(appContext, logger);
                } else {
                    preferences = prefs;
                }
                parser = new SDMParser(preferences, logger);
                persistence = new SDMPersistence(preferences, logger);
                if (workspaceBase == null) {
                    ws = new WorkspaceBase();
                } else {
                    ws = workspaceBase;
                }

                cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                // The key string bytes are copied into a 16-byte array (128 / 8): a shorter string
                // is padded with zero bytes and a longer one is truncated.
                byte[] b = Arrays.copyOf(PERSISTENCE_KEY.getBytes(), PERSISTENCE_KEY_LENGTH / 8);
                persistence.setEncryptionKey(b, PERSISTENCE_ALGORITHM);
                // Restores the logger state saved under LOG_PERSISTENCE_KEY, so this must come
                // after setEncryptionKey or the stored object could not be read.
                persistence.loadObject(LOG_PERSISTENCE_KEY, (SDMLogger) logger);

                pa = PerformanceAgentImpl.getInstance();
                pa.setContext(appContext);
                // appId is passed as it is at this moment, so it must be assigned before init to
                // reach the performance agent.
                pa.setApplicationName(appId);
            } catch (Exception ex) {
                parser = null;
                preferences = null;
            }

            // Runs even if the block above failed, and only needs appCtxt, which is set before
            // anything in that block can throw.
            try {
                appSupportedLanguages = loadAppSupportedLanguages();
            } catch (IOException e) {
                throw new RuntimeException(
                    "could not load the list of supported languages by the application. \n"
                        + "This should be stored in an application level asset file, containig nothing else then the list of supported languages, separated by SPACES.\n"
                        + "Example for file content: \n" + "cs de el en es fr ja nl pl pt ru tr zh\n"
                        + "File name should be: languages.txt");
            }
        }
    }

    /**
     * Returns the application context
     * 
     * @return application context
     */
    public synchronized static Context getAppContext() {
        return appCtxt;
    }

    /**
     * Helper method to get the logger object
     * 
     * @return - the SDM logger object
     */
    public synchronized static ISDMLogger getLogger() {
        return logger;
    }

    public synchronized static IMAFLogger getMAFLogger() {
        return MAFLogger.getLogger();
    }

    public synchronized static void clearMAFLog() {
        MAFLogger.clearLogData();
    }

    /**
     * Helper method to get the preferences object
     * 
     * @return - the preferences object
     */
    public synchronized static ISDMPreferences getPreferences() {
        return preferences;
    }

    public synchronized static ISDMParser getParser() {
        return parser;
    }

    public synchronized static ISDMPersistence getPersistence() {
        return persistence;
    }

    public synchronized static PerformanceAgent getPerformanceAgent() {
        return pa;
    }

    @SuppressWarnings("unchecked")
    public synchronized static <T extends WorkspaceBase> T getWorkspace() {
        return (T) ws;
    }

    /**
     * Posts the runnable to the main (UI) thread.
     * 
     * @param what
     */
    public static void runOnUIThread(Runnable what) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(what);
    }

    /**
     * Gets the class of the application's activity which will be set as home activity for the application.
     * 
     * @return Home activity class of the application
     */
    public static Class<?> getHomeActivity() {
        return homeActivity;
    }

    /**
     * Sets the home activity of the application.
     * 
     * @param homeActivity
     */
    public static void setHomeActivity(Class<?> homeActivity) {
        AppContext.homeActivity = homeActivity;
    }

    public static Class<?> getLauncherActivity() {
        return launcherActivity;
    }

    public static void setLauncherActivity(Class<?> launcherActivity) {
        AppContext.launcherActivity = launcherActivity;
    }

    /**
     * Use specific timeout, after which vault will be locked
     * 
     * @param seconds
     */
    public static void setVaultLockTimeout(int seconds) {
        getLogger().d(TAG,
            "setting vault timeout to " + seconds);
        // Throws NullPointerException if no vault has been set yet.
        vault.setLockTimeout(seconds);
    }

    /**
     * Unlock the vault using the stored vault password.
     */
    public static void unlockVault() {
        if (vault == null) {
            getLogger().d(TAG,"trying to unlock vault, but it is null");
        } else if (vaultPwd != null) {
            // Does nothing when no password is stored, for example after invalidateVault, so the
            // vault stays locked.
            vault.unlock(vaultPwd, Constants.SALT_PWD);
        }
    }

    /**
     * Lock the vault.
     */
    public static void lockVault() {
        if (vault != null) {
            vault.lock();
        }
    }

    /**
     * Returns true if the vault is locked or doesn't exist and false otherwise
     * 
     * @return
     */
    public static boolean isVaultLocked() {
        if (vault == null) {
            return true;
        }

        return vault.isLocked();
    }

    /**
     * Sets the password for the vault <tt>pwd</tt>
     * 
     * @param pwd
     */
    public static void setVaultPwd(String pwd) {
        vaultPwd = pwd;
    }

    /**
     * Sets the vault object <tt>vault</tt>
     * 
     * @param vault
     */
    public static void setVault(PrivateDataVault vault) {
        AppContext.vault = vault;
    }

    /**
     * Invalidates the password for the vault by deleting it from the memory.
     */
    public static void invalidateVault() {
        vaultPwd = null;
    }

    /**
     * Clears the in-memory cache first and then all persisted objects, including the stored logger
     * state under LOG_PERSISTENCE_KEY.
     */
    public static void resetAppData() {
        getLogger().i(TAG, "App data reset.");

        CacheHandler.clear();

        getPersistence().clear(); // Could be deleted from the persistence
                                  // partially based on the used keys

    }

    public static String getLogonTypeFromVault() {
        // The vault is unlocked first because it is normally kept locked; a null vault passes
        // unlockVault but then throws on the next line.
        unlockVault();
        String logontype = vault.getString(Constants.VAULT_KEY_LOGONTYPE);
        AppContext.getLogger().d(TAG,"logontype from vault: " + logontype);
        return logontype;
    }

    public static void setLogonTypeIntoVault(String logonType) {
        // Same precondition as getLogonTypeFromVault: the vault must be set, and a stored password
        // is needed for the unlock to happen.
        unlockVault();
        AppContext.getLogger().d(TAG,"saving logontype int vault: " + logonType);
        vault.setString(Constants.VAULT_KEY_LOGONTYPE, logonType);
    }

    /**
     * Reads the list of languages supported by the app
     *
     * @return a list of supported languages, in 2 letter format, read from a SPACE separated line
     * @throws IOException
     */
    private static String[] loadAppSupportedLanguages() throws IOException {
        AssetManager am = AppContext.getAppContext().getAssets();
        BufferedReader br = new BufferedReader(new InputStreamReader(am.open(LANGUAGE_LIST_FILENAME)));
        String line = br.readLine();
        // Only the first line of the asset is read; an empty file makes readLine return null and
        // split throws NullPointerException.
        String[] supportedLanguages = line.split(" ");
        br.close();
        return supportedLanguages;
    }

    /**
     * Tries to find the given language in the list of supported languages by the
     * application. If such language is found, this is returned. Otherwise, English is returned.
     *
     * @param language - the current locale's language
     * @return - the language that is supported. If desired language is not supported, then English is returned.
     */
    public static String getSupportedLanguage(String language) {
        // In offline mode only the fixed offline list is consulted, so a language from
        // languages.txt outside it still falls back to English.
        String[] languages = offlineMode ? OFFLINE_LANGUAGES : appSupportedLanguages;

        getLogger().i(TAG, "Desired language: " + language);
        for (String s: languages) {
            // The comparison ignores case, but the list entry is returned, so the result keeps the
            // spelling used in the list.
            if (s.equalsIgnoreCase(language)) {
                AppContext.getLogger().i(TAG,
                        "Desired language supported.");
                return s;
            }
        }

        AppContext.getLogger().e(TAG,
                "Desired language not supported, fallback to " + FALLBACK_LAN);

        return FALLBACK_LAN;
    }

    /**
     * Marks in the app that the application will be stopped and needs to be relaunched.
     */
    public static void markStopApp() {
        // The flag lives in its own preferences file, so it survives the process exit that follows
        // markStopApp and is separate from the default preferences.
        SharedPreferences sharedPreferences =
            appCtxt.getSharedPreferences("restartprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("restartApp", true);
        // commit writes synchronously, so the flag is on disk before a following System.exit.
        editor.commit();
    }

    public static boolean shouldStopApp() {
        SharedPreferences sharedPreferences =
            appCtxt.getSharedPreferences("restartprefs", Context.MODE_PRIVATE);
        boolean retVal = sharedPreferences.getBoolean("restartApp", false);
        return retVal;
    }
    
    public static void clearStopApp() {
        SharedPreferences sharedPreferences =
            appCtxt.getSharedPreferences("restartprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("restartApp");
        editor.commit();
    }
    
    /**
     * Returns a boolean value true/false depending if XSRF token 
     * is enables or not.
     * @return True or False
     */
    public static boolean isXsrfEnabled() {
        return isXsrfEnabled;
    }

    /**
     * Sets a boolean flag to AppContext that indicates if we need to provide
     * xsrf token during authentication reinitalization.
     * @param isXsrfEnabled
     */
    public static void setXsrfEnabled(boolean isXsrfEnabled) {
        AppContext.isXsrfEnabled = isXsrfEnabled;
    }

}
