/*
 * An empty public class with no fields, constructors or methods.
 */
package com.sybase.mo;

public class PIMItem
{
}
