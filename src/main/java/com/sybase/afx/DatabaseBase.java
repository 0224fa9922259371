/*
 * Static helpers with no shared state: they parse 'key=value;' property strings, collect the MBO
 * names listed under comma-separated publications, submit pending changes on business objects,
 * test for and drop the local database, read the sync user name, and run a list of SQL statements
 * on one locked connection. getMBONames builds its result through the private split and addToArray
 * helpers.
 */
package com.sybase.afx;

import android.util.Log;

import com.ianywhere.ultralitejni16.PreparedStatement;
import com.ianywhere.ultralitejni16.ULjException;
import com.sybase.afx.ulj.ConfigurationCreater;
import com.sybase.afx.ulj.ConnectionUtil;
import com.sybase.afx.ulj.DataSourceInfo;
import com.sybase.afx.ulj.SqlTrace;
import com.sybase.afx.ulj.StatementUtil;
import com.sybase.collections.StringList;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.LoginRequiredException;
import com.sybase.persistence.MobileBusinessObject;
import com.sybase.persistence.PersistenceException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DatabaseBase {

	/**
	 * Returns the text after the first match of name plus '=' up to the next ';' or the end, or
	 * null when an argument is null or the key is absent; for "user" in "host=a;user=bob;port=2"
	 * the value starts at index 12 and stops at the ';' at 15, giving "bob".
	 */
	public static String extractValue( String name, String propertyString) {
		String value = null;

		if (name != null && propertyString != null && propertyString.indexOf(name+"=") != -1) {
			int index = propertyString.indexOf(name+"=");
			index += (name+"=").length();
			int semicolon = propertyString.indexOf(';', index);
			if (semicolon == -1) {
				value = propertyString.substring(index);
			} else {
				value = propertyString.substring(index, semicolon);
			}
		}
		return value;
	}

	/**
	 * Collects the value of every match of name plus '=' in order and never returns null:
	 * "a=1;a=2" gives "1", then the search resumes after the ';' at 3 and gives "2".
	 */
	public static List<String> extractListValue( String name, String propertyString) {
		List<String> value = new ArrayList<String>();
		if (name != null && propertyString != null && propertyString.indexOf(name+"=") != -1) {
			int index = propertyString.indexOf(name+"=");
			index += (name+"=").length();
			while (index != -1) {
				int semicolon = propertyString.indexOf(';', index);
				if (semicolon == -1) {
					value.add(propertyString.substring(index));
					return value;
				} else {
					value.add(propertyString.substring(index, semicolon));
					index = propertyString.indexOf(name+"=", semicolon + 1);
					if (index != -1) {
						index += (name+"=").length();
					}
				}
			}
		}
		return value;
	}

	 public static void submitPendingOperationsList(List mboList) {
		 int sz = mboList.size();
		 for (int i = 0; i < sz; i++) {
			 MobileBusinessObject mbo = (MobileBusinessObject)mboList.get(i);
			 mbo.submitPending();
		 }
	 }

	 /**
	  * Returns the MBO names of all listed publications in first-seen order without duplicates;
	  * each trimmed publication name must be a key of pubsMap that maps to a Vector of strings.
	  */
	 public static String[] getMBONames(String publications, Hashtable pubsMap) {
		 String[] pubs = split(publications, ",");
		 String[] mboNames = new String[0];
		 for (int i=0; i<pubs.length;i++) {
			 String pub = pubs[i].trim();
			 Vector v = (Vector) pubsMap.get(pub);
			 Enumeration e = v.elements();
			 while (e.hasMoreElements()) {
				 String mbo = (String) e.nextElement();
				 boolean exist = false;
				 for (int j=0; j<mboNames.length; j++) {
					 if (mboNames[j].equals(mbo)) {
						 exist =true;
						 break;
					 }
				 }
				 if (!exist)
					 mboNames = addToArray(mboNames, mbo);
			 }
		 }
		 return mboNames;
	 }

	 /**
	  * Skips empty pieces between adjacent delimiters but always keeps the last piece, so "a,,b,"
	  * gives "a", "b" and ""; an exception, such as one from a null input, is logged and yields an
	  * empty array.
	  */
	 private static String[] split(String inString, String delimeter) {
		 String[] retAr = new String[0];
		 try {
			 Vector<String> vec = new Vector<String>();
			 int indexA = 0;
			 int indexB = inString.indexOf(delimeter);
			 while (indexB != -1) {
				 if (indexB > indexA)
					 vec.addElement(new String(inString.substring(indexA, indexB)));
				 indexA = indexB + delimeter.length();
				 indexB = inString.indexOf(delimeter, indexA);
			 }
			 vec.addElement(new String(inString.substring(indexA,inString.length())));
			 retAr = new String[vec.size()];
			 for ( int i = 0; i < vec.size() ; i++ )
				 retAr[i] = vec.elementAt(i).toString();
		 } catch (Exception e) {
			 Log.d(DatabaseBase.class.getName(), "split", e);
		 }
		 return retAr;
	 }

	 private static String[] addToArray(String[] strings, String string) {
		 int n = strings.length;
		 String[] string2 = new String[n+1];
		 System.arraycopy(strings, 0, string2, 0, n);
		 string2[n] = string;
		 return string2;
	 }

	 /**
	  * Only a ULjException with error code -954 or -974 reports the database as missing; a
	  * successful connection or any other error code returns true.
	  */
	 public static boolean databaseExists(final DataSourceInfo dsi)
	 {
		 boolean exists = true;
		 try  {
			 ConnectionUtil.getConnection(dsi);
		 } catch (ULjException e) {
			 if (e.getErrorCode() == -954 || e.getErrorCode() == -974) {
				 exists = false;
			 }
		 }

		 return exists;

	 }

	 /**
	  * Connections are closed and cleared before the database is dropped.
	  */
	 public static void deleteDatabase(final DataSourceInfo dsi)
	 {
		 ConnectionUtil.closeAll(dsi);
		 ConnectionUtil.clearConnection(dsi);
		 ConnectionUtil.dropDatabase(dsi);

		 ConfigurationCreater.deleteAllDatabases();
	 }

	 public static String getSyncUsername(ConnectionProfile cp) {
		 String _syncUsername = cp.getUserName();
		 if (_syncUsername == null) {
			 throw new LoginRequiredException(22000);
		 }
		 return _syncUsername;
	 }

	/**
	 * Holds the wrapper's monitor for the whole batch. Each statement is traced when tracing is
	 * enabled, then prepared, executed, passed to autoCommit and closed in the finally block. The
	 * first ULjException stops the remaining statements and becomes PersistenceException 21012.
	 */
	public static void executeBatchSQLs(ConnectionWrapper _conn, StringList sqls) {
		synchronized (_conn) {
		    try {
		    	PreparedStatement ps = null;
		        for (String sql : sqls) {
		        	try {
		                if (SqlTrace.getEnabled(_conn.getConnectionProfile())) {
		                	SqlTrace.log(_conn.getConnectionProfile(), sql);
		                }
		                ps = StatementUtil.prepareStatement(_conn, sql);
		                ps.execute();
		                ConnectionUtil.autoCommit(_conn);
		        	}
		        	finally {
		                if (ps != null) {
		                    StatementUtil.close(_conn.getConnectionProfile(), ps);
		                }
		            }
		        }
		    } catch (ULjException ex) {
		        throw new PersistenceException(21012, ex.getMessage(), ex);
		    }
		}
	}
}
