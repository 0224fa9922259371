package com.sybase.mo;

import com.sybase.messaging.common.PlatformUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.UUID;

/**
 * Binary value that can be materialized to a local encrypted file named after its client cookie
 * and then read back sequentially from that file.
 */
public class MoBinary extends MoBinaryBase {
	private EncryptedFileHandler m_oFileIn = null;

	public MoBinary(byte[] abBytes) {
		super(abBytes);
	}

	public MoBinary(MoConnection oMoCon, int iOffSet, String sClientCookie) {
		super(oMoCon, iOffSet, sClientCookie);
	}

	public MoBinary(InputStream oStream) {
		super(oStream);
	}

	MoBinary(MoConnection oMoCon, int iOffSet, int iSize, String sServerCookie) {
		super(oMoCon, iOffSet, iSize, sServerCookie);
	}

	/* Retrieves all of the binaries data into an encrypted local file. */
	@Override
	public void materialize() throws MoException {

		// Does nothing when already materialized, so a second call neither refetches nor reopens
		// the file.
		if (!m_bIsMaterialized) {
			MocaLog.getLog().logMessage("materialize: begin",
					MocaLog.eMocaLogLevel.Everything);
			String sFileName = makeMaterializeFileName();
			EncryptedFileHandler oFileHandler = null;
			MoInternalCalls oIC = null;

			try {
				// A complete file from an earlier run is reused as is; an incomplete one is
				// truncated to whole blocks by this check, so the fetch below resumes from the
				// plain text size of what survived.
				if (!EncryptedFileHandler.isEncryptedFileComplete(sFileName,
						m_iDataSize)) {
					oIC = new MoInternalCalls(m_oMoCon);
					// Resume offset: plain text bytes already on disk, or 0 when no file exists.
					int iPlainTextFileSize = EncryptedFileHandler
							.FilePlainTextSize(sFileName);
					// Opened in append mode, so new blocks go after the ones kept by the
					// truncation.
					oFileHandler = new EncryptedFileHandler(sFileName, false);
					oIC.getStreamData(m_sServerCookie,
							iPlainTextFileSize, m_iDataSize);
					MoDataInputStream oStream = oIC.getResponseStream();

					byte[] bytes = new byte[65536];
					int iAccumBytes = 0;
					// Cleared so readStream takes the materialized file branch instead of serving
					// stale in-memory bytes.
					m_abBytes = null; // clear this, very important
					int iTotalObjectSize = m_iDataSize;
					int iBytes = oStream.readBytes(bytes);

					// Stops at the declared size or at the first non-positive read, whichever
					// comes first.
					while (iAccumBytes < iTotalObjectSize && iBytes > 0) {
						oFileHandler.write(bytes, iBytes);
						iAccumBytes += iBytes;
						iBytes = oStream.readBytes(bytes);
						if (m_bThrowFakeExceptionDuringMaterialize) {
							if (iAccumBytes > m_iDataSize / 3)
								throw new IOException("Fake IOException");
						}
					}
					oIC.m_oResponse.close();
				}

				m_bIsMaterialized = true;
				MocaLog.getLog().logMessage(
						"materialize: success; using file name " + sFileName,
						MocaLog.eMocaLogLevel.Everything);

				// The read handle stays open for readMaterializedFile until releaseCookieFile
				// closes it.
				m_oFileIn = new EncryptedFileHandler(sFileName, true);

				// Reading restarts from the beginning of the file, whatever offset the object was
				// built with.
				m_iStreamIdx = 0;
				m_iCurNetworkStreamEndIdx = 0;

			} catch (FileNotFoundException fnf) {
				throw new MoException(5636, 0,
						fnf.getMessage());
			} catch (IOException ex) {
				throw new MoException(5636, 0,
						ex.getMessage());
			} finally {
				// Closing the writer flushes and encrypts any partial last block; this must happen
				// before the reader could see the file complete.
				if (oFileHandler != null) {
					try {
						oFileHandler.close();
					} catch (IOException ioe) {
						throw new MoException(
								5636, 0,
								ioe.getMessage());
					}
					// Response cleanup runs only when a write handle was created, i.e. only when
					// data was fetched.
					if (oIC != null) {
						if (oIC.m_oResponse != null) {
							oIC.m_oResponse.setDoNotCloseFlag(false);
							oIC.m_oResponse.close();
						}
					}
				}
			}
			MocaLog.getLog().logMessage("materialize: end",
					MocaLog.eMocaLogLevel.Everything);
		}
	}

	/**
	 * Returns the temp folder where materialization files are written.
	 */
	protected String getMaterializeFileFolder() {
		return PlatformUtils.getTempDir("mobinary");
	}

