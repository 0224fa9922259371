package com.sybase.mo;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * <b>As package</b><br />
 * A ByteArrayOutputStream that gives access to the underlying buffer,
 * hence avoiding a copy.
 * close() is a no-op so that the buffer is kept; reset() must be
 * called explicitly to re-use the object.
 * 
 */
class MoNoCopyByteArrayOutputStream
    extends ByteArrayOutputStream {

  private int m_iBufSize = 1024;
  private byte[] m_abyteBuffer = new byte[m_iBufSize];
  private int m_iCurByteCount = 0;

  /**
   * Returns the live buffer, which is usually longer than size(); only the first size() bytes are
   * valid. growBuffer swaps in a new array, so a reference kept across later writes goes stale.
   */
  public byte[] getByteArray(){
  	return m_abyteBuffer; //no copy
  }
  
  
  public void write(int iByte){
  	if (m_iCurByteCount == m_iBufSize){
  		growBuffer();
  	}
  	m_abyteBuffer[m_iCurByteCount++] = (byte) iByte;
  }
  public void write(byte[] abBytes, int iOffset, int iLen){
  	// Each byte goes through write(int), so a buffer that fills up mid-array is grown on the spot.
  	for (int i=0;i<iLen;i++){
  		write(abBytes[iOffset + i]);
  	}
  }

  //no-op
  public void close(){
  }
  
  /**
   * Keeps the allocated buffer and only rewinds the count, so reuse does not reallocate.
   */
  public void reset(){
  	m_iCurByteCount = 0;
  }
  
  public int size(){
  	return m_iCurByteCount;
  }

  public byte[] toByteArray(){
  	//trim
  	byte[] abRet = new byte[m_iCurByteCount];
  	System.arraycopy(m_abyteBuffer,0,abRet,0,m_iCurByteCount);
  	return abRet;
  }

  public void writeTo(OutputStream os) throws IOException{
  	os.write(m_abyteBuffer,0,m_iCurByteCount);
  }

  public String toString(){
  	// Decodes with the platform default charset.
  	return new String(m_abyteBuffer,0,m_iCurByteCount);
  }
  public String toString(String sEnc){
  	String s="";
  	try{
  		s = new String(m_abyteBuffer,0,m_iCurByteCount,sEnc);
  	}catch(UnsupportedEncodingException uee){
  		//unknown encoding yields an empty string
  	}
  	return s;
  }

  private void growBuffer(){
  		//grow by 2x for the first 500K, then grow by 100K
		if (m_iBufSize < 500*1024){
			m_iBufSize = m_iBufSize*2;
		}else{
			m_iBufSize = m_iBufSize + 100*1024;
		}
		Log.i("MocaLog", "Growing buffer to " + m_iBufSize);
		byte[] abyteNewBuffer = new byte[m_iBufSize];
		System.arraycopy(m_abyteBuffer,0,abyteNewBuffer,0,m_iCurByteCount);
		m_abyteBuffer = abyteNewBuffer;
  }

}
