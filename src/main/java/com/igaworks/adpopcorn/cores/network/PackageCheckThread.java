/*
 * Checks on a background thread whether the named package is installed, using
 * PackageManager.getApplicationInfo, and reports the installed and pre flags to its
 * NetworkDispatcher.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;

public class PackageCheckThread extends Thread
{
	private Context context;
	private String packageName = "";
	private int requestType;
	private boolean installed;
	private boolean preFlag;
	
	final NetworkDispatcher owner;
	
	public PackageCheckThread(NetworkDispatcher owner, Context context, int requestType, String packageName, String preFlag)
	{
		super();
		this.owner = owner;
		this.context = context;
		this.requestType = requestType;
		this.packageName = packageName;
		this.installed = false;
		
		// Case-sensitive exact match: "PRE" gives true, "pre" gives false, and a null argument
		// throws here.
		if(preFlag.equals("PRE"))
			this.preFlag = true;
		else
			this.preFlag = false;
	}
	
	@Override
	public void run()
	{
		super.run();
		
		// The whole condition is true whenever packageName is non-null, so only a null name skips
		// the lookup and is reported as not installed.
		if(this.packageName != null || (this.packageName != null && !this.packageName.equals("default_schema")))
		{
			try{
				context.getPackageManager().getApplicationInfo(this.packageName, 0);
				this.installed = true;
			}catch(Exception e)
			{
				this.installed = false;
			}
		}
		
		RequestResult rr = new RequestResult();
		rr.setInstalled(this.installed);
		rr.setPre(this.preFlag);
		owner.deliverResult(requestType, rr);
	}
	
	
}
