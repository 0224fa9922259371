/*
 * Contract for objects that write themselves to a BufferedWriter and read themselves back from a
 * BufferedReader.
 */
package com.sap.mobile.lib.sdmpersistence;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public interface ISDMPersistable
{
	public void write( BufferedWriter a_writer ) throws SDMPersistenceException;
	public void read( BufferedReader a_reader ) throws SDMPersistenceException;
}
