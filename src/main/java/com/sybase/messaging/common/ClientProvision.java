/*
 * Finds a provisioning file, parses its name=value connection string into the instance's fields,
 * and copies the values it found into the client configuration. provisionDevice chooses the file.
 * It tries an explicit path first; otherwise it tries the SD card root and then the provisioning
 * directory, each with the current name before the older one. It hands the first match to
 * importProvisioningFileData. That method reads the text and calls parseProvisioningString to fill
 * the value fields and their found flags, then writes only the flagged values and commits once.
 * The parse and the writes share state only through the instance fields, so the parse must run
 * first.
 */
package com.sybase.messaging.common;

import com.sybase.messaging.traveler.persist.TmServerKeys;
import com.sybase.mo.Brand;
import com.sybase.mo.MoConstants;
import com.sybase.mo.MoUtil;
import com.sybase.mo.MocaLog;

import java.io.IOException;

/**
 * ClientProvision encapsulates the provisioning interface.
 *
 * In order of preference, the ClientProvision will look to the following
 * locations for the provisioning resource:
 *
 *  the path supplied by the application
 *  the SD card root (current file name, then the older file name)
 *  the provisioning directory (current file name, then the older file name)
 *
 *  The Client Provisioning file contains a single connection string of
 *  name=value pairs.  An example is below:
 *
 *		server=10.10.10.10;port=1860
 *
 *  The parameter names are matched in lower case.
 */
public class ClientProvision
{
	/**
	 * Constructor.
	 */
   	public ClientProvision()
	{
	}

