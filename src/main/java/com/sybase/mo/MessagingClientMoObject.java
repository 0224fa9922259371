/*
 * Builds an MoObject whose connection is made from five values read from the MessagingClientLib
 * client configuration; the no-argument constructor hands whatever getNewConnection returns to the
 * superclass.
 */
package com.sybase.mo;

import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.persist.Property;

public class MessagingClientMoObject extends MoObject
{
	private static MoConnection getNewConnection()
	{
		MoConnection connection = null;

		try
		{
			ClientConfig oCfg = MessagingClientLib.getInstance().getClientApp().getConfig();

			Property oProp;
			boolean bReadFromLocal = true;

			// Get ServerName
			oProp = oCfg.getProperty( 1, bReadFromLocal );

			String sServerName = (String) oProp.getValue();

			// Get ServerPort
			oProp = oCfg.getProperty( 2, bReadFromLocal );

			// Unboxing throws if the value is null or not an Integer; the catch below absorbs it.
			int iServerPort = (Integer) oProp.getValue();

			// Get CompanyId
			oProp = oCfg.getProperty( 3, bReadFromLocal );

			String sCompanyId = (String) oProp.getValue();

			// Get UserId
			oProp = oCfg.getProperty( 10001, bReadFromLocal );

			String sUserName = (String) oProp.getValue();

			// Get ActivationCode
			oProp = oCfg.getProperty( 10002, bReadFromLocal );

			String sActivationCode = (String) oProp.getValue();

			connection = new MoConnection( sServerName, iServerPort, sCompanyId, sUserName,
					sActivationCode );
		}
		catch( Exception x )
		{
		}

		// Stays null if any step threw, so the superclass may receive null.
		return connection;
	}

	public MessagingClientMoObject()
	{
		super( getNewConnection() );
	}
}
