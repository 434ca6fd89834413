/*
 * Plays one video campaign in a full-screen dialog that can appear over the lock screen, then
 * rewards the viewer and hands control back to the lock screen. The constructor only stores
 * campaign data. onCreate runs initState, builds the view tree and then posts setVideoSource. From
 * there the media player callbacks drive the flow: onPrepared seeks, starts playback and starts
 * the timer, and onCompletion marks the video finished and, unless the campaign counts as already
 * participated, sends the reward request. The response returns through onResponse to
 * handleResponse. The flags finished and alreadyParticipated, plus the single dialog field that
 * every alert helper replaces, are the state these paths share.
 */
package com.igaworks.adpopcorn.pluslock.dialog;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.common.ImageCache;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.dialog.LockDialogs.MessageDialog;
import com.igaworks.adpopcorn.pluslock.image.ImageLoader;
import com.igaworks.adpopcorn.pluslock.image.PlusLockImageCallback;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.PlusLockApiClient;
import com.igaworks.adpopcorn.pluslock.net.PlusLockResponseCallback;
import com.igaworks.adpopcorn.pluslock.parser.ResultParser;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
import com.igaworks.adpopcorn.pluslock.identity.IdentityUtils;
import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;
import com.igaworks.adpopcorn.pluslock.util.ScreenMetrics;
import com.igaworks.adpopcorn.pluslock.view.LockScreenView;
import com.igaworks.adpopcorn.pluslock.view.LockerUILayout;
import com.igaworks.adpopcorn.pluslock.widget.RoundedImageView;
import com.igaworks.util.RecycleUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the response callback so that requestResult can pass this dialog to the API client as
 * the receiver of the reward result.
 */
public class APVideoCampaignDialog extends Dialog implements PlusLockResponseCallback {
	private final String logTag = "APVideoCampaignDialog";
	/**
	 * Supplies every user-visible string here: labels, error messages and the texts of all alert
	 * dialogs.
	 */
	private LocaleStrings campaignInfo;
	private Context context;
	/**
	 * Pixel width used for the video, preview and overlay widths; videoViewHeight and
	 * previewHeight derive their heights from it.
	 */
	private int screenWidth;
	/**
	 * Length of the video in milliseconds, set in onPrepared. It is the progress bar maximum and
	 * the basis of the countdown, and it stays 0 until the player is prepared.
	 */
	private int videoDuration;

	/**
	 * Scale factors read from ScreenMetrics in initState. Every size in buildLayout is a design
	 * value multiplied by one of them, so initState must run before buildLayout.
	 */
	private double widthScale;
	private double heightScale;


	/**
	 * Full-frame spinner overlay toggled by showProgress and hideProgress. It is null until
	 * buildLayout runs, and the try blocks in those two methods catch the resulting exception on
	 * earlier calls.
	 */
	private LinearLayout progressContainer;
	/**
	 * 액션 버튼 아이콘을 나타냅니다.
	 */
	private ImageView actionIcon;
	/**
	 * 프리뷰 이미지를 나타냅니다.
	 */
	private ImageView previewImage;
	/**
	 * 액션 버튼의 메시지를 나타냅니다.
	 */
	private TextView actionText;
	/**
	 * 타이머를 나타냅니다.
	 */
	private TextView timerText;
	/**
	 * 동영상 캠페인 플레이 정보를 나타냅니다.
	 */
	private String promoText;


	/**
	 * Video view that reports the fixed pixel size given at construction instead of sizing from
	 * the parent's measure spec, so the video area keeps the exact screenWidth by videoViewHeight
	 * rectangle that the overlays are aligned to.
	 */
	public class ResizableVideoView extends VideoView {
		private boolean fixedSize = false;
		
		/**
		 * 컨텐츠 광고 사이즈 지정 설정합니다.
		 * @param context
		 * @param fixedWidth 너비값
		 * @param fixedHeight 높이
		 */
		public ResizableVideoView(Context context, int fixedWidth, int fixedHeight) {
			// Passes null attributes because the view is built in code, not inflated from XML.
			super(context, null);
			requestedWidth = fixedWidth;
			requestedHeight = fixedHeight;
			fixedSize = true;
		}
		
