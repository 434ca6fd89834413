package com.igaworks.adpopcorn.pluslock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.image.ImageLoader;
import com.igaworks.adpopcorn.pluslock.image.PlusLockImageCallback;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.dialog.APVideoCampaignDialog;
import com.igaworks.adpopcorn.pluslock.model.AdItem;
import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;

import java.util.ArrayList;

/**
 * The lock screen's ad layer: the current item's picture full screen, with the previous and next
 * items' pictures kept ready. In the slide layouts (types 0 and 2) the picture is dragged
 * sideways: towards the lock icon (left) unlocks, towards the action icon (right) opens the item.
 * LockerUILayout's bubbles follow the drag. The navigation layouts (1 and 3) unlock and open
 * through LockerUILayout's centre button instead. A reward video item (category 16) opens its
 * video in APVideoCampaignDialog.
 */
public class LockScreenView extends FrameLayout {
	public static LockScreenView instance;

	private static final String COMPLETE_VIDEO_LIST = "pluslock_already_complete_video_list";
	private static final String VIDEO_PAUSE_TIME = "pluslock_video_pause_time";

	private Context context;
	private int screenWidth;
	private int screenHeight;
	private double scaleX;
	private String title;
	private ArrayList rewardKeys;
	private int uxType;

	/** Slots 0, 1, 2 hold the previous, current and next item (positions -1, 0, 1). */
	private ImageView[] slots = new ImageView[3];
	private AdItem[] items = new AdItem[3];

	private long totalReward;
	private long rewardAmount;
	private boolean popupShowing = false;
	private boolean touchLocked = false;
	private float downX;
	private float dragX;
	private AdItem videoItem;

	public LockScreenView(Context context, int screenWidth, int screenHeight, double scaleX, double scaleY, String title, ArrayList rewardKeys, int uxType) {
		super(context);
		instance = this;
		this.context = context;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.scaleX = scaleX;
		this.title = title;
		this.rewardKeys = rewardKeys;
		this.uxType = uxType;
		setBackgroundColor(Color.parseColor("#1b1b1b"));
		for (int i = 0; i < 3; i++) {
			ImageView slot = new ImageView(context);
			slot.setScaleType(ImageView.ScaleType.CENTER_CROP);
			slot.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			slot.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
			slots[i] = slot;
			addView(slot);
		}
	}

