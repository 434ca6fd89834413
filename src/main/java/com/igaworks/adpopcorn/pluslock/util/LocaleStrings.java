/*
 * Holds every user-facing text as a public field on one shared instance, which load() refills
 * whenever getInstance() is called. load() decides the language once per call from the default
 * locale, then assigns each field through t(), which picks the Korean or the English literal.
 * Because every field is overwritten each time, a locale change shows up on the next getInstance()
 * call. Callers read the fields directly, and a few of them are format patterns meant for
 * String.format.
 */
package com.igaworks.adpopcorn.pluslock.util;

import android.content.Context;

import java.util.Locale;

/**
 * Every text the lock screen, its dialogs, the quick menu and the service's notification show,
 * in Korean for a Korean locale and in English otherwise. load() (or init()) picks the language
 * of the current default locale.
 */
public class LocaleStrings {
	/**
	 * Created on the first getInstance() call and reused afterwards; it is never recreated, only
	 * reloaded.
	 */
	private static LocaleStrings instance;

	// lock screen
	public String rewardLimitMessage, alreadyParticipatedMessage, cancelButtonText, defaultErrorMessage, gaugeUnitName,
			okButtonText, participationToast, rewardDialogMessage, unavailableMessage;
	// reward video dialog
	public String alertMessage, claimText, closeText, confirmText, connectFailMessage, continueText, descriptionHtml,
			descriptionLine1, descriptionLine2, descriptionTitle, dialogTitle, errorMessage, exitMessage, exitText,
			genericErrorMessage, landingButtonAltText, landingButtonText, notReadyMessage, retryText, timeoutMessage,
			unsupportedMessage, watchText, cancelText;
	// customer service dialog
	public String csTitleText, csGuideText, csMessageLabel, csMessageHint, csEmailLabel, csEmailHint, csEmailNotice,
			csEmptyMessage, csInvalidEmail, csSendSuccess, requestFailedText, sendText;
	// use guide and reward info dialogs
	public String guideDescription, guideSubDescription, confirmButtonText, rewardInfoTitle, rewardInfoMessage,
			rewardInfoGaugeText, csButtonText;
	// notification and permission dialog
	public String notificationContentMessage, notificationTitleFormat, noticeTitle, permissionGuideMessage,
			settingsButtonText;
	// slide view and quick menu
	public String completedText, pendingText, videoPendingText, signRewardText, zeroRewardText, rewardHintText,
			defaultRewardLabel, webLabel, signLabel, videoLabel, naverLabel, daumLabel, googleLabel, searchHint,
			emptySearchMessage, featuredAppsTitle, addedMessage, alreadyAddedMessage, removeFavoriteMessage,
			confirmTitle, noTelephonyMessage, callErrorMessage, browserErrorMessage, cameraErrorMessage;

	/**
	 * Set at the start of each load() and read by t() for every assignment after it, so it must be
	 * set before the fields are filled.
	 */
	private boolean korean;

	public static LocaleStrings getInstance(Context context) {
		// The context is not used; both overloads return the same reloaded instance.
		return getInstance();
	}

	public static LocaleStrings getInstance() {
		if (instance == null) {
			instance = new LocaleStrings();
		}
		// Reloading on every call, not only the first, keeps the texts in step with the current
		// default locale.
		instance.load();
		return instance;
	}

	public void init() {
		load();
	}

	private String t(String en, String ko) {
		return korean ? ko : en;
	}