		private int requestedWidth, requestedHeight;
		@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The superclass measure runs first and its result is then overridden; onMeasure must
			// end with setMeasuredDimension, which both branches call.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (fixedSize) {
				setMeasuredDimension(requestedWidth, requestedHeight);
			} else {
				Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
				setMeasuredDimension(display.getWidth(), display.getHeight());
			}
		}
	}

	/**
	 * 동영상이 종료되었음을 나타냅니다.
	 */
	private boolean finished;
	/**
	 * 플레이시 하단에 표출되는 게이지의 현재 값을 나타냅니다.
	 */
	private ProgressBar progressBar;
	/**
	 * Self-reposting timer task created by startProgressUpdates. Setting the field to null stops
	 * the chain, because each tick reposts only while the field is non-null.
	 */
	private Runnable progressRunnable;
	/**
	 * Created lazily in initState, and again in requestResult if still null, so a request can
	 * always be sent.
	 */
	private PlusLockApiClient apiClient;
	/**
	 * 캠페인 정보를 나타냅니다.
	 */
	private String authKey, userId;
	/**
	 * 이미 참여한 캠페인인지 여부를 나타냅니다.
	 */
	private boolean alreadyParticipated;
	/**
	 * 경고창을 나타냅니다.
	 */
	private MessageDialog dialog;
	
	/************************* 캠페인 데이터 *****************************/
	/**
	 * 미리보기 여부를 나타냅니다.
	 */
	private boolean hasPreview = false;
	private String subtitle;
	private String iconUrl;
	private String title;
	private String landingUrl;
	private String videoUrl;
	/**
	 * 광고 유형을 나타냅니다.<br>
	 * 1이면 재생 아이콘과 문구를, 그 외에는 보상 아이콘과 문구를 사용합니다.<br>
	 */
	private int adType;
	/**
	 * Resume position in milliseconds from an earlier viewing. onPrepared applies it only when it
	 * lies strictly between 0 and the duration, and the replay button resets it to 0.
	 */
	private int seekPosition;
	/**
	 * 미리보기 이미지를 나타냅니다.
	 */
	private String previewImageUrl;
	/**
	 * 동영상 재생 중 에러가 발생한 경우의 재시도 횟수를 나타냅니다.
	 */
	private int retryCount;
	/**
	 * 자동 랜딩 동작 여부를 나타냅니다.
	 */
	private boolean autoLanding = false;
	/**
	 * 동영상 URL이 없어 창을 바로 닫아야 하는지 여부를 나타냅니다.
	 */
	private boolean autoDismiss;
	
	/**
	 * Darkened panel with the replay and landing buttons. It covers exactly the video rectangle
	 * and is made visible only by onCompletion.
	 */
	private LinearLayout endOverlay;
	private ResizableVideoView videoView;

	/**
	 * Only stores the arguments and derives hasPreview; no view exists until onCreate, so nothing
	 * here may touch the layout.
	 */
	public APVideoCampaignDialog(Context context, int theme, int screenWidth, LocaleStrings campaignInfo, String userId, String authKey, String promoText,
			String subtitle, String iconUrl, String title, String landingUrl, String videoUrl, int adType, int seekPosition, String previewImageUrl, boolean autoLanding) {
		super(context, theme);
		this.context = context;
		this.screenWidth = screenWidth;
		this.campaignInfo = campaignInfo;
		
		this.authKey = authKey;
		this.userId = userId;
		this.authKey = authKey;
		this.promoText = promoText;
		this.subtitle = subtitle;
		this.iconUrl = iconUrl;
		this.title = title;
		this.landingUrl = landingUrl;
		this.videoUrl = videoUrl;
		this.adType = adType;
		this.seekPosition = seekPosition;
		this.previewImageUrl = previewImageUrl;
		this.autoLanding = autoLanding;

		// Treats a null or empty preview URL the same way, so buildLayout skips loading the
		// preview image.
		if(previewImageUrl == null || previewImageUrl.length() < 1) {
			hasPreview = false;
		} else {
			hasPreview = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 특수 플래그를 지정하며, 스크린의 배경이 어둡게 나타나는 현상을 적용합니다.
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
		localLayoutParams.flags = 2; // WindowManager.LayoutParams.FLAG_DIM_BEHIND
		localLayoutParams.dimAmount = 0.9F;
		getWindow().setAttributes(localLayoutParams);
		
		// Must come before buildLayout: the scale factors and the rewritten videoUrl are read
		// while the views are built.
		initState();

		setContentView(buildLayout());

		// Posting defers loading until the video view is attached and laid out. The spinner shown
		// here stays up until onPrepared or onError hides it.
		videoView.post(new Runnable() {
			@Override
			public void run() {
				showProgress();
				setVideoSource();
			}
		});
	}

	/**
	 * 잠금 화면 위에서도 표시되도록 FLAG_SHOW_WHEN_LOCKED 플래그를 추가합니다.
	 */
	@Override
	public void onAttachedToWindow() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}
	
	@Override
	public void onBackPressed() {
		// Once the video has finished, back closes at once and reports -1. Before that, the user
		// must confirm through the exit dialog, which reports the current position. The header
		// back button also routes here.
		if (finished) {
			closeAndReport();
		} else {
			showExitDialog();
		}
	}

	/**
	 * 데이터를 초기화를 수행합니다.
	 */
	private void initState() {
		this.widthScale = ScreenMetrics.getWidthScale();
		this.heightScale = ScreenMetrics.getHeightScale();

		retryCount = 0;
		
		// An empty or null URL leaves nothing to play, so setVideoSource dismisses the dialog
		// instead.
		if (videoUrl == null || videoUrl.length() < 1) {
			autoDismiss = true;
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (videoUrl.contains("https://")) {
					videoUrl = videoUrl.replace("https://", "http://");
				}
			}
		}

		// A missing auth key cannot be signed for a reward, so the campaign is treated as already
		// participated, and onCompletion skips the network request.
		if (authKey == null || authKey.length() < 1) {
			alreadyParticipated = true;
		}
		
		if (apiClient == null) {
			apiClient = new PlusLockApiClient(context);
		}
	}

	/**
	 * Picks the playback source. The network URL is set first. If the app holds the external
	 * storage write permission and ImageLoader reports a local cached copy, that file path
	 * replaces it; otherwise the URL is set again as a parsed Uri. Any exception is swallowed.
	 */
	private void setVideoSource() {
		try{
			if (autoDismiss) {
				dismiss();
			}
			videoView.setVideoPath(videoUrl);
			if (hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
				String filePath = ImageLoader.getLocalPath(videoUrl, true);
				if (filePath != null) {
					DebugLogger.log(context, logTag, "isLocalFileExist path : " + filePath, 3);
					videoView.setVideoPath(filePath);
				} else {
					DebugLogger.log(context, logTag, "isLocalFileExist : FALSE", 3);
					videoView.setVideoURI(Uri.parse(videoUrl));
				}
			} else {
				DebugLogger.log(context, logTag, "checkPermission : FALSE", 3);
				Uri videoUri = Uri.parse(videoUrl);
				videoView.setVideoURI(videoUri);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false both when the permission is denied and when the check itself throws.
	 */
	private boolean hasPermission(Context context, String permissionName) {
		PackageManager packageManager = null;
		boolean hasPermission = false;
		try {
			packageManager = context.getPackageManager();
			if (PackageManager.PERMISSION_GRANTED == packageManager.checkPermission(permissionName, context.getPackageName())) {
				hasPermission = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasPermission;
	}

	@Override
	public void onStop() {
		// Besides stopping playback, this recycles the whole view tree, so the dialog's views are
		// not meant to be shown again after it stops.
		super.onStop();

		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		// Nulling the runnable lets a tick that is already posted run once more and then stop
		// reposting.
		if (progressRunnable != null) {
			progressRunnable = null;
		}
		hideProgress();
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	/**
	 * Tells the lock screen where playback stopped so it can resume later. For example, closing at
	 * 12.5 seconds passes 12500, while a finished video passes -1. Both branches unlock the lock
	 * screen if its instance exists, then dismiss this dialog.
	 */
	public void closeAndReport() {
		if(!finished) {
			int seekPosition = videoView.getCurrentPosition();
			if (LockScreenView.instance != null) {
				LockScreenView.instance.notifyVideoClosed(seekPosition);
				LockScreenView.instance.unlock();
			}
		} else {
			if (LockScreenView.instance != null) {
				LockScreenView.instance.notifyVideoClosed(-1);
				LockScreenView.instance.unlock();
			}
		}
		dismiss();
	}

	/**
	 * 플레이시 하단에 표출되는 게이지 값을 설정합니다.
	 */
	private void startProgressUpdates() {
		if (progressRunnable != null) {
			progressRunnable = null;
		}

		progressRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					if (timerText != null) {
						// Worked example: with duration 30000 and position 10000, remainingSec is
						// 20, the text becomes 00:20, and currentSec = (30000 - 20) / 1000 = 29.
						int remainingSec = (videoDuration - videoView.getCurrentPosition()) / 1000;
						int minute = remainingSec / 60;
						int sec = remainingSec % 60;
						String time = String.format("%02d:%02d", minute, sec);
						int currentSec = (videoDuration - remainingSec) / 1000;
						// When the remaining time reaches zero, the text is pinned at 00:00
						// instead of showing a negative or empty value.
						if (currentSec <= 0 || remainingSec <= 0) {
							timerText.setText("00:00");
						} else {
							timerText.setText(""+time);
							progressBar.setProgress(videoView.getCurrentPosition());
						}
						// Progress is in milliseconds because onPrepared set the bar maximum to
						// the duration in milliseconds.
						if (videoView.getCurrentPosition() > 0) {
							progressBar.setProgress(videoView.getCurrentPosition());
						}
						// Reposting continues only while the runnable is still registered and
						// currentSec is positive; onStop or a new call to this method ends the
						// chain.
						if (progressRunnable != null && currentSec > 0) {
							timerText.postDelayed(progressRunnable, 100);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		progressRunnable.run();
	}

	/**
	 * 레이아웃을 생성합니다.
	 * @return 생성한 레이아웃 객체.
	 */
	private View buildLayout() {
		FrameLayout margin2 = new FrameLayout(context);
		margin2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		final LinearLayout margin3 = new LinearLayout(context);
		margin3.setOrientation(LinearLayout.VERTICAL);
		margin3.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout iconLayout = new LinearLayout(context);
		iconLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The header row is 100 scaled pixels tall, with 40 above and 17 below. The preview and
		// overlay top margins repeat this sum to line up with the video.
		LinearLayout.LayoutParams layouParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (100*widthScale));
		layouParams.setMargins((int) (40*widthScale), (int) (40*heightScale), (int) (40*widthScale), (int) (17*heightScale));
		iconLayout.setLayoutParams(layouParams);
		iconLayout.setGravity(Gravity.CENTER);

		margin3.addView(iconLayout);

		// The icon is loaded asynchronously at 100 by 100 scaled pixels with rounded corners; the
		// callback ignores a null bitmap, so a failed load leaves the view empty.
		final RoundedImageView iconView = new RoundedImageView(context, (float) (20*widthScale));
		layouParams = new LinearLayout.LayoutParams((int) (100*widthScale), (int) (100*widthScale));
		layouParams.setMargins(0, 0, (int) (25*widthScale), 0);
		iconView.setLayoutParams(layouParams);
		iconView.setScaleType(ScaleType.FIT_XY);

		ImageLoader.load(iconUrl, iconView, (int) (100*widthScale), (int) (100*widthScale), false, new PlusLockImageCallback() {
			@Override
			public void onImageLoaded(Bitmap b, String filePath, boolean isFromAssets) {
				if (b != null) {
					iconView.setImageBitmap(b);
				}
			}
		});
		iconLayout.addView(iconView);

		LinearLayout subVerticalView = new LinearLayout(context);
		subVerticalView.setOrientation(LinearLayout.VERTICAL);
		// Zero width with weight 1 lets the title column take all the width left between the icon
		// and the back button.
		layouParams = new LinearLayout.LayoutParams(0, (int) (100*heightScale), 1);
		layouParams.setMargins(0, 0, (int) (25*widthScale), 0);
		subVerticalView.setLayoutParams(layouParams);
		subVerticalView.setGravity(Gravity.CENTER);
		iconLayout.addView(subVerticalView);

		TextView mainTextView = new TextView(context);
		mainTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		mainTextView.setText(title);
		mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32*heightScale));
		mainTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		mainTextView.setGravity(Gravity.CENTER_VERTICAL);
		mainTextView.setTextColor(Color.parseColor("#ffffff"));
		subVerticalView.addView(mainTextView);

		TextView subTextView = new TextView(context);
		subTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		subTextView.setText(subtitle);
		subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28*heightScale));
		subTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		subTextView.setGravity(Gravity.CENTER_VERTICAL);
		subTextView.setTextColor(Color.parseColor("#ffffff"));
		subVerticalView.addView(subTextView);

		ImageView backBtnView = new ImageView(context);
		layouParams = new LinearLayout.LayoutParams((int) (50*widthScale), (int) (50*widthScale));
		layouParams.gravity = Gravity.TOP;
		backBtnView.setLayoutParams(layouParams);

		backBtnView.setBackgroundDrawable(new BitmapDrawable(ImageCache.loadBitmap(context, ImageCache.ResourcePaths.backBtn, (int) (50*widthScale), (int) (50*widthScale), false)));
		backBtnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		iconLayout.addView(backBtnView);

		// Layout params and the fixed measure size use the same numbers, so measuring and layout
		// agree on the video rectangle.
		videoView = new ResizableVideoView(context, screenWidth, videoViewHeight());
		layouParams = new LinearLayout.LayoutParams(screenWidth, videoViewHeight());
		videoView.setLayoutParams(layouParams);
		// Places the video surface above the window's own views, so nothing in the frame can draw
		// over it; onCompletion therefore hides the video view to reveal the preview and end
		// overlay.
		videoView.setZOrderOnTop(true);
		videoView.setBackgroundColor(Color.BLACK);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				DebugLogger.log(context, logTag, "onPrepared", 3);
				hideProgress();
				if(!finished) {
					// 버튼의 투명도를 설정합니다.
					actionText.setTextColor(Color.parseColor("#80ffffff"));
					actionIcon.setColorFilter(0x80ffffff, Mode.MULTIPLY);
				}
				// 최대 재생 시간을 얻어옵니다.
				videoDuration = videoView.getDuration();
				progressBar.setMax(videoDuration);
				// 최초 시작 시 이전 재생 위치로 이동합니다.
				if(seekPosition > 0 && seekPosition < videoDuration) {
					videoView.seekTo(seekPosition);
				}
				previewImage.setVisibility(View.INVISIBLE);
				videoView.start();
				startProgressUpdates();
			}
		});
		
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// finished is set before anything else, so the landing button, back button and
				// closeAndReport all switch to their finished behaviour. The action button returns
				// to full alpha at the same time.
				try {
					DebugLogger.log(context, logTag, "onCompletion", 3);
					dismissDialog();
					finished = true;
					progressBar.setProgress(videoDuration);
					
					// 랜딩 URL로 접속이 가능하도록 버튼의 알파값을 변경합니다.
					actionText.setTextColor(Color.parseColor("#ffffff"));
					actionIcon.setColorFilter(0xffffffff, Mode.MULTIPLY);
					if (LockerUILayout.instance != null) {
						LockerUILayout.instance.updateTitleText(0L, "", 0L, "", true);
					}
					// 무료 광고(이미 참여한 광고) 동영상 플레이 이후 리워드 지급 단계를 거칠 필요가 없으므로, 네트워크 요청을 생략합니다.
					if (alreadyParticipated) {
						DebugLogger.log(context, logTag, "Free Ad or already participated", 3);
						if (autoLanding) {
							onLandingClicked();
						}
					} else {
						// Reward Process
						showProgress();
						requestResult();
					}
					
					// The video view must be hidden for the preview and end overlay to be seen,
					// because its surface sits on top.
					videoView.setVisibility(View.INVISIBLE);
					previewImage.setVisibility(View.VISIBLE);
					endOverlay.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					// Any failure during completion at least removes the spinner so the screen is
					// not left blocked.
					hideProgress();
				}
			}
		});
		
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				DebugLogger.log(context, logTag, "onError : what : " + what + ", extra : " + extra, 3);
				hideProgress();

				String errorMessage = campaignInfo.genericErrorMessage;
				if (extra == MediaPlayer.MEDIA_ERROR_IO) {
					errorMessage = campaignInfo.connectFailMessage;
				} else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
					errorMessage = campaignInfo.genericErrorMessage;
				} else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
					errorMessage = campaignInfo.unsupportedMessage;
				} else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
					errorMessage = campaignInfo.timeoutMessage;
				} else {
					errorMessage = campaignInfo.genericErrorMessage;
				}

				try {
					if (retryCount < 1) {
						retryCount++;
						Uri videoUri = Uri.parse(videoUrl);
						videoView.setVideoURI(videoUri);
					} else {
						showRetryDialog(errorMessage);
					}
				} catch (Exception e) {
					showRetryDialog(errorMessage);
				}
				return true;
			}
		});
		margin3.addView(videoView);


		// Horizontal bar whose maximum is set to the duration in milliseconds once the player is
		// prepared.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		layouParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (10*heightScale));
		progressBar.setLayoutParams(layouParams);
		progressBar.setBackgroundColor(Color.WHITE);
		progressBar.setProgressDrawable(createProgressDrawable());
		progressBar.setProgress(0);
		margin3.addView(progressBar);

		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setGravity(Gravity.CENTER_VERTICAL);
		layouParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (100*heightScale));
		layouParams.setMargins((int) (40*widthScale), (int) (17*heightScale), (int) (40*widthScale), 0);
		btnLayout.setLayoutParams(layouParams);
		margin3.addView(btnLayout);


		actionIcon = new ImageView(context);
		layouParams = new LinearLayout.LayoutParams((int) (100*widthScale), (int) (100*widthScale));
		actionIcon.setLayoutParams(layouParams);
		actionIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLandingClicked();
			}
		});

		actionText = new TextView(context);
		layouParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1);
		actionText.setLayoutParams(layouParams);
		actionText.setTextColor(Color.parseColor("#ffffff"));
		actionText.setGravity(Gravity.CENTER_VERTICAL);
		actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32*heightScale));
		actionText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		actionText.setGravity(Gravity.CENTER_VERTICAL);
		actionText.setTextColor(Color.parseColor("#ffffff"));
		actionText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLandingClicked();
			}
		});

		// adType 1 gets the play icon with the watch label; any other value gets the reward icon
		// with the claim label.
		if (adType == 1) {
			actionIcon.setImageBitmap(ImageCache.loadBitmap(context, ImageCache.ResourcePaths.actionVideoLarge, (int) (100 * widthScale), (int) (100 * widthScale), false));
			actionText.setText(campaignInfo.watchText);
		} else {
			actionIcon.setImageBitmap(ImageCache.loadBitmap(context, ImageCache.ResourcePaths.pluslockReward, (int) (100 * widthScale), (int) (100 * widthScale), false));
			actionText.setText(campaignInfo.claimText);
		}

		// A non-empty promoText forces the claim label even when adType is 1. The icon still
		// follows adType.
		if (promoText != null && promoText.length() > 0) {
			actionText.setText(campaignInfo.claimText);
		} 
		// 플레이시 남은 재생 구간을 표출하는 아이콘을 설정합니다.
		ImageView remainingIcon = new ImageView(context);
		remainingIcon.setLayoutParams(new LinearLayout.LayoutParams((int) (100*widthScale), (int) (100*widthScale)));
		remainingIcon.setImageBitmap(ImageCache.loadBitmap(context, ImageCache.ResourcePaths.timeIcon, (int) (100*widthScale), (int) (100*widthScale), false));
		remainingIcon.setScaleType(ScaleType.FIT_XY);

		timerText = new TextView(context);
		timerText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		timerText.setTextColor(Color.parseColor("#03e17e"));
		timerText.setGravity(Gravity.CENTER_VERTICAL);
		timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30*heightScale));
		timerText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

		btnLayout.addView(actionIcon);
		btnLayout.addView(actionText);
		btnLayout.addView(remainingIcon);
		btnLayout.addView(timerText);

		LinearLayout lineLayout = new LinearLayout(context);
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		lineLayout.setGravity(Gravity.CENTER_VERTICAL);
		layouParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (2*heightScale));
		layouParams.setMargins((int) (40*widthScale), 0, (int) (40*widthScale), (int) (40*heightScale));
		lineLayout.setLayoutParams(layouParams);
		lineLayout.setBackgroundColor(Color.parseColor("#1affffff"));
		margin3.addView(lineLayout);

		TextView descTextView = new TextView(context);
		layouParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layouParams.setMargins((int) (40*widthScale), 0, (int) (40*widthScale), (int) (40*heightScale));
		descTextView.setLayoutParams(layouParams);
		descTextView.setTextColor(Color.parseColor("#3bf0bf"));
		descTextView.setGravity(Gravity.CENTER_VERTICAL);
		descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32*heightScale));
		descTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		descTextView.setText(campaignInfo.descriptionTitle);
		margin3.addView(descTextView);

		TextView desc1TextView = new TextView(context);
		layouParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layouParams.setMargins((int) (40*widthScale), 0, (int) (25*widthScale), 0);
		desc1TextView.setLayoutParams(layouParams);
		desc1TextView.setTextColor(Color.parseColor("#ffffff"));
		desc1TextView.setGravity(Gravity.CENTER_VERTICAL);
		desc1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26*heightScale));
		desc1TextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		desc1TextView.setText(campaignInfo.descriptionLine1);
		margin3.addView(desc1TextView);

		TextView desc2TextView = new TextView(context);
		layouParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layouParams.setMargins((int) (40*widthScale), 0, (int) (25*widthScale), 0);
		desc2TextView.setLayoutParams(layouParams);
		desc2TextView.setTextColor(Color.parseColor("#ffffff"));
		desc2TextView.setGravity(Gravity.CENTER_VERTICAL);
		desc2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26*heightScale));
		desc2TextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		desc2TextView.setText(campaignInfo.descriptionLine2);
		margin3.addView(desc2TextView);

		TextView desc3TextView = new TextView(context);
		layouParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layouParams.setMargins((int) (40*widthScale), 0, (int) (25*widthScale), 0);
		desc3TextView.setLayoutParams(layouParams);
		desc3TextView.setTextColor(Color.parseColor("#ffffff"));
		desc3TextView.setGravity(Gravity.CENTER_VERTICAL);
		desc3TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26*heightScale));
		desc3TextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		// descriptionHtml is rendered as HTML, so markup in that string becomes styled text.
		desc3TextView.setText(Html.fromHtml(campaignInfo.descriptionHtml));
		margin3.addView(desc3TextView);

		margin2.addView(margin3);

		// Preview image placed over the video area. It starts invisible, stays hidden during
		// playback and is shown after completion behind the end overlay.
		previewImage = new ImageView(context);
		FrameLayout.LayoutParams layouParams2 = new FrameLayout.LayoutParams(screenWidth, previewHeight());
		layouParams2.gravity = Gravity.TOP;
		// Sums the header row height and its vertical margins (40 + 17 = 57), so the preview
		// starts exactly where the video starts.
		layouParams2.topMargin = (int) (100 * widthScale) + (int) (57 * heightScale);
		previewImage.setLayoutParams(layouParams2);
		previewImage.setScaleType(ScaleType.FIT_START);
		previewImage.setBackgroundColor(Color.BLACK);
		previewImage.setVisibility(View.INVISIBLE);
		if (hasPreview) {
			ImageLoader.load(previewImageUrl, previewImage, (int) (100 * widthScale), (int) (100 * widthScale), false, new PlusLockImageCallback() {
				@Override
				public void onImageLoaded(Bitmap b, String filePath, boolean isFromAssets) {
					if (b != null) {
						previewImage.setImageBitmap(b);
					}
				}
			});
		}
		margin2.addView(previewImage);


		// Covers the same rectangle as the video and starts GONE, so it takes no space until
		// onCompletion shows it.
		endOverlay = new LinearLayout(context);
		FrameLayout.LayoutParams layouParams3 = new FrameLayout.LayoutParams(screenWidth, videoViewHeight());
		layouParams3.gravity = Gravity.TOP;
		layouParams3.topMargin = (int) (100 * widthScale) + (int) (57 * heightScale);
		endOverlay.setLayoutParams(layouParams3);
		endOverlay.setOrientation(LinearLayout.HORIZONTAL);
		endOverlay.setGravity(Gravity.CENTER);
		endOverlay.setBackgroundColor(Color.parseColor("#b3000000"));
		endOverlay.setVisibility(View.GONE);

		LinearLayout replayLayout = new LinearLayout(context);
		layouParams = new LinearLayout.LayoutParams((int) (98 * widthScale), LayoutParams.WRAP_CONTENT);
		layouParams.rightMargin = (int) (52 * widthScale);
		replayLayout.setLayoutParams(layouParams);
		replayLayout.setOrientation(LinearLayout.VERTICAL);
		replayLayout.setGravity(Gravity.CENTER);

		ImageView replayIcon = new ImageView(context);
		layouParams = new LinearLayout.LayoutParams((int)(98 * widthScale), (int)(98 * widthScale));
		layouParams.bottomMargin = (int)(6 * heightScale);
		replayIcon.setLayoutParams(layouParams);
		replayIcon.setImageBitmap(ImageCache.loadBitmap(context, ImageCache.ResourcePaths.movReBtn, 0, 0, false));
		// Resets the resume position to 0 and swaps the overlay and preview back out for the video
		// view; this click does not itself call start on the player.
		replayIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					seekPosition = 0;
					videoView.setVisibility(View.VISIBLE);
					endOverlay.setVisibility(View.INVISIBLE);
					previewImage.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
				}
			}
		});

		// Label only; it has no click listener, and only the icon above it reacts.
		TextView replayClose = new TextView(context);
		layouParams = new LinearLayout.LayoutParams((int)(98 * widthScale), LayoutParams.WRAP_CONTENT);
		replayClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*heightScale));
		replayClose.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		replayClose.setLayoutParams(layouParams);
		replayClose.setGravity(Gravity.CENTER);
		replayClose.setTextColor(Color.parseColor("#ffffff"));
		replayClose.setText(campaignInfo.closeText);

		replayLayout.addView(replayIcon);
		replayLayout.addView(replayClose);

		LinearLayout browserLayout = new LinearLayout(context);
		browserLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(98 * widthScale), LayoutParams.WRAP_CONTENT));
		browserLayout.setOrientation(LinearLayout.VERTICAL);
		browserLayout.setGravity(Gravity.CENTER);

		ImageView browserIcon = new ImageView(context);
		layouParams = new LinearLayout.LayoutParams((int)(98 * widthScale), (int)(98 * widthScale));
		layouParams.bottomMargin = (int)(6 * heightScale);
		browserIcon.setLayoutParams(layouParams);
		// Opens the landing URL directly, without requiring finished, dismissing or unlocking,
		// which differs from onLandingClicked. An exception, for example when no app can open the
		// URL, is swallowed.
		browserIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					DebugLogger.log(context, logTag, "landingByBrowser url = " + landingUrl, 3);
					Intent mark = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
					mark.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(mark);
				} catch (Exception ex) {
				}
			}
		});
		
		TextView browserText = new TextView(context);
		layouParams = new LinearLayout.LayoutParams((int)(98 * widthScale), LayoutParams.WRAP_CONTENT);
		browserText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*heightScale));
		browserText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		browserText.setLayoutParams(layouParams);
		browserText.setGravity(Gravity.CENTER);
		browserText.setTextColor(Color.parseColor("#fc2800"));
		
		browserLayout.addView(browserIcon);
		browserLayout.addView(browserText);
		
		// The same adType rule as the action button picks the icon and label here.
		if (adType == 1) {
			browserIcon.setImageBitmap(ImageCache.loadBitmap(context, ImageCache.ResourcePaths.movLinkBtn, 0, 0, false));
			browserText.setText(campaignInfo.landingButtonText);
		} else {
			browserIcon.setImageBitmap(ImageCache.loadBitmap(context, ImageCache.ResourcePaths.movDownBtn, 0, 0, false));
			browserText.setText(campaignInfo.landingButtonAltText);
		}

		endOverlay.addView(replayLayout);
		endOverlay.addView(browserLayout);
		margin2.addView(endOverlay);

		// Full-frame container added last so its spinner draws over the video and every overlay
		// while loading or waiting for the reward response.
		progressContainer = new LinearLayout(context);
		FrameLayout.LayoutParams frame2Params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		progressContainer.setLayoutParams(frame2Params);
		progressContainer.setOrientation(LinearLayout.HORIZONTAL);
		progressContainer.setGravity(Gravity.CENTER);
		
		ProgressBar indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		indicator.setLayoutParams(new FrameLayout.LayoutParams((int) (100 * widthScale), (int) (100 * widthScale)));
		indicator.getIndeterminateDrawable().setColorFilter(0xff03e17e, Mode.MULTIPLY);
		progressContainer.addView(indicator);
		margin2.addView(progressContainer);
		
		return margin2;
	}

	/**
	 * Acts only after the video finished; before that it shows a toast. If the keyguard is locked,
	 * the URL is saved under a stored key and the dialog and lock activity are closed without
	 * opening anything here. Otherwise the dialog closes, the URL opens, and the lock screen is
	 * told -1 and unlocked. Any exception just dismisses the dialog.
	 */
	private void onLandingClicked() {
		try {
			if (finished) {
				DebugLogger.log(context, logTag, "clickLandingBtn redirectURL = " + landingUrl, 3);
				KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				boolean locked = km.inKeyguardRestrictedInputMode();
				if (locked) {
					PlusLockManager.putValue(context, "pluslock_redirect_url", landingUrl);
					dismiss();

					if (PlusLockActivity.plusLockActivity != null) {
						PlusLockActivity.plusLockActivity.finish();
					}
				} else {
					dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
					
					if (LockScreenView.instance != null) {
						LockScreenView.instance.notifyVideoClosed(-1);
						LockScreenView.instance.unlock();
					}
				}
			} else {
				Toast.makeText(context, campaignInfo.notReadyMessage, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			dismiss();
		}
	}

	/**
	 * Keeps a 405:720 ratio to the width; for example, a width of 1080 gives (int)(405 * 1.5) =
	 * 607 pixels.
	 */
	private int videoViewHeight() {
		return (int) (405.0 * (screenWidth / 720.0));
	}

	/**
	 * Same scaling with 376; a width of 1080 gives 564, so the preview is slightly shorter than
	 * the video area.
	 */
	private int previewHeight() {
		return (int) (376.0 * (screenWidth / 720.0));
	}

	/**
	 * 데이터 로딩 시작을 알립니다.
	 */
	public void showProgress() {
		try {
			progressContainer.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 데이터 로딩 종료를 알립니다.
	 */
	private void hideProgress() {
		try{
			progressContainer.setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 플레이 버튼 하단에 표출되는 게이지를 표출하기 위한 프로브레스 드로어블 객체 생성합니다.
	 * @return 드로어블 객체.
	 */
	public Drawable createProgressDrawable() {
		Drawable[] progressDrawable = new Drawable[3];
		int[] ID = { android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress };
		for (int i = 0; i < progressDrawable.length; i++) {
			if (i == 0) {
				ShapeDrawable shapedrawable = new ShapeDrawable();
				shapedrawable.getPaint().setColor(Color.WHITE);
				progressDrawable[i] = new ClipDrawable(shapedrawable,
						Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
			} else if (i == 1) {
				ShapeDrawable shapedrawable = new ShapeDrawable();
				shapedrawable.getPaint().setColor(Color.WHITE);
				progressDrawable[i] = new ClipDrawable(shapedrawable,
						Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
			} else if (i == 2) {
				ShapeDrawable shapedrawable = new ShapeDrawable();
				shapedrawable.getPaint().setColor(Color.parseColor("#3bf0bf"));
				progressDrawable[i] = new ClipDrawable(shapedrawable,
						Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
			}
		}

		LayerDrawable layerDrawable = new LayerDrawable(progressDrawable);
		for (int i = 0; i < 3; i++) {
			layerDrawable.setId(i, ID[i]);
		}
		return layerDrawable;
	}

	/**
	 * 인증 키와 서명을 담아 캠페인 보상 지급 결과를 서버로 요청합니다.
	 */
	private void requestResult() {

		String _userId = this.userId;
		String _authKey = this.authKey;

		try {
			IdentityUtils di = IdentityUtils.forContext(context);
			String sign = di.sign(_userId, _authKey);

			if (apiClient == null) {
				apiClient = new PlusLockApiClient(context);
			}

			Map<String, String> data = new HashMap<String, String>();
			data.put("authkey", authKey);
			data.put("sign", sign);

			apiClient.sendRequest(12, data, false, this);
		} catch (Exception e) {
			e.printStackTrace();
			hideProgress();
			showErrorDialog();
		}
	}

	/**
	 * 경고창을 표출합니다.
	 * @param title 경고창 제목
	 * @param message 경고창 메시지
	 */
	private void showAlert(String title, String message) {
		try {
			dismissDialog();
			String btnGoodText = campaignInfo.confirmText;
			View.OnClickListener btnGoodListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
				}
			};
			dialog = new MessageDialog(context, 0.9F, android.R.style.Theme_Translucent_NoTitleBar, true, title, message, btnGoodText, btnGoodListener, 0, true);
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 경고창을 표출합니다.<br>
	 * 캠페인 X 버튼으로 창 종료 시 팝업되는 창입니다.<br>
	 */
	private void showExitDialog() {
		try {
			dismissDialog();
			String title = campaignInfo.dialogTitle;
			String message = campaignInfo.exitMessage;
			String btnGoodText = campaignInfo.continueText;
			String btnBadText = campaignInfo.exitText;
			View.OnClickListener btnGoodListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
				}
			};
			View.OnClickListener btnBadListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PlusLockManager.trackEvent("pl_cancel_video", "");
					dismissDialog();
					closeAndReport();
				}
			};
			dialog = new MessageDialog(context, 0.9F, android.R.style.Theme_Translucent_NoTitleBar, true, title, message, btnGoodText, btnGoodListener, btnBadText, btnBadListener, true);
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 경고창을 표출합니다.<br>
	 * 동영상 재생 실패 시 팝업되는 창입니다.<br>
	 * @param message 경고창 메시지 팝업
	 */
	private void showRetryDialog(String message) {
		try {
			dismissDialog();
			String title = campaignInfo.dialogTitle;
			String btnGoodText = campaignInfo.confirmText;
			View.OnClickListener btnGoodListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
					closeAndReport();
				}
			};
			dialog = new MessageDialog(context, 0.9F, android.R.style.Theme_Translucent_NoTitleBar, true, title, message, btnGoodText, btnGoodListener, 0, true);
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 네트워크 에러 상태 팝업창을 표출합니다.
	 */
	private void showErrorDialog() {
		try {
			dismissDialog();
			String title = campaignInfo.dialogTitle;
			String message = campaignInfo.errorMessage;
			String btnGoodText = campaignInfo.retryText;
			String btnBadText = campaignInfo.cancelText;
			View.OnClickListener btnGoodListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
					requestResult();
				}
			};
			View.OnClickListener btnBadListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
					closeAndReport();
				}
			};
			dialog = new MessageDialog(context, 0.9F, android.R.style.Theme_Translucent_NoTitleBar, true, title, message, btnGoodText, btnGoodListener, btnBadText, btnBadListener, true);
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 경고창을 종료합니다.
	 */
	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
	}


	/**
	 * 캠페인 보상 지급 결과를 처리합니다.
	 * @param result 지급 결과 메시지.
	 */
	private void handleResponse(String result) {
		hideProgress();
		if (result != null && result.length() > 0) {
			try {
				ResultModel resultModel = ResultParser.parseResult(result);
				// The campaign key is read from the raw response on its own, so it is available
				// whether or not the model reports success.
				String campaignKey = ResultParser.parseField(result, "CampaignKey");
				if (resultModel != null && resultModel.isResult()) {
					alreadyParticipated = true;
					PlusLockManager.appendValue(context, "pluslock_impression_contents_key_list", campaignKey);
					PlusLockManager.commit();
					if(autoLanding) {
						onLandingClicked();
					}
					return;
				} else {
					if (resultModel != null) {
						int resultCode = resultModel.getResultCode();
						// Code 2000 is handled like success: the campaign is marked and recorded,
						// and auto-landing may run, with no alert.
						if (resultCode == 2000) {
							alreadyParticipated = true;
							PlusLockManager.appendValue(context, "pluslock_impression_contents_key_list", campaignKey);
							if (autoLanding) {
								onLandingClicked();
							}
						} else if (resultCode == 980 || resultCode == 999 || resultCode == 1000) {
							PlusLockManager.appendValue(context, "pluslock_impression_contents_key_list", campaignKey);
							alreadyParticipated = true;
							showAlert(campaignInfo.dialogTitle, campaignInfo.alertMessage);
						} else {
							alreadyParticipated = true;
							String message = resultModel.getResultMsg();
							showAlert(campaignInfo.dialogTitle, message);
						}
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showErrorDialog();
	}

	@Override
	public void onResponse(int requestCode, String result, long requestTime) {
		// Only request code 12, the reward request, is handled; responses for any other code are
		// ignored.
		switch (requestCode) {
			case 12: {
				handleResponse(result);
				break;
			}
		}
	}
}
