package com.sap.mobile.meps.core.util;

import android.os.Environment;

import com.sap.mobile.meps.core.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Map from original file names to the file names with which they are stored on the device.
 * The mapping can be loaded from an InputStream via <code>loadMap()</code>. When new
 * file names are mapped, the mapping is extended and stored.
 */
public class FilenameMap {

	/** Mapping of original file names to new file names */
	private Map<String, String> map;

	/** Stream to read the original mapping from */
	private InputStream fileMapInputStream;

	/** Separator in file mapping file */
	private static final String SEPARATOR = "; ";


	/**
	 * Create a file name mapping object by reading an InputStream.
	 *
	 * @param fileMapInputStream
	 *            is the file name mapping file as InputStream.
	 */
	public FilenameMap(final InputStream fileMapInputStream) {
		// The stream is read fully and closed in the constructor; it must not be reused.
		this.fileMapInputStream = fileMapInputStream;
		loadMap();
	}

	/**
	 * Create an empty map, to be filled with content later
	 */
	public FilenameMap() {
		map = new HashMap<String, String>();
	}


	/**
	 * Retrieve the mapped name for a file.
	 *
	 * @param originalFileName
	 *            Original file name.
	 * @return Mapped file name or null if no mapping exists.
	 */
	public String getMappedFileNameFor(final String originalFileName) {

		// Keys are stored cleaned of ' and %, so the lookup cleans the argument the same way; a
		// null name throws NullPointerException.
		final String mappedFileName = map.get(this.killUndesiredCharacters(originalFileName));
		if (mappedFileName == null) {
			AppContext.getLogger().i("FilenameMap", originalFileName + " not found in map ");
		} else {
			AppContext.getLogger().i("FilenameMap",
					originalFileName + " found in map as " + mappedFileName);
		}

		return mappedFileName;
	}


	/**
	 * Removes characters which are not allowed for file names.
	 * @param original original file name.
	 * @return Cleaned up file name.
	 */
	private String killUndesiredCharacters(String original) {
		String retVal = original;
		retVal = retVal.replace("'", "");
		retVal = retVal.replace("%", "");
		return retVal;
	}

	/** Read all lines of the mapping stream and load the mappings */
	private void loadMap() {
		try {
			final BufferedReader br =
					new BufferedReader(new InputStreamReader(this.fileMapInputStream));
			this.map = new HashMap<String, String>();
			while (true) {
				final String line = br.readLine();
				if (line == null) {
					break;
				}

				final int separatorPosition = line.indexOf(SEPARATOR);
				// A line without "; " gives -1 here and substring throws
				// StringIndexOutOfBoundsException, which is not caught as IOException.
				String originalName = line.substring(0, separatorPosition);

				// just to be sure: remove apostrophs and precenttage.
				originalName = this.killUndesiredCharacters(originalName);

				// get rest of the string after the separator
				final String mappedName =
						line.substring(separatorPosition + SEPARATOR.length(), line.length());

				// A duplicate original name keeps the mapping from the last line.
				this.map.put(originalName, mappedName);
			}
			br.close();
			this.fileMapInputStream.close();
		} catch (final IOException ex) {
			ex.printStackTrace();
			// Read failures surface as unchecked exceptions to the constructor's caller.
			throw new RuntimeException(ex);
		}
	}

	public static final String OFFLINE_DATA_MAPFILE_NAME = "filenamemap.txt";

	public static final String CAPTURE_DATA_MAPFILE_NAME = "captured.txt";

	private static int counter = 0;

	/**
	 * Retrieve the mapped file name for a given original file name. If no mapped file name exists,
	 * it is created and stored persistently.
	 *
	 * @param originalFileName
	 *            Original file name.
	 * @return File name under which the original file is stored persistently on the device.
	 */
	public String getOrCreateMappedFileNameFor(final String originalFileName) {
		// The key is cleaned of ' and % the same way as in getMappedFileNameFor and loadMap.
		final String key = this.killUndesiredCharacters(originalFileName);
		String mapped = this.map.get(key);
		if (mapped == null) {
			final String newMapped = this.createNewMappedFileName();

			// add new mapping. doesnt touch the original one
			this.map.put(key, newMapped);

			AppContext.getLogger().i("FilenameMap",
					"New file name in map: " + originalFileName + " mapped as " + newMapped + ".");

			// store the whole mapping on external storage
			this.saveMap(this.map);

			// overwrite return value.
			mapped = newMapped;
		}

		return mapped;
	}


	/**
	 * Create new unique file name.
	 *
	 * @return New filename based on timestamp.
	 */
	private String createNewMappedFileName() {
		// The static counter is appended without a separator and is not synchronized, e.g. time
		// 1000 and counter 12 give "100012.dat".
		final String retVal = String.format("%d%d.dat", System.currentTimeMillis(), counter);
		++counter;
		return retVal;
	}

	/**
	 * Store the mapping to a file.
	 *
	 * @param mapToSave
	 *            Mapping to store.
	 */
	private void saveMap(final Map<String, String> mapToSave) {

		final File pathToExtStorage =
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		// Always writes captured.txt, not the file name the map was loaded from.
		final File storage = new File(pathToExtStorage, CAPTURE_DATA_MAPFILE_NAME);
		pathToExtStorage.mkdirs();

		try {
			final FileOutputStream outputStream = new FileOutputStream(storage);
			final StringBuilder sb = new StringBuilder();
			final Set<String> keys = mapToSave.keySet();
			for (final String key : keys) {
				sb.delete(0, sb.length());
				// Lines use "; " and CRLF, the format loadMap parses back; readLine drops the
				// CRLF.
				sb.append(key).append(SEPARATOR).append(mapToSave.get(key)).append("\r\n");
				final byte[] buffer = sb.toString().getBytes("UTF-8");
				outputStream.write(buffer);
			}
			outputStream.flush();
			// The stream is not closed if a write throws.
			outputStream.close();

		} catch (final IOException e) {
			throw new RuntimeException(e);
		}

	}
}
