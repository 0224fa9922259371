/*
 * Holds one static helper that appends a range of one list to another.
 */
package com.sybase.afx.util;

import java.util.List;

public abstract class ListUtil
{
	/**
	 * Appends the elements of source from start up to, not including, finish to target.
	 */
	public static <T> void addSlice(List<? super T> target, List<T> source, int start, int finish)
	{
		// subList throws IndexOutOfBoundsException if start > finish or a bound lies outside
		// 0..size.
		target.addAll(source.subList(start, finish));
	}
}
