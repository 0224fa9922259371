/*
 * Serves as both trust manager and key manager for a TLS connection. Server chains are checked
 * first by the supplied or device default trust manager. When that check fails, the static
 * TrustManagerListener decides, and without a listener the check fails. Client certificates come
 * from the static ClientCertListener through getPrivateKey, which caches the answer in the public
 * static s_oLastClientCertInfo; getCertificateChain only reads that cache. Listeners and cache are
 * static, so every instance shares them until they are replaced.
 */
package com.sap.mobile.lib.sdmconnectivity;

import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.mobile.lib.supportability.SDMLogger;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * <p>A trust manager implementation that validates server certificates against the
 * device trust store (or a supplied trust manager) and asks the application callback
 * when validation fails. It also supplies client certificates provided by the application.</p>
 */
public class HttpsTrustManager implements X509TrustManager, X509KeyManager
{
    // Constants
    protected static final String TAG = "SDMConnectivity";
    
    /**
     * <p>Callback interface implemented by client application</p>
     */
    public interface TrustManagerListener
    {
        /**
         * <p>Called from the SSL transport layer to determine whether a server certificate
         * is acceptable.  If not then an SSL error will be raised.<br>
         * The transport layer first try to validate the certificate against trusted certification
         * authorities in the underlying OS, this callback is called if validation fails.<br>
         * The application supplied implementation should do any application specific certificate
         * validation, e.g. by raising a UI dialog to prompt the user to accept an invalid certificate
         * chain if appropriate.</p>
         * @param oCertChain - X509Certificate[] of certificates in the certificate chain, first element
         * is the server certificate, last element is the root CA certificate issuer
         * @return boolean true if the certificate chain is acceptable, false otherwise
         */
        boolean checkServerTrusted( X509Certificate[] oCertChain );
    }
    
    /**
     * <p>Callback interface implemented by client application</p>
     */
    public interface ClientCertListener
    {
        /**
         * <p>Called from the SSL transport layer's X509KeyManager to retrieve a client certificate
         * and private key.  Servers may request a client certificate but not require one,
         * in which case a null return value is possible.</p>
         * @param sServerName - alias of the requested client certificate
         * @return HttpsClientCertInfo or null if no client certificate provided.<br>
         * The X509Certificate in the return value is the client certificate to used for authentication
         * if one is requested by the server.<br>
         * The PrivateKey in the return value is the private key that corresponds to the client
         * certificate indicated.
         */
        HttpsClientCertInfo getClientCertificate( String sServerName );
    }    

    // Create Http Host Name Verifier
    private static class HttpsHostnameVerifier implements HostnameVerifier
    {
        
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * <p>Holds client certificate info returned from the application callback.
     */
    public static class HttpsClientCertInfo
    {
        /**
         * x.509 client certificate
         */
        protected X509Certificate       X509Certificate; 
        /**
         * client certificate private key
         */
        protected PrivateKey            PrivateKey;  
        
        /** 
         * Constructor
         * @param xcer - x.509 certificate
         * @param pk - client certificate private key
         */ 
        public HttpsClientCertInfo( X509Certificate xcer, PrivateKey pk )
        {
            // Both parts are stored as given; getCertificateChain and getPrivateKey later read
            // them through the static cache.
            X509Certificate = xcer;
            PrivateKey = pk;
        }
    }
    // Static Data
    protected static TrustManagerListener s_oAppListener = null; // The application callback for untrusted server certificates
    protected static ClientCertListener c_oAppListener = null; // Client Certificate retriever
    private static boolean s_bInited = false; // Have we been initialized ?
    private static HttpsTrustManager s_oInstance = null;
    /**
     * Each instance creates its own SDMLogger instead of sharing the ConnectionFactory logger.
     */
    private ISDMLogger mLogger =  new SDMLogger();
    /**
     * <p>Holds the application's client certificate between authentication notifications.  Only
     * relevant when doing certificate based authentication.</p>
     */
    public static HttpsClientCertInfo s_oLastClientCertInfo = null; 
    // Object Data
    private X509TrustManager m_oDefaultTrustManager;
    /**
     * Used only for server-side alias queries and getClientAliases; client certificates never come
     * from it.
     */
    private X509KeyManager m_oDefaultKeyManager;
    
