package com.sybase.afx.json;

import com.sybase.afx.util.StringUtil;
import com.sybase.collections.StringList;

public class StringValue
{
	private String __value = "";

	//
	// object methods
	//
	public StringValue finishInit()
	{
		return this;
	}

	//
	// function implementation
	//
	public StringValue initValue(String _value)
	{
		setValue(_value);
		return this;
	}

	public String getValue()
	{
		return __value;
	}

	public void setValue(String _value)
	{
		__value = _value;
	}

	@Override
	public String toString()
	{
		final StringList sb;
		final int n;
		String s = getValue();

		n = s.length();
		sb = new StringList();
		sb.add("\"");
		for (int i = 0; i < n; i++)
		{
			final char c = s.charAt(i);
			final int x = StringUtil.charToInt(c);
			// A char is kept as-is if it is printable ASCII other than quote and backslash, or is
			// above 159; for example, 'é' (233) is kept while 0x85 is escaped.
			if ((x >= 32 && x < 127 && c != '\"' && c != '\\') || (x > 159))
			{
				sb.add(StringUtil.toString_char(c));
			}
			else
			{
				final char ch = c;
				if (ch == '\"')
				{
					sb.add("\\\"");
				}
				else if (ch == '\\')
				{
					sb.add("\\\\");
				}
				else if (ch == '\b')
				{
					sb.add("\\b");
				}
				else if (ch == '\f')
				{
					sb.add("\\f");
				}
				else if (ch == '\n')
				{
					sb.add("\\n");
				}
				else if (ch == '\r')
				{
					sb.add("\\r");
				}
				else if (ch == '\t')
				{
					sb.add("\\t");
				}
				else
				{
					sb.add("\\u");
					writeHex4(sb, StringUtil.charToInt(c));
				}
			}
		}
		sb.add("\"");

		return sb.join("");
	}

	private void writeHex1(StringList sb, int h)
	{
		if (h < 10)
		{
			sb.add(StringUtil.toString_int(h));
		}
		else
		{
			// Adding 87 maps 10..15 to char codes 97..102, which are 'a'..'f'.
			sb.add(StringUtil.toString_char(StringUtil.intToChar(h + 87)));
		}
	}

	private void writeHex4(StringList sb, int h)
	{
		final int n1;
		final int n2;
		final int n3;

		// Each division shifts right by one hex digit; for example, h=133 (0x85) gives n1=8, n2=0
		// and n3=0, which writes "0085".
		n1 = h / 16;
		n2 = n1 / 16;
		n3 = n2 / 16;
		writeHex1(sb, n3);
		writeHex1(sb, n2 % 16);
		writeHex1(sb, n1 % 16);
		writeHex1(sb, h % 16);
	}
}
