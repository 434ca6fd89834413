package com.igaworks.adpopcorn.cores.reward.fetch;

/**
 * What the last pending-reward answer said: result, code, message and the values the completion
 * request signs with (usn, client verify, signed).
 */
public class RewardInfoHolder {
	private boolean result;
	private int resultCode;
	private String message;
	private String clientVerify;
	private String signed;
	private String usn;

	public boolean getResult() { return result; }
	public void setResult(boolean result) { this.result = result; }
	public int getResultCode() { return resultCode; }
	public void setResultCode(int resultCode) { this.resultCode = resultCode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getClientVerify() { return clientVerify; }
	public void setClientVerify(String clientVerify) { this.clientVerify = clientVerify; }
	public String getSigned() { return signed; }
	public void setSigned(String signed) { this.signed = signed; }
	public String getUsn() { return usn; }
	public void setUsn(String usn) { this.usn = usn; }
}
