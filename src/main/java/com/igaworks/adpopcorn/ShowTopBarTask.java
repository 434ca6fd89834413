/*
 * Posted once no further page is to be loaded; it only hides the loading indicator.
 */
package com.igaworks.adpopcorn;

class ShowTopBarTask implements Runnable {

	final ListScrollListener listener;
	
	ShowTopBarTask(ListScrollListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		
		listener.wall.setLoadingHidden(true);

	}

}
