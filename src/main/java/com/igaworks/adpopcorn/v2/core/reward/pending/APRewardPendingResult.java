package com.igaworks.adpopcorn.v2.core.reward.pending;

/**
 * The header of the last pending-reward reply (Result, ResultCode, ResultMsg, ClientVerify,
 * Signed, USN). The complete requests read usn and cv from it.
 */
public class APRewardPendingResult {
	private boolean result;
	private int resultCode;
	private String resultMsg;
	private String cv;
	private String signed;
	private String usn;
	private String gusn;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getCv() {
		return cv;
	}

	public void setCv(String cv) {
		this.cv = cv;
	}

	public void setSigned(String signed) {
		this.signed = signed;
	}

	public String getUsn() {
		return usn;
	}

	public void setUsn(String usn) {
		this.usn = usn;
	}

	public String getGusn() {
		return gusn;
	}
}
