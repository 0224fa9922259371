package com.sybase.afx.json;

import com.sybase.afx.util.Base64Encoding;
import com.sybase.afx.util.BooleanUtil;
import com.sybase.afx.util.DateTimeUtil;
import com.sybase.afx.util.DateUtil;
import com.sybase.afx.util.NumberUtil;
import com.sybase.afx.util.StringUtil;
import com.sybase.afx.util.TimeUtil;
import com.sybase.collections.IntList;
import com.sybase.collections.StringList;

public class JsonStreamParser {
	/**
	 * Current parser state, one of the STATE_ constants; 0 when nothing has
	 * been read or the stream is exhausted.
	 */
	public int _state;

	/** A '[' has been read. */
	private static final int STATE_ARRAY_START = 1;

	/** A ']' has been read. */
	private static final int STATE_ARRAY_END = 2;

	/** A '{' has been read. */
	private static final int STATE_OBJECT_START = 3;

	/** A '}' has been read. */
	private static final int STATE_OBJECT_END = 4;

	/** A field name inside an object has been read. */
	private static final int STATE_FIELD_NAME = 5;

	/** A string value has been read. */
	private static final int STATE_STRING = 6;

	/** A boolean value has been read. */
	private static final int STATE_BOOLEAN = 7;

	/** A numeric value has been read. */
	private static final int STATE_NUMBER = 8;

	/** A null value has been read. */
	private static final int STATE_NULL = 9;

	/** The opening quote of a blob or clob value has been read. */
	private static final int STATE_BIG_VALUE_START = 10;

	/** A blob or clob value has been read completely (or was null). */
	private static final int STATE_BIG_VALUE_END = 11;

	/** A blob or clob value is being read chunk by chunk. */
	private static final int STATE_BIG_VALUE_RUNNING = 12;

	/** The field holding blob data has been read. */
	private static final int STATE_BLOB_FIELD = 13;

	/** A "#blob" field announcing the size of the next blob has been read. */
	private static final int STATE_BLOB_SIZE_FIELD = 14;

	/** The field holding clob data has been read. */
	private static final int STATE_CLOB_FIELD = 15;

	/** A "#clob" field announcing the size of the next clob has been read. */
	private static final int STATE_CLOB_SIZE_FIELD = 16;
	
	private String _nextBlobField = null;
	private String _nextClobField = null;
	
	public void resetNextBlobField() {
		this._nextBlobField = null;
	}
	
	public void resetNextClobField() {
		this._nextClobField = null;
	}
	
	private String _lastFieldName = "";
	private long _bigValSize = 0;
	private long _estimbigValSizeInBase64 = 0;
	private long _currentPos = 0;

	private StringBuilder _stringBuilder = new StringBuilder();

	public String _token = null;

	private char _lastChar = (char) 0;

	private JsonInputStream _stream = null;

	private IntList _nestedStates = null;

	public static JsonStreamParser parserFromInputStream(
			JsonInputStream stream) {
		if (stream == null) {
			throw createParseException("attempt to parse null stream");
		}
		JsonStreamParser p = new JsonStreamParser();
		p._stream = stream;
		p._nestedStates = new IntList();
		p._lastChar = 0;
		p.nextState();
		return p;
	}

	private static JsonException createParseException(String message) {
		JsonException exception = new JsonException();
		exception.setMessage(message);
		return exception.finishInit();
	}

