package com.sap.mobile.lib.sdmparser;

/**
 * Marks a schema that an entry carries for itself (such as a function import's return type)
 * rather than the service's schema.
 */
public interface ISDMLocalSchema extends ISDMODataSchema {
}
