/*
 * Base for server-callable objects: the name is fixed at construction, as there is no setter, and
 * a subclass implements run to dispatch on the method name and set outputs in the given list.
 */
package com.sybase.mo;

/**
 * An object the server calls through the MOCA queue. It is registered by name, and run is
 * invoked for each server-initiated call to that name.
 */
public abstract class MocaObject
{
	private String m_sName;

	/**
	 * @param sName The object name the server calls.
	 */
	public MocaObject(String sName)
	{
		m_sName = sName;
	}

	public String getName()
	{
		return m_sName;
	}

	/**
	 * Runs one server call. Output parameters are set on oParams.
	 *
	 * @param sMethodName The method the server calls.
	 * @param oParams     The parameters of the call.
	 */
	public abstract void run(String sMethodName, MoParamList oParams) throws Exception;
}