	public int nextState() {

		if (this._lastChar == '}' && this._state == STATE_NUMBER) {
			_state = STATE_OBJECT_END;
			_token = StringUtil.toString_char((char) _lastChar);
			_nestedStates.removeItemAt(_nestedStates.size() - 1);
			return _state;
		} else if (this._lastChar == ']' && this._state == STATE_NUMBER) {
			_state = STATE_ARRAY_END;
			_token = StringUtil.toString_char((char) _lastChar);
			_nestedStates.removeItemAt(_nestedStates.size() - 1);
			return _state;
		} else {
		int eos = 0;
		char c = 0;
		int nbs = 0;
		for (;;) {
			c = _stream.read();
			if (c == 0) {
				break;
			}
			for (; isSpace(c); c = _stream.read()) {
			}
			if (c == 0) {
				break;
			}
			switch ((char) c) {
			case '{':
				_token = StringUtil.toString_char(c);
				_state = STATE_OBJECT_START;
				_lastChar = c;
				_nestedStates.add(_state);
				return _state;
			case '}':
				_token = StringUtil.toString_char(c);
				_lastChar = c;
				_state = STATE_OBJECT_END;
				_nestedStates
						.removeItemAt(_nestedStates.size() - 1);
				return _state;
			case '[':
				_token = StringUtil.toString_char(c);
				_state = STATE_ARRAY_START;
				_lastChar = c;
				_nestedStates.add(_state);
				return _state;
			case ']':
				_lastChar = c;
				_state = STATE_ARRAY_END;
				_nestedStates
						.removeItemAt(_nestedStates.size() - 1);
				_token = StringUtil.toString_char(c);
				return _state;
			case ',':
				_token = StringUtil.toString_char(c);
				if (_state == STATE_ARRAY_START
						|| _state == STATE_OBJECT_START) {
					throw createParseException("Unexpected character in JSON stream - ','");
				}
				if (inObject()
						&& _state == STATE_FIELD_NAME) {
					throw createParseException("Unexpected character in JSON stream - ','");
				}
				break;
			case ':':
				_token = StringUtil.toString_char(c);
				if (_state == STATE_FIELD_NAME || this._state == STATE_BLOB_SIZE_FIELD || this._state == STATE_CLOB_SIZE_FIELD) {
				} else {
					throw createParseException("Unexpected character in JSON stream - ':'");
				}
				break;
			case '"':
				_stringBuilder.setLength(0);
				eos = (char) 0;
				while (eos == 0) {
					c = _stream.read();
					if (c == 0) {
						throw createParseException("unexpected end of JSON stream in string");
					}
					if (c == '"') {
						// the quote ends the string unless it is escaped by an odd number of backslashes
						nbs = 0;
						for (int k = _stringBuilder
								.length() - 1; k >= 0
								&& _stringBuilder
										.charAt(k) == '\\'; k--) {
							nbs++;
						}
						if (nbs % 2 == 0) {
							eos = (char) 1;
						} else {
							_stringBuilder.append(c);
						}
					} else {
						_stringBuilder.append(c);
					}
				}
				_token = _stringBuilder.toString();
				if (_state == STATE_FIELD_NAME) {
					_state = STATE_STRING;
				} else if (inObject()) {
					_state = STATE_FIELD_NAME;
					this._lastFieldName = _token;
					if (_token.startsWith("#blob")) {
						this._nextBlobField = _token.substring(6);
						this._state = STATE_BLOB_SIZE_FIELD;
					} else if (_token.startsWith("#clob")) {
						this._nextClobField = _token.substring(6);
						this._state = STATE_CLOB_SIZE_FIELD;
					} else if (_token.equals(this._nextBlobField)) {
						this._state = STATE_BLOB_FIELD;
					} else if (_token.equals(this._nextClobField)) {
						this._state = STATE_CLOB_FIELD;
					}
				} else {
					_state = STATE_STRING;
				}
				_lastChar = c;
				return _state;
			case 't':
				if ((char) 114 != (char) _stream.read()) {
					throw createParseException("corrupt boolean in JSON stream");
				}
				if ((char) 117 != (char) _stream.read()) {
					throw createParseException("corrupt boolean in JSON stream");
				}
				if ((char) 101 != (char) _stream.read()) {
					throw createParseException("corrupt boolean in JSON stream");
				}
				_token = "true";
				_state = STATE_BOOLEAN;
				return _state;
			case 'f':
				if ((char) 97 != (char) _stream.read()) {
					throw createParseException("corrupt boolean in JSON stream");
				}
				if ((char) 108 != (char) _stream.read()) {
					throw createParseException("corrupt boolean in JSON stream");
				}
				if ((char) 115 != (char) _stream.read()) {
					throw createParseException("corrupt boolean in JSON stream");
				}
				if ((char) 101 != (char) _stream.read()) {
					throw createParseException("corrupt boolean in JSON stream");
				}
				_token = "false";
				_state = STATE_BOOLEAN;
				return _state;
			case 'n':
				if ((char) 117 != (char) _stream.read()) {
					throw createParseException("corrupt boolean in JSON stream");
				}
				if ((char) 108 != (char) _stream.read()) {
					throw createParseException("corrupt boolean in JSON stream");
				}
				if ((char) 108 != (char) _stream.read()) {
					throw createParseException("corrupt boolean in JSON stream");
				}
				_token = "null";
				_state = STATE_NULL;
				return _state;
			default:
				_stringBuilder.setLength(0);
				for (; c == '+' || c == '-' || c == '.'
						|| c == 'e' || c == 'E'
						|| isDigit(c); c = _stream
						.read()) {
					_stringBuilder.append(c);
				}
				if (_stringBuilder.length() == 0) {
					throw createParseException("unexpected character in JSON stream, expected number");
				}
				_token = _stringBuilder.toString();
				if (this._state == STATE_BLOB_SIZE_FIELD) {
					_bigValSize = Long.valueOf(_token);
					this._estimbigValSizeInBase64 = (_bigValSize / 3) * 4;
				} else if (this._state == STATE_CLOB_SIZE_FIELD) {
					_bigValSize = Long.valueOf(_token);
				}
				_state = STATE_NUMBER;
				_lastChar = c;
				return _state;
			}
		}
		_state = 0;
		_token = null;
		return _state;
		}
	}

