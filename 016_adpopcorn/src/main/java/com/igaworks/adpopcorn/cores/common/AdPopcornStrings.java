package com.igaworks.adpopcorn.cores.common;

import android.content.Context;

import java.util.Locale;

/**
 * The user-facing texts of the older offerwall family (offerwall, customer-service form, reward
 * video), one table in the language of the device: Korean for a Korean locale, English otherwise.
 * The other parts reach it under the names they load it by (initialize, loadStrings,
 * loadLanguage).
 */
public class AdPopcornStrings {

	private static AdPopcornStrings instance;

	public String offerwallTitle, noticeTitle, errorTitle, confirmText, cancelText, retryText;
	public String progressMessage, descriptionTitle;
	public String participatedLabel, participationCheckLabel, rewardCheckLabel;
	public String rewardPrefix, rewardPrefixLabel, multiRewardPrefix;
	public String customerCenterTitle, inquiryGuideText, emailLabel, emailHint, emailNotice;
	public String contentLabel, contentHint, etcContentHint, sendButtonText, mailSubject;
	public String emptyContentMessage, invalidEmailMessage, unknownCategoryMessage;
	public String sendSuccessMessage, sendFailedMessage;
	public String videoAdErrorMessage, appLaunchRewardMessage;
	public String downloadButtonText, linkButtonText, videoDownloadText, videoLinkText, replayText;
	public String guideTitle, guideDescription1, guideDescription2, watchToEndMessage;
	public String retryMessage, exitConfirmMessage, exitOkText, exitCancelText;
	public String rewardCompleteFormat, alreadyRewardedMessage;
	public String videoErrorMessage, videoIoErrorMessage, videoUnsupportedErrorMessage, videoTimeoutErrorMessage;
	// The offer lists, detail dialogs, history and lock-screen dialogs of parts 006 to 011.
	public String campaignHistoryTitle, dateColumnTitle, campaignColumnTitle, rewardColumnTitle, noHistoryMessage, historyNotice;
	public String errorDialogMessage, plusLockTitle, plusLockGaugeDescription, lockGuideText, lockGuideSubText, lockButtonText;
	public String executedText, freeParticipatedText, secondParticipatedText, comingSoonBadgeText, secondComingSoonBadgeText, actionPrefix;
	public String actionButtonText, completedButtonText, actionTextDefault, actionTextOne, actionTextTwo, actionTextThree;
	public String badgeText, activeStatusText, inactiveStatusText, cmLabelText, defaultStatusTitle, secondStatusTitle;
	public String thirdStatusTitle, fourthStatusTitle, primaryPriceText, secondaryPriceText, rewardUnitOneText, rewardUnitTwoText;
	public String completedPrefix, historyTitlePrefix, messageTitle, secondDescriptionTitle, footerTitle, completedLabel;
	public String installTypeLabel, executeTypeLabel, cpaTypeLabel, nonIncentiveTypeLabel, otherTypeLabel;

	public static AdPopcornStrings getInstance(Context context) {
		if (instance == null) {
			instance = new AdPopcornStrings();
			instance.loadStrings();
		}
		return instance;
	}

	public void initialize() {
		loadStrings();
	}

	public void loadLanguage() {
		loadStrings();
	}

	public void loadStrings() {
		if ("ko".equals(Locale.getDefault().getLanguage()))
			loadKorean();
		else
			loadEnglish();
	}

