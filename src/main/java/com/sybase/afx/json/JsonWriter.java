/*
 * Writes node trees as JSON text. write checks the runtime type of each node in a fixed order and
 * recurses into JsonArray elements and JsonObject values. format runs write into a StringWriter
 * and rethrows any IOException unchecked. Strings pass through writeQuoted and writeWithEscape,
 * which escape control chars, quotes, backslashes and every non-ASCII char. LargeBinaryObject and
 * LargeStringObject values are streamed in chunks between openForRead and close. Inside an object,
 * these large fields are written last, after the array fields.
 */
package com.sybase.afx.json;

import android.util.Base64;

import com.sybase.afx.util.BinaryUtil;
import com.sybase.afx.util.DateTimeUtil;
import com.sybase.afx.util.DateUtil;
import com.sybase.afx.util.TimeUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Map;

abstract public class JsonWriter
{
	public static String format(Object _node)
	{
		try
		{
			final StringWriter sw = new StringWriter();
			write(sw, _node);
			sw.flush();
			return sw.toString();
		}
		catch (IOException __e)
		{
			// IOException is checked, so it is wrapped here to keep format's signature free of
			// throws.
			throw new RuntimeException(__e);
		}
	}

	public static void write(Writer _output, Object _node) throws IOException
	{
		if (_node == null)
		{
			_output.write("null");
		}
		else if (_node instanceof java.math.BigDecimal)
		{
			final java.math.BigDecimal n = (java.math.BigDecimal) _node;
			// toPlainString avoids exponent form; for example, 1E+3 is written as 1000.
			_output.write(n.toPlainString());
		}
		else if ((_node instanceof java.lang.Boolean)
					|| (_node instanceof java.lang.Number))
		{
			// BigDecimal was handled above, so it never reaches this unquoted toString branch.
			_output.write(_node.toString());
		}
		else if ((_node instanceof java.lang.Character)
					|| (_node instanceof java.lang.String))
		{
			writeQuoted(_output, _node.toString());
		}
		else if (_node instanceof byte[])
		{
			final byte[] n = (byte[]) _node;
			writeQuoted(_output, BinaryUtil.toStringBase64(n));
		}
		else if (_node instanceof JsonArray)
		{
			final JsonArray n = (JsonArray) _node;
			_output.write('[');
			boolean itemWritten = false;
			for (final Object _seq : n)
			{
				if (itemWritten)
				{
					_output.write(',');
				}
				write(_output, _seq);
				itemWritten = true;
			}
			_output.write(']');
		}
		else if (_node instanceof LargeBinaryObject)
		{
			final LargeBinaryObject n = (LargeBinaryObject) _node;
			if (n.isNull())
			{
				_output.write("null");
			}
			else
			{
				((LargeBinaryObject)_node).openForRead();
				// 768 is a multiple of 3, so each full chunk encodes to exactly 1024 base64 chars
				// with no '=' padding. As long as every read except the last returns a full 768
				// bytes, the chunks join into one valid base64 string.
				int buffsize = 768;
				byte[] content = ((LargeBinaryObject)_node).read(buffsize);
				_output.write("\"");
				// The loop stops when read returns null or an empty array.
				while (content != null && content.length > 0)
				{
					// NO_WRAP keeps line breaks out of the JSON string.
					content = Base64.encode(content, Base64.NO_WRAP);
					char[] c = (new String(content)).toCharArray();
					_output.write(c);
					content = ((LargeBinaryObject)_node).read(buffsize);
				}
				_output.write("\"");
				((LargeBinaryObject)_node).close();
			}
		}
		else if (_node instanceof LargeStringObject)
		{
			if (((LargeStringObject)_node).isNull())
			{
				_output.write("null");
			}
			else
			{
				_output.write("\"");
				((LargeStringObject)_node).openForRead();
				// Escaping works one char at a time, so where the chunks are split does not change
				// the output.
				int buffsize = 512;
				String content = ((LargeStringObject)_node).read(buffsize);
				while (content != null && content.length() > 0)
				{
					writeWithEscape(_output, content);
					content = ((LargeStringObject)_node).read(buffsize);
				}
				((LargeStringObject)_node).close();
				_output.write("\"");
			}
		}
		else if (_node instanceof JsonObject)
		{
			final JsonObject n = (JsonObject) _node;
			_output.write('{');
			boolean itemWritten = false;
			// Array-valued and large-object fields are held back. Fields are written in this
			// order: plain fields in map order, then arrays, then large objects. For example,
			// entries blob, list, id come out as id, list, blob.
			ArrayList<Map.Entry<String, Object>> bigAttribute = new ArrayList<Map.Entry<String, Object>>();
			ArrayList<Map.Entry<String, Object>> assoAttribute = new ArrayList<Map.Entry<String, Object>>();
			for (Map.Entry<String, Object> entry : n.entrySet())
			{
				String name = entry.getKey();
				Object value = entry.getValue();
				if ((value instanceof LargeBinaryObject)
						|| (value instanceof LargeStringObject))
				{
					bigAttribute.add(entry);
					continue;
				}
				if (value instanceof JsonArray)
				{
					assoAttribute.add(entry);
					continue;
				}
				// itemWritten is shared by all three loops, so a comma is written only between
				// fields, never first.
				if (itemWritten)
				{
					_output.write(',');
				}
				writeQuoted(_output, name);
				_output.write(':');
				write(_output, value);
				itemWritten = true;
			}
			for (Map.Entry<String, Object> entry : assoAttribute)
			{
				Object value = entry.getValue();
				String name = entry.getKey();
				if (itemWritten)
				{
					_output.write(',');
				}
				writeQuoted(_output, name);
				_output.write(':');
				write(_output, value);
				itemWritten = true;
			}
			for (Map.Entry<String, Object> entry : bigAttribute)
			{
				Object value = entry.getValue();
				String name = entry.getKey();
				if (itemWritten)
				{
					_output.write(',');
				}
				writeQuoted(_output, name);
				_output.write(':');
				write(_output, value);
				itemWritten = true;
			}
			_output.write('}');
		}
		else if (_node instanceof java.sql.Date)
		{
			// Date, Time and Timestamp values are formatted by their utility classes and then
			// quoted.
			final java.sql.Date n = (java.sql.Date) _node;
			final String x = DateUtil.toString(n);
			writeQuoted(_output, x);
		}
		else if (_node instanceof java.sql.Time)
		{
			final java.sql.Time n = (java.sql.Time) _node;
			final String x = TimeUtil.toString(n);
			writeQuoted(_output, x);
		}
		else if (_node instanceof java.sql.Timestamp)
		{
			final java.sql.Timestamp n = (java.sql.Timestamp) _node;
			final String x = DateTimeUtil.toString(n);
			writeQuoted(_output, x);
		}
		else
		{
			// Any other type falls back to its quoted toString.
			writeQuoted(_output, _node.toString());
		}
	}