	/**
	 * reads a chunk of base64 encoded binary data
	 * 
	 * @param buff
	 *            a char array where the read data will be stored
	 * @return -1 if the parser is not positioned on blob data, -2 if the value
	 *         is null, or the number of characters read from stream otherwise
	 */
	public int readBlobChunk(char[] buff) {
		int numOfCharRead = -1;
		if (this._state == STATE_BLOB_FIELD || this._state == STATE_BIG_VALUE_RUNNING) {

			if (this._state == STATE_BLOB_FIELD) {
				char c;
				for (;;) {
					c = _stream.read();
					if (c == 0) {
						throw createParseException("unexpected end of JSON stream");
					}
					if (c == '"') {
						this._lastChar =  c;
						this._state = STATE_BIG_VALUE_START;
						break;
					} else if (c == (char) 110) {
						if ((char) 117 != (char) _stream.read()) {
							throw createParseException("corrupt boolean in JSON stream");
						}
						if ((char) 108 != (char) _stream.read()) {
							throw createParseException("corrupt boolean in JSON stream");
						}
						if ((char) 108 != (char) _stream.read()) {
							throw createParseException("corrupt boolean in JSON stream");
						}
						this._state = STATE_BIG_VALUE_END;
						this._currentPos = 0;
						return -2;
					}
				}
			}

			numOfCharRead = 0;

			if ((this._currentPos + buff.length) <= this._estimbigValSizeInBase64) {
				int offset = 0;
				int length = buff.length;
				for (;;) {
					int read = _stream.read(buff, offset, length);
					if (read <= 0) {
						throw createParseException("unexpected end of JSON stream");
					}
					numOfCharRead += read;
					if (numOfCharRead >= buff.length) {
						break;
					}
					offset = numOfCharRead;
					length = buff.length - numOfCharRead;
				}
				this._currentPos += numOfCharRead;
				this._lastChar = buff[numOfCharRead - 1];
			} else {
				int i = 0;
				char c = _stream.read();
				while (c != '"') {
					if (c == 0) {
						throw createParseException("unexpected end of JSON stream");
					}
					buff[i++] = c;
					if (i == buff.length) {
						break;
					}
					c = _stream.read();
				}

				this._lastChar = c;

				if (i < buff.length) {
					for (int j = i; j < buff.length; j++) {
						buff[j] = '\u0000';
					}
				}
				numOfCharRead = i;
			}

			if (this._lastChar == '"') {
				this._state = STATE_BIG_VALUE_END;
				this._currentPos = 0;
			}
			else {
				this._state = STATE_BIG_VALUE_RUNNING;
			}
		}

		return numOfCharRead;
	}

