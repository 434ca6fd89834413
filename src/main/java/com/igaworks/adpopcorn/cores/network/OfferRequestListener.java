package com.igaworks.adpopcorn.cores.network;

/**
 * Told by CampaignListThread how a campaign-list page request ended: type 0 parsed (with the
 * server's result code), 1 failed, 2 timed out, 3 failed while timeouts are watched.
 */
public interface OfferRequestListener {
	public void onCallback(int type, int resultCode);
}
