/*
 * Decompresses deflated data read from another stream, handing the header flag to the Inflater as
 * its nowrap setting so that raw deflate data can be read.
 */
package com.sybase.messaging.common;

import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * An input stream that inflates what MoZLibOutputStream deflated.
 */
class MoZLibInputStream extends InflaterInputStream {
    /**
     * @param oIn
     *            compressed input stream.
     * @param fHeader
     *            if true, the data carries no zlib header and checksum.
     * @param iBufSize
     *            size of the buffer between the wrapped stream and the inflater.
     */
    public MoZLibInputStream(final InputStream oIn, final boolean fHeader, final int iBufSize) {
        // InflaterInputStream rejects a buffer size of zero or less with IllegalArgumentException.
        super(oIn, new Inflater(fHeader), iBufSize);
    }
}
