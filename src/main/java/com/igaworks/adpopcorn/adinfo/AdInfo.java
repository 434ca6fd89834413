package com.igaworks.adpopcorn.adinfo;

/**
 * The device's advertising id as the advertising-id service reports it, with its opt-out flag.
 */
public class AdInfo {
	private final String id;
	private final boolean optOutEnabled;

	public AdInfo(String id, boolean optOutEnabled) {
		this.id = id;
		this.optOutEnabled = optOutEnabled;
	}

	public String getId() {
		return id;
	}

	public String getAdId() {
		return id;
	}

	/** The advertising id, sent as the adid of the client reward requests. */
	public String getToken() {
		return id;
	}

	public boolean isOptOutEnabled() {
		return optOutEnabled;
	}
}
