/*
 * Holds a field's name, numeric type code and size; the two-argument constructor sets the size to
 * 0.
 */
package com.sybase.mo;

/**
 * Field description: name, type and size.
 * 
 */
class MoField
{
    String  m_strFieldName;
    int	    m_iFieldType;
    int	    m_iFieldSize;

	MoField( String strFieldName, int iFieldType ) 
	{
		this.m_strFieldName = strFieldName;
		this.m_iFieldType   = iFieldType;	
		this.m_iFieldSize   = 0;
	}

	MoField( String strFieldName, int iFieldType, int iFieldSize ) 
	{
		this.m_strFieldName = strFieldName;
		this.m_iFieldType   = iFieldType;    
		this.m_iFieldSize   = iFieldSize;			
	}	
}
