/*
 * A single shared adapter is built on first use and afterwards only re-pointed at the current
 * activity. showAd copies the first contents model of an ad spot into intent extras and starts the
 * video activity from that activity. resume, pause and destroy are empty, so the adapter holds no
 * state beyond the activity reference.
 */
package com.igaworks.adpopcorn.v2.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.igaworks.adpopcorn.v2.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.v2.model.AdSpotModel;
import com.igaworks.adpopcorn.v2.model.ContentsModel;
import com.igaworks.adpopcorn.v2.model.VideoAdInfoModel;
import com.igaworks.adpopcorn.v2.video.VideoAdapter;
import com.igaworks.adpopcorn.v2.video.VideoAdapterEventCallback;

/**
 * Plays the SDK's own video ads by launching ApVideoAdActivity. The callback is never stored, so
 * this adapter never reports ready or asks for the next mediation source.
 */
public class AdpopcornAdapter implements VideoAdapter{
	

	/**
	 * Public and static, so every caller shares one adapter; setting it to null makes the next
	 * getAdpopcornInstance call build a fresh one.
	 */
	public  static AdpopcornAdapter adpopcornAdapter = null;
	private Activity activity = null;
	public final String TAG = "AdpopcornAdapter";
	
	/**
	 * Later calls only replace the activity; their callback argument is ignored.
	 */
	public static AdpopcornAdapter getAdpopcornInstance(Activity activity, VideoAdapterEventCallback callback){
		if(adpopcornAdapter == null){
			adpopcornAdapter = new AdpopcornAdapter(activity, callback);
		}else{
			adpopcornAdapter.setActivity(activity);
		}
		return adpopcornAdapter;
	}
	
	/**
	 * This constructor leaves activity null until setActivity is called, and showAd needs that
	 * activity to build and start the intent.
	 */
	public AdpopcornAdapter(){};
	
	public AdpopcornAdapter(Activity activity, VideoAdapterEventCallback callback){
		Log.d(TAG, "Create Adpopcorn instance");
		
		this.activity = activity;
	}
	
	/**
	 * Only the latest activity is kept, and showAd always launches from it, so this must be called
	 * with a live activity before showing.
	 */
	public void setActivity(Activity activity){		
		this.activity = activity;
	}

	@Override
	public void showAd(AdSpotModel adSpotModel) {
		try{
			// Only the first contents model is used. A null or empty list throws, is printed, and
			// nothing is shown or reported.
			ContentsModel contentsModel = adSpotModel.getContentsModelList().get(0);
			VideoAdInfoModel videoAdInfoModel = contentsModel.getVideoAdInfoModel();
			
			// Each extra uses a fixed string key, so renaming a key here means changing it
			// wherever the launched activity reads it.
			Intent adpopcornVideoActivity = new Intent(activity, ApVideoAdActivity.class);
			adpopcornVideoActivity.putExtra("cKey", contentsModel.getCampaignKey());
			adpopcornVideoActivity.putExtra("ptid", contentsModel.getAuth());
			adpopcornVideoActivity.putExtra("averageRating", videoAdInfoModel.getAverageRating());
			adpopcornVideoActivity.putExtra("landscapeImageURL", videoAdInfoModel.getLandscapeImageURL());
			adpopcornVideoActivity.putExtra("clickAction", videoAdInfoModel.getClickAction());
			adpopcornVideoActivity.putExtra("campaignDescription", videoAdInfoModel.getDesc());
			adpopcornVideoActivity.putExtra("iconImageURL", videoAdInfoModel.getIconImageURL());
			adpopcornVideoActivity.putExtra("campaignName", videoAdInfoModel.getName());
			adpopcornVideoActivity.putExtra("numberOfDownloads", videoAdInfoModel.getNumberOfDownloads());
			adpopcornVideoActivity.putExtra("redirectURL", videoAdInfoModel.getRedirectURL());
			adpopcornVideoActivity.putExtra("videoURL", videoAdInfoModel.getVideoURL());	
			adpopcornVideoActivity.putExtra("ADType", videoAdInfoModel.getADType());
			// videoAdType comes from the ad spot, while ADType above comes from the video info
			// model; the two are separate values.
			adpopcornVideoActivity.putExtra("videoAdType", adSpotModel.getAdType());
			
			// FLAG_ACTIVITY_NEW_TASK asks Android to start the video activity in a new task rather
			// than on the caller's task.
			adpopcornVideoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(adpopcornVideoActivity);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void destroy() {
		
	}
}