	/** Shows item in slot pos (-1 previous, 0 current, 1 next); null clears the slot. */
	public void setContents(AdItem item, int pos) {
		final int index = pos + 1;
		if (index < 0 || index > 2) {
			return;
		}
		items[index] = item;
		final ImageView slot = slots[index];
		slot.setImageDrawable(null);
		if (item == null) {
			return;
		}
		String url = item.getImageUrl();
		if (item.getCategory() == 16 && item.getVideoInfo() != null && item.getVideoInfo().getThumbnailUrl().length() > 0) {
			url = item.getVideoInfo().getThumbnailUrl();
		}
		final String wanted = url;
		final AdItem requested = item;
		ImageLoader.load(url, slot, screenWidth, screenHeight, false, new PlusLockImageCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl, boolean fromCache) {
				// A slot refilled meanwhile keeps its newer picture.
				AdItem now = items[index];
				if (now == requested && bitmap != null && wanted.equals(imageUrl)) {
					slot.setImageBitmap(bitmap);
				}
			}
		});
	}

	public void updateReward(boolean isBrowser, int category, long totalReward, long rewardAmount, String contentsTitle, String contentsType) {
		this.totalReward = totalReward;
		this.rewardAmount = rewardAmount;
		if (contentsTitle != null && contentsTitle.length() > 0) {
			this.title = contentsTitle;
		}
	}

	public void setPopupShowing(boolean showing) {
		this.popupShowing = showing;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchLocked || popupShowing || !(uxType == 0 || uxType == 2)) {
			return false;
		}
		float threshold = screenWidth / 4f;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			dragX = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragX = event.getRawX() - downX;
			slots[1].setTranslationX(dragX);
			if (LockerUILayout.instance != null) {
				LockerUILayout.instance.setRewardInfo(dragX < 0, true, Math.abs(dragX) > threshold, dragX, -1, "");
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragX < -threshold) {
				unlockScreen();
			} else if (dragX > threshold) {
				openRedirect();
			} else {
				restoreSavedPosition();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			restoreSavedPosition();
			return true;
		}
		return false;
	}

	/** Nudges the picture towards the lock icon (true) or the action icon (false), as a hint. */
	public void animateSlide(boolean toLock) {
		if (!(uxType == 0 || uxType == 2)) {
			return;
		}
		float distance = (float) (60 * scaleX) * (toLock ? -1 : 1);
		TranslateAnimation nudge = new TranslateAnimation(0, distance, 0, 0);
		nudge.setDuration(200);
		nudge.setRepeatCount(1);
		nudge.setRepeatMode(Animation.REVERSE);
		slots[1].startAnimation(nudge);
	}

	/** Puts the picture back in place and hides the drag bubbles. */
	public void restoreSavedPosition() {
		slots[1].setTranslationX(0);
		dragX = 0;
		if (LockerUILayout.instance != null && (uxType == 0 || uxType == 2)) {
			LockerUILayout.instance.setRewardInfo(false, false, false, 0f, -1, "");
		}
	}

	public void unlockScreen() {
		restoreSavedPosition();
		if (PlusLockActivity.plusLockActivity != null) {
			PlusLockActivity.plusLockActivity.unlockScreen();
		}
	}

	/** Opens the current item: its reward video when it has one not yet watched, else its landing. */
	public void openRedirect() {
		restoreSavedPosition();
		PlusLockActivity activity = PlusLockActivity.plusLockActivity;
		if (activity == null) {
			return;
		}
		AdItem current = activity.getContents(1);
		if (current != null && current.getCategory() == 16 && current.getVideoInfo() != null
				&& current.getVideoInfo().getVideoUrl().length() > 0
				&& !PlusLockManager.containsInList(context, COMPLETE_VIDEO_LIST, current.getVideoInfo().getKey())) {
			showVideo(current);
			return;
		}
		popupShowing = true;
		activity.redirectContentsScreen();
	}

	private void showVideo(AdItem item) {
		videoItem = item;
		popupShowing = true;
		PlusLockManager.putBoolean(context, "pluslock_lockscreen_full_video_mode", true);
		AdItem.VideoInfo info = item.getVideoInfo();
		int seek = (int) PlusLockManager.getLong(context, VIDEO_PAUSE_TIME, 0L);
		// Type 1 videos lead to an app install: the dialog shows its reward and install texts.
		int adType = info.getType() == 1 ? 2 : 1;
		APVideoCampaignDialog dialog = new APVideoCampaignDialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen,
				screenWidth, LocaleStrings.getInstance(context), item.getContentsKey(), item.getAuthKey(), "",
				item.getDescription(), item.getIconUrl(), item.getTitle(), item.getRedirectUrl(), info.getVideoUrl(),
				adType, seek, info.getThumbnailUrl(), false);
		dialog.show();
		PlusLockManager.trackEvent("pl_click_video_type", "");
	}

	/**
	 * The video dialog closed: at seekPosition ms (kept to resume from), or -1 once the video was
	 * watched to the end.
	 */
	public void notifyVideoClosed(int seekPosition) {
		popupShowing = false;
		PlusLockManager.putBoolean(context, "pluslock_lockscreen_full_video_mode", false);
		if (seekPosition < 0) {
			if (videoItem != null && videoItem.getVideoInfo() != null) {
				PlusLockManager.addToList(context, COMPLETE_VIDEO_LIST, videoItem.getVideoInfo().getKey());
			}
			PlusLockManager.removeKey(context, VIDEO_PAUSE_TIME);
			if (LockerUILayout.instance != null) {
				LockerUILayout.instance.setStatus(3, 0, 0);
			}
		} else {
			PlusLockManager.putLong(context, VIDEO_PAUSE_TIME, seekPosition);
			if (LockerUILayout.instance != null) {
				LockerUILayout.instance.setStatus(4, 0, 0);
			}
		}
	}

	/** Closes the lock screen after the reward video (its own reward is already requested). */
	public void unlock() {
		restoreSavedPosition();
		if (PlusLockActivity.plusLockActivity != null) {
			PlusLockActivity.plusLockActivity.finish();
		}
	}

	/** No video plays inside this view (reward videos play in their dialog): nothing to pause. */
	public void pauseVideo() {
	}

	public void onGuideShown() {
		touchLocked = true;
	}

	public void onGuideHidden() {
		touchLocked = false;
	}

	public void resume() {
		popupShowing = false;
		restoreSavedPosition();
	}

	public void pause() {
		slots[1].clearAnimation();
	}

	public void stop() {
		slots[1].clearAnimation();
	}

	public void reset() {
		for (int i = 0; i < 3; i++) {
			items[i] = null;
			slots[i].setImageDrawable(null);
		}
		slots[1].setTranslationX(0);
	}

	public void release() {
		reset();
		if (instance == this) {
			instance = null;
		}
	}
}
