/*
 * Turns "name:version" text into a lower-case scope name. It splits at the first colon, runs each
 * half through Mangle and joins the halves with a dot or an underscore. For example, "My.Pkg:1.0"
 * gives "my_pkg.1_0", or "my_pkg_1_0" for a table. Text without a colon is returned unchanged and
 * not lower-cased.
 */
package com.sybase.afx.util;

public class PackageIdentifier 
{
	public static String ScopeName(String packageNameColonVersion)
	{
		int pos  = packageNameColonVersion.indexOf(":");
		
		if (pos != -1)
		{
			String pkgName = packageNameColonVersion.substring(0,pos);
			String version = packageNameColonVersion.substring(pos+1);			
			String scope = Mangle(pkgName)+"."+Mangle(version);
			
			packageNameColonVersion = scope.toLowerCase();
		}
		
		return packageNameColonVersion;
	}
	public static String ScopeNameForTable(String packageNameColonVersion)
	{
		int pos  = packageNameColonVersion.indexOf(":");
		
		if (pos != -1)
		{
			String pkgName = packageNameColonVersion.substring(0,pos);
			String version = packageNameColonVersion.substring(pos+1);			
			String scope = Mangle(pkgName)+"_"+Mangle(version);
			
			packageNameColonVersion = scope.toLowerCase();
		}
		
		return packageNameColonVersion;
	}
	/**
	 * Replaces every dot and colon with an underscore and keeps all other characters, so "a.b:c"
	 * becomes "a_b_c".
	 */
	public static String Mangle(String text)
	{
		StringBuilder sb = new StringBuilder();
		
		int length = text.length();
		char ch;
		for (int i=0;i<length;i++) 
		{
			ch = text.charAt(i);
			switch (ch) 
			{
				case '.':
				case ':':
					sb.append('_');
					break;
				default:
					sb.append(ch);
					break;
			}
		}
		
		return sb.toString();
	}
}
