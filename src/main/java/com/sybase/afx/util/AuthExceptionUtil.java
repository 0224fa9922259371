/*
 * Maps an authentication status code reported after a synchronization to a PersistenceException.
 * The public constants pair each status code with its message. checkAuthValueAfterSync looks up
 * the status, and for each of the eight known values it throws with that message, a
 * PersistenceException error code and the synchronization exception as the cause.
 */
package com.sybase.afx.util;

import com.sybase.persistence.PersistenceException;

public abstract class AuthExceptionUtil {
  public static final int UPGRADE_NOT_FINISH_CODE = 3001;
  public static final String UPGRADE_NOT_FINISH_MSG = "The server upgrade is not finished.";

  public static final int PV_NOT_COMPATIBLE_CODE = 3002;
  public static final String PV_NOT_COMPATIBLE_MSG = "The client's protocol version is bigger than the server's protocol version";

  public static final int APP_PACKAGE_NOT_MATCH_CODE = 3003;
  public static final String APP_PACKAGE_NOT_MATCH_MSG = "The application doesn't match with the package";

  public static final int APP_CONN_NOT_MATCH_CODE = 3004;
  public static final String APP_CONN_NOT_MATCH_MSG = "The application connection doesn't match with the application id";

  public static final int APP_CONN_LOCKED = 3005;
  public static final String APP_CONN_LOCKED_MSG = "The application connection is locked";

  public static final int FAILURE_CODE_TOKEN_VALIDATION_ERROR = 3006;
  public static final String FAILURE_CODE_TOKEN_VALIDATION_ERROR_MSG = "Authentication failed because the token validation failed";

  public static final int FAILURE_CODE_IMPERSONATION_ERROR = 3007;
  public static final String FAILURE_CODE_IMPERSONATION_ERROR_MSG = "Authentication failed because the username does not match the specified token/certificate";

  /**
   * Package disabled uses 3000, which is below the other status codes, 3001 to 3007.
   */
  public static final int PACKAGE_DISABED_CODE = 3000;
  public static final String PACKAGE_DISABLED_MSG = "Package is disabled on server.";

  /**
   * Returns normally for any status that has no case, such as 0 or 3008. Error codes follow the
   * status: status N gives 21151 + (N - 3000), so 3005 gives 21156 with the locked message.
   */
  public static void checkAuthValueAfterSync(int authValue, Exception syncEx) {
    String exMsg = null;
    int exErrorCode = 21150;
    switch (authValue) {
      case AuthExceptionUtil.PACKAGE_DISABED_CODE:
        exMsg = AuthExceptionUtil.PACKAGE_DISABLED_MSG;
        exErrorCode = 21151;
        break;
      case AuthExceptionUtil.UPGRADE_NOT_FINISH_CODE:
        exMsg = AuthExceptionUtil.UPGRADE_NOT_FINISH_MSG;
        exErrorCode = 21152;
        break;
      case AuthExceptionUtil.PV_NOT_COMPATIBLE_CODE:
        exMsg = AuthExceptionUtil.PV_NOT_COMPATIBLE_MSG;
        exErrorCode = 21153;
        break;
      case AuthExceptionUtil.APP_PACKAGE_NOT_MATCH_CODE:
        exMsg = AuthExceptionUtil.APP_PACKAGE_NOT_MATCH_MSG;
        exErrorCode = 21154;
        break;
      case AuthExceptionUtil.APP_CONN_NOT_MATCH_CODE:
        exMsg = AuthExceptionUtil.APP_CONN_NOT_MATCH_MSG;
        exErrorCode = 21155;
        break;
      case AuthExceptionUtil.APP_CONN_LOCKED:
        exMsg = AuthExceptionUtil.APP_CONN_LOCKED_MSG;
        exErrorCode = 21156;
        break;
      case AuthExceptionUtil.FAILURE_CODE_TOKEN_VALIDATION_ERROR:
        exMsg = AuthExceptionUtil.FAILURE_CODE_TOKEN_VALIDATION_ERROR_MSG;
        exErrorCode = 21157;
        break;
      case AuthExceptionUtil.FAILURE_CODE_IMPERSONATION_ERROR:
        exMsg = AuthExceptionUtil.FAILURE_CODE_IMPERSONATION_ERROR_MSG;
        exErrorCode = 21158;
        break;
    }

    // A null message means no case matched. syncEx is passed unchanged as the cause of the thrown
    // exception.
    if (exMsg != null) {
      throw new PersistenceException(exErrorCode, exMsg, syncEx);
    }
  }
}
