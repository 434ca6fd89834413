/*
 * Carries the outcome of one network or package-check task in five plain fields: timeout flag,
 * response body, extra query text, installed flag and pre flag. Every accessor reads or writes one
 * of those fields directly, and many are aliases of one another.
 */
package com.igaworks.adpopcorn.cores.network;

public class RequestResult {
	private boolean timedOut;
	private String body;
	private String query;
	private boolean installed;
	private boolean pre;
	
	public boolean getTimedOut(){
		return this.timedOut;
	}
	public void setTimedOut(boolean timedOut){
		this.timedOut = timedOut;
	}
	
	public String getBody(){
		return this.body;
	}
	public void setBody(String body){
		this.body = body;
	}
	
	public boolean getInstalled(){
		return installed;
	}
	public void setInstalled(boolean installed){
		this.installed = installed;
	}
	
	/**
	 * pre has no getter under its own name; isSelected reads it.
	 */
	public void setPre(boolean pre){
		this.pre = pre;
	}
	
	public String getQuery(){
		return this.query;
	}
	
	public void setQuery(String query){
		this.query = query;
	}

	// The same result under the names other parts read it by: the 016 core's Option (enabled =
	// timed out, name = body, value = extra data, checked = installed, selected = pre), the 017
	// API core's ApiResponse, the 010 NetworkController's NetworkResult and 018's NetworkResponse.
	public boolean isEnabled(){ return timedOut; }
	public void setEnabled(boolean enabled){ this.timedOut = enabled; }
	public String getName(){ return body; }
	public void setName(String name){ this.body = name; }
	public String getValue(){ return query; }
	public void setValue(String value){ this.query = value; }
	public boolean isChecked(){ return installed; }
	public void setChecked(boolean checked){ this.installed = checked; }
	public boolean isSelected(){ return pre; }
	public void setSelected(boolean selected){ this.pre = selected; }

	/**
	 * More aliases: getResult and getResponseString read body, isTimeout and isError read
	 * timedOut, and hasPackage reads installed.
	 */
	public String getResult(){ return body; }
	public boolean isTimeout(){ return timedOut; }
	public boolean hasPackage(){ return installed; }

	public void setTimeOut(boolean timedOut){ this.timedOut = timedOut; }
	public void setResponseString(String body){ this.body = body; }
	public void setPackageInstalled(boolean installed){ this.installed = installed; }
	/**
	 * setEtcData and setParamKey both write query, so the later call wins: setEtcData("a")
	 * followed by setParamKey("b") leaves getQuery() returning "b".
	 */
	public void setEtcData(String data){ this.query = data; }
	public void setParamKey(String key){ this.query = key; }

	public boolean isError(){ return timedOut; }
	public String getResponseString(){ return body; }
}