    /**
     * Constructor
     * @param oDefaultTrustManager - trust managers to use, or null for the device default
     * @throws GeneralSecurityException if no default trust manager or key manager is found.
     */
    public HttpsTrustManager( TrustManager[] oDefaultTrustManager ) throws GeneralSecurityException
    {      
        
        // Start with factory class that provides cert validation and
        // the default keystore
        TrustManagerFactory oTMF = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
        // Initialising with a null KeyStore loads the platform's default trusted CA store.
        oTMF.init( (KeyStore)null );
        
        // Use the supplied trust manager, otherwise the default one with the trusted CA root certs of the OS
        m_oDefaultTrustManager = null;
        // When trust managers are supplied, only the first element is used, and it must be an
        // X509TrustManager or the cast throws ClassCastException. An empty array throws
        // ArrayIndexOutOfBoundsException.
        if(oDefaultTrustManager != null)
            m_oDefaultTrustManager = (X509TrustManager) oDefaultTrustManager[0];
        else{
            // If the factory returns several X509 trust managers, the last one wins.
            for ( TrustManager oTM : oTMF.getTrustManagers() )
            {
                if ( oTM instanceof X509TrustManager )
                {
                    m_oDefaultTrustManager = (X509TrustManager)oTM;
                    
                    mLogger.i(TAG, "Loaded default device trust store");
                    
                }
            }
            
            if ( m_oDefaultTrustManager == null )
                throw new GeneralSecurityException( "No default trust manager found" );
        }
        
        // Get the default key manager that has no contents
        KeyManagerFactory oKMF = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
        m_oDefaultKeyManager = null;
        // With no key store and no password, the resulting key manager holds no keys, so alias
        // lookups delegated to it find nothing.
        oKMF.init( null, null );
        for ( KeyManager oKM: oKMF.getKeyManagers() )
        {
            if ( oKM instanceof X509KeyManager )
                m_oDefaultKeyManager = (X509KeyManager)oKM;
        }
        if ( m_oDefaultKeyManager == null )
            throw new GeneralSecurityException( "No default key manager found" );
    }


    @Override
    public void checkClientTrusted(X509Certificate[] aoChain, String sAuthType ) 
            throws CertificateException
    {
        try
        {
            // Client chains are only delegated; there is no listener fallback. The rethrown
            // exception appends the original message to the fixed text.
            m_oDefaultTrustManager.checkClientTrusted( aoChain, sAuthType );
        }
        catch ( CertificateException x )
        {
            throw new CertificateException( "Connection could not be extablished: Client certificate was not trusted\n" + x.getMessage() );
        }
    }
    
    public void checkServerTrusted(X509Certificate[] chain, String sAuthType)
            throws CertificateException
            {
        
        try
        {
            m_oDefaultTrustManager.checkServerTrusted( chain, sAuthType );
        }
        catch ( CertificateException x )
        {
            // If validation of the chain failed then no sign of an acceptable root CA
            //  so ask the user if they want to log in anyway
            mLogger.i(TAG, "Device doesnt contain the necessary CA certificate, call back to app made for the user to accept");
            
            // A chain the default manager rejects is accepted only if a listener is registered and
            // returns true for it. The listener sees just the chain, not sAuthType.
            if ( s_oAppListener == null || !s_oAppListener.checkServerTrusted( chain ) ){
                mLogger.e(TAG, "Server certificate not accepted by the user on call back");
                throw new CertificateException( "Connection could not be extablished: Server certificate was not trusted\n" + x.getMessage() );
            }
        }
    }

    /**
     *@return array of accepted issuers (ie root CA's)
     */
    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        // Reports only the default manager's issuers, not anything the listener might accept.
        X509Certificate aoRet[] = m_oDefaultTrustManager.getAcceptedIssuers();
        return aoRet;
    }
    
    /**
     * Set the application listener for certificate validation callbacks.
     * @param oListener - the application callback
     */
    public static synchronized void setTrustManagerListener( TrustManagerListener oListener )
    {
        // Static and synchronized, so the new listener applies to every instance, including ones
        // already in use. ConnectionFactory also reads this field to decide whether to install its
        // socket factory.
        s_oAppListener = oListener;
    }
    
