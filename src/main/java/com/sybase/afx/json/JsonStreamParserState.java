/*
 * Defines integer codes for the token kinds a streaming JSON parser can report, and maps a code
 * back to its name through stateName. The codes are numbered consecutively from zero, each one the
 * previous code plus one. stateName names only the codes from END_STREAM through NULL_VALUE; any
 * other value, including the blob and clob codes, gets a generic "Unknown" text.
 */
package com.sybase.afx.json;

public class JsonStreamParserState
{
	public static final int END_STREAM = 0;
	/**
	 * Each code is built from the one before it, so END_STREAM is 0, START_ARRAY is 1, and so on
	 * up to CLOB_LENGTH_FIELD_NAME at 16. Inserting a constant in the middle of the chain
	 * renumbers every constant after it.
	 */
	public static final int START_ARRAY = END_STREAM + 1;
	public static final int END_ARRAY = START_ARRAY + 1;
	public static final int START_OBJECT = END_ARRAY + 1;
	public static final int END_OBJECT = START_OBJECT + 1;
	public static final int NAME = END_OBJECT + 1;
	public static final int STRING_VALUE = NAME + 1;
	public static final int BOOLEAN_VALUE = STRING_VALUE + 1;
	public static final int NUMERIC_VALUE = BOOLEAN_VALUE + 1;
	public static final int NULL_VALUE = NUMERIC_VALUE + 1;
	/**
	 * The blob and clob codes take the values 10 to 16.
	 */
	public static final int START_BLOB_CLOB_CONTENT = NULL_VALUE + 1;
	public static final int END_BLOB_CLOB_CONTENT = START_BLOB_CLOB_CONTENT + 1;
	public static final int IN_BLOB_CLOB_CONTENT = END_BLOB_CLOB_CONTENT + 1;
	public static final int BLOB_FIELD_NAME = IN_BLOB_CLOB_CONTENT + 1;
	public static final int BLOB_LENGTH_FIELD_NAME = BLOB_FIELD_NAME + 1;
	public static final int CLOB_FIELD_NAME = BLOB_LENGTH_FIELD_NAME + 1;
	public static final int CLOB_LENGTH_FIELD_NAME = CLOB_FIELD_NAME + 1;

	//
	// object methods
	//
	public JsonStreamParserState finishInit()
	{
		// Returns the same instance so it can be chained after construction.
		return this;
	}

	//
	// function implementation
	//

	public static String stateName(int _state)
	{
		final String __retVal;

		switch (_state)
		{
			case END_STREAM:
			{
				__retVal = "END_STREAM";
			}
			break;
			case START_ARRAY:
			{
				__retVal = "START_ARRAY";
			}
			break;
			case END_ARRAY:
			{
				__retVal = "END_ARRAY";
			}
			break;
			case START_OBJECT:
			{
				__retVal = "START_OBJECT";
			}
			break;
			case END_OBJECT:
			{
				__retVal = "END_OBJECT";
			}
			break;
			case NAME:
			{
				__retVal = "NAME";
			}
			break;
			case STRING_VALUE:
			{
				__retVal = "STRING_VALUE";
			}
			break;
			case BOOLEAN_VALUE:
			{
				__retVal = "BOOLEAN_VALUE";
			}
			break;
			case NUMERIC_VALUE:
			{
				__retVal = "NUMERIC_VALUE";
			}
			break;
			case NULL_VALUE:
			{
				__retVal = "NULL_VALUE";
			}
			break;
			// Reached for any code outside 0 to 9, including 10 to 16; for example, stateName(12)
			// returns "Unknown JsonStreamParserState value".
			default:
			{
				__retVal = "Unknown " + JsonStreamParserState.class.getSimpleName() + " value";
			}
			break;
		}

		return __retVal;
	}
}
