package com.sybase.mo;

import java.io.IOException;
import java.util.Vector;

/**
 * MoRecordset is a class to store data records. A recordset has a
 * schema, which is defined by adding one field at a time by using the 
 * method createField. Each recordset has zero or more rows. Information 
 * of fields and rows can be queried but not changed directly. See 
 * MoRow class for information about how to change field values. 
 */
public class MoRecordset
{   
    // Field type definition
    /**
     * Constant to indicate that the field is of integer type.
     */
    public static final int FT_INT    = 0x0004;

    /**
     * Constant to indicate that the field is of string type.  
     */
    public static final int FT_STRING = 0x0002;

    /**
     * Constructs an MoRecordset object with an empty schema and no data
     * row.
     */
    public MoRecordset()
    {  
        // Starts with no fields and no rows. createField appends to the schema, and addRow appends
        // to the row list.
        super();

        // Field order in this vector is the wire order, and it sets the index used by MoRow and by
        // the null-flag bits. Field i maps to bit i.
        m_oSchema   = new Vector();
        m_oDataRows = new Vector();
    }

    /**
     * Adds a field definition to the recordset schema.
     * 
     * @param strFieldName - the name of the new field.
     * @param iFieldType - the data type of the new field.
     * 
     * @return the field index of the new field in the schema.
     */
    public int createField(String strFieldName,
                           int    iFieldType)
    {       
        // validate field type
        if ( iFieldType != FT_INT
             && iFieldType != FT_STRING )
            throw
                new IllegalArgumentException
                (
                  "Field type is invalid." 
                );

        // validate field name
        if (getFieldIndexByName(strFieldName) != -1)
            throw
                new IllegalArgumentException
                (
                  "Field name already exists in MoRecordset."
                );        

        // create a new field and add to the schema
        MoField oField = new MoField(strFieldName,
                                     iFieldType);

        // Fields are only ever appended, so an index returned earlier stays valid until
        // readFromStream replaces the schema.
        m_oSchema.addElement(oField);

        // return index of the new field
        return (m_oSchema.size() - 1);
    }  

    /**
     * Returns the data type of the field with the specified index.
     * 
     * @param iIndex - the field index.
     * 
     * @return the data type of the field.
     */
    public int getFieldType(int iIndex)
    { 
        // validate field index
        if (iIndex >= getFieldCount())
            throw
                new IllegalArgumentException
                (
                  "Field index is invalid."
                );

        // get data type of the field
        return ((MoField)(m_oSchema.elementAt(iIndex))).m_iFieldType;
    }  

    /**
     * Returns the size of the field with the specified index.
     * 
     * @param iIndex - the field index.
     * 
     * @return the size of the field.
     */
    public int getFieldSize(int iIndex)
    { 
        // validate field index
        if (iIndex >= getFieldCount())
            throw
                new IllegalArgumentException
                (
                  "Field index is invalid."
                );

        // get length of the field
        return ((MoField)(m_oSchema.elementAt(iIndex))).m_iFieldSize;
    } 

    /**
     * Returns the name of the field with the specified index.
     * 
     * @param iIndex - the field index.
     * 
     * @return the name of the field.
     */
    public String getFieldName(int iIndex)
    {
        // validate field index
        if (iIndex >= getFieldCount())
            throw
                new IllegalArgumentException
                (
                  "Field index is invalid."
                );

        // get name of the field
        return ((MoField)(m_oSchema.elementAt(iIndex))).m_strFieldName;
    }          

    /**
     * Returns the index of the field with the specified name.
     * 
     * @param strFieldName - the name of the field to be retrieved.
     * 
     * @return the index of the field with the specified name. Returns 
     *         -1 if there is no such field.
     */
    public int getFieldIndexByName(String strFieldName)
    { 
        // Linear scan, so a lookup costs time in proportion to the number of fields. createField
        // calls this once per new field to reject duplicate names.
        MoField oField;
        int     iIndex = -1;
        int     iFieldCount = getFieldCount();

        // get field index
        for (int i = 0; i < iFieldCount; i ++)
        {
            oField = (MoField)(m_oSchema.elementAt(i));

            // Compares with String.equals, so names are case-sensitive. The stored name is the
            // receiver, so a null strFieldName makes this return false rather than throw.
            if ( oField.m_strFieldName.equals(strFieldName) )
            {
                iIndex = i;
                break;
            }
        }

        // Stays -1 when no field matches, including when the schema is empty.
        return iIndex;
    } 