	/**
	 * getMaterializeFileNamePrefix - helper method that simply returns the file
	 * name prefix used for binary materialization (file) files used internally
	 * by MRT. The prefix is the full pathname where the files will be written.
	 */
	protected String getMaterializeFileNamePrefix() {
		String sFolder = getMaterializeFileFolder();
		// cleanOldFiles matches absolute paths against this prefix, so it must stay a full path.
		return sFolder + "/" + "mobinary_cookie_";
	}

	/**
	 * makeMaterializeFileName - helper method that simply returns the file name
	 * used for binary materialization (file) files used internally by MRT. The
	 * method calls getMaterializeFileNamePrefix() to get the path prepended to
	 * the file name.
	 */
	protected String makeMaterializeFileName() {
		String sFolder = getMaterializeFileNamePrefix();
		// Example: server cookie "abc" with size 1000 gives the prefix followed by "abc^1000".
		return sFolder + makeClientCookie();
	}

	/**
	 * Simple method to clean up binary files that are older than the cleanup
	 * threshold (5 days by default).
	 */
	@Override
	public void cleanOldFiles() {
		String sFolder = getMaterializeFileFolder();
		MocaLog.getLog().logMessage("Starting CmoBinary::cleanOldFiles",
				MocaLog.eMocaLogLevel.Everything);
		String sPattern = getMaterializeFileNamePrefix();
		File oDir = new File(sFolder);
		// listFiles returns null when the folder is missing or unreadable; that is treated as an
		// empty folder.
		File[] aoFiles = oDir.listFiles();
		if (aoFiles == null)
			aoFiles = new File[0];
		MocaLog.getLog().logMessage(
				"Searching file pattern: " + sPattern + "*",
				MocaLog.eMocaLogLevel.Everything);
		Date dtNow = new Date();
		long lNow = dtNow.getTime();
		for (int i = 0; i < aoFiles.length; i++) {
			File oFile = aoFiles[i];
			if (oFile.getAbsolutePath().startsWith(sPattern) == true) {
				long lLastModified = oFile.lastModified();
				// Example: a file modified 6 days ago is 518400 seconds old, above the 432000
				// second default.
				long lAgeSecs = (lNow - lLastModified) / 1000;
				if (lAgeSecs > s_lFileCleanupSecondsThreshold) {
					MocaLog.getLog().logMessage(
							"File " + oFile.getName() + " is "
									+ (lAgeSecs / (24 * 3600)) + " days old ",
							MocaLog.eMocaLogLevel.Everything);
					MocaLog.getLog().logMessage(
							"Deleting file: " + oFile.getName(),
							MocaLog.eMocaLogLevel.Everything);
					if (oFile.exists() && !oFile.delete()) {
						MocaLog.getLog().logMessage(
								"Failed to delete file " + oFile.getName(),
								MocaLog.eMocaLogLevel.Normal);
					}
				}
			}
		}
		MocaLog.getLog().logMessage("Finished CmoBinary::cleanOldFiles",
				MocaLog.eMocaLogLevel.Everything);
	}

	/**
	 * Internal helper method that releases the cookie file on disk.
	 **/
	@Override
	protected void releaseCookieFile() throws MoException {

		MocaLog.getLog().logMessage("releaseCookieFile: begin",
				MocaLog.eMocaLogLevel.Everything);

		// The read handle is closed before deleting, since an open file may not be deletable on
		// some platforms.
		if (m_oFileIn != null) {
			try {
				m_oFileIn.close();
			} catch (IOException ioe) {
				throw new MoException(5636, 0,
						ioe.getMessage());
			}
			m_oFileIn = null;
		}

		String sCookieFileName = makeMaterializeFileName();
		File oFile = new File(sCookieFileName);
		if (oFile.exists()) {
			MocaLog.getLog().logMessage(
					"releaseCookieFile: deleting " + sCookieFileName,
					MocaLog.eMocaLogLevel.Everything);
			oFile.delete();
		}

		MocaLog.getLog().logMessage("releaseCookieFile: end",
				MocaLog.eMocaLogLevel.Everything);
	}

	@Override
	protected int readMaterializedFile(byte[] abBuf, int iOffset,
			int iBytesToRead) throws MoException {

		if (m_oFileIn == null) {
			throw new MoException(5636, 0,
					"Internal error: no file pointer for materialized file");
		}

		try {
			// iOffset is not used; data is always copied to the start of abBuf.
			int iBytesRead = m_oFileIn.read(abBuf, iBytesToRead);
			m_iStreamIdx += iBytesRead;
			return iBytesRead;
		} catch (IOException ioe) {
			throw new MoException(5636, 0,
					ioe.getMessage());
		}
	}

