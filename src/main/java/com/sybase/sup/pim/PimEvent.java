package com.sybase.sup.pim;

/**
 * A PIM event item, as kept in a <code>PimEventList</code>.
 */
public class PimEvent
{
}
