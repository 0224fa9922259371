/*
 * Holds an amount string with a currency and a locale for formatting. Constructors that omit the
 * locale take the JVM default, and the single-argument form also derives the currency from it.
 * checkVars tests only locale and currency, not the amount.
 */
package com.sap.maf.tools.formatterapi;

import java.util.Currency;
import java.util.Locale;

public class MAFCurrency{
	
	private String amount=null;
	private Currency curr=null;
	private Locale loc=null;
	
	
	
	public MAFCurrency(String am, Currency cur){
		this.amount=am;
		this.curr=cur;
		this.loc=Locale.getDefault();
	}
	
	public MAFCurrency(String am, Currency cur, Locale lc){
		this.amount=am;
		this.curr=cur;
		this.loc=lc;
	}
	
	public MAFCurrency(String input){
		this.amount=input;
		this.loc=Locale.getDefault();
		// Currency.getInstance throws IllegalArgumentException when the default locale has no
		// country or an unsupported one.
		this.curr=Currency.getInstance(loc);
	}
	
	public Currency getCurr() {
		return curr;
	}

	public void setCurr(Currency curr) {
		this.curr = curr;
	}
	
	public Locale getLoc(){
		return loc;
	}
	
	public void setLoc(Locale loc){
		this.loc=loc;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	/**
	 * False when either the locale or the currency is null, for example after setCurr(null).
	 */
	public boolean checkVars(){
		if(this.loc==null || this.curr==null)
			return false;
		else
			return true;
	}
	

}
