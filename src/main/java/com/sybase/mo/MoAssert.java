package com.sybase.mo;

/**
 * Perform assertions.
 * 
 */
public final class MoAssert
{
	/**
	 * Assert that a given condition is true.
	 *
	 * <p>
	 * The function throws to the caller if the asserted condition is false.
	 * <p/>
	 * 
	 * @param iErrCode
	 *            Error code to report if the condition fails.
	 * @param fTrue
	 *            Condition to test for.
	 * 
	 * @throws MoException 
	 * 
	 * @exclude
	 */
	public static void assertTrue( int iErrCode, boolean fTrue ) throws MoException
	{
		// Throws only when the condition is false. The error code reaches the caller through
		// MoException.
		if( !fTrue )
			throw new MoException( iErrCode );
	}

	/**
	 * Check if an object does not hold a null reference.
	 * 
	 * @param oObj
	 *            Object to check.
	 * @throws MoException 
	 * 
	 * @exclude
	 */
	public static void assertNotNull( Object oObj ) throws MoException
	{
		// 7130 is the default code used when the caller supplies none.
		assertTrue( 7130, oObj != null );
	}

	/**
	 * Check if an object does not hold a null reference.
	 * 
	 * @param iErrCode
	 *            Error code to report if the the object is null.
	 * @param oObj
	 *            Object to check.
	 * @throws MoException 
	 * 
	 * @exclude
	 */
	public static void assertNotNull( int iErrCode, Object oObj ) throws MoException
	{
		assertTrue( iErrCode, oObj != null );
	}
}
