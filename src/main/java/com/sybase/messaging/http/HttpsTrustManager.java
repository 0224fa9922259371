/*
 * Sets up process-wide TLS for HttpsURLConnection. init creates one instance that acts as both key
 * manager and trust manager, wraps the platform hostname verifier, and installs the resulting SSL
 * socket factory as the default. Server chains are checked by the platform trust manager first; if
 * it rejects them, an application listener may still accept them. Otherwise the messaging client
 * is notified, suspended on a new thread, and the exception propagates. Client certificates come
 * from a second application listener and are cached in shared static state, which the chain and
 * private key lookups read under s_oClientCertLock until clearClientCertInfo resets it.
 */
package com.sybase.messaging.http;

import com.sybase.mo.MessagingClientLib;
import com.sybase.mo.MocaLog;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

public class HttpsTrustManager implements X509TrustManager, X509KeyManager
{
    /**
     * Returning true accepts a server chain the platform trust manager already rejected; returning
     * false, or having no listener, lets the rejection stand.
     */
    public static interface TrustManagerListener
	{
        public boolean checkServerTrusted(X509Certificate[] chain);
	}

    /**
     * Receives the alias built by selectClientAlias and returns the certificate and key to
     * present, or null for none.
     */
    public static interface ClientCertificateListener
    {
        public HttpsClientCertInfo getClientCertificate(String sAlias);
    }
    
	//Fields
	private X509TrustManager m_oDefaultTrustManager;
	private X509KeyManager m_oDefaultKeyManager;
    /**
     * Cache shared by every instance: filled by the client certificate listener, read by
     * getCertificateChain and getPrivateKey, and emptied by clearClientCertInfo.
     */
    public static HttpsClientCertInfo s_oLastClientCertInfo = null;
    public static Object s_oClientCertLock = new Object();
	//Static Fields
	private static TrustManagerListener s_oAppListener = null;
    private static ClientCertificateListener s_oAppClientCertListener = null;
	/**
	 * Set only after the socket factory is installed; the listener setters check it.
	 */
	private static boolean s_bInited = false;
	private static HttpsTrustManager s_oInstance = null;

	/**
	 * If a factory returns several X509 managers, the last one in the array is kept; having none
	 * of either kind throws GeneralSecurityException.
	 */
	public HttpsTrustManager() throws GeneralSecurityException
	{
		TrustManagerFactory oTMF = TrustManagerFactory.getInstance(
				TrustManagerFactory.getDefaultAlgorithm());
		// A null keystore makes the factory fall back to the platform's default trusted
		// certificates.
		oTMF.init((KeyStore) null); // use default
		m_oDefaultTrustManager = null;

		TrustManager atms[] = oTMF.getTrustManagers();
		int len = atms.length;
		
		for ( int ii=0; ii<len; ++ii ) 
		{
			TrustManager tm = atms[ii];
			if ( tm instanceof X509TrustManager ) 
			{
				m_oDefaultTrustManager = (X509TrustManager) tm;
			}
		}

		if ( m_oDefaultTrustManager == null ) 
		{
			throw new GeneralSecurityException(
					"No default trust manager found");
		}

		////Key Manager
		KeyManagerFactory oKMF = KeyManagerFactory.getInstance(
				KeyManagerFactory.getDefaultAlgorithm());

		// use default
        m_oDefaultKeyManager = null;
        // No keystore is given here; client keys are supplied by the application listener rather
        // than by this manager.
        oKMF.init(null, null);
		KeyManager akms[] = oKMF.getKeyManagers();

		len = akms.length;
		
		for ( int ii=0; ii<len; ++ii ) 
		{
			KeyManager km = akms[ii];
			if ( km instanceof X509KeyManager ) 
			{
				m_oDefaultKeyManager = (X509KeyManager) km;
			}
		}

		if ( m_oDefaultKeyManager == null ) 
		{
			throw new GeneralSecurityException(
					"No default key manager found");
		}
	}

