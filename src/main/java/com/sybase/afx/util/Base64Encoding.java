/*
 * Converts between byte arrays and standard Base64 text, using the A-Z, a-z, 0-9, '+', '/'
 * alphabet with '=' padding. decode reads the text four characters at a time, packs their 6-bit
 * values into an int by base-64 place value and splits that int into bytes by repeated division by
 * 256. encode does the reverse: it packs up to three unsigned bytes into a 24-bit int and takes
 * off 6-bit digits with modulo and division by 64. The two private helpers map characters to digit
 * values and back, and both directions use them.
 */
package com.sybase.afx.util;

import com.sybase.collections.ByteList;
import com.sybase.collections.StringList;

public abstract class Base64Encoding {
  public static byte[] decode(String base64) {
    int len = base64.length();
    // Only whole four-character groups are accepted. Any other length, including one caused by
    // stray whitespace or line breaks, throws Base64EncodingException before any output is built.
    if (len % 4 != 0) {
      throw (Base64EncodingException) new Base64EncodingException().finishInit();
    }

    // Used only as the starting capacity of the list, which grows as each group adds up to three
    // bytes.
    int binlen = len / 4;
    ByteList byteList = new ByteList(binlen);

    char c1;
    char c2;
    char c3;
    char c4;
    int b1;
    int b2;
    int b3;

    for (int i = 0; i < len; i = i + 4) {
      c1 = base64.charAt(i);
      c2 = base64.charAt(i+1);
      c3 = base64.charAt(i+2);
      c4 = base64.charAt(i+3);
      // A '=' in third place means the group carries one byte. The fourth character must then also
      // be '=', or the input is rejected.
      if (c3 == '=') {
        if (c4 != '=') {
          throw (Base64EncodingException) new Base64EncodingException().finishInit();
        }
        // Only the top 8 of the 12 bits from the two digits are kept. Dividing by 256*256 drops
        // the low 16 bits, leaving the six bits of c1 and the high two bits of c2.
        b1 = (getCharAsInt(c1) * 64 * 64 * 64 + getCharAsInt(c2) * 64 * 64);
        b1 /= 256 * 256;
        byteList.add((byte) b1);
      } else if (c4 == '=') {
        // Three digits give 18 bits, placed at the top of a 24-bit value. For digits 19, 22 and 5
        // the sum is 5071168; dividing by 256 gives 19809, so the bytes come out as 77 and 97.
        b1 = (getCharAsInt(c1) * 64 * 64 * 64 + getCharAsInt(c2) * 64 * 64 + getCharAsInt(c3) * 64);
        b1 /= 256;
        b2 = b1 % 256;

        b1 /= 256;
        byteList.add((byte) b1);
        byteList.add((byte) b2);
      } else {
        // Four digits fill all 24 bits. The largest possible value is 64^4 - 1 = 16777215, so the
        // int cannot overflow. The low byte is taken first, but the bytes are appended from high
        // to low.
        b1 = (getCharAsInt(c1) * 64 * 64 * 64 + getCharAsInt(c2) * 64 * 64 + getCharAsInt(c3) * 64 + getCharAsInt(c4));
        b3 = b1 % 256;

        b1 /= 256;
        b2 = b1 % 256;

        b1 /= 256;
        // The cast to byte keeps the low 8 bits, so values from 128 to 255 become negative bytes.
        byteList.add((byte) b1);
        byteList.add((byte) b2);
        byteList.add((byte) b3);
      }
    }

    return byteList.concat();
  }

  public static String encode(byte[] bytes) {
    int len = bytes.length;
    // Capacity estimate for the list of one-character strings; four entries are added for every
    // three input bytes.
    StringList strings = new StringList(len * 4 / 3 + 1);

    char c1;
    char c2;
    char c3;
    char c4;
    int bits;

    for (int i = 0; i < len; i = i + 3) {
      // This branch runs when three or more bytes remain. The next branch runs when exactly two
      // remain, and the last one when a single byte remains.
      if (i < len - 2) {
        bits = (NumberUtil.getUnsignedByte(bytes[i]) * 256 * 256 + NumberUtil.getUnsignedByte(bytes[i + 1]) * 256 + NumberUtil.getUnsignedByte(bytes[i + 2]));
        // 16, 8, 0
        c4 = getIntAsChar(bits % 64);
        bits /= 64;
        c3 = getIntAsChar(bits % 64);
        bits /= 64;
        c2 = getIntAsChar(bits % 64);
        bits /= 64;
        c1 = getIntAsChar(bits);
        strings.add(StringUtil.toString_char(c1));
        strings.add(StringUtil.toString_char(c2));
        strings.add(StringUtil.toString_char(c3));
        strings.add(StringUtil.toString_char(c4));
      } else if (i < len - 1) {
        // Two bytes give 16 bits, which need three digits. The first division by 64 discards six
        // zero bits, so c3 ends with two zero bits, and one '=' pads the group.
        bits = (NumberUtil.getUnsignedByte(bytes[i]) * 256 * 256 + NumberUtil.getUnsignedByte(bytes[i + 1]) * 256);
        // 16, 8, 0
        bits /= 64;
        c3 = getIntAsChar(bits % 64);
        bits /= 64;
        c2 = getIntAsChar(bits % 64);
        bits /= 64;
        c1 = getIntAsChar(bits);
        strings.add(StringUtil.toString_char(c1));
        strings.add(StringUtil.toString_char(c2));
        strings.add(StringUtil.toString_char(c3));
        strings.add("=");
      } else {
        // One byte gives 8 bits, and dividing by 4096 drops 12 zero bits. For byte 255 the value
        // is 4080, so c2 gets 4080 % 64 = 48, c1 gets 63, and two '=' signs follow.
        bits = (NumberUtil.getUnsignedByte(bytes[i]) * 256 * 256);
        // 16, 8, 0
        bits /= 64 * 64;
        c2 = getIntAsChar(bits % 64);
        bits /= 64;
        c1 = getIntAsChar(bits);
        strings.add(StringUtil.toString_char(c1));
        strings.add(StringUtil.toString_char(c2));
        strings.add("=");
        strings.add("=");
      }
    }

    return strings.concat();
  }

  /**
   * Inverse of getIntAsChar. '=' and any character outside the alphabet, including whitespace,
   * throw Base64EncodingException.
   */
  private static int getCharAsInt(char c) {
    int v;
    if (c >= 'A' && c <= 'Z') {
      v = c - 'A';
    } else if (c >= 'a' && c <= 'z') {
      v = 26 + (c - 'a');
    } else if (c >= '0' && c <= '9') {
      v = 52 + (c - '0');
    } else if (c == '+') {
      v = 62;
    } else if (c == '/') {
      v = 63;
    } else {
      throw (Base64EncodingException) new Base64EncodingException().finishInit();
    }

    return v;
  }

  /**
   * Callers pass only values from 0 to 63, coming either from % 64 or from a final quotient below
   * 64.
   */
  private static char getIntAsChar(int v) {
    return v < 26 ? (char) ('A' + v) : v < 52 ? (char) ('a' + (v - 26)) : v < 62 ? (char) ('0' + (v - 52)) : v == 62 ? '+' : '/';
  }

  public Object finishInit() {
    return this;
  }
}
