package com.sybase.afx.util;

/**
 * Defines some version information.
 */
public class Version
{

  /**
   * Current version of the protocol between MBS/RBS.
   */
  public static final int PROTOCOL_VERSION = 4;

  /** The current version of the MBS Schema */
  public static final int MBS_SCHEMA_VERSION = 1;

  /** The current version of the RBS Schema */
  public static final int RBS_SCHEMA_VERSION = 2;
}
