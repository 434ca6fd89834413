/*
 * A mutable holder for three strings, each starting as an empty string rather than null. The
 * setters accept any value, including null.
 */
package com.igaworks.adpopcorn;

public class ValueTriple {
	private String firstValue="", secondValue="",thirdValue="";
	
	public String getFirstValue() {
		return firstValue;
	}
	
	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}
	
	public String getSecondValue() {
		return secondValue;
	}
	
	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}
	
	public String getThirdValue() {
		return thirdValue;
	}
	
	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}
	
	
	
	
}