	/**
	 * Import the provisioning information if configuration exists.
	 *
	 * @param sFilePath											The path to read provisioning data from, null is allowed.
	 *
	 * @return													true if data was imported, false otherwise.
	 */
	public boolean provisionDevice(String sFilePath)
	{
		// Stays false unless a file is located and its import succeeds; every failure path,
		// exceptions included, ends as false.
		boolean bReturn = false;

		try
		{
	      // Look for the provisioning file in different locations.
			boolean bFoundProvisioningFile = false;

			// Each name is built from a brand prefix, the escaped application id and a brand
			// extension, so each application looks for its own file; the older name differs only
			// in its prefix constant.
			String sDefaultFileName = Brand.OEM_PROVISIONING_FILE_PREFIX;
			sDefaultFileName = sDefaultFileName + SharedUtils.getEscapedSupAppId();
			sDefaultFileName = sDefaultFileName + Brand.OEM_PROVISIONING_FILE_EXT;

			// For backward compatibility
			String sOldDefaultFileName = Brand.SUP_OEM_PROVISIONING_FILE_PREFIX;
			sOldDefaultFileName = sOldDefaultFileName + SharedUtils.getEscapedSupAppId();
			sOldDefaultFileName = sOldDefaultFileName + Brand.OEM_PROVISIONING_FILE_EXT;

			// Check for application provided path (force provisioning).
			String sProvisioningDoc;
			// Null and an empty path are handled the same way: both fall through to the automatic
			// search.
			if(sFilePath == null)
			{
	  			sProvisioningDoc = "";
			}
			else
			{
	  			sProvisioningDoc = sFilePath;
			}

			// A non-empty path forces provisioning from that file alone; if it does not exist the
			// method returns false at once, and the SD card and provisioning directory are never
			// searched.
			if(sProvisioningDoc != null && sProvisioningDoc.length() > 0)
			{
				if(PlatformUtils.fileExists(sProvisioningDoc))
				{
		  			bFoundProvisioningFile = true;
				}
				else
				{
		  			// application provided file doesn't exist
		  			return false;
				}
			}

			// The first location to check will be SD card.

			try
			{
				// Any exception while probing the SD card is logged and swallowed by the inner
				// catch, so the search still moves on to the provisioning directory.
				if(!bFoundProvisioningFile)
				{
					if(PlatformUtils.isSDCardPresent())
					{
						MocaLog.getLog().logMessage("ClientProvision.provisionDevice: SD card present.",
										  MocaLog.eMocaLogLevel.Normal);
						// The file name is per application, built from the supAppId,
						// relative to the SD card root.
						sProvisioningDoc = PlatformUtils.getSDPathRoot();
						sProvisioningDoc = sProvisioningDoc + sDefaultFileName;
						if(PlatformUtils.fileExists(sProvisioningDoc))
						{
							bFoundProvisioningFile = true;
							MocaLog.getLog().logMessage("ClientProvision.provisionDevice: Found file on SDCard: " + sProvisioningDoc,
										  MocaLog.eMocaLogLevel.Normal);
						}
						else
						{
							// try old filename for backward compatibility
							sProvisioningDoc = PlatformUtils.getSDPathRoot();
							sProvisioningDoc = sProvisioningDoc + sOldDefaultFileName;
							if(PlatformUtils.fileExists(sProvisioningDoc))
							{
								bFoundProvisioningFile = true;
								MocaLog.getLog().logMessage("ClientProvision.provisionDevice: Found file on SDCard: " + sProvisioningDoc,
										  MocaLog.eMocaLogLevel.Normal);
							}
						}
					}
					else
					{
						MocaLog.getLog().logMessage("ClientProvision.provisionDevice: No SD card found: " + sProvisioningDoc,
										  MocaLog.eMocaLogLevel.Normal);
					}
				}
			}
			catch(Exception ex)
			{
				MocaLog.getLog().logMessage("ClientProvision.provisionDevice: File not available on SDCard. " + ex.getMessage(),
								  MocaLog.eMocaLogLevel.Normal);
			}

			// If there was no SDCard or provisioning file, check for provisioning file in the provisioning directory
			if(!bFoundProvisioningFile)
			{
				// Reached when no explicit path was given and the SD card was absent, its probe
				// threw, or neither file name existed on it.
				sProvisioningDoc = PlatformUtils.getProvisioningDir();
				sProvisioningDoc = sProvisioningDoc + sDefaultFileName;
				if(PlatformUtils.fileExists(sProvisioningDoc))
				{
					bFoundProvisioningFile = true;
					MocaLog.getLog().logMessage("ClientProvision.provisionDevice: Found file on system root: " + sProvisioningDoc,
									  MocaLog.eMocaLogLevel.Normal);
				}
				else
				{
					MocaLog.getLog().logMessage("ClientProvision.provisionDevice: no file found." + sProvisioningDoc,
									  MocaLog.eMocaLogLevel.Normal);

					// Try old filename for backward compatibility
					sProvisioningDoc = PlatformUtils.getProvisioningDir();
					sProvisioningDoc = sProvisioningDoc + sOldDefaultFileName;
					if(PlatformUtils.fileExists(sProvisioningDoc))
					{
						bFoundProvisioningFile = true;
						MocaLog.getLog().logMessage("ClientProvision.provisionDevice: Found file on system root: " + sProvisioningDoc,
										  MocaLog.eMocaLogLevel.Normal);
					}
					else
					{
						MocaLog.getLog().logMessage("ClientProvision.provisionDevice: no file found." + sProvisioningDoc,
										  MocaLog.eMocaLogLevel.Normal);
					}
				}
			}

			// sProvisioningDoc now holds the path that matched; if no location matched, nothing is
			// read and the result stays false.
			if(bFoundProvisioningFile)
			{
				bReturn = importProvisioningFileData(sProvisioningDoc);
			}

		}
		catch(Exception e)
		{
      		// Catches unchecked exceptions from the search or from importProvisioningFileData, so
      		// callers get false rather than an exception.
      		MocaLog.getLog().logMessage("ClientProvision.provisionDevice exception: " + e.getMessage(),
			              MocaLog.eMocaLogLevel.Normal);
			bReturn = false;
		}

		return bReturn;
	}

