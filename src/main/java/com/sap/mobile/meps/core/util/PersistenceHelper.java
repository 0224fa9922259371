package com.sap.mobile.meps.core.util;

import com.sap.mobile.lib.sdmpersistence.ISDMPersistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Collection of static helper methods for persistence.
 */
public class PersistenceHelper {

	/** Helper classes only have a private constructor */
	private PersistenceHelper() {
		// only static methods
	}

	/**
	 * Store a serializable object to the persistence.
	 *
	 * @param pers the persistence the object should be stored
	 * @param key the key under which the object should be stored
	 * @param ser the object to be serialized
	 */
	public static void serialize(ISDMPersistence pers, String key, Serializable ser) {
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

			ObjectOutputStream ostream = new ObjectOutputStream(byteStream);
			ostream.writeObject(ser);
			// Flushed before reading the bytes so buffered object data is included.
			ostream.flush();

			// Any failure, including a non-serializable field, is swallowed and the key is left
			// unchanged.
			pers.storeRawData(key, byteStream.toByteArray());
			ostream.close();

		} catch (Exception ex) {
			// errors are ignored, nothing is stored
		}
	}

	/**
	 * Restore a serializable object. Avoids throwing exceptions.
	 *
	 * @param pers
	 *            The ISDMPersistence instance from which the data is to be deserialized.
	 * @param key
	 *            The key for the data under which it is stored.
	 * @return deserialized object or <code>null</code> if the data does not exist or an error occurred.
	 */
	public static Serializable deserialize(ISDMPersistence pers, String key) {
		
		Serializable result = null;
		
		try {
			// A missing key returns null without touching the stored data.
			if(pers.isDataPersisted(key)) {
			
				byte[] bytes = pers.loadRawData(key);
				ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
				ObjectInputStream ostream = new ObjectInputStream(byteStream);
				result = (Serializable) ostream.readObject();
				ostream.close();
			}
		} catch (Exception e) {
			// Corrupt data or a class that no longer matches also yields null, so callers cannot
			// tell it from missing data.
			result = null;
		}
		return result;
	}
}