    /**
     * Returns the total number of fields in MoRecordset.
     * 
     * @return the total number of fields in MoRecordset.
     */
    public int getFieldCount()
    {
        // get count of fields
        return m_oSchema.size();
    }

    /**
     * Creates new row object. This row object can not be retrieved 
     * using getRow method unless it is added to the recordset. 
     * 
     * @return a new MoRow object.
     */
    public MoRow newRow()
    {
        // The row is sized to the field count at this moment. Fields created after this call
        // cannot be set on this row, because MoRow.validateIndex rejects them.
        MoRow oRow;   

        // create object
        oRow = new MoRow(this);

        // return object
        return oRow;
    }  

    /**
     * Adds a row to MoRecordset.
     * 
     * @param oNewRow - a MoRow object to be added to the recordset.
     * 
     * @return the index of the new row in the recordset.
     */
    public int addRow(MoRow oNewRow)
    {
        // add row to data rows
        m_oDataRows.addElement(oNewRow);

        // return index of the new row
        return (m_oDataRows.size() - 1);
    }

    /**
     * Returns the total number of rows in the recordset.
     * 
     * @return the total row count in the recordset.
     */
    public int getRowCount()
    {
        // get count of rows
        return m_oDataRows.size();
    }

    /**
     * Returns the row object with the specified row index.
     * 
     * @param iRowIndex - the index of the row to be retrieved.
     * 
     * @return the row object with the given row index.
     */
    public MoRow getRow(int iRowIndex)
    { 
        // validate row index
        if (iRowIndex >= getRowCount())
            throw
                new IllegalArgumentException
                (
                  "Row index is invalid."
                );

        // get row
        return (MoRow)(m_oDataRows.elementAt(iRowIndex));
    }     

    /**
     * write recordset to output stream
     */
    void writeToStream(MoDataOutputStream out) 
        throws IOException, MoException
    {
        // Get schema. Number of fields in the schema
        int iNumFields          = getFieldCount();

        // Write the field count
        out.writeUnsignedShort(iNumFields);

        // Number of fields zero it is a empty recordset. Field information   
        // can not be retrieved using loop below
        if ( iNumFields == 0 )
            return;

        // Shared by the field loop and the per-row field loop below.
        int i = 0;

        // write field information
        for (i = 0; i < iNumFields; i ++ )
        {
            // Get field name length and field name and write length
            // of the name and the name itself
            String strFieldName = getFieldName(i);
            // The name length goes out as a single byte, so it must fit in one byte.
            // readFromStream reads it back with readByte.
            out.writeByte(strFieldName.length());
            out.writeString(strFieldName);

            // Write field type info
            out.writeByte(getFieldType(i));

            // Write the field size
            out.writeUnsignedInt(getFieldSize(i));
        }             

        // Get Row Data
        int iTotalRows           = getRowCount();        

        // write row count
        out.writeInt(iTotalRows);

        // Buffer used for null equivalent data. This value is used 
        // to identify null equivalent fields
        byte[] oNullFlags   = getNullFlagBuffer();

        // Each row is written as '~', then the null-flag bytes, then each non-null field in schema
        // order. The stream ends with '$'.
        MoRow  oRow;

        // write row data
        for (int r = 0; r < iTotalRows; r ++ )
        {
            // start row marker ('~')
            out.writeByte(126);

            // Get reference to row object for row 
            oRow = getRow(r);

            // write data
            getNullFlags(oNullFlags, oRow);

            // The flag buffer has (fieldCount + 7) / 8 bytes. For 10 fields that is 2 bytes, and
            // bits 10 to 15 are padding set to 1. The reader expects exactly this many bytes per
            // row.
            out.writeBytes(oNullFlags);

            for (i = 0; i < iNumFields; i++)
            {        
                // A set bit means the field is null and nothing is written for it. This is why
                // getNullFlags must run first for each row, since the buffer is reused across
                // rows.
                if ( !MoUtil.IsBitSet(oNullFlags, i) ) 
                {
                    // Get type of the current field
                    int iFieldType = getFieldType(i);              

                    // Each string is written as an unsigned-int length followed by the string.
                    // Each int is a 4-byte value. readFromStream reads these back in the same
                    // order.
                    switch (iFieldType)
                    {
                        // write a string
                        case MoRecordset.FT_STRING:

                            // Write the length of the message and the message  
                            out.writeUnsignedInt
                            (
                                oRow.getString(i).length()
                            )
                            ;
                           
                            // write the string
                            out.writeString
                            (
                              oRow.getString(i)
                            );

                            // getString is called twice, once for the length and once for the
                            // data. The row is not modified in between, so both calls see the same
                            // value.
                            break;    

                        // write a primitive type
                        case MoRecordset.FT_INT:
                          
                            // Write the value
                            out.writeInt(oRow.getInt(i));

                            break;

                        // This branch cannot be reached for a recordset built with createField,
                        // because it accepts only FT_INT and FT_STRING. A schema loaded by
                        // readFromStream keeps whatever type byte came from the stream.
                        default:  

                            // unknown type
                            throw
                                new MoException
                                (
                                  7035
                                );


                    }  // end of conversion from field type
                }  // end of non null current field
            }  // end of looping through all data fields            
        }  // end of looping through all data rows              

        // write end of recordset marker ('$')
        out.writeByte(36);          
    }  // end of method writeToStream