	public int readClobChunk(char[] buff) {
		int numOfCharRead = -1;
		if (this._state == STATE_CLOB_FIELD || this._state == STATE_BIG_VALUE_RUNNING) {

			if (this._state == STATE_CLOB_FIELD) {
				char c;
				for (;;) {
					c = _stream.read();
					if (c == 0) {
						throw createParseException("unexpected end of JSON stream");
					}
					if (c == '"') {
						this._lastChar =  c;
						this._state = STATE_BIG_VALUE_START;
						break;
					} else if (c == (char) 110) {
						if ((char) 117 != (char) _stream.read()) {
							throw createParseException("corrupt boolean in JSON stream");
						}
						if ((char) 108 != (char) _stream.read()) {
							throw createParseException("corrupt boolean in JSON stream");
						}
						if ((char) 108 != (char) _stream.read()) {
							throw createParseException("corrupt boolean in JSON stream");
						}
						this._state = STATE_BIG_VALUE_END;
						this._currentPos = 0;
						return -2;
					}
				}
			}

			numOfCharRead = 0;

			while (numOfCharRead < buff.length) {
				if (this._currentPos >= this._bigValSize) {
					break;
				}
				char c = _stream.read();
				if (c == (char) 92) {
					c = _stream.read();
					if (c == (char) 34) {
						buff[numOfCharRead++] = '"';
					} else if (c == (char) 92) {
						buff[numOfCharRead++] = '\\';
					} else if (c == (char) 47) {
						buff[numOfCharRead++] = '/';
					} else if (c == (char) 98) {
						buff[numOfCharRead++] = '\b';
					} else if (c == (char) 102) {
						buff[numOfCharRead++] = '\f';
					} else if (c == (char) 110) {
						buff[numOfCharRead++] = '\n';
					} else if (c == (char) 114) {
						buff[numOfCharRead++] = '\r';
					} else if (c == (char) 116) {
						buff[numOfCharRead++] = '\t';
					} else if (c == (char) 117) {
						c = (char) _stream.read();
						char c1 = (char) _stream.read();
						char c2 = (char) _stream.read();
						char c3 = (char) _stream.read();
						int u = parseHex4(c, c1, c2, c3);
						buff[numOfCharRead++] = (char) u;
					} else {
						throw createParseException("invalid string escape character");
					}
				} else {
					buff[numOfCharRead++] = c;					
				}
				this._currentPos++;
			}

			if (this._currentPos == this._bigValSize) {
				this._lastChar = (char) _stream.read();
				this._state = STATE_BIG_VALUE_END;
				this._currentPos = 0;
			}
			else {
				this._state = STATE_BIG_VALUE_RUNNING;
			}
		}

		return numOfCharRead;
	}

	public String getFieldName() {
		switch (this._state) {
		case STATE_FIELD_NAME:
		case STATE_BLOB_FIELD:
		case STATE_CLOB_FIELD:
			return this._token;
		default:
			throw JsonStreamParser.createParseException("getFieldName called in invalid JSON state");
		}
	}

	public String getLastFieldName() {
		return this._lastFieldName;
	}

	public boolean getBooleanValue() {
		switch (this._state) {
		case STATE_BOOLEAN:
			return BooleanUtil.getBoolean(this._token);
		default:
			throw JsonStreamParser.createParseException("getBooleanValue called in invalid JSON state");
		}
	}

