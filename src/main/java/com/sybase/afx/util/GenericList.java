/*
 * A plain ArrayList subclass for the typed lists; both constructors pass straight through.
 */
package com.sybase.afx.util;

import java.util.ArrayList;

/**
 * Base of the typed lists that allow null entries.
 */
public class GenericList<T> extends ArrayList<T>
{
	public GenericList()
	{
		super();
	}

	public GenericList(int initialCapacity)
	{
		super(initialCapacity);
	}
}