    /**
     * Initalizes this recordset with data from the inputstream
     * Note:  assumes the stream has not been altered in any way (ie. compressed etc.)
     */
    void readFromStream(MoDataInputStream inputStream) 
    throws IOException, MoException
    {       
        // clear the schema and data rows of this recordset
        m_oSchema = new Vector();
        // Any existing schema and rows are discarded before reading. If an exception occurs
        // partway, the recordset is left partly filled.
        m_oDataRows = new Vector();       
                
        // read total field count
        short iFieldCount = inputStream.readShort();
        
        // Process fields
        if ( iFieldCount > 0 )
        {
            // read field info and create fields
            for ( short  i = 0; i < iFieldCount; i ++ )
            {                
                // read field name length
                int iFieldNameLength = inputStream.readByte();

                // read in field name
                String strFieldName = inputStream.readString
                (
                    iFieldNameLength
                );               

                // read in field type
                int iFieldType = inputStream.readByte();

                // read in field length  
                int iFieldLength = (int)(inputStream.readUnsignedInt());

                // create the new field
                MoField oField = new MoField (strFieldName,
                                              iFieldType,
                                              iFieldLength);
                
                // add the field to the schema
                m_oSchema.addElement(oField);
            }    
      
            // read total record number
            int iRecCount = (int)(inputStream.readUnsignedInt());           
            // The row count read here is only logged. Rows are actually read until the '$' marker
            // appears, not counted against this value.
            MocaLog.getLog()
                .logMessage("Total record number: " + 
                    iRecCount, MocaLog.eMocaLogLevel.Detailed); 
              
                                                     
            // The marker byte decides the next step: '$' (36) ends the data, '~' (126) starts a
            // row, and any other byte raises MoException 7045.
            int iMarker;            

            // deserialize fields' data
            while (true)
            {
                // read in next marker
                iMarker = inputStream.readByte();
                               
                // data end is reached ('$')
                if ( iMarker == 36 )  
                    break; 
                                  

                // byte is not row marker ('~'), 
                // bad data string
                if ( iMarker != 126 )
                    throw
                        new MoException
                        (
                            7045
                        );

                // create new MoRow object
                MoRow oRow = newRow();

                // the null flag bytes get populated with bytes from the stream                
                byte[] oNullFlags = getNullFlagBuffer();
                          
                // read the null flag bytes        
                inputStream.readBytes(oNullFlags);                                    

                // read data fields                    
                for (int i = 0; i < iFieldCount; i ++)
                {                                        
                    // check the i-th bit in nullFlags
                    // to see if the i-th field is null
                    // if the i-th bit is SET, 
                    // then the i-th field is NULL
                    if ( !MoUtil.IsBitSet(oNullFlags, i) ) 
                    {  
                        // get the i-th field's type
                        int iFieldType = getFieldType(i);    

                        // A field type read from the stream is not checked when the field is
                        // created, so an unknown type only fails here, on the first non-null value
                        // of that field.
                        switch (iFieldType)
                        {
                            // The string length is read with readInt, while the writer uses
                            // writeUnsignedInt. Any value that comes out negative is rejected as
                            // bad data.
                            case MoRecordset.FT_STRING:
                            {
                                // get the string length 
                                // to read in
                                int iLen = inputStream.readInt();               

                                // a negative length means 
                                // bad data string
                                if ( iLen < 0 )
                                    throw
                                        new MoException
                                        (
                                            7045
                                        );

                                // get the string i 
                                String strFieldData =
                                    inputStream.readString(iLen);               

                                // set it 
                                oRow.setString(i, strFieldData);

                                // Each case must end with break, otherwise reading would fall
                                // through into the next case and consume bytes that belong to
                                // another field.
                                break;
                            }        

                            // Reads a 4-byte int, matching writeInt in writeToStream.
                            case MoRecordset.FT_INT:
                            {
                                // read integer 
                                int iFieldData =
                                    inputStream.readInt();               

                                // set it 
                                oRow.setInt(i, iFieldData);

                                // Leaving the switch here keeps the stream aligned on the next
                                // field.
                                break;
                            }

                            // MoException 7035 is the same code writeToStream uses for an unknown
                            // type.
                            default:
                            {    
                                // unknown field type
                                throw new MoException
                                    (7035);
                            }
    
                        } // end switch

                    } // end if - field is not null
                                            
                } // end for - loop thru all fields
    
                // add the row to the recordset
                addRow(oRow);
                  
            } // end while - loop through all rows
         
        }  // end if - recordset is not empty
                
    }  // end of method readFromStream

