/*
 * Recursive-descent parser that turns JSON text into JsonObject maps, JsonArray lists, strings,
 * Boolean values, NumberValue wrappers and null. read dispatches on the first non-space character,
 * and readItem chooses between arrays, objects, quoted strings and bare values, recursing through
 * readArray and readObject for nesting. The private readers report every syntax error, including
 * running out of input, as IOException, and parse turns these into RuntimeException. Input is
 * scanned one character at a time through JsonStringReader, and unread gives back a single
 * character that the caller must see again.
 */
package com.sybase.afx.json;

import java.io.IOException;
import java.util.Map;

/**
 * This class implements a JSON reader.
 * It reads a JSON value from a string and returns a Map or List structure.
 *
 */
public abstract class JsonReader
{

    /**
     * Returns the object represented by a JSON string
     *
     * @param string The JSON string representing an object
     * @return the object represented by the JSON string
     */
    public static Object parse(String string)
    {
        try {
            Object o;
            // The exact text "null" and a null argument both give null without creating a reader.
            if (string == null || string.equals("null")) {
                 o = null;
            }
            else {
                JsonStringReader input = new JsonStringReader(string);
                o = read(input);
            }
            return o;
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Reads a JSON value from the input stream, and returns it as a Java Object,
     * given a reader of type JsonStringReader.
     *
     * @param input JsonStringReader object
     * @return the value as an Object
     * @throws IOException
     */
    public static Object read(JsonStringReader input) throws IOException {
        // Only the first value is read; characters after it are not examined. A leading quote or a
        // bare value falls through to readItem, which handles those cases.
        char c = readNextNonSpace(input);
        Object o;
        switch (c) {
        case '[':
             o = readArray(input);
            break;
        case '{':
            o = readObject(input);
            break;
        default:
            o = readItem(c,input);
            break;
        }
        return o;
    }

    /**
     * Reads an item
     *
     * @param c The first character of the item.
     * @param input The input stream
     * @return The item as an object
     * @throws IOException
     */
    private static Object readItem(
        int c, JsonStringReader input)
        throws IOException
    {
        Object o;
        switch (c) {
        case '[':
            o = readArray(input);
            break;
        case '{':
            o = readObject(input);
            break;
        case '"':
            o = readStringValue(input);
            break;
        default:
            // The first character was already consumed, so it is pushed back for readSimpleValue
            // to collect as part of the value.
            input.unread(c);
            o = readSimpleValue(input);
            break;
        }
        return o;
    }

    /*
    Read an array
     */
    private static JsonArray readArray(JsonStringReader input)
        throws IOException
    {
        JsonArray list = new JsonArray();
        char c;
        for (;;) {
            // An empty "[]" returns at once. After each item, the next non-space character must be
            // ',' or ']'. Because the loop head accepts ']', a trailing comma as in "[1,]" still
            // yields a one-element list.
            c = readNextNonSpace(input);
            if (c == ']')
                return list;
            Object item = readItem(c, input);
            list.add(item);
            c = readNextNonSpace(input);
            if (c != ',') {
                if (c != ']') {
                    throw new IOException("JSON: expected ',' or ']'; found '"+c+"'");
                }
                // We're done
                return list;
            }
        }
    }

    /*
    Read an Object
     */
    private static Map readObject(JsonStringReader input)
        throws IOException
    {
        Map map = new JsonObject();
        char c;
        for(;;) {
            // Keys must be quoted strings, and a later duplicate key replaces the earlier one
            // through map.put. As in arrays, a ',' directly before '}' is accepted.
            c = readNextNonSpace(input);
            if (c == '}')
                return map;
            if (c == '"') {
                String name = readStringValue(input);
                c = readNextNonSpace(input);
                if (c != ':') {
                    throw new IOException("JSON: expected ':'; found '"+c+"'");
                }
                c = readNextNonSpace(input);
                Object item = readItem(c, input);
                map.put(name, item);
                c = readNextNonSpace(input);
                if (c == ',') {
                    continue;
                }
                else if (c != '}') {
                    throw new IOException("JSON: expected ',' or '}'; found '"+c+"'");
                }
                else { // We're done
                    return map;
                }
            }
            else {
                throw new IOException("JSON: expected '\"'; found '"+c+"'");
            }
        }
    }

    /*
    Read a non-quoted simple value (null, boolean or number)
     */
    private static Object readSimpleValue(JsonStringReader input)
        throws IOException
    {
        // Collects characters that can form null, true, false or a number, doubling the buffer
        // from 16 when it is full. It stops at the first other character, which is unread so that
        // the enclosing array or object still sees its ',', ']' or '}'. An empty run means no
        // value started here.
        char buff[] = new char[16];
        int offset = 0;
        int sz = buff.length;
        for (;;) {
            char c = readNext(input);
            if (Character.isDigit(c) || Character.isJavaIdentifierPart(c)
                || c == '+' || c == '-' || c == '.') {
                if (offset == sz) {
                    int size = sz * 2;
                    char tmp[] = new char[size];
                    System.arraycopy(buff, 0, tmp, 0, sz);
                    buff = tmp;
                    sz = size;
                }
                buff[offset++] = c;
            }
            else {
                if (offset == 0) {
                    throw new IOException("JSON: expected 'null', 'false', 'true', or number; found '"+c+"'");
                }
                input.unread(c);
                return readSimpleValue(new String(buff, 0, offset));
            }
        }
    }

    /**
     * Maps the exact words null, false and true. Anything else must be accepted by
     * Double.parseDouble and is kept as a NumberValue of the original text, so "-1.5e3" keeps its
     * spelling rather than becoming a double. A word such as "nullx" falls through to the number
     * test and fails.
     */
    private static Object readSimpleValue(String value)
        throws IOException
    {
        int n = value.length();
        if (n > 0) {
            char c = value.charAt(0);
            switch (c) {
            case 'n':
                if (value.equals("null")) {
                    return null;
                }
                break;
            case 'f':
                if (value.equals("false")) {
                    return Boolean.FALSE;
                }
                break;
            case 't':
                if (value.equals("true")) {
                    return Boolean.TRUE;
                }
            default:
                break;
            }
        }
        try {
            Double.parseDouble(value);
            return new NumberValue(value);
        }
        catch (NumberFormatException ex) {
            throw new IOException("JSON: expected 'null', 'false', 'true', or number; found '"+value+"'");
        }
    }

    /**
     * Reads up to the closing quote, which must be unescaped. A backslash is pushed back and
     * decoded by readNextStringChar, so an escaped quote arrives as a plain '"' after the end test
     * and stays in the text. The buffer doubles from 16 as needed.
     */
    private static String readStringValue(JsonStringReader input)
        throws IOException
    {
        char buff[] = new char[16];
        int offset = 0;
        int sz = buff.length;
        for (;;) {
            char c = readNext(input);
            if (c == '"') {
                return new String(buff, 0, offset);
            }
            if (c == '\\') {
                input.unread(c);
                c = readNextStringChar(input);
            }
            if (offset == sz) {
                int size = sz * 2;
                char tmp[] = new char[size];
                System.arraycopy(buff, 0, tmp, 0, sz);
                buff = tmp;
                sz = size;
            }
            buff[offset++] = c;
        }
    }

    private static char readNext(JsonStringReader input)
        throws IOException
    {
        int c = input.read();
        if (c == -1) {
            throw new IOException("JSON: expected character; found EOF");
        }
        return (char) c;
    }

    private static char readNextNonSpace(JsonStringReader input)
        throws IOException
    {
        for (;;) {
            char c = readNext(input);
            if (!Character.isWhitespace(c)) {
                return c;
            }
        }
    }

    private static char readNextStringChar(JsonStringReader input)
        throws IOException
    {
        char c = readNext(input);
        if (c == '\\') {
            char c1 = readNext(input);
            switch (c1) {
            case 'n':
                c = '\n';
                break;
            case 't':
                c = '\t';
                break;
            case 'r':
                c = '\r';
                break;
            case 'b':
                c = '\b';
                break;
            case 'f':
                c = '\f';
                break;
            case '\\':
            case '/':
            case '"':
                c = c1;
                break;
            case 'u':
                {
                    char c2 = readNext(input);
                    char c3 = readNext(input);
                    char c4 = readNext(input);
                    char c5 = readNext(input);
                    c = getCharHexUnicode(c2, c3, c4, c5);
                }
                break;
            default:
                throw new IOException("JSON: expected string escape character; found '"+c1+"'");
            }
        }
        return c;
    }

    /**
     * Parses the four characters as one base-16 number and narrows it to char; non-hex text
     * becomes an IOException.
     */
    private static char getCharHexUnicode(char c1, char c2, char c3, char c4)
        throws IOException
    {
        char b[] = new char[] { c1, c2, c3, c4 };
        String string = new String(b);
        try {
            int c = Integer.parseInt(string, 16);
            return (char) c;
        }
        catch (NumberFormatException ex) {
            throw new IOException("JSON: expected unicode escape; found '\\"+string+"'");
        }
    }


}