  	/**
	 * Reads the provisioning file and writes its values to the client configuration.
	 *
	 * @return													true if data was imported, false otherwise.
	 */
	public boolean importProvisioningFileData(String sFilePath)
	{
		try
		{
			boolean bReturn = false;

		   // The document holds a single connection string.
		   String sData = MoUtil.readTextFile(sFilePath);
		   // A parse failure, such as a non-numeric port, writes nothing to the configuration. A
		   // successful parse that recognized no names still commits and returns true.
		   if(parseProvisioningString(sData))
		   {
               // Success. Write provisioning data to the configuration.
			   ClientConfig oConfig = new ClientConfig();

        	   MocaLog.getLog().logMessage("ClientProvision.importProvisioningFileData parse success", MocaLog.eMocaLogLevel.Normal);

			   // Each value is written only when its found flag is set, so a name missing from the
			   // file, or given only with an empty value, leaves that configuration property as it
			   // was.
			   if(m_bServerIdFound) {
				   MocaLog.getLog().logMessage("ClientProvision server: " + m_sServerId, MocaLog.eMocaLogLevel.Normal);
				   oConfig.setPropertyValueByClient(1, m_sServerId);
			   }

			   if(m_bPortFound) {
                   MocaLog.getLog().logMessage("ClientProvision port: " + m_iPort, MocaLog.eMocaLogLevel.Normal);
                   oConfig.setPropertyValueByClient(2, m_iPort);
			   }

			   if(m_bCompanyIdFound) {
                   MocaLog.getLog().logMessage("ClientProvision company ID: " + m_sCompanyId, MocaLog.eMocaLogLevel.Normal);
                   oConfig.setPropertyValueByClient(3, m_sCompanyId);
			   }

			   if(m_bUsernameFound) {
                   MocaLog.getLog().logMessage("ClientProvision user: " + m_sUsername, MocaLog.eMocaLogLevel.Normal);
                   oConfig.setPropertyValueByClient(10001, m_sUsername);
			   }

			   if(m_bValCodeFound) {
                   // Only the presence of the activation code is logged, not its value.
                   MocaLog.getLog().logMessage("ClientProvision activation code found", MocaLog.eMocaLogLevel.Normal);
                   oConfig.setPropertyValueByClient(10002, m_sValCode);
			   }

			   if(m_bServerVerificationKeyFound) {
                   MocaLog.getLog().logMessage("ClientProvision Server verification key: " + m_sServerVerificationKey, MocaLog.eMocaLogLevel.Normal);
                   oConfig.setPropertyValueByClient(10004, m_sServerVerificationKey);
                   // Writing a server verification key also clears the keys held in the
                   // TmServerKeys store.
                   TmServerKeys.clearKeysFromStore();
			   }

			   if(m_bRegMethodFound) {
                   MocaLog.getLog().logMessage("ClientProvision reg method: " + m_iRegMethod, MocaLog.eMocaLogLevel.Normal);
                   oConfig.setPropertyValueByClient(10005, m_iRegMethod);
			   }

			   if(m_bUrlSuffixFound) {
                   MocaLog.getLog().logMessage("ClientProvision url suffix: " + m_sUrlSuffix, MocaLog.eMocaLogLevel.Normal);
                   oConfig.setPropertyValueByClient(1305, m_sUrlSuffix);
			   }

			   if(m_bProtocolFound) {

				   MocaLog.getLog().logMessage("ClientProvision protocol: " + m_sProtocol, MocaLog.eMocaLogLevel.Normal);

				   // The protocol is compared case-insensitively. The HTTPS constant stores true
				   // in property 20 and the HTTP constant stores false; any other value is only
				   // logged and leaves property 20 unchanged.
				   if(m_sProtocol.equalsIgnoreCase(MoConstants.HTTPS_PROTOCOL))
				   {
					   oConfig.setPropertyValueByClient(20, Boolean.TRUE.booleanValue());
				   }
				   else if(m_sProtocol.equalsIgnoreCase(MoConstants.HTTP_PROTOCOL))
				   {
					   oConfig.setPropertyValueByClient(20, Boolean.FALSE.booleanValue());
				   }
				   else
				   {
					   MocaLog.getLog().logMessage("ClientProvision found unsupported protocol: " + m_sProtocol, MocaLog.eMocaLogLevel.Normal);
				   }
			   }

			   // Force save
			   oConfig.commit();
			   	bReturn = true;
		   }
		   else
		   {
               MocaLog.getLog().logMessage("ClientProvision.importProvisioningFileData parse failed. Check the file format.", MocaLog.eMocaLogLevel.Normal);
		   }

		   return bReturn;
		}
		catch (IOException ioe)
		{
		  // Only an I/O failure while reading the file is caught here; other exceptions propagate
		  // to the catch in provisionDevice.
		  MocaLog.getLog().logMessage("ClientProvision.importProvisioningFileData exception: " + ioe.getMessage(), MocaLog.eMocaLogLevel.Normal);
		  return false;
		}
	}

