package com.sybase.mobile.util.e2etrace;

/**
 * 
 * <p> This class provides four tracing levels for end to end tracing. 
 * They are NONE, LOW, MEDIUM and HIGH levels. This enum contains 
 * integer values associated with these levels.
*/
public enum E2ETraceLevel {
	/**
	 * The second value is the passport trace flag given to TraceController. NONE uses
	 * Integer.MIN_VALUE.
	 */
	NONE(0 , Integer.MIN_VALUE),
	LOW(1, 0x0000),
	MEDIUM(2, 0x0a89),
	HIGH(3, 0x0d9f);
	
	private int intValue;
	private int mappedPassportTraceLevel;
	
	private E2ETraceLevel(int intValue, int mappedPassportTraceLevel){
		this.intValue = intValue;
		this.mappedPassportTraceLevel = mappedPassportTraceLevel;
	}
	
	/**
	 * Both fields must match a constant. A null argument throws NullPointerException.
	 */
	public static boolean  isValid(E2ETraceLevel e2eTraceLevel){
		for (E2ETraceLevel e2eTraceLevelTemp : E2ETraceLevel.values()) {
			if((e2eTraceLevel.intValue == e2eTraceLevelTemp.intValue) &&
					(e2eTraceLevel.mappedPassportTraceLevel == 
					e2eTraceLevelTemp.mappedPassportTraceLevel)) 
				return true;
		}
		return false;
	}

	/**
	 * Any value outside 0..3 maps to NONE.
	 */
	public static E2ETraceLevel fromIntValue(int intValue){
		E2ETraceLevel e2eTraceLevel = NONE;
		switch (intValue) {
		case 0:
			e2eTraceLevel = NONE;
			break;
		case 1:
			e2eTraceLevel = LOW;
			break;
		case 2:
			e2eTraceLevel = MEDIUM;
			break;
		case 3:
			e2eTraceLevel = HIGH;
			break;
		default:
			break;
		}
		return e2eTraceLevel;
	}
	
	/**
	 * This method will return Passport tracing level.
	 * @return Int value of corresponding passport tracing level. 
	 */
	public int getMappedPassportTraceLevel(){
		return mappedPassportTraceLevel;
	}
}
