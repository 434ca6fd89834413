/*
 * Delivers an HttpResponse to listeners registered in the manager's map. A listener keyed by the
 * request id gets it once and is then removed. When none is keyed by that id, every registered
 * listener receives it and stays registered.
 */
package com.igaworks.adpopcorn.cores.net;

import com.igaworks.adpopcorn.interfaces.NetResponseListener;

import java.util.Iterator;

class NetResponseRunnable implements Runnable {
	final HttpRequestManager manager;
	private final HttpResponse listener;
	private final int requestId;

	NetResponseRunnable(HttpRequestManager manager, int requestId,
			HttpResponse response) {
		this.manager = manager;
		this.requestId = requestId;
		this.listener = response;
	}

	public void run() {
		if (this.manager.listeners != null) {
			Iterator iter = null;
			NetResponseListener listener = (NetResponseListener) this.manager.listeners
					.get(requestId);
			if (listener == null) { // broadcast
				iter = manager.listeners.keySet().iterator();

				while (iter.hasNext()) {
					listener = (NetResponseListener) this.manager.listeners
							.get(iter.next());
					listener.onNetResponseListener(this.requestId, this.listener);
				}
			} else {
				listener.onNetResponseListener(this.requestId, this.listener);
				// Passes the boxed key, so the map entry for this id is removed.
				this.manager.listeners.remove(Integer.valueOf(this.requestId));
			}
		}
	}
}
