/*
 * Abstract base class whose onEvent hook does nothing unless a subclass overrides it.
 */
package com.igaworks.adpopcorn;

abstract public class BaseCampaignHandler {


	public void onEvent() {

	}

}
