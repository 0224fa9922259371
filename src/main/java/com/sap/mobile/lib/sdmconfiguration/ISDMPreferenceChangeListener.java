package com.sap.mobile.lib.sdmconfiguration;

/**
 * A callback for changes to one named preference. It is registered per property name through
 * ISDMPreferences.registerPreferenceChangeListener().
 */
public interface ISDMPreferenceChangeListener {

	/**
	 * Use this method to be notified on the change of a specific property.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you are registered for.
	 * @param _oValue
	 *            is the new value of the property
	 */
	void onPreferenceChanged(String _sPropertyName, Object _oValue);
}