	public java.lang.Boolean getNullableBooleanValue() {
		java.lang.Boolean value = null;
		switch (this._state) {
		case STATE_BOOLEAN:
			value = BooleanUtil.getNullableBoolean(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableBooleanValue called in invalid JSON state");
		}
		return value;
	}

	public String getStringValue() {
		switch (this._state) {
		case STATE_STRING:
			return parseString(this._token);
		default:
			throw JsonStreamParser.createParseException("getStringValue called in invalid JSON state");
		}
	}

	public String getNullableStringValue() {
		String value = null;
		switch (this._state) {
		case STATE_STRING:
			value = parseString(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableStringValue called in invalid JSON state");
		}
		return value;
	}

	public byte[] getBinaryValue() {
		switch (this._state) {
		case STATE_STRING:
			return Base64Encoding.decode(this._token);
		default:
			throw JsonStreamParser.createParseException("getBinaryValue called in invalid JSON state");
		}
	}

	public byte[] getNullableBinaryValue() {
		byte[] value = null;
		switch (this._state) {
		case STATE_STRING:
			value = Base64Encoding.decode(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableBinaryValue called in invalid JSON state");
		}
		return value;
	}

	public char getCharValue() {
		switch (this._state) {
		case STATE_STRING:
			return StringUtil.getChar(parseString(this._token));
		default:
			throw JsonStreamParser.createParseException("getCharValue called in invalid JSON state");
		}
	}

	public Character getNullableCharValue() {
		Character value = null;
		switch (this._state) {
		case STATE_STRING:
			value = StringUtil.getNullableChar(parseString(this._token));
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableCharValue called in invalid JSON state");
		}
		return value;
	}

	public byte getByteValue() {
		switch (this._state) {
		case STATE_NUMBER:
			return NumberUtil.getByte(this._token);
		default:
			throw JsonStreamParser.createParseException("getByteValue called in invalid JSON state");
		}
	}

	public java.lang.Byte getNullableByteValue() {
		java.lang.Byte value = null;
		switch (this._state) {
		case STATE_NUMBER:
			value = NumberUtil.getNullableByte(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableByteValue called in invalid JSON state");
		}
		return value;
	}

	public short getShortValue() {
		switch (this._state) {
		case STATE_NUMBER:
			return NumberUtil.getShort(this._token);
		default:
			throw JsonStreamParser.createParseException("getShortValue called in invalid JSON state");
		}
	}

	public java.lang.Short getNullableShortValue() {
		java.lang.Short value = null;
		switch (this._state) {
		case STATE_NUMBER:
			value = NumberUtil.getNullableShort(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableShortValue called in invalid JSON state");
		}
		return value;
	}

	public int getIntValue() {
		switch (this._state) {
		case STATE_NUMBER:
			return NumberUtil.getInt(this._token);
		default:
			throw JsonStreamParser.createParseException("getIntValue called in invalid JSON state");
		}
	}

	public java.lang.Integer getNullableIntValue() {
		java.lang.Integer value = null;
		switch (this._state) {
		case STATE_NUMBER:
			value = NumberUtil.getNullableInt(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableIntValue called in invalid JSON state");
		}
		return value;
	}

	public long getLongValue() {
		switch (this._state) {
		case STATE_NUMBER:
			return NumberUtil.getLong(this._token);
		default:
			throw JsonStreamParser.createParseException("getLongValue called in invalid JSON state");
		}
	}

	public java.lang.Long getNullableLongValue() {
		java.lang.Long value = null;
		switch (this._state) {
		case STATE_NUMBER:
			value = NumberUtil.getNullableLong(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableLongValue called in invalid JSON state");
		}
		return value;
	}

	public java.math.BigInteger getIntegerValue() {
		switch (this._state) {
		case STATE_NUMBER:
			return NumberUtil.getInteger(this._token);
		default:
			throw JsonStreamParser.createParseException("getIntegerValue called in invalid JSON state");
		}
	}

	public java.math.BigInteger getNullableIntegerValue() {
		java.math.BigInteger value = null;
		switch (this._state) {
		case STATE_NUMBER:
			value = NumberUtil.getNullableInteger(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableIntegerValue called in invalid JSON state");
		}
		return value;
	}

	public java.math.BigDecimal getDecimalValue() {
		switch (this._state) {
		case STATE_NUMBER:
			return NumberUtil.getDecimal(this._token);
		default:
			throw JsonStreamParser.createParseException("getDecimalValue called in invalid JSON state");
		}
	}

	public java.math.BigDecimal getNullableDecimalValue() {
		java.math.BigDecimal value = null;
		switch (this._state) {
		case STATE_NUMBER:
			value = NumberUtil.getNullableDecimal(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableDecimalValue called in invalid JSON state");
		}
		return value;
	}

	public float getFloatValue() {
		switch (this._state) {
		case STATE_NUMBER:
			return NumberUtil.getFloat(this._token);
		default:
			throw JsonStreamParser.createParseException("getFloatValue called in invalid JSON state");
		}
	}

	public java.lang.Float getNullableFloatValue() {
		java.lang.Float value = null;
		switch (this._state) {
		case STATE_NUMBER:
			value = NumberUtil.getNullableFloat(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableFloatValue called in invalid JSON state");
		}
		return value;
	}

	public double getDoubleValue() {
		switch (this._state) {
		case STATE_NUMBER:
			return NumberUtil.getDouble(this._token);
		default:
			throw JsonStreamParser.createParseException("getDoubleValue called in invalid JSON state");
		}
	}

	public java.lang.Double getNullableDoubleValue() {
		java.lang.Double value = null;
		switch (this._state) {
		case STATE_NUMBER:
			value = NumberUtil.getNullableDouble(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableDoubleValue called in invalid JSON state");
		}
		return value;
	}

	public java.sql.Date getDateValue() {
		switch (this._state) {
		case STATE_STRING:
			return DateUtil.getDate(this._token);
		default:
			throw JsonStreamParser.createParseException("getDateValue called in invalid JSON state");
		}
	}

	public java.sql.Date getNullableDateValue() {
		java.sql.Date value = null;
		switch (this._state) {
		case STATE_STRING:
			value = DateUtil.getNullableDate(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableDateValue called in invalid JSON state");
		}
		return value;
	}

	public java.sql.Time getTimeValue() {
		switch (this._state) {
		case STATE_STRING:
			return TimeUtil.getTime(this._token);
		default:
			throw JsonStreamParser.createParseException("getTimeValue called in invalid JSON state");
		}
	}

	public java.sql.Time getNullableTimeValue() {
		java.sql.Time value = null;
		switch (this._state) {
		case STATE_STRING:
			value = TimeUtil.getNullableTime(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableTimeValue called in invalid JSON state");
		}
		return value;
	}

	public java.sql.Timestamp getDateTimeValue() {
		switch (this._state) {
		case STATE_STRING:
			return DateTimeUtil.getDateTime(this._token);
		default:
			throw JsonStreamParser.createParseException("getDateTimeValue called in invalid JSON state");
		}
	}

	public java.sql.Timestamp getNullableDateTimeValue() {
		java.sql.Timestamp value = null;
		switch (this._state) {
		case STATE_STRING:
			value = DateTimeUtil.getNullableDateTime(this._token);
			break;
		case STATE_NULL:
			value = null;
			break;
		default:
			throw JsonStreamParser.createParseException("getNullableDateTimeValue called in invalid JSON state");
		}
		return value;
	}

	private boolean inObject() {
		return _nestedStates.item(_nestedStates.size() - 1) == STATE_OBJECT_START;
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	private static boolean isSpace(char c) {
		return c == ' ' || c == '\n' || c == '\t' || c == '\r';
	}

	private static String parseString(String text) {
		StringBuilder _stringBuilder = new StringBuilder();
		char c = 0;
		char u = 0;
		int n = text.length();
		for (int i = 0; i < n; i++) {
			c = text.charAt(i);
			if (c == '\\' && i + 1 < n) {
				c = text.charAt(++i);
				switch (c) {
				case '"':
					_stringBuilder.append("\"");
					break;
				case '\\':
					_stringBuilder.append("\\");
					break;
				case '/':
					_stringBuilder.append("/");
					break;
				case 'b':
					_stringBuilder.append("\b");
					break;
				case 'f':
					_stringBuilder.append("\f");
					break;
				case 'n':
					_stringBuilder.append("\n");
					break;
				case 'r':
					_stringBuilder.append("\r");
					break;
				case 't':
					_stringBuilder.append("\t");
					break;
				case 'u':
					if (i + 4 >= n) {
						throw createParseException("invalid unicode escape sequence");
					}
					c = text.charAt(++i);
					char c1 = text.charAt(++i);
					char c2 = text.charAt(++i);
					char c3 = text.charAt(++i);
					u = (char) parseHex4(c, c1, c2, c3);
					_stringBuilder.append(u);
					break;
				default:
					throw createParseException("invalid string escape character");
				}
			} else if ((c < (char) 32) || (c >= (char) 127)
					&& c <= (char) 159) {
				throw JsonStreamParser
						.createParseException("invalid string character");
			} else {
				_stringBuilder.append(c);
			}
		}
		return _stringBuilder.toString();
	}

	private static int parseHex1(char hexChar) {
		if ((hexChar) >= '0' && (hexChar) <= '9') {
			return (int) hexChar - '0';
		} else if ((hexChar) >= 'a' && (hexChar) <= 'f') {
			return (int) hexChar + 10 - 'a';
		} else if ((hexChar) >= 'A' && (hexChar) <= 'F') {
			return (int) hexChar + 10 - 'A';
		} else {
			throw createParseException(new StringList(2).addThis(
					"invalid hexadecimal digit: ").addThis(
					StringUtil.toString_char(hexChar)).concat());
		}
	}

	private static int parseHex4(char c1, char c2, char c3, char c4) {
		int h1 = parseHex1(c1);
		int h2 = parseHex1(c2);
		int h3 = parseHex1(c3);
		int h4 = parseHex1(c4);
		return h1 * 0x1000 + h2 * 256 + h3 * 16 + h4;
	}

	public JsonStreamParser finishInit() {
		return this;
	}

}
