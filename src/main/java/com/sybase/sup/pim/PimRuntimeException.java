/*
 * Unchecked exception built from a message, or from a cause whose toString becomes the message.
 */
package com.sybase.sup.pim;

/**
 * Thrown when reading or writing PIM data fails.
 */
public class PimRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = -6250378113937465620L;

    public PimRuntimeException(String sMessage)
    {
        super(sMessage);
    }

    public PimRuntimeException(Throwable oCause)
    {
        super(oCause);
    }
}
