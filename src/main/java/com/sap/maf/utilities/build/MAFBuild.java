package com.sap.maf.utilities.build;

/**
 * MAF Logger final build class which indicates the version of MAF.
 */
public final class MAFBuild {
	/**
	 * Retrieve MAF's version build.
	 * 
	 * @return MAF's version build
	 */
	public static String getVersion() {
		// MAFLogger reads this value by reflection, so the class name and method signature must
		// stay as they are.
		return "1.0.9";
	}
}
