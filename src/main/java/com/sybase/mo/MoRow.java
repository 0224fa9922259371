package com.sybase.mo;

/**
 * MoRow is a wrapper for a single row of data of MoRecordset with a
 * schema.
 */
public class MoRow
{
    /**
     * Constructs a MoRow with an MoRecordset to own the row.
     * 
     * @param oRecordset - the MoRecordset to own the row.
     */
    MoRow(MoRecordset oRecordset)
    {  
        // A row is tied to one recordset. Only MoRecordset.newRow can create one, because the
        // constructor is package-private.
        super();

        // initalize attributes   
        m_oRecordset = oRecordset;      
        // The size is fixed at creation time. Every slot starts as null, so a new row reads as all
        // fields null.
        m_oData      = new Object[m_oRecordset.getFieldCount()];
    }

    /**
     * Accepts indexes from 0 to getFieldCount()-1, using the current schema size. A field added
     * after the row was created passes this check, but then indexing the shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    private void validateIndex(int iIndex)
    {
        // Negative indexes are rejected here. The index checks in MoRecordset itself do not reject
        // them.
        if ( iIndex < 0
             || iIndex >= m_oRecordset.getFieldCount() )
            throw
                new IllegalArgumentException
                (
                  "Field index is invalid."
                );
    }  

    /**
     * Called after validateIndex, so getFieldType always receives an index in range.
     */
    private void validateDataType(int iFieldIndex,
                                  int iMoType)
    {
        // get the schema type of the field
        int iSchemaType = m_oRecordset.getFieldType(iFieldIndex);

        // validate type
        if (iSchemaType != iMoType)
            throw
                new IllegalArgumentException
                (
                  "Invalid field data type." 
                );
    }

    /**
     * Sets the value of the field with the specified index as an
     * integer.
     * 
     * @param iFieldIndex - the index of the field to be set.
     * @param iFieldValue - the integer value to set to the field.
     */
    public void setInt(int iFieldIndex,
                       int iFieldValue)   
    {
        // validate field index
        validateIndex(iFieldIndex);

        // validate type
        validateDataType(iFieldIndex, MoRecordset.FT_INT);

        // set the field
        m_oData[iFieldIndex] = new Integer(iFieldValue); 
    }

    /**
     * Returns the integer value of the field of the specified index.
     * <br><br>
     * Note: If the field value is null this method throws 
     * NullPointerException. Please use isNull method to check if the 
     * field value is null or not.
     * 
     * @param iFieldIndex - the index of the field to be retrieved.
     * 
     * @return the integer value of the field.
     */
    public int getInt(int iFieldIndex)
    { 
        // validate field index
        validateIndex(iFieldIndex);

        // validate data type
        validateDataType(iFieldIndex, MoRecordset.FT_INT);

        // get the field
        Integer iTemp = (Integer)(m_oData[iFieldIndex]);

        // A null slot means the field is null. An explicit exception is thrown instead of unboxing
        // null.
        if (iTemp == null)
            throw
                new NullPointerException
                (
                  "Unable to get integer from a null field."
                );

        // Only reached when a value is present.
        return iTemp.intValue();
    }          

    /**
     * Sets the value of the field of the specified index as a string.
     * 
     * @param iFieldIndex - the index of the field to be set.
     * @param strFieldValue - the string value to set to the field.
     */
    public void setString(int iFieldIndex,
                          String strFieldValue)
    {
        // validate field index
        validateIndex(iFieldIndex);

        // validate data type
        validateDataType(iFieldIndex, MoRecordset.FT_STRING);

        // set the data
        m_oData[iFieldIndex] = strFieldValue;
    }  

    /**
     * Returns the string value of the field with the specified index.
     * 
     * @param iFieldIndex - the index of the field to be retrieved
     * 
     * @return the string value of the field.
     */
    public String getString(int iFieldIndex)
    { 
        // validate field index
        validateIndex(iFieldIndex);

        // validate data type
        validateDataType(iFieldIndex, MoRecordset.FT_STRING);

        // get the field data
        String strTemp = (String)(m_oData[iFieldIndex]);

        // Returns null for a null field. Unlike getInt, this does not throw.
        return strTemp;
    }        

    /**
     * Checks whether the field with the specified index is null or not.
     * 
     * @param iFieldIndex - the index of the field to be checked.
     * 
     * @return TRUE if the field is null. Otherwise, it returns FALSE.
     */
    public boolean isNull(int iFieldIndex)
    { 
        // validate field index
        validateIndex(iFieldIndex);

        // setString(i, null) stores null, so this returns true for that field afterwards.
        return (m_oData[iFieldIndex] == null);             
    }

    // MoRecordset object that this row is describing
    private MoRecordset       m_oRecordset;   

    // Array to store data
    private Object[]          m_oData;     
}
