package com.igaworks.adpopcorn.pluslock.model;

/**
 * Unlock rule of a GetUnlockRuleBEQ reply: rewarded screens per hour (CPH) and reward per unlock (RPL).
 */
public class CphInfo {
	private int cph = 0;
	private long rpl = 0;

	public int getCph() { return cph; }
	public void setCph(int cph) { this.cph = cph; }
	public long getRpl() { return rpl; }
	public void setRpl(long rpl) { this.rpl = rpl; }
}
