/*
 * Posted after a failed refresh past the first page, it shows the layout's load-more error.
 */
package com.igaworks.adpopcorn.activity.layout;

class DelayedWallRefreshRunnable implements Runnable {

	final WallUpdateRunnable task;

	DelayedWallRefreshRunnable(WallUpdateRunnable task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.wallLayout.setLoadMoreErrorVisible(true);
	}
}