	// Returns a random hex uid used to identify a D2S fragment
	public static String getUidForD2sFragment() {
		UUID oUid = UUID.randomUUID();
		// Least significant bits come first; leading zeros are dropped by toHexString, so the
		// length can vary.
		String sUid = Long.toHexString(oUid.getLeastSignificantBits());
		sUid += Long.toHexString(oUid.getMostSignificantBits());
		return sUid;
	}

	/**
	 * Stores data as a series of independently encrypted chunks, each holding up to 65536 plain
	 * text bytes plus a 16 byte IV overhead.
	 */
	private static class EncryptedFileHandler {
		private static final int s_iBlockSize = 65536;
		private static final int s_iIVLen = 16;
		private byte[] m_abReadBuf = null;
		private byte[] m_abBuf = null;
		private int m_iCurIdx = 0;
		private int m_iCurBytesInBuf = 0;
		private FileInputStream m_is = null;
		private FileOutputStream m_os = null;

		private static int FileSizeToPlainTextSize(int iFileSize) {
			// The 16 is the length of the IV block
			int iRetSize = iFileSize;
			// Example: 131088 bytes is 2 full records of 65552, giving 131072 plain text bytes; a
			// remainder of 16 or less carries no data and is dropped.
			int iBlocks = iFileSize / (s_iBlockSize + s_iIVLen);
			int iRemainder = iFileSize % (s_iBlockSize + s_iIVLen);
			if (iRemainder > 0) {
				if (iRemainder > s_iIVLen) {
					++iBlocks;
				} else {
					iRetSize -= iRemainder;
				}
			}

			iRetSize -= (iBlocks * s_iIVLen);

			return iRetSize;
		}

		private static int FilePlainTextSize(String sFileName) {
			File oFile = new File(sFileName);
			if (!oFile.exists()) {
				return 0;
			}
			return FileSizeToPlainTextSize((int) oFile.length());
		}

		/**
		 * isEncryptedFileComplete - boolean that returns true if the encrypted
		 * file is complete, false otherwise. This is needed because during D2S
		 * and materialization, encrypted data is written to local disk using
		 * this class. Unlike plain text data, where one can seek directly to
		 * the end of the written text and append additional data, with encrypted
		 * data the blocks written must be transformed in their entirely. A
		 * partially written block could not be appended to without updating all
		 * of the bytes of the block. Thus, blocks can only be written when their
		 * full block size of bytes has been transferred
		 * 
		 * @param iExpectedPlainTextSize
		 *            the expected number of bytes in the file AFTER it has been
		 *            decrypted. Note that because the encrypted bytes must be
		 *            transferred in their entirety (block size is 16 + 65536),
		 *            the physical file size is always larger than the
		 *            plain text file size.
		 */
		private static boolean isEncryptedFileComplete(String sFileName,
				int iExpectedPlainTextSize) throws IOException {
			boolean bRet = false;
			File oFile = new File(sFileName);
			if (oFile.exists()) {
				int iFileSize = (int) oFile.length();
				int iPlainTextSize = EncryptedFileHandler
						.FilePlainTextSize(sFileName);
				if (iPlainTextSize == iExpectedPlainTextSize) {
					bRet = true;
					MocaLog.getLog().logMessage(
							"materialize: file is complete",
							MocaLog.eMocaLogLevel.Everything);
				} else {
					// Opened "rwd" so the truncation reaches the device before the fetch resumes.
					RandomAccessFile oRandFile = new RandomAccessFile(oFile,
							"rwd");
					try {
						// Truncate to the most recent good block write
						int iGoodBlockCount = iFileSize
								/ (s_iBlockSize + s_iIVLen);
						int iTargetSize = iGoodBlockCount
								* (s_iBlockSize + s_iIVLen);
						oRandFile.setLength(iTargetSize);
						MocaLog.getLog().logMessage(
								"materialize: Checkpoint/Restart truncating file to "
										+ iTargetSize + " bytes",
								MocaLog.eMocaLogLevel.Everything);
					} finally {
						oRandFile.close();
					}
				}
			}
			return bRet;
		}

		private EncryptedFileHandler(String sFileName, boolean bReadMode)
				throws IOException {
			if (bReadMode) {
				m_is = new FileInputStream(sFileName);
				// Read buffer is one full record so each file read hands one encrypted record to
				// decrypt.
				m_abReadBuf = new byte[s_iBlockSize + s_iIVLen];
			} else {
				// Append mode lets a resumed materialization add to the blocks already kept.
				m_os = new FileOutputStream(new File(sFileName), true);
				m_abBuf = new byte[s_iBlockSize];
			}
		}

