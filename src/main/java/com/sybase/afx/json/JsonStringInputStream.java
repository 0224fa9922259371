/*
 * Serves the characters of an in-memory string through the JsonInputStream interface, using a read
 * cursor and one saved mark. Build an instance with streamWithString. Single-char read, block read
 * and skip all advance _currentIndex, mark saves it, and reset moves back to it. close is not
 * supported and always throws.
 */
package com.sybase.afx.json;

import com.sybase.afx.AbstractOperationException;

public class JsonStringInputStream extends JsonInputStream
{
	private String _thisString = "";
	private int _thisStringLength = 0;
	/**
	 * Stays between 0 and _thisStringLength; reaching the length means there is no more data.
	 */
	private int _currentIndex = 0;
	private int _markedIndex = 0;

	//
	// object methods
	//
	@Override
	public JsonStringInputStream finishInit()
	{
		super.finishInit();
		return this;
	}

	//
	// function implementation
	//
	@Override
	public void close()
	{
		throw new AbstractOperationException();
	}

	@Override
	public void mark()
	{
		_markedIndex = _currentIndex;
	}

	@Override
	public boolean markSupported()
	{
		return true;
	}

	@Override
	public char read()
	{
		// At end of data this returns the char 0 and leaves the cursor where it is.
		char __retVal = 0;

		if (_currentIndex < _thisStringLength)
		{
			__retVal = _thisString.charAt(_currentIndex);
			_currentIndex++;
		}
		return __retVal;
	}

	@Override
	public int read(char[] _buff, int _offset, int _len)
	{
		int __retVal;

		// Rejects a request whose end offset would pass the length of the destination buffer.
		if ((_offset + _len) > _buff.length)
		{
			throw new IndexOutOfBoundsException();
		}
		if (_currentIndex >= _thisStringLength)
		{
			// -1 signals end of data, the same convention Reader.read uses.
			__retVal = -1;
		}
		else
		{
			char[] result;
			if ((_thisStringLength - _currentIndex) >= _len)
			{
				result = _thisString.substring(_currentIndex,
							(_currentIndex + _len)).toCharArray();
				System.arraycopy(result, 0, _buff, _offset, _len);
				_currentIndex += _len;
				__retVal = _len;
			}
			else
			{
				// Fewer chars remain than were asked for, so it copies just the remainder; for
				// example, with 3 left and _len 10 it returns 3 and moves the cursor to the end.
				result = _thisString.substring(_currentIndex).toCharArray();
				System.arraycopy(result, 0, _buff, _offset, result.length);
				_currentIndex = _thisStringLength;
				__retVal = result.length;
			}
		}

		return __retVal;
	}

	@Override
	public void reset()
	{
		_currentIndex = _markedIndex;
	}

	@Override
	public long skip(int _len)
	{
		long __retVal;

		// The skip stops at the end of the string; for example, with length 10, index 8 and
		// skip(5) it returns 2 and leaves the index at 10.
		if ((_currentIndex + _len) > _thisStringLength)
		{
			__retVal = _thisStringLength - _currentIndex;
		}
		else
		{
			__retVal = _len;
		}
		_currentIndex += __retVal;
		return __retVal;
	}

	//
	// class methods
	//
	public static JsonStringInputStream streamWithString(String _string)
	{
		JsonStringInputStream __streamObj;

		__streamObj = new JsonStringInputStream();
		__streamObj._currentIndex = 0;
		__streamObj._markedIndex = 0;
		__streamObj._thisString = _string;
		// _string must be non-null, because its length is taken here.
		__streamObj._thisStringLength = _string.length();
		return __streamObj;
	}
}
