/*
 * A JSON number kept as its source text and converted on each call.
 */
package com.sybase.afx.json;

/**
 * A JSON number that keeps the text it was read from; toString() gives that text back.
 */
public class NumberValue extends Number
{
	private final String _text;

	public NumberValue(String text)
	{
		_text = text;
	}

	@Override
	public int intValue()
	{
		// The long is narrowed, so "3000000000" gives -1294967296.
		return (int) longValue();
	}

	/**
	 * Text with a fraction or an exponent is truncated toward zero.
	 */
	@Override
	public long longValue()
	{
		try
		{
			return Long.parseLong(_text);
		}
		catch (NumberFormatException ex)
		{
			// Reached for text that parseLong rejects: "1e3" gives 1000. Text that is no number at
			// all throws NumberFormatException from parseDouble.
			return (long) doubleValue();
		}
	}

	@Override
	public float floatValue()
	{
		return Float.parseFloat(_text);
	}

	@Override
	public double doubleValue()
	{
		return Double.parseDouble(_text);
	}

	@Override
	public String toString()
	{
		return _text;
	}
}
