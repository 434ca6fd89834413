package com.igaworks.adpopcorn;

/**
 * The result ApNetworkController hands to every NetResponseListener. body is the reply text (empty
 * after a failure); ready is set only when the request timed out; active is the installed flag of
 * a package check (types 3 and 4); nickname carries the reward key of type 16 back, token the extra
 * value of type 36.
 */
public class NetResponse {
	private String body = "";
	private boolean ready = false;
	private boolean active = false;
	private String nickname;
	private String token;

	public void setUserId(String body) {
		this.body = body;
	}

	public String getUserId() {
		return body;
	}

	public String getBody() {
		return body;
	}

	public String getHttpString() {
		return body;
	}

	public String getResponse() {
		return body;
	}

	public String getResponseString() {
		return body;
	}

	public String getResult() {
		return body;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/** True when the request timed out. */
	public boolean isReady() {
		return ready;
	}

	public boolean isTimeout() {
		return ready;
	}

	public boolean hasError() {
		return ready;
	}

	public boolean isError() {
		return ready;
	}

	public boolean isFailed() {
		return ready;
	}

	public boolean isNetworkError() {
		return ready;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** True when the checked package is installed. */
	public boolean isActive() {
		return active;
	}

	public boolean isSuccess() {
		return active;
	}

	public boolean isOk() {
		return active;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/** The reward key a type 16 request was sent with. */
	public String getRequestKey() {
		return nickname;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
