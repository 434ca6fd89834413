/*
 * Holds a network name and an integration key, each a String that stays null until its setter is
 * called, with no checks on the values stored.
 */
package com.igaworks.adpopcorn.v2.model;

public class VideoScheduleModel {
	
	private String networkName;
	private String integrationKey;
	
	public String getNetworkName() {
		return networkName;
	}
	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}
	public String getIntegrationKey() {
		return integrationKey;
	}
	public void setIntegrationKey(String integrationKey) {
		this.integrationKey = integrationKey;
	}
	
	

}
