package com.sybase.messaging.common;

/** Define the ID of the non field-based settings. */
class SettingID {
	// Persistent settings
	final static int PROPERTY_TIMESTAMP					= 0;
	final static int EMULATOR_DEVICE_ID					= 1;
	/**
	 * No ID 2 is defined here; IDs need not be contiguous.
	 */
	final static int RESTART_FLAG					= 3;
	final static int RESTORE_DEFAULTS				= 4;
}
