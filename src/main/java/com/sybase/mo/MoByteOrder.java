/*
 * Defines two package-private byte constants, zero and one, for little-endian and big-endian
 * order.
 */
package com.sybase.mo;

final class MoByteOrder
{
    static final byte LITTLE_ENDIAN = 0;
    static final byte BIG_ENDIAN = 1;
}