	private void loadEnglish() {
		offerwallTitle = "Free Rewards";
		noticeTitle = "Notice";
		errorTitle = "Error";
		confirmText = "OK";
		cancelText = "Cancel";
		retryText = "Retry";
		progressMessage = "Please wait...";
		descriptionTitle = "How to get the reward";
		participatedLabel = "Joined";
		participationCheckLabel = "Check participation";
		rewardCheckLabel = "Check reward";
		rewardPrefix = "+";
		rewardPrefixLabel = "Reward";
		multiRewardPrefix = "Up to +";
		customerCenterTitle = "Customer Center";
		inquiryGuideText = "Tell us about the campaign you did not get a reward for.";
		emailLabel = "E-mail";
		emailHint = "Your e-mail address";
		emailNotice = "We will answer to this address.";
		contentLabel = "Inquiry";
		contentHint = "Describe the problem";
		etcContentHint = "Write your inquiry";
		sendButtonText = "Send";
		mailSubject = "Reward inquiry";
		emptyContentMessage = "Please write your inquiry.";
		invalidEmailMessage = "Please check the e-mail address.";
		unknownCategoryMessage = "Please choose a category.";
		sendSuccessMessage = "Your inquiry has been sent.";
		sendFailedMessage = "Sending failed. Please try again.";
		videoAdErrorMessage = "The video could not be played. Please try again later.";
		appLaunchRewardMessage = "The reward is paid once the app has been opened.";
		downloadButtonText = "Install";
		linkButtonText = "Go";
		videoDownloadText = "Install now";
		videoLinkText = "Learn more";
		replayText = "Replay";
		guideTitle = "Watch the video to the end";
		guideDescription1 = "Watch the whole video";
		guideDescription2 = "and the reward is yours.";
		watchToEndMessage = "The reward is paid after the whole video.";
		retryMessage = "A network error occurred. Try again?";
		exitConfirmMessage = "Stop watching? You will not get the reward.";
		exitOkText = "Keep watching";
		exitCancelText = "Stop";
		rewardCompleteFormat = "%s has been paid.";
		alreadyRewardedMessage = "You already received this reward.";
		videoErrorMessage = "The video cannot be played.";
		videoIoErrorMessage = "The video could not be loaded.";
		videoUnsupportedErrorMessage = "This video format is not supported.";
		videoTimeoutErrorMessage = "Loading the video timed out.";
		loadListEnglish();
	}

	private void loadKorean() {
		offerwallTitle = "무료 충전소";
		noticeTitle = "알림";
		errorTitle = "오류";
		confirmText = "확인";
		cancelText = "취소";
		retryText = "재시도";
		progressMessage = "잠시만 기다려 주세요...";
		descriptionTitle = "적립 방법";
		participatedLabel = "참여 완료";
		participationCheckLabel = "참여 확인";
		rewardCheckLabel = "적립 확인";
		rewardPrefix = "+";
		rewardPrefixLabel = "적립";
		multiRewardPrefix = "최대 +";
		customerCenterTitle = "고객센터";
		inquiryGuideText = "적립되지 않은 캠페인을 알려 주세요.";
		emailLabel = "이메일";
		emailHint = "이메일 주소";
		emailNotice = "이 주소로 답변드립니다.";
		contentLabel = "문의 내용";
		contentHint = "문제를 적어 주세요";
		etcContentHint = "문의 내용을 적어 주세요";
		sendButtonText = "보내기";
		mailSubject = "적립 문의";
		emptyContentMessage = "문의 내용을 적어 주세요.";
		invalidEmailMessage = "이메일 주소를 확인해 주세요.";
		unknownCategoryMessage = "문의 유형을 선택해 주세요.";
		sendSuccessMessage = "문의가 접수되었습니다.";
		sendFailedMessage = "전송에 실패했습니다. 다시 시도해 주세요.";
		videoAdErrorMessage = "동영상을 재생할 수 없습니다. 잠시 후 다시 시도해 주세요.";
		appLaunchRewardMessage = "앱을 실행하면 적립됩니다.";
		downloadButtonText = "설치하기";
		linkButtonText = "바로가기";
		videoDownloadText = "지금 설치";
		videoLinkText = "자세히 보기";
		replayText = "다시 보기";
		guideTitle = "동영상을 끝까지 시청하세요";
		guideDescription1 = "동영상을 끝까지 보시면";
		guideDescription2 = "리워드가 지급됩니다.";
		watchToEndMessage = "동영상을 끝까지 시청해야 적립됩니다.";
		retryMessage = "네트워크 오류가 발생했습니다. 다시 시도할까요?";
		exitConfirmMessage = "시청을 그만두면 적립되지 않습니다. 그만둘까요?";
		exitOkText = "계속 보기";
		exitCancelText = "그만두기";
		rewardCompleteFormat = "%s 지급되었습니다.";
		alreadyRewardedMessage = "이미 지급된 리워드입니다.";
		videoErrorMessage = "동영상을 재생할 수 없습니다.";
		videoIoErrorMessage = "동영상을 불러오지 못했습니다.";
		videoUnsupportedErrorMessage = "지원하지 않는 동영상 형식입니다.";
		videoTimeoutErrorMessage = "동영상 로딩 시간이 초과되었습니다.";
		loadListKorean();
	}

