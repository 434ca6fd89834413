/*
 * Requests the page at loadStep and shows the loading indicator first. With a network, canLoadMore
 * is cleared so scrolling cannot request again until it is set back; without one, paging is
 * blocked and the indicator is hidden.
 */
package com.igaworks.adpopcorn;

class LoadNextPageTask implements Runnable {

	final ListScrollListener listener;
	
	LoadNextPageTask(ListScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
        listener.wall.setLoadingHidden(false);
        if (DeviceUtils.isNetworkConnected(listener.wall.context)) {
            listener.wall.canLoadMore = false;
            listener.wall.reachedLastPage = false;

            listener.wall.apiClient.requestCampaignList(listener.wall.loadStep, listener.wall);
        } else {
            listener.wall.loadBlocked = true;
            listener.wall.setLoadingHidden(true);
        }
	}

}
