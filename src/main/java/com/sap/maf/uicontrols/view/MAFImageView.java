/*
 * Shows an image whose URL and optional proxy host and port come from the palette's properties for
 * an image id. The constructor starts a background download, the decoded bitmap is set on the view
 * on the UI thread, and a second background task writes it as PNG into the cache directory under a
 * name derived from the MD5 of the URL. mURL and mCacheDir are set in init before the download
 * starts, and both tasks read them. The Bitmap constructor sets an image directly and starts no
 * task.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * <code>MAFImageView</code> is a custom view that displays an image from a given URL,
 * the image is retrieved asynchronously and stored on the device.
 * 
 */
public class MAFImageView extends ImageView {
	private static final String LOG_TAG = "MAFImageView";
	private String mURL;
	private File mCacheDir;
	
	private static final String PARAMETER_PROXY_HOST = "http.proxyHost";
    private static final String PARAMETER_PROXY_PORT = "http.proxyPort";
    private static final String PARAMETER_MD5 = "MD5";
	
	public MAFImageView(Context context, File cacheDir, String imageId) {	
		super(context);
		init(cacheDir, imageId);
	}
	
	public MAFImageView(Context context, File cacheDir, String imageId, AttributeSet attrSet, int defStyle) {	
		super(context, attrSet, defStyle);
		init(cacheDir, imageId);
	}

	public MAFImageView(Context context, File cacheDir, String imageId, AttributeSet attrSet) {	
		super(context, attrSet);
		init(cacheDir, imageId);
	}

	private void init(File cacheDir, String imageId) {
		try {
			// With no properties for imageId nothing is set and no download starts.
			HashMap<String, String> imageProperties = MAFColorPalette.getInstance().getImageProperties(imageId);
				
			if (imageProperties != null) {
				String url = imageProperties.get("url");
				String proxyHost = imageProperties.get("proxyhost");
				String proxyPort = imageProperties.get("proxyport");
				
				mURL = url;
				mCacheDir = cacheDir;
				
	            if (proxyHost != null) {
	                // These are JVM-wide system properties, so the proxy applies to every later
	                // HTTP connection in the process, not only this view's.
	                System.getProperties().setProperty(PARAMETER_PROXY_HOST, proxyHost);
	            }
	            if (proxyPort != null) {
	                System.getProperties().setProperty(PARAMETER_PROXY_PORT, proxyPort);
	            }
				new DownloadImageTask().execute(url);		
			}
		} catch (Exception e) {
			MAFLogger.e(LOG_TAG, "init() got an exception = "+e.getMessage(),e);
		}
	}
	
	/**
	 * Create a new instance of an <code>MAFImageView</code>
	 * @param context
	 * @param bitmap
	 */
	public MAFImageView(Context context, Bitmap bitmap) {	
		super(context);
		setImageBitmap(bitmap);
	}
	
	/**
	 * To get the hash value from the url string
	 * 
     * @param url
     * 			Image url string.
     * 
	 * @return Image hash value in hex format.
	 */
	public static String getHashCode(String url)
	{
	    byte[] messageDigest = null;
	    String retValue = url ;
	    try
	    {
	        MessageDigest md = MessageDigest.getInstance(PARAMETER_MD5);
	        md.reset();
	        // getBytes uses the platform default charset; a null url throws a NullPointerException
	        // that this method does not catch.
	        md.update(url.getBytes());
	        messageDigest = md.digest();
	        StringBuffer buffer = new StringBuffer();
	        for (int i = 0; i < messageDigest.length; i++)
	        {
	            // Each byte is written without zero padding, so a byte below 0x10 adds one
	            // character and the name's length can vary.
	            buffer.append(Integer.toHexString(0x00FF& messageDigest[i]));
	        }
	        retValue = buffer.toString();
	    }
	    catch (NoSuchAlgorithmException e)
	    {
	    	MAFLogger.e(LOG_TAG, "The preferred algorith doesn't exist: " + PARAMETER_MD5, e);
	    }

	    // If MD5 is unavailable the URL itself is returned unchanged.
	    return retValue;
	}
	
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		@Override
	    protected Bitmap doInBackground(String... urls) {
			 URL aURL;
		     HttpURLConnection conn= null;
		     Bitmap bm = null;
		     try {
		         // Reads mURL rather than the urls argument; init passes the same value to
		         // execute.
		         aURL = new URL(mURL);
		         conn= (HttpURLConnection)aURL.openConnection();
		         conn.connect();
		         InputStream is = conn.getInputStream();
		         BufferedInputStream bis = new BufferedInputStream(is);
		         bm = BitmapFactory.decodeStream(bis);
		         bis.close();
		         is.close();
		     } catch (IOException e) {
		         e.printStackTrace();
		     } finally {
		            if (conn != null) {
		                conn.disconnect();
		            }
		     }
		     // On an IOException bm stays null, and a stream that cannot be decoded also yields
		     // null.
		     return bm;
	    }
		
	    @Override
	    protected void onPostExecute( Bitmap bm ) {
	         // Runs on the UI thread; a null bitmap clears the image.
	         setImageBitmap(bm);
	         // Nothing to cache when the download failed
	         if (bm != null) {
	             new PersistImageTask().execute(bm);
	         }
	    }
	}
	
	private class PersistImageTask extends AsyncTask<Bitmap, Void, Void> {

	    @Override
	    protected Void doInBackground(Bitmap... bitmaps) {
	    	
			Bitmap bmapToSave = bitmaps[0];
	    	
	        try {
	        	// Named by the URL hash, so a later download of the same URL overwrites the
	        	// earlier file.
	        	FileOutputStream os = new FileOutputStream(new File(mCacheDir.getAbsolutePath(), getHashCode(mURL)));
	        	// PNG is lossless, so the quality value 90 is ignored.
	        	bmapToSave.compress(Bitmap.CompressFormat.PNG, 90, os);
				os.close();
	        } catch (FileNotFoundException e) {
				MAFLogger.e(LOG_TAG,"File not found",e);
			} catch (IOException e) {
				MAFLogger.e(LOG_TAG,"IOException",e);
			}
	        return null;
	    }
	}
}