	/**
	 * parseProvisioningString parses the provisioning file into data variables.
	 *
	 * @param sProvisioningData						a string of pairs such as "server=10.10.10.10;port=1860"
	 * @return										true if parsing succeeded.
	 */
	private boolean parseProvisioningString(String sProvisioningData)
	{
		// Starts true, so input that splits into no tokens, or into pairs with no recognized name,
		// still counts as success. Only null input or a number that fails to parse gives false.
		boolean bResult = true;

		try
		{
			if(sProvisioningData != null)
			{
				// Line breaks become ';', the separator in the class example, so a file with one
				// pair per line parses like a single connection string; blank lines just yield
				// empty tokens.
				String sNormalized = sProvisioningData.replace('\r', ';');
				sNormalized = sNormalized.replace('\n', ';');

				// Parse the data into keys and values.
		  		String[] asTokens = MoUtil.split(sNormalized.trim(), MoConstants.CONN_STR_DELIMITER);

		   		if(asTokens != null)
		   		{
			  		// Init the variables
			  		m_sServerId = null;
			  		// Values and found flags are cleared before the loop, so a second parse on the
			  		// same instance does not reuse an earlier file's results; m_iRegMethod is not
			  		// reset here and keeps its prior value, though its flag is cleared.
			  		m_iPort = 0;
			  		m_sCompanyId = null;
			  		m_sUsername = null;
			  		m_sValCode = null;
			  		m_sServerVerificationKey = null;
			  		
			  		m_sUrlSuffix = null;
			  		m_sProtocol = null;

			  		m_bServerIdFound = false;
			  		m_bPortFound = false;
			  		m_bCompanyIdFound = false;
			  		m_bUsernameFound = false;
			  		m_bValCodeFound = false;
			  		m_bServerVerificationKeyFound = false;
			  		m_bRegMethodFound = false;
			  		m_bUrlSuffixFound = false;
			  		m_bProtocolFound = false;

			  		final int length = asTokens.length;
			  		// Pairs are handled in order, so a later non-empty value for the same name
			  		// overwrites an earlier one. With the port name from the class example,
			  		// "port=1;port=2" leaves m_iPort at 2, while "port=1;port=" leaves it at 1
			  		// with the flag still set.
			  		for(int i = 0; i < length; i++)
			  		{
				 		String sOnePair = asTokens[i];
				 		sOnePair = sOnePair.trim();
				 		if(sOnePair != null)
				 		{
					  		int iValIndex = sOnePair.indexOf(MoConstants.CONN_STR_EQUAL);
					  		// An index of at least 1 requires a non-empty name before the first
					  		// separator; a token without a separator, or starting with one, is
					  		// skipped. The value is everything after the first separator, so any
					  		// later separators stay part of the value.
					  		if(iValIndex >= 1)
					  		{
						 		// The value of the name value pair.
						 		String sValue = sOnePair.substring(iValIndex + 1);

						 		// A name is recognized by a substring search over the whole
						 		// lowercased pair, value included, and the first matching branch
						 		// wins, so branch order decides which field a pair fills. The
						 		// first five branches accept a second name constant as well, and
						 		// the value keeps its original case.
						 		if((sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_SERVER_DELIMITER) != -1) ||
							   	   (sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_SERVER_DELIMITER_CHAR) != -1))
						 		{
									m_sServerId = sValue;
									if(m_sServerId != null && m_sServerId.length() > 0)
									{
										m_bServerIdFound = true;
									}
						 		}
						 		else if((sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_PORT_DELIMITER) != -1) ||
							   	   		(sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_PORT_DELIMITER_CHAR) != -1))
						 		{
									String sPort = sValue;
									if(sPort != null && sPort.length() > 0)
									{
										// Integer.parseInt throws NumberFormatException on text
										// such as "abc" or a number beyond int range. That
										// exception is an IllegalArgumentException, so the catch
										// below makes the whole parse return false and nothing is
										// imported.
										m_iPort = Integer.parseInt(sPort);
										m_bPortFound = true;
									}
						 		}
						 		else if((sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_COMPANY_ID_DELIMITER) != -1) ||
						 			   (sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_COMPANY_ID_DELIMITER_CHAR) != -1))
						 		{
									m_sCompanyId = sValue;
									if(m_sCompanyId != null && m_sCompanyId.length() > 0)
									{
										m_bCompanyIdFound = true;
									}
						 		}
						 		else if((sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_USERNAME_DELIMITER) != -1) ||
						 				(sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_USERNAME_DELIMITER_CHAR) != -1))
						 		{
									m_sUsername = sValue;
									if(m_sUsername != null && m_sUsername.length() > 0)
									{
										m_bUsernameFound = true;
									}
						 		}
						 		else if((sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_VALCODE_DELIMITER) != -1) ||
						 				(sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_VALCODE_DELIMITER_CHAR) != -1))
						 		{
							 		m_sValCode = sValue;
							 		if(m_sValCode != null && m_sValCode.length() > 0)
										{
											m_bValCodeFound = true;
										}
						 		}
								else if(sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_SERVER_VERIFICATIOIN_KEY_DELIMITER) != -1)
								{
							 		m_sServerVerificationKey = sValue;
							 		if(m_sServerVerificationKey != null && m_sServerVerificationKey.length() > 0)
										{
											m_bServerVerificationKeyFound = true;
										}
						 		}
						 		else if(sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_AUTO_REG_AUTH_HINT) != -1)
						 		{
							 		String sRegMethod = sValue;
							 		if(sRegMethod != null && sRegMethod.length() > 0)
										{
											m_iRegMethod = Integer.parseInt(sRegMethod);
											m_bRegMethodFound = true;
										}
						 		}
						 		else if(sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_URL_SUFFIX) != -1)
						 		{
							 		m_sUrlSuffix = sValue;
							 		if(m_sUrlSuffix != null && m_sUrlSuffix.length() > 0)
										{
											m_bUrlSuffixFound = true;
										}
						 		}
						 		else if(sOnePair.toLowerCase().indexOf(MoConstants.CONN_STR_PROTOCOL_DELIMITER) != -1)
						 		{
							 		m_sProtocol = sValue;
							 		if(m_sProtocol != null && m_sProtocol.length() > 0)
										{
											m_bProtocolFound = true;
										}
						 		}
					  		}
				 		}
			  		}
				}
				else
				{
					// Logged at the Everything level. The result stays true, and the fields keep
					// whatever values they held before this call.
					MocaLog.getLog().logMessage("ClientProvision.parseProvisioningString parse error: " + sNormalized, MocaLog.eMocaLogLevel.Everything);
				}
			}
			else
			{
				bResult = false;
			}
		}
		catch (IllegalArgumentException e)
		{
			// Fields keep what was parsed before the failing pair, but importProvisioningFileData
			// ignores them because the result is false.
			bResult = false;
		}

		return bResult;
	}

	// Parsing Information
	boolean m_bServerIdFound = false;
	/**
	 * Each flag records that its value appeared with non-empty text in the last parse;
	 * importProvisioningFileData writes only flagged values.
	 */
	boolean m_bPortFound = false;
	boolean m_bCompanyIdFound = false;
	boolean m_bUsernameFound = false;
	boolean m_bValCodeFound = false;
	boolean m_bServerVerificationKeyFound = false;
	boolean m_bRegMethodFound = false;
	boolean m_bUrlSuffixFound = false;
	boolean m_bProtocolFound = false;

	// Provision data
	String m_sServerId = null;
	/**
	 * Parsed values, filled by parseProvisioningString and read by importProvisioningFileData; the
	 * two ints hold 0 until a number has been parsed into them.
	 */
	int m_iPort = 0;
	String m_sCompanyId = null;
	String m_sUsername = null;
	String m_sValCode = null;
	String m_sServerVerificationKey = null;
	int m_iRegMethod = 0;
	String m_sUrlSuffix = null;
	String m_sProtocol = null;
}
