/*
 * Stand-in for the description of an embedded database, which is not in the tree and that
 * no registry serves. Its callers only pass it on.
 */
package com.sybase.afx.ulj;

public class DataSourceInfo {
}
