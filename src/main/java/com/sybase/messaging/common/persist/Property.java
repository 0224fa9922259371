package com.sybase.messaging.common.persist;

//
// -=====================================================================================
//
// This class represents a Property
//
//
// -=====================================================================================

public class Property
{
    // -------------------------------------------------------------------------------------
    // Construction - reading/writing member variables.
    // -------------------------------------------------------------------------------------

    /**
     * Standard constructor
     */
    public Property()
    {
        super();
    }

    /**
     * Construct a new property from an existing property.
     *
     */
    public Property(Property srcProperty)
    {
        // Copies the ID, display mode and client-modified flag as they are; m_bIsDeleted is not
        // copied, so a copy always starts as not deleted.
        m_iID = srcProperty.getID();
        m_iDisplayMode = srcProperty.getDisplayMode();
        m_bModifiedByClient = srcProperty.getModifiedByClient();

        // Only Boolean, String and Integer values are carried over; any other value type, or null,
        // leaves the copy's value null.
        if (srcProperty.getValue() instanceof Boolean)
            m_oValue = new Boolean(((Boolean)srcProperty.getValue()).booleanValue());
        else if (srcProperty.getValue() instanceof String)
            // Immutable object, safe to copy reference.
            m_oValue = srcProperty.getValue();
        else if (srcProperty.getValue() instanceof Integer)
            m_oValue = new Integer(((Integer)srcProperty.getValue()).intValue());
    }

    // ----------------------------------------------------------------
    /**
     * Get the value for the ID member variable
     */
    public int getID()
    {
        return(m_iID);
    }

    // ----------------------------------------------------------------
    /**
     * Set the value for the ID member variable
     */
    public void setID(int iValue)
    {
        this.m_iID = iValue;
    }

    // ----------------------------------------------------------------
    /**
     * Get the property Object
     *
     */
    public Object getValue()
    {
        return(m_oValue);
    }

    // ----------------------------------------------------------------
    /**
     * Set the property Object.
     *
     * @param oVal property Object
     */
    public void setValue(Object oVal)
    {
        this.m_oValue = oVal;
    }

    // ----------------------------------------------------------------
    /**
     * Get the property display mode.
     *
     */
    public int getDisplayMode()
    {
        return(m_iDisplayMode);
    }

    // ----------------------------------------------------------------
    /**
     * Set the property display mode.
     */
    public void setDisplayMode(int iValue)
    {
        this.m_iDisplayMode = iValue;
    }

    /**
     * Was this property modified by the client?
     */
    public boolean getModifiedByClient()
    {
        return m_bModifiedByClient;
    }

    /**
     * Set whether this property was modified by the client.
     */
    public void setModifiedByClient(boolean bValue)
    {
        m_bModifiedByClient = bValue;
    }

    /**
     * Public and set directly by callers; no method here reads or writes it, and the copy
     * constructor leaves it false.
     */
    public boolean m_bIsDeleted = false;

    // ----------------------------------------------------------------
    /**
     * Instance data.
     */
    private int m_iID;
    /**
     * Defaults to 0 until setDisplayMode is called; this class places no range on it.
     */
    private int m_iDisplayMode;
    private boolean m_bModifiedByClient;
    /**
     * Held as a plain Object with no type check in setValue, though the copy constructor keeps
     * only Boolean, String or Integer.
     */
    private Object m_oValue;

}  // end of class Property