    /**
     * Returns a fresh zeroed buffer with one bit per field, rounded up to whole bytes. For
     * example, 0 fields give 0 bytes, 8 give 1, and 9 give 2.
     */
    private byte[] getNullFlagBuffer()

    {
        // Get the size in bytes of the null flags buffer        
        // The size of the buffer is required to be a whole 
        // number of bytes, i.e. contain (8n) number of bits, 
        // where each bit corresponds to one field
        // so the size of the buffer is 
        // the smallest multiple of 8 greater or equal to 
        // the number of fields in the schema        
        int iSize = (getFieldCount() + 7) / 8;      

        // In readFromStream this length decides how many flag bytes are read per row, so it must
        // match what the writer produced for the same field count.
        byte[] oBuffer = new byte[iSize];

        // The caller owns this array. writeToStream reuses one buffer for all rows, and
        // readFromStream allocates one per row.
        return oBuffer;
    }


    /**
     * Fills oBuffer so that bit j is clear exactly when field j of oRow holds a value. Padding
     * bits past the field count stay set.
     */
    private void getNullFlags(byte[] oBuffer, MoRow oRow)
        throws MoException
    
    {
        // set all bits on        
        for (int i = 0; i < (oBuffer.length * 8); i ++)
        {
            // Every bit is set first. The second loop then rewrites every bit, so each bit's final
            // value comes from that loop.
            MoUtil.SetBit(oBuffer, i, true);
        }    

        // for every field in the schema, check if its  
        // corresponding field in the row is null, and turn off the bit
        int iFieldCount = getFieldCount();

        // The loop runs over all bits, including padding. It relies on the row having at least
        // getFieldCount() slots, otherwise isNull throws.
        for (int j = 0; j < (oBuffer.length * 8); j ++)
        {   
            // Indexes at or beyond the field count are padding bits. They are marked as null, so
            // the field loops never read them.
            if ( j < iFieldCount ) 
            {
                // if the field is null then set the j-th bit
                // otherwise set the bit off                   
                if ( oRow.isNull(j) ) 
                    MoUtil.SetBit(oBuffer, j, true);
                else
                    MoUtil.SetBit(oBuffer, j, false);
            }
            else
            {
                // Padding bits are set to 1, the same as null.
                MoUtil.SetBit(oBuffer, j, true);
            }
        }    
    }

    // Vector to store field information
    private Vector m_oSchema;

    // Vector to store rows
    private Vector m_oDataRows;
}
