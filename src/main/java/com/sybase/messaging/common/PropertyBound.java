/*
 * Pairs a minimum and maximum in public fields callers read and change directly.
 */
package com.sybase.messaging.common;

/**
 * The inclusive range a property value must lie in; for a string property, the range of its
 * length. (0, 0) means no check.
 */
public class PropertyBound
{
    public int m_iMin;
    public int m_iMax;

    public PropertyBound(int iMin, int iMax)
    {
        m_iMin = iMin;
        m_iMax = iMax;
    }
}