	private void loadListEnglish() {
		campaignHistoryTitle = "Participation history";
		dateColumnTitle = "Date";
		campaignColumnTitle = "Campaign";
		rewardColumnTitle = "Reward";
		noHistoryMessage = "No participation yet.";
		historyNotice = "A reward can take a few minutes to show here.";
		errorDialogMessage = "The history could not be loaded. Try again?";
		plusLockTitle = "PlusLock gauge";
		plusLockGaugeDescription = "Unlock your screen to fill the gauge and get the reward.";
		lockGuideText = "Rewards on your lock screen";
		lockGuideSubText = "Every unlock on the ad lock screen pays points.";
		lockButtonText = "Turn on PlusLock";
		executedText = "Opened";
		freeParticipatedText = "Joined free";
		secondParticipatedText = "Joined";
		comingSoonBadgeText = "Coming soon";
		secondComingSoonBadgeText = "Opening today";
		actionPrefix = "Go: ";
		actionButtonText = "Join";
		completedButtonText = "Completed";
		actionTextDefault = "Join";
		actionTextOne = "Install";
		actionTextTwo = "Run";
		actionTextThree = "Sign up";
		badgeText = "NEW";
		activeStatusText = "In progress";
		inactiveStatusText = "Ended";
		cmLabelText = "AD";
		defaultStatusTitle = "Status";
		secondStatusTitle = "Progress";
		thirdStatusTitle = "Reward status";
		fourthStatusTitle = "Result";
		primaryPriceText = "Reward";
		secondaryPriceText = "Bonus";
		rewardUnitOneText = "Points";
		rewardUnitTwoText = "Coins";
		completedPrefix = "[Done] ";
		historyTitlePrefix = "[Done] ";
		messageTitle = "How to take part";
		secondDescriptionTitle = "Reward conditions";
		footerTitle = "Please note";
		completedLabel = "Completed";
		installTypeLabel = "Install";
		executeTypeLabel = "Run";
		cpaTypeLabel = "Action";
		nonIncentiveTypeLabel = "Free";
		otherTypeLabel = "Join";
	}

	private void loadListKorean() {
		campaignHistoryTitle = "참여 내역";
		dateColumnTitle = "날짜";
		campaignColumnTitle = "캠페인";
		rewardColumnTitle = "리워드";
		noHistoryMessage = "참여 내역이 없습니다.";
		historyNotice = "적립 내역은 반영까지 몇 분이 걸릴 수 있습니다.";
		errorDialogMessage = "내역을 불러오지 못했습니다. 다시 시도할까요?";
		plusLockTitle = "플러스락 게이지";
		plusLockGaugeDescription = "잠금을 해제할 때마다 게이지가 차고, 가득 차면 적립됩니다.";
		lockGuideText = "잠금화면에서 받는 리워드";
		lockGuideSubText = "광고 잠금화면을 해제할 때마다 포인트가 쌓입니다.";
		lockButtonText = "플러스락 켜기";
		executedText = "실행 완료";
		freeParticipatedText = "무료 참여 완료";
		secondParticipatedText = "참여함";
		comingSoonBadgeText = "오픈 예정";
		secondComingSoonBadgeText = "오늘 오픈";
		actionPrefix = "바로가기: ";
		actionButtonText = "참여하기";
		completedButtonText = "완료";
		actionTextDefault = "참여하기";
		actionTextOne = "설치하기";
		actionTextTwo = "실행하기";
		actionTextThree = "가입하기";
		badgeText = "NEW";
		activeStatusText = "진행 중";
		inactiveStatusText = "종료";
		cmLabelText = "광고";
		defaultStatusTitle = "상태";
		secondStatusTitle = "진행";
		thirdStatusTitle = "적립 상태";
		fourthStatusTitle = "결과";
		primaryPriceText = "리워드";
		secondaryPriceText = "보너스";
		rewardUnitOneText = "포인트";
		rewardUnitTwoText = "코인";
		completedPrefix = "[완료] ";
		historyTitlePrefix = "[완료] ";
		messageTitle = "참여 방법";
		secondDescriptionTitle = "적립 조건";
		footerTitle = "유의 사항";
		completedLabel = "적립 완료";
		installTypeLabel = "설치형";
		executeTypeLabel = "실행형";
		cpaTypeLabel = "참여형";
		nonIncentiveTypeLabel = "무료";
		otherTypeLabel = "기타";
	}
}