    /**
     * Set the application listener for client certificate retrieval callback.
     * @param clientListener - the application callback
     */
    public static synchronized void setClientCertificateListener( ClientCertListener clientListener )
    {
        // Replacing the listener does not clear s_oLastClientCertInfo, so a certificate that is
        // already cached keeps being used.
        c_oAppListener = clientListener;
    }
    

    @Override
    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        
        mLogger.i(TAG, "Call back from transport layer for client certificate");
        String sAlias = null;
        // The alias is built from the requested issuers; keyType is ignored. Null issuers give
        // "Unknown". Otherwise each X500 issuer name is followed by '|': issuers CN=A and CN=B
        // give "CN=A|CN=B|", and other Principal types contribute nothing. getPrivateKey passes
        // this alias on to the application listener.
        if(issuers == null)
        {
            sAlias = "Unknown";
        }
        else
        {
            sAlias = "";
            for(int i = 0; i < issuers.length; i++)
            {
                if(issuers[i] instanceof X500Principal)
                {
                    X500Principal oPrince = (X500Principal)issuers[i];
                    String sName = oPrince.getName();
                    sAlias = sAlias + sName + '|';
                }
            }
        }
        
        return sAlias;
    }


    @Override
    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        // Server aliases come from the empty default key manager.
        return m_oDefaultKeyManager.chooseServerAlias( keyType, issuers, socket );
    }


    @Override
    public X509Certificate[] getCertificateChain(String alias) {
        mLogger.i(TAG, "Call back to return client certificate to the transport layer");
        X509Certificate[] certificates = null;
        try
        {
            // Reads only the cached s_oLastClientCertInfo. When nothing is cached, the field
            // access throws, the catch logs it, and null is returned, meaning no client chain.
            X509Certificate oClientCert = getClientX509Certificate( alias );
            if( oClientCert != null )
            {
                mLogger.i(TAG, "Received a client certificate from the application");
                certificates = new X509Certificate[]{oClientCert};
            }
        }
        catch ( Exception x )
        {
            mLogger.e(TAG, "ClientCertificates: Exception thrown retrieving client certificate:" + x);
        }
        
        return certificates;
    }
    
    private X509Certificate getClientX509Certificate(String alias) {
        // The alias is not used; whatever certificate is cached is returned.
        return s_oLastClientCertInfo.X509Certificate;
    }
    

    @Override
    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return m_oDefaultKeyManager.getClientAliases(keyType, issuers);
        
    }


    @Override
    public PrivateKey getPrivateKey(String alias)   {
        mLogger.i(TAG, "Call back to return client certificate to the transport layer");
        PrivateKey clientPrivatekey = null;
        
        // Any failure, including an empty cache after the listener has run, ends with a printed
        // stack trace and a null key.
        try {
            clientPrivatekey = getClientPrivatekey( alias );
        } catch (Exception e) {
            try {
                throw new Exception("Client certificate error: No or invalid client certificate provided.");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        
        return clientPrivatekey;
    }


    @Override
    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return m_oDefaultKeyManager.getServerAliases( keyType, issuers );
    }
    
    private PrivateKey getClientPrivatekey( String sAlias )
    {
        // The listener is called only while nothing is cached. After one answer, every later alias
        // gets the same key until s_oLastClientCertInfo is set to null from outside.
        if ( s_oLastClientCertInfo == null )
            callAppClientCertificateListener( sAlias );

        return s_oLastClientCertInfo.PrivateKey;
    }
           
    private void callAppClientCertificateListener( String alias)
    {
        // The cache is cleared first, so a listener that throws leaves it null instead of holding
        // an older value. With no listener registered, it also stays null.
        s_oLastClientCertInfo = null;
        if ( c_oAppListener != null )
        {
            try
            {
                // Callback into the app and get the client certificate and private key details
                s_oLastClientCertInfo = c_oAppListener.getClientCertificate( alias );
            }
            catch ( Throwable x )
            {
                // A failing callback leaves no client certificate
                return;
            }
            if ( s_oLastClientCertInfo == null )
            {
                mLogger.i(TAG, "ClientCertificates: Application callback return null.");
            }    
        }
    }
}
