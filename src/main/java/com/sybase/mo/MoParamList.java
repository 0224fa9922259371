package com.sybase.mo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is where the parameters of a MoObject are stored. <br/>
 * The phrase "parameter" is used here to refer to either an input or output
 * parameter for a method call.<br/>
 * <br/>
 * For input, the call to execute, sends a list of parameters to a remote
 * method.
 */
public final class MoParamList {
	// hash table for storage
	private Hashtable m_Hash = new Hashtable(20);

	// index storage
	private Vector m_Vector = new Vector();

	private MoParam m_ReturnParam;

	private MoParam m_ObjectNameParam;

	private MoParam m_MethodNameParam;

	private MoParam m_RequestIDParam;

	/**
	 * Clear the list of parameters. Clears both named and special parameters.
	 */
	public void clear() {
		// The special-parameter references are dropped too, so their getters throw PARAM_NOT_FOUND
		// until the parameters are added again.
		m_Hash.clear();
		m_Vector.removeAllElements();
		m_RequestIDParam = null;
		m_ReturnParam = null;
		m_ObjectNameParam = null;
		m_MethodNameParam = null;
	}

	/**
	 * Get the parameter from the list using the specified name.
	 */
	public MoParam getParamByName(String name) throws MoParamException {
		return get(name);
	}

	/**
	 * Get the parameter from the list using the specified name. This is just a
	 * convience method so you don't need to type the long name, but does the
	 * exact same thing as <code>getParamByName()</code>.
	 */
	public MoParam get(String name) throws MoParamException {
		MoParam p;
		p = (MoParam) m_Hash.get(name);
		if (p == null) {
			MocaLog.getLog().logMessage("MoParamList.get could not find param",
					MocaLog.eMocaLogLevel.Normal);
			throw new MoParamException(MoErrors.PARAM_NOT_FOUND);
		}

		return p;
	}

	/**
	 * Get the parameter from the list with pass type (PT) of PT_RETURN.
	 */
	public MoParam getReturnParam() throws MoParamException {
		if (m_ReturnParam == null) {
			throw new MoParamException(MoErrors.PARAM_NOT_FOUND);
		}
		return m_ReturnParam;
	}

	private void setReturnParam(MoParam p) throws MoParamException {
		if (p == null) {
			throw new MoParamException(MoErrors.INVALID_PARAM);
		}
		m_ReturnParam = p;
	}

	/**
	 * Get the object name parameter with pass type (PT) of PT_OBJECT_NAME
	 */
	public MoParam getObjectNameParam() throws MoParamException {
		if (m_ObjectNameParam == null) {
			throw new MoParamException(MoErrors.PARAM_NOT_FOUND);
		}
		return m_ObjectNameParam;
	}

	/**
	 * Set the object name parameter with pass type (PT) of PT_OBJECT_NAME
	 */
	public void setObjectNameParam(MoParam p)
			throws MoParamException {
		if (p == null) {
			throw new MoParamException(MoErrors.INVALID_PARAM);
		}
		m_ObjectNameParam = p;
	}

	/**
	 * Get the method name parameter with pass type (PT) of PT_METHOD_NAME
	 */
	public MoParam getMethodNameParam()
			throws MoParamException {
		if (m_MethodNameParam == null) {
			throw new MoParamException(MoErrors.PARAM_NOT_FOUND);
		}
		return m_MethodNameParam;
	}

	/**
	 * Set the method name parameter with pass type (PT) of PT_METHOD_NAME
	 */
	public void setMethodNameParam(MoParam p)
			throws MoParamException {
		if (p == null) {
			throw new MoParamException(MoErrors.INVALID_PARAM);
		}
		m_MethodNameParam = p;
	}

	/**
	 * Get the request ID parameter with pass type (PT) of PT_REQUEST_ID
	 */
	public MoParam getRequestIDParam()
			throws MoParamException {
		if (m_RequestIDParam == null) {
			throw new MoParamException(MoErrors.PARAM_NOT_FOUND);
		}
		return m_RequestIDParam;
	}

