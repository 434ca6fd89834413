package com.igaworks.adpopcorn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.igaworks.adpopcorn.adinfo.AdInfo;
import com.igaworks.adpopcorn.adinfo.AdInfoListener;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services' advertising-id service on a worker thread
 * and keeps the first one read. Without that service the listener gets null.
 */
public class AdInfoManager {
	private static AdInfoManager instance;
	private volatile AdInfo adInfo;

	public static synchronized AdInfoManager getInstance(Context context) {
		if (instance == null)
			instance = new AdInfoManager();
		return instance;
	}

	public AdInfo requestAdInfo(Context context, AdInfoListener listener) {
		return loadAdInfo(context, listener);
	}

	/**
	 * Returns the id read before, after handing it to the listener too; else returns null and
	 * reads it on a new thread, then calls the listener from there.
	 */
	public AdInfo loadAdInfo(Context context, final AdInfoListener listener) {
		final AdInfo known = adInfo;
		if (known != null) {
			if (listener != null)
				listener.onResult(known);
			return known;
		}
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdInfo info = readAdInfo(appContext);
				if (info != null)
					adInfo = info;
				if (listener != null)
					listener.onResult(info);
			}
		}).start();
		return null;
	}

	private static AdInfo readAdInfo(Context context) {
		final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if (service != null)
					binders.offer(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		boolean bound = false;
		try {
			bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			if (!bound)
				return null;
			IBinder binder = binders.poll(2, TimeUnit.SECONDS);
			if (binder == null)
				return null;
			String id = transact(binder, 1, false).readString();
			boolean limitAdTracking = transact(binder, 2, true).readInt() != 0;
			return new AdInfo(id, limitAdTracking);
		} catch (Exception e) {
			return null;
		} finally {
			if (bound) {
				try {
					context.unbindService(connection);
				} catch (Exception ignored) {
				}
			}
		}
	}

	// Call 1 of the service's interface returns the id, call 2 the limit-ad-tracking flag.
	private static Parcel transact(IBinder binder, int code, boolean withFlag) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
		if (withFlag)
			data.writeInt(1);
		binder.transact(code, data, reply, 0);
		reply.readException();
		data.recycle();
		return reply;
	}
}
