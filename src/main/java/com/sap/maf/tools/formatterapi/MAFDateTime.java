/*
 * Holds a date-time input string with the locale and time zone used to interpret it. Each
 * constructor fills any omitted locale or time zone from the JVM defaults. Setters can later
 * replace any field, including with null, which checkVars then reports.
 */
package com.sap.maf.tools.formatterapi;

import java.util.Locale;
import java.util.TimeZone;

public class MAFDateTime{


	private TimeZone timeZone=null;
	private Locale locale=null;
	private String inputStr=null;

	public MAFDateTime(String inp){
		this.inputStr=inp;
		this.locale=Locale.getDefault();
		this.timeZone=TimeZone.getDefault();
	}
	
	public MAFDateTime(String inp, TimeZone tz){
		this.inputStr=inp;
		this.timeZone=tz;		
		this.locale=Locale.getDefault();
	}
	
	/**
	 * Neither argument is checked here, so a null locale or time zone stays null until checkVars
	 * is called.
	 */
	public MAFDateTime(String inp, Locale lc, TimeZone tz){
		this.inputStr=inp;
		this.timeZone=tz;
		this.locale=lc;
		
	}
	
	public MAFDateTime(String inp, Locale lc){
		this.inputStr=inp;
		this.locale=lc;
		this.timeZone=TimeZone.getDefault();
		
	}
	
	/**
	 * Returns true only when the input string, the time zone and the locale are all non-null.
	 */
	public boolean checkVars(){
		if(this.inputStr==null || this.timeZone==null || this.locale==null){
			return false;
		}else{
			return true;
		}
	}
	
	public Locale getLocale() {
		return locale;
	}
	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	public TimeZone getTimezone() {
		return timeZone;
	}
	public void setTimezone(TimeZone timezone) {
		this.timeZone = timezone;
	}
	public String getInputstr() {
		return inputStr;
	}
	public void setInputstr(String inputstr) {
		this.inputStr = inputstr;
	}
	
}