	/**
	 * Set the request ID parameter with pass type (PT) of PT_REQUEST_ID
	 */
	public void setRequestIDParam(MoParam p)
			throws MoParamException {
		if (p == null) {
			throw new MoParamException(MoErrors.INVALID_PARAM);
		}
		m_RequestIDParam = p;
	}

	/**
	 * Get the collection count. When returnCountOnly is set, only parameters
	 * with pass type PT_BY_REF, PT_REQUEST_ID or PT_RETURN are counted.
	 */
	public int count(boolean returnCountOnly) {
		int result;

		if (!returnCountOnly) {
			result = m_Vector.size();
		}
		else {
			result = 0;
			MoParam p;
			short s;
			int iSize = m_Vector.size();
			// Only PT_BY_REF, PT_REQUEST_ID and PT_RETURN parameters are counted, in insertion
			// order.
			for (int i = 0; i < iSize; i++) {
				p = (MoParam) m_Vector.elementAt(i);
				s = p.getPassType();
				if (s == MoParameterPassTypes.PT_BY_REF
						|| s == MoParameterPassTypes.PT_REQUEST_ID
						|| s == MoParameterPassTypes.PT_RETURN) {
					result++;
				}
			}
		}

		return result;
	}

	public void addParam(MoParam oParam)
			throws MoParamException {
		// special parameters without a name get a reserved one
		if (oParam.getName() == null || oParam.getName().length() == 0) {
			switch (oParam.getPassType()) {
				case MoParameterPassTypes.PT_BY_REF:
				case MoParameterPassTypes.PT_BY_VAL:
				case MoParameterPassTypes.PT_RETURN:
					break;
				case MoParameterPassTypes.PT_OBJECT_NAME:
					oParam.setName("^$ObjectName");
					break;
				case MoParameterPassTypes.PT_METHOD_NAME:
					oParam.setName("^$MethodName");
					break;
				case MoParameterPassTypes.PT_REQUEST_ID:
					oParam.setName("^$RequestID");
					break;
			}
		}
		// A PT_BY_REF, PT_BY_VAL or PT_RETURN parameter with an empty name is rejected with 1310.
		// A null name throws NullPointerException here.
		if (oParam.getName().length() == 0) {
			throw new MoParamException(1310);
		}
		// a parameter with the same name replaces the hashed entry
		m_Hash.put(oParam.getName(), oParam);
		m_Vector.addElement(oParam);
		// When the same special pass type is added more than once, the last one added wins.
		switch (oParam.getPassType()) {
			case MoParameterPassTypes.PT_OBJECT_NAME:
				setObjectNameParam(oParam);
				break;
			case MoParameterPassTypes.PT_METHOD_NAME:
				setMethodNameParam(oParam);
				break;
			case MoParameterPassTypes.PT_REQUEST_ID:
				setRequestIDParam(oParam);
				break;
			case MoParameterPassTypes.PT_RETURN:
				setReturnParam(oParam);
				break;
		}
	}

	public void removeParam(MoParam oParam)
			throws MoParamException {
		// Removal does not clear the special-parameter references, so a removed special parameter
		// can still be returned by its getter.
		Object ob = m_Hash.remove(oParam.getName());
		if (ob == null) {
			throw new MoParamException(MoErrors.PARAM_NOT_FOUND);
		}

		if (!m_Vector.removeElement(oParam)) {
			throw new MoParamException(MoErrors.PARAM_NOT_FOUND);
		}
    }

	/**
	 * Get the parameter from the list using the specified index (zero based).
	 */
	public MoParam elementAt(int iPos) throws ArrayIndexOutOfBoundsException {
		// Indexes follow insertion order, and duplicates are included.
		return (MoParam) m_Vector.elementAt(iPos);
	}
}