	/** Writes the JSON string by surrounding with quotes. */
	private static void writeQuoted(final Writer _output, final String _value)
				throws IOException
	{
		_output.write('"');
		writeWithEscape(_output, _value);
		_output.write('"');
	}

	/**
	 * Writes the JSON string with appropriate escaping. Escaping is compatible
	 * with JSON.
	 */
	private static void writeWithEscape(final Writer _output,
				final String _value) throws IOException
	{
		final int n = _value.length();
		for (int i = 0; i < n; i++)
		{
			final char ch = _value.charAt(i);

			if (ch < ' ')
			{
				if (ch == '\b')
				{
					_output.write("\\b");
				}
				else if (ch == '\f')
				{
					_output.write("\\f");
				}
				else if (ch == '\n')
				{
					_output.write("\\n");
				}
				else if (ch == '\r')
				{
					_output.write("\\r");
				}
				else if (ch == '\t')
				{
					_output.write("\\t");
				}
				else
				{
					writeUnicodeEscape(_output, ch);
				}
			}
			else if (ch == '\\')
			{
				_output.write("\\\\");
			}
			else if (ch == '"')
			{
				_output.write("\\\"");
			}
			else if (ch < 128)
			{
				// Printable ASCII, plus char 127, is written unchanged.
				_output.write(ch);
			}
			else
			{
				writeUnicodeEscape(_output, ch);
			}
		}
	}

	/**
	 * Writes a character as a four-digit hexadecimal unicode escape.
	 */
	private static void writeUnicodeEscape(final Writer _output, final char _ch)
				throws IOException
	{
		_output.write("\\u");
		final String hexString = Integer.toHexString(_ch);
		final int len = hexString.length();
		for (int c = 4 - len; c > 0; c--)
		{
			_output.write('0');
		}
		_output.write(hexString);
	}
}