	/**
	 * Synchronized on the class, so a second call does nothing once s_bInited is true. Because the
	 * flag is set last, a failure partway leaves it false and a later call runs every step again.
	 */
	public static synchronized void init() throws GeneralSecurityException
	{
		if(!s_bInited)
		{
	        HttpsURLConnection.setDefaultHostnameVerifier(
	                new HttpsHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier()));

			SSLContext oSSLContext = SSLContext.getInstance("TLS");

			s_oInstance = new HttpsTrustManager();

			// The same object is passed as key manager and trust manager, so both client
			// certificate selection and server chain checks route through this class.
			oSSLContext.init(
					new X509KeyManager[] { s_oInstance }, 
					new X509TrustManager[] { s_oInstance }, 
					new SecureRandom());

			// Only HTTPS connections created after this call pick up the new default factory.
			HttpsURLConnection.setDefaultSSLSocketFactory( oSSLContext.getSocketFactory() );

			s_bInited = true;
		}
	}
    
	/**
	 * Called before init, this does nothing and the listener is not stored; the same holds for
	 * setClientCertificateListener.
	 */
	public static synchronized void setTrustManagerListener(TrustManagerListener oListener)
	{
		if(s_bInited)
		{
			s_oAppListener = oListener;
		}		
	}
    
    public static synchronized void setClientCertificateListener(ClientCertificateListener oListener)
    {
        if(s_bInited)
        {
            s_oAppClientCertListener = oListener;
        }
    }
    
    private void callAppClientCertificateListener(String sAlias)
    {
        // Clearing first means an absent, throwing or null-returning listener leaves the cache
        // null, which chooseClientAlias turns into a null alias.
        s_oLastClientCertInfo= null;
        if(s_oAppClientCertListener != null)
        {
            MocaLog.getLog().logMessage("ClientCertificates: Calling application callback.", MocaLog.eMocaLogLevel.Everything);
            try
            {
                s_oLastClientCertInfo = s_oAppClientCertListener.getClientCertificate(sAlias);
            }
            catch(Throwable x)
            {
                MocaLog.getLog().logMessage("ClientCertificates: Application callback threw unexpected exception: " + x, MocaLog.eMocaLogLevel.Normal);
                return;
            }
            MocaLog.getLog().logMessage("ClientCertificates: Done application callback.", MocaLog.eMocaLogLevel.Everything);
            if(s_oLastClientCertInfo == null)
            {
                MocaLog.getLog().logMessage("ClientCertificates: Application callback return null.", MocaLog.eMocaLogLevel.Everything);
            }
        }
    }
    
    /**
     * The alias is not used; whatever info is cached is returned, or null when nothing is cached.
     */
    private X509Certificate getClientX509Certificate(String sAlias)
    {
        synchronized (s_oClientCertLock)
        {
            return (s_oLastClientCertInfo == null) ? null :
                s_oLastClientCertInfo.X509Certificate;
        }
    }
    
    private PrivateKey getClientPrivateKey(String sAlias)
    {
        synchronized (s_oClientCertLock)
        {
            return (s_oLastClientCertInfo == null) ?
                null : s_oLastClientCertInfo.PrivateKey;
        }
    }

	@Override
	public X509Certificate[] getAcceptedIssuers() 
	{
		X509Certificate[] aoRet = m_oDefaultTrustManager.getAcceptedIssuers();
		return aoRet;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] aoChain, String sAuthType)
			throws CertificateException 
    {
		System.out.println("checkClientTrusted: " + sAuthType);
		try
		{
			m_oDefaultTrustManager.checkClientTrusted(aoChain, sAuthType);
		}
		catch(CertificateException x)
		{
		    throw x;
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String sAuthType)
			throws CertificateException 
	{
		System.out.println("checkServerTrusted: " + sAuthType);
		try
		{
			// Platform validation always runs first; the application listener is consulted only
			// when it throws.
			m_oDefaultTrustManager.checkServerTrusted(chain, sAuthType);
		}
		catch(CertificateException x)
		{
            // When the listener returns true, the method returns normally and the handshake
            // continues with the chain accepted.
            if((s_oAppListener == null) || (!s_oAppListener.checkServerTrusted(chain)))
            {
                MessagingClientLib.getInstance().OnServerCertificateError();

                //Suspend the client on a separate thread.
                Thread oCancelThread = new Thread()
                {
                    public void run()
                    {
                        try
                        {
                            MessagingClientLib.getInstance().suspendConnection();
                        }
                        catch(Error err)
                        {
                             MocaLog.getLog().logMessage("Failed to suspend MOCA client after cert rejection: " + err.getMessage(), MocaLog.eMocaLogLevel.Normal);
                       }
                        catch(Exception x)
                        {
                            MocaLog.getLog().logMessage("Failed to suspend MOCA client after cert rejection: " + x.getMessage(), MocaLog.eMocaLogLevel.Normal);
                        }   
                    }
                };

                oCancelThread.start();
                throw x;
            }
		}
	}

	@Override
	public String chooseClientAlias(String[] asKeyType, Principal[] aoIssuers,
			Socket sock) 
	{
		String sAlias = selectClientAlias(asKeyType, aoIssuers, sock);
        // The listener is asked only while nothing is cached, so a certificate it returned is
        // reused for every later handshake until clearClientCertInfo runs.
        if(s_oLastClientCertInfo == null)
        {
            callAppClientCertificateListener(sAlias);
        }
        if(s_oLastClientCertInfo == null)
        {
            // A null alias tells the TLS layer to send no client certificate.
            sAlias = null; // If client app returned null cert, break the alias
        }
        return sAlias;
	}

	@Override
	public String chooseServerAlias(String sKeyType, Principal[] issuers,
			Socket sock) 
	{
		return m_oDefaultKeyManager.chooseServerAlias(sKeyType, issuers, sock);
	}

	@Override
	public X509Certificate[] getCertificateChain(String sAlias) 
	{
		X509Certificate[] certificates = null;
        try
        {
            // Produces a single-element chain built from the cached certificate; when nothing is
            // cached the result stays null.
            X509Certificate oClientCert = getClientX509Certificate(sAlias);
            if (oClientCert != null)
            {
                certificates = new X509Certificate[] { oClientCert };
            }
        }
        catch(Exception x)
        {
            MocaLog.getLog().logMessage("ClientCertificates: Exception thrown retrieving client certificate:" + x, MocaLog.eMocaLogLevel.Everything);
        }

        return certificates;
	}

	@Override
	public String[] getClientAliases(String sKeyType, Principal[] aoIssuers) 
	{
		return m_oDefaultKeyManager.getClientAliases(sKeyType, aoIssuers);
	}

	@Override
	public PrivateKey getPrivateKey(String sAlias) 
	{
		PrivateKey clientPrivateKey = null;
        try
        {
            // Returns the cached key whatever alias is passed; null when nothing is cached.
            clientPrivateKey = getClientPrivateKey(sAlias);
        }
        catch(Exception x)
        {
            MocaLog.getLog().logMessage("ClientCertificates: Exception thrown retrieving client certificate:" + x, MocaLog.eMocaLogLevel.Everything);
        }

        return clientPrivateKey;
	}

	@Override
	public String[] getServerAliases(String sKeyType, Principal[] aoIssuers) 
	{
		return m_oDefaultKeyManager.getServerAliases(sKeyType, aoIssuers);
	}

	/**
	 * Key types and socket are ignored. For example, issuers "CN=A,O=X" and "CN=B" give
	 * "CN=A,O=X|CN=B|". An empty array gives "", a null array gives "Unknown", and non-X500
	 * principals are skipped.
	 */
	private String selectClientAlias(String[] asKeyType, Principal[] aoIssuers,
			Socket sock) 
	{
		String sAlias;

		if(aoIssuers == null)
		{
			sAlias = "Unknown";
		}
		else
		{
			sAlias = "";

			for(int i=0; i < aoIssuers.length; i++)
			{
				if(aoIssuers[i] instanceof X500Principal)
				{
					X500Principal oPrince = (X500Principal) aoIssuers[i];
					String sName = oPrince.getName();
					sAlias += sName + "|"; 
				}
			}
		}

		return sAlias;
	}

	/**
	 * Afterwards, the next chooseClientAlias call asks the application listener again.
	 */
	public static void clearClientCertInfo()
    {
	    synchronized(s_oClientCertLock)
	    {
	        s_oLastClientCertInfo = null;
	    }
    }
    
    private static class HttpsHostnameVerifier implements HostnameVerifier
	{
	    private final HostnameVerifier m_oDefaultVerifier;

	    public HttpsHostnameVerifier(HostnameVerifier oDefaultVerifier)
	    {
	        m_oDefaultVerifier = oDefaultVerifier;
	    }

	    /**
	     * Rejects every host when no platform verifier was captured at construction.
	     */
	    public boolean verify(String sHostname, SSLSession oSession)
	    {
	        // Delegate to the platform's hostname check
	        return m_oDefaultVerifier != null && m_oDefaultVerifier.verify(sHostname, oSession);
	    }
	};

    /**
     * The fields are protected, so only subclasses or code in this package can fill them.
     */
    public static class HttpsClientCertInfo
    {
        protected PrivateKey PrivateKey;
        protected X509Certificate X509Certificate;
    };
}
