/*
 * Checks on a background thread whether one fixed package is installed and reports only the
 * installed flag to the NetworkDispatcher under the given request type; any lookup exception
 * counts as not installed.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;

public class SktPackageCheckThread extends Thread
{
	private String sktPackage = "com.skt.skaf.A000Z00040";
	private Context context;
	private int requestType;
	private boolean installed;
	
	final NetworkDispatcher owner;
	
	public SktPackageCheckThread(NetworkDispatcher owner, Context context, int requestType)
	{
		super();
		this.owner = owner;
		this.context = context;
		this.requestType = requestType;
		this.installed = false;
	}
	
	@Override
	public void run()
	{
		super.run();
		
		try{
			context.getPackageManager().getApplicationInfo(this.sktPackage, 0);
			this.installed = true;
		}catch(Exception e)
		{
			this.installed = false;
		}
		
		// The pre flag is never set, so it stays false.
		RequestResult rr = new RequestResult();
		rr.setInstalled(this.installed);
		owner.deliverResult(requestType, rr);
	}
}