	public void load() {
		String lang = Locale.getDefault().getLanguage();
		// getLanguage() gives a lowercase code such as "ko" or "en"; "ko" sets korean, and any
		// code not containing it falls back to English.
		korean = lang != null && lang.contains("ko");

		rewardLimitMessage = t("You have reached today's reward limit.", "오늘의 적립 한도에 도달했습니다.");
		alreadyParticipatedMessage = t("You have already joined this campaign.", "이미 참여한 캠페인입니다.");
		cancelButtonText = t("Cancel", "취소");
		defaultErrorMessage = t("Something went wrong. Please try again later.", "오류가 발생했습니다. 잠시 후 다시 시도해 주세요.");
		gaugeUnitName = t("%", "%");
		okButtonText = t("OK", "확인");
		// Ends with a line break, so any text placed after it starts on a new line.
		participationToast = t("How to get the reward:\n", "적립 방법:\n");
		rewardDialogMessage = t("Join this campaign to get the reward.", "캠페인에 참여하고 적립금을 받으세요.");
		unavailableMessage = t("This campaign is no longer available.", "참여할 수 없는 캠페인입니다.");

		// The reward video dialog's texts start here, matching the second field group.
		alertMessage = t("The reward could not be given.", "적립금을 지급하지 못했습니다.");
		claimText = t("Get reward", "적립 받기");
		closeText = t("Close", "닫기");
		confirmText = t("OK", "확인");
		connectFailMessage = t("Could not connect to the video.", "동영상에 연결할 수 없습니다.");
		continueText = t("Keep watching", "계속 보기");
		// Contains HTML bold tags, so it shows as intended only where it is rendered as HTML;
		// descriptionLine1 and descriptionLine2 carry the plain two-line wording.
		descriptionHtml = t("Watch the whole video to get the <b>reward</b>.", "동영상을 끝까지 보면 <b>적립금</b>을 드립니다.");
		descriptionLine1 = t("Watch the video to the end", "동영상을 끝까지 시청하면");
		descriptionLine2 = t("and the reward is yours.", "적립금이 지급됩니다.");
		descriptionTitle = t("Reward video", "리워드 동영상");
		dialogTitle = t("Notice", "알림");
		errorMessage = t("The video could not be played.", "동영상을 재생할 수 없습니다.");
		exitMessage = t("Stop now and you get no reward. Stop?", "지금 종료하면 적립되지 않습니다. 종료할까요?");
		exitText = t("Stop", "종료");
		genericErrorMessage = t("The video could not be played.", "동영상을 재생할 수 없습니다.");
		landingButtonAltText = t("Install", "설치하기");
		landingButtonText = t("Visit site", "사이트 방문");
		notReadyMessage = t("The video is not ready yet.", "동영상이 아직 준비되지 않았습니다.");
		retryText = t("Retry", "다시 시도");
		timeoutMessage = t("The video timed out.", "동영상 연결 시간이 초과되었습니다.");
		unsupportedMessage = t("This video format is not supported.", "지원하지 않는 동영상입니다.");
		watchText = t("Watch video", "동영상 보기");
		cancelText = t("Cancel", "취소");

		csTitleText = t("Customer service", "고객 문의");
		csGuideText = t("Tell us about the problem and we will answer by e-mail.", "문의 내용을 남겨 주시면 이메일로 답변드립니다.");
		csMessageLabel = t("Message", "문의 내용");
		csMessageHint = t("Describe the problem", "문의 내용을 입력하세요");
		csEmailLabel = t("E-mail", "이메일");
		// An example address shown as hint text, the same in both languages.
		csEmailHint = t("you@example.com", "you@example.com");
		csEmailNotice = t("We only use your address to answer you.", "이메일은 답변에만 사용됩니다.");
		csEmptyMessage = t("Please enter a message.", "문의 내용을 입력하세요.");
		csInvalidEmail = t("Please enter a valid e-mail address.", "올바른 이메일 주소를 입력하세요.");
		csSendSuccess = t("Your message has been sent.", "문의가 접수되었습니다.");
		requestFailedText = t("The request failed. Please try again.", "요청에 실패했습니다. 다시 시도해 주세요.");
		sendText = t("Send", "보내기");

		guideDescription = t("Swipe left to open the ad, right to unlock.", "왼쪽으로 밀면 광고, 오른쪽으로 밀면 잠금 해제.");
		guideSubDescription = t("You earn a reward each time you unlock.", "잠금을 해제할 때마다 적립금이 쌓입니다.");
		confirmButtonText = t("OK", "확인");
		rewardInfoTitle = t("Lock screen rewards", "잠금화면 적립 안내");
		// A %s pattern: String.format with a reward name such as "points" fills it in, ending the
		// text with "to earn points.".
		rewardInfoMessage = t("Unlock the screen or join the shown campaigns to earn %s.", "잠금 해제 또는 캠페인 참여로 %s을(를) 적립할 수 있습니다.");
		// %d takes the gauge and %% prints a literal percent sign, so String.format with 40 gives
		// "Gauge: 40%" or its Korean form.
		rewardInfoGaugeText = t("Gauge: %d%%", "게이지: %d%%");
		csButtonText = t("Contact us", "고객 문의");

		notificationContentMessage = t("Lock screen rewards are on.", "잠금화면 적립이 켜져 있습니다.");
		// %s takes a name; String.format with "My App" gives "My App lock screen".
		notificationTitleFormat = t("%s lock screen", "%s 잠금화면");
		noticeTitle = t("Notice", "알림");
		permissionGuideMessage = t("The lock screen needs the accounts and storage permissions. Allow them in the settings.", "잠금화면을 사용하려면 계정과 저장소 권한이 필요합니다. 설정에서 허용해 주세요.");
		settingsButtonText = t("Settings", "설정");

		// The slide view and quick menu texts, the last field group, start here.
		completedText = t("Done", "완료");
		pendingText = t("Open", "열기");
		videoPendingText = t("Watch", "동영상");
		signRewardText = t("Sign up", "가입");
		zeroRewardText = t("Unlock", "잠금 해제");
		rewardHintText = t("Swipe to unlock", "밀어서 잠금 해제");
		defaultRewardLabel = t("Swipe for the reward", "밀어서 적립");
		webLabel = t("Swipe to visit", "밀어서 방문");
		signLabel = t("Swipe to sign up", "밀어서 가입");
		videoLabel = t("Swipe to install", "밀어서 설치");
		// The three search engine labels are assigned directly, not through t(), so they read the
		// same in both languages.
		naverLabel = "Naver";
		daumLabel = "Daum";
		googleLabel = "Google";
		searchHint = t("Search", "검색");
		emptySearchMessage = t("Enter a search word.", "검색어를 입력하세요.");
		featuredAppsTitle = t("Featured apps", "추천 앱");
		addedMessage = t("Added to favourites.", "즐겨찾기에 추가했습니다.");
		alreadyAddedMessage = t("This app is already a favourite.", "이미 추가된 앱입니다.");
		removeFavoriteMessage = t("Remove this app from favourites?", "즐겨찾기에서 삭제할까요?");
		confirmTitle = t("Notice", "알림");
		noTelephonyMessage = t("This device cannot make calls.", "전화 기능이 없는 기기입니다.");
		callErrorMessage = t("The dialer could not be opened.", "전화 앱을 열 수 없습니다.");
		browserErrorMessage = t("No browser could be opened.", "브라우저를 열 수 없습니다.");
		cameraErrorMessage = t("The camera could not be opened.", "카메라를 열 수 없습니다.");
	}
}
