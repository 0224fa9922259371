package com.sybase.messaging.common;

import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * An output stream that deflate-compresses all data written to it, optionally without the zlib header and checksum.
 */
class MoZLibOutputStream extends DeflaterOutputStream {
    /**
     * Size of the buffer used between the deflater and the wrapped stream.
     */
    static final public int BUFSIZE = 2048;
    /**
     * Not used by any constructor; the window size is left at the Deflater default.
     */
    static final public int MAX_LOG2_WINDOW_LENGTH = 0;

    /*
     * The compression levels are -1: DEFAULT_COMPRESSION, 0: NO_COMPRESSION, 1-9: BEST_SPEED ... BEST_COMPRESSION
     */

    final public static int COMPRESSION_NONE = Deflater.NO_COMPRESSION;
    final public static int COMPRESSION_BEST = Deflater.BEST_COMPRESSION;

    /**
     * Uses the DeflaterOutputStream defaults: default compression level with the zlib header and
     * checksum.
     */
    public MoZLibOutputStream(final OutputStream oOut) {
        super(oOut);
    }

    /**
     * Constructs a deflater output stream using the given compression level.
     * 
     * @param oOut
     *            data output stream.
     * @param fHeader
     *            if true, the zlib header and checksum are omitted.
     * @param iMaxLog2WindowSize
     *            ignored; the default window size is always used.
     * @param iCompressionLevel
     *            The compression levels are <b>-1:</b> DEFAULT_COMPRESSION <b>0:</b> NO_COMPRESSION <b>1-9:</b>
     *            BEST_SPEED ... BEST_COMPRESSION
     */
    public MoZLibOutputStream(final OutputStream oOut, final boolean fHeader, final int iMaxLog2WindowSize,
                       int iCompressionLevel) {
        // Deflater's second argument is "nowrap", so passing true gives raw deflate data with no
        // zlib header or trailing checksum, and the reader must inflate it the same way.
        super(oOut, new Deflater(iCompressionLevel, fHeader), BUFSIZE);
    }

    /**
     * Constructs a deflater output stream with the default compression level.
     * 
     * @param oOut
     *            data output stream.
     * @param fHeader
     *            if true, the zlib header and checksum are omitted.
     * @param iMaxLog2WindowSize
     *            ignored; the default window size is always used.
     */
    public MoZLibOutputStream(final OutputStream oOut, final boolean fHeader, final int iMaxLog2WindowSize) {
        super(oOut, new Deflater(Deflater.DEFAULT_COMPRESSION, fHeader), BUFSIZE);
    }

    /**
     * Constructs a deflater output stream with the default compression level.
     * 
     * @param oOut
     *            data output stream.
     * @param fHeader
     *            if true, the zlib header and checksum are omitted.
     */
    public MoZLibOutputStream(final OutputStream oOut, final boolean fHeader) {
        super(oOut, new Deflater(Deflater.DEFAULT_COMPRESSION, fHeader), BUFSIZE);
    }
}
