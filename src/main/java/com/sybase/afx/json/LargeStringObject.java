/*
 * Lets a large text value be read in chunks: openForRead, then read until null or empty, then
 * close. isNull marks a JSON null.
 */
package com.sybase.afx.json;

public interface LargeStringObject 
{
	public void openForRead();
	public boolean isNull();
	public String read(int _len);
	public void close();
}
