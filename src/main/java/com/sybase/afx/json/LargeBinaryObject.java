/*
 * Lets a large binary value be read in chunks: openForRead, then read until null or empty, then
 * close. isNull marks a JSON null.
 */
package com.sybase.afx.json;

public interface LargeBinaryObject 
{
	public void openForRead();
	public boolean isNull();
	public byte[] read(int _len);
	public void close();
}
