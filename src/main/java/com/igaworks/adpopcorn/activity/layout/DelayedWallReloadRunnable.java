/*
 * Posted after a failed reload past the first page, it shows the layout's load-more error.
 */
package com.igaworks.adpopcorn.activity.layout;

class DelayedWallReloadRunnable implements Runnable {
	
	final WallUpdateRunnable task;
	
	DelayedWallReloadRunnable(WallUpdateRunnable task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.wallLayout.setLoadMoreErrorVisible(true);
	}
}
