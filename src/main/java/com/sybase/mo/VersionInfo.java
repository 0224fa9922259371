package com.sybase.mo;

/**
 * Class containing MO library version information.
 * <p>Product version information is used for tracking purposes to
 * identify the MO library version supporting your application</p>
 */
public final class VersionInfo
{
    /**
     * Returns the product version.
     *
     * @return  Mobile Object library product version in the form [major.]minor.bug.buildnumber
     */
    static public String PRODUCT_VERSION = "2.3.3.7223";
}