		private void close() throws IOException {
			if (m_is != null)
				m_is.close();
			if (m_os != null) {
				flush();
				m_os.close();
			}
		}

		private int read(byte[] abBuf, int iBytesToRead) throws IOException {
			int iTotalRead = 0;

			if (m_is == null) {
				throw new IOException("Read attempted in write mode object");
			}

			/* If we don't have any bytes yet in the buffer, read them */
			if (m_iCurBytesInBuf == 0) {
				// Assumes one stream read returns a whole encrypted record; a short read would be
				// decrypted as if it were complete.
				int iRead = m_is.read(m_abReadBuf);
				if (iRead < 1)
					return iTotalRead;

				byte[] abEncrypted = new byte[iRead];
				System.arraycopy(m_abReadBuf, 0, abEncrypted, 0, iRead);

				try {
					m_abBuf = DataEncryption.decrypt(abEncrypted);
					m_iCurBytesInBuf = m_abBuf.length;
				} catch (DataEncryption.DataEncryptionException dee) {
					throw new IOException(dee.getMessage());
				}

				/* The read should never be 0 unless an exception happened */
				if (m_iCurBytesInBuf == 0)
					return -1;

				m_iCurIdx = 0;
			}

			/* Buffer used up: refill it; otherwise copy out what is left */
			if (m_iCurIdx == m_iCurBytesInBuf) {
				m_iCurBytesInBuf = 0;
				iTotalRead = read(abBuf, iBytesToRead);
			} else {
				iTotalRead = iBytesToRead;
				// Returns at most what remains in the current record, so callers may get fewer
				// bytes than requested.
				if (m_iCurIdx + iTotalRead > m_iCurBytesInBuf) {
					iTotalRead = m_iCurBytesInBuf - m_iCurIdx;
					m_iCurBytesInBuf = 0;
				}
				System.arraycopy(m_abBuf, m_iCurIdx, abBuf, 0, iTotalRead);
				m_iCurIdx += iTotalRead;
			}
			return iTotalRead;
		}

		private void write(byte[] abBytesToWrite, int iCount)
				throws IOException {

			// Callers must pass at most one block, so a single call spills into at most one next
			// block.
			if (iCount > s_iBlockSize)
				throw new IOException(
						"Byte write count exceeds supported maximum of "
								+ s_iBlockSize + " bytes");

			if (m_os == null) {
				throw new IOException("Write attempted in read mode object");
			}

			int iBytesToWrite = iCount;
			int iRemainder = 0;

			/* If count will put us over the block size, fill a block */
			if (m_iCurIdx + iBytesToWrite > s_iBlockSize) {
				iBytesToWrite = s_iBlockSize - m_iCurIdx;
				iRemainder = iCount - iBytesToWrite;
			}

			System.arraycopy(abBytesToWrite, 0, m_abBuf, m_iCurIdx,
					iBytesToWrite);

			m_iCurIdx += iBytesToWrite;

			// Each full block is synced to disk before continuing, which keeps every complete
			// record on disk for a restart.
			if (m_iCurIdx == s_iBlockSize) {
				try {
					byte[] abEncrypted = DataEncryption.encrypt(m_abBuf);
					m_os.write(abEncrypted);
					m_os.flush();
					m_os.getFD().sync();
				} catch (DataEncryption.DataEncryptionException enc) {
					throw new IOException("Encryption error: "
							+ enc.getMessage());
				}

				/* reset the index, we filled this block up */
				m_iCurIdx = iRemainder;
				if (iRemainder > 0) {
					System.arraycopy(abBytesToWrite, iBytesToWrite, m_abBuf, 0,
							iRemainder);
				}

			}
		}

		/* Should only be called for writing when the stream is done */
		private void flush() throws IOException {
			// Writes the final short block; after a call, m_iCurIdx is not reset, so calling it
			// twice would write that data twice.
			if (m_os != null && m_iCurIdx > 0) {
				byte[] abBuf = new byte[m_iCurIdx];
				System.arraycopy(m_abBuf, 0, abBuf, 0, abBuf.length);

				try {
					byte[] abEncrypted = DataEncryption.encrypt(abBuf);
					m_os.write(abEncrypted);
					m_os.flush();
					m_os.getFD().sync();
				} catch (DataEncryption.DataEncryptionException enc) {
					throw new IOException("Error during flush: "
							+ enc.getMessage());
				}
			}
		}
	}

}
