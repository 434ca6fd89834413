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
	
	public void setPre(boolean pre){
		this.pre = pre;
	}
	
	public String getQuery(){
		return this.query;
	}
	
	public void setQuery(String query){
		this.query = query;
	}
}
