package com.sap.mobile.lib.sdmparser;

/**
 * An icon (atom:link rel="icon" or gp:icon).
 */
public interface ISDMODataIcon extends ISDMParserDocument {
}
