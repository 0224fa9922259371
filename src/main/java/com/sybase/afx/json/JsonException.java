/*
 * Unchecked JSON error whose message is set after construction.
 */
package com.sybase.afx.json;

import com.sybase.afx.SystemException;

/**
 * Malformed JSON, or a value read in a parser state that does not hold it.
 */
public class JsonException extends SystemException
{
	private String _message;

	public void setMessage(String message)
	{
		_message = message;
	}

	@Override
	public String getMessage()
	{
		// Returns only the text given to setMessage, or null until then. A message from the base
		// constructors is not used.
		return _message;
	}

	@Override
	public JsonException finishInit()
	{
		return this;
	}
}
