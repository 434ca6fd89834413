/*
 * Keeps every user-facing text as a public field of one shared object that callers read directly.
 * getInstance creates that object on first use and fills it at once. loadStrings picks a language
 * branch. Each branch sets the base fields itself, then calls its list loader and its detail
 * loader, so one load writes all the fields. Calling loadStrings again, or its two aliases,
 * overwrites the fields of the same object in place. Nothing reloads on its own, so the texts keep
 * the locale that was current at the last load.
 */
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

	/**
	 * Null until the first getInstance call, then kept for the life of the process. Every later
	 * caller shares this one object and sees whatever the last load wrote into it.
	 */
	private static AdPopcornStrings instance;

	/**
	 * Each field is null until a load has run. Reached through getInstance, they are all set,
	 * because both language branches assign the same set of fields.
	 */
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
	// The bridge page, social and reward detail dialogs and share buttons of parts 012 to 015.
	public String closeButtonText, httpErrorMessage, networkErrorMessage, shareErrorMessage, shareChooserTitle;
	public String copiedToastText, detailTitle, cautionTitle, termsTitle, leftTabText, rightTabText, downloadStatusText;
	public String socialRankingPrefix, reviewRankingPrefix, pointRewardLabel, productRewardLabel, couponRewardLabel;
	public String noRewardLabel, pointRewardName, productRewardName, couponRewardName, noRewardName, joinCountPrefix;
	public String joinCountSuffix, myRankFormat, footerPrefix, footerSuffix, pointButtonText, pointBarText;
	public String shareButtonText, promotionShareButtonText, shareSectionTitle, shareGuideFormat, socialMessageFormat;
	public String reviewMessageFormat, rewardDialogTitle, rewardDialogMessage, rewardDialogLeftButtonText;
	public String rewardDialogRightButtonText, agreementTitle, agreementMessage, agreementConfirmText, agreementCancelText;
	public String panelTitle, progressTagText, joinRewardLabel, runRewardLabel, moneyCategoryLabel, itemCategoryLabel;
	public String subscriptionCategoryLabel, gameCategoryLabel, moneyTargetName, itemTargetName, subscriptionTargetName;
	public String gameTargetName, rankingTitle, participantPrefix, participantSuffix, rewardSummaryPrefix;
	public String rewardSummarySuffix, introTitle, introGuideFormat, joinGuideFormat, runGuideFormat, nextButtonText;
	public String joinButtonText, installGuideText;

	/**
	 * Loads only when it creates the object. Later calls return the existing table untouched, even
	 * if the device language has changed since, so a caller that needs fresh texts must call
	 * loadStrings itself.
	 */
	public static AdPopcornStrings getInstance(Context context) {
		if (instance == null) {
			instance = new AdPopcornStrings();
			instance.loadStrings();
		}
		return instance;
	}

	/**
	 * Same as loadStrings: reruns the full language choice and rewrites every field of this
	 * object.
	 */
	public void initialize() {
		loadStrings();
	}

	public void loadLanguage() {
		loadStrings();
	}

	/**
	 * Compares only the language part of the JVM default locale. For example, ko_KR gives "ko" and
	 * the Korean table, while ja_JP or en_US give "ko"-less codes and fall to English. The
	 * constant-first equals compares safely whatever getLanguage returns.
	 */
	public void loadStrings() {
		if ("ko".equals(Locale.getDefault().getLanguage()))
			loadKorean();
		else
			loadEnglish();
	}

	/**
	 * The list and detail loaders at the end are part of the English load. Without them, those
	 * fields would keep the other language's text after a switch. A field added to one language's
	 * loader needs its counterpart in the other, or it goes stale in the same way.
	 */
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
		// Placed straight before an amount with no space. For example, "+" + 100 gives "+100";
		// multiRewardPrefix works the same way, giving "Up to +100".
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
		// Holds exactly one %s. For example, String.format(rewardCompleteFormat, "100 points")
		// gives "100 points has been paid."; the Korean text has one %s as well, so the same call
		// works in either language.
		rewardCompleteFormat = "%s has been paid.";
		alreadyRewardedMessage = "You already received this reward.";
		videoErrorMessage = "The video cannot be played.";
		videoIoErrorMessage = "The video could not be loaded.";
		videoUnsupportedErrorMessage = "This video format is not supported.";
		videoTimeoutErrorMessage = "Loading the video timed out.";
		loadListEnglish();
		loadDetailEnglish();
	}

	/**
	 * Mirrors loadEnglish field for field, including the calls to the list and detail loaders at
	 * the end. A field this branch skipped would keep whatever the previous load left there.
	 */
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
		// The single %s stands before the rest of the sentence here, but a format call still takes
		// one argument, just as in English.
		rewardCompleteFormat = "%s 지급되었습니다.";
		alreadyRewardedMessage = "이미 지급된 리워드입니다.";
		videoErrorMessage = "동영상을 재생할 수 없습니다.";
		videoIoErrorMessage = "동영상을 불러오지 못했습니다.";
		videoUnsupportedErrorMessage = "지원하지 않는 동영상 형식입니다.";
		videoTimeoutErrorMessage = "동영상 로딩 시간이 초과되었습니다.";
		loadListKorean();
		loadDetailKorean();
	}

	/**
	 * Fills the history, lock-screen, offer-list and campaign-type texts. Only loadEnglish calls
	 * it, after the base fields.
	 */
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
		// The trailing space is part of the value, so concatenation needs no extra gap. For
		// example, "Go: " + "Site" gives "Go: Site".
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
		// completedPrefix and historyTitlePrefix hold the same text, but they are separate fields,
		// so changing one leaves the other as it is. The trailing space lets the prefix join a
		// title directly: "[Done] " + "Quiz" gives "[Done] Quiz".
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
		otherTypeLabel = "Other";
	}

	/**
	 * Korean counterpart of loadListEnglish, called only from loadKorean. It must assign the same
	 * fields.
	 */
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
		// badgeText is "NEW" in both languages, so it does not change with the locale.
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

	/**
	 * Fills the bridge page, share, ranking and reward dialog texts. Several values take format
	 * arguments, and the placeholder count in each must match its Korean counterpart.
	 */
	private void loadDetailEnglish() {
		closeButtonText = "Close";
		httpErrorMessage = "The page could not be loaded.";
		networkErrorMessage = "Please check your network connection.";
		shareErrorMessage = "Sharing is not available.";
		shareChooserTitle = "Share with";
		copiedToastText = "Copied to the clipboard.";
		detailTitle = "Campaign details";
		cautionTitle = "Please note";
		termsTitle = "Terms";
		leftTabText = "Campaign";
		rightTabText = "Promotion";
		downloadStatusText = "Participants";
		socialRankingPrefix = "Ranking";
		reviewRankingPrefix = "Reviews";
		pointRewardLabel = "Points";
		productRewardLabel = "Product";
		couponRewardLabel = "Coupon";
		noRewardLabel = "Event";
		pointRewardName = "points";
		productRewardName = "a product";
		couponRewardName = "a coupon";
		noRewardName = "a gift";
		// The suffix carries no leading space. With a count of 12, "Joined: " + 12 + "people"
		// joins with no gap, so any space between number and suffix comes from how the parts are
		// joined.
		joinCountPrefix = "Joined: ";
		joinCountSuffix = "people";
		// Holds %d, which String.format accepts only with an integer argument. For example,
		// passing 3 gives "My rank: 3", while passing the string "3" throws
		// IllegalFormatConversionException; the Korean value keeps the same %d.
		myRankFormat = "My rank: %d";
		footerPrefix = "Share and get";
		footerSuffix = "as a reward.";
		pointButtonText = "Points";
		pointBarText = "Install the app to earn the reward.";
		shareButtonText = "Share";
		promotionShareButtonText = "Join";
		shareSectionTitle = "Share with friends";
		shareGuideFormat = "Share %s with your friends.";
		// Takes two %s arguments, filled in order. For example, String.format(socialMessageFormat,
		// "points", "Quiz") gives "Get points with Quiz!"; the Korean text also has two, in the
		// same argument order.
		socialMessageFormat = "Get %s with %s!";
		reviewMessageFormat = "Review %s of %s!";
		// rewardDialog* and agreement* carry the same texts but are independent fields, so editing
		// one set does not change the other.
		rewardDialogTitle = "Agreement";
		rewardDialogMessage = "Sharing sends your message to your friends. Do you agree?";
		rewardDialogLeftButtonText = "Agree";
		rewardDialogRightButtonText = "Decline";
		agreementTitle = "Agreement";
		agreementMessage = "Sharing sends your message to your friends. Do you agree?";
		agreementConfirmText = "Agree";
		agreementCancelText = "Decline";
		panelTitle = "Campaign details";
		progressTagText = "Progress";
		joinRewardLabel = "Join reward";
		runRewardLabel = "Run reward";
		moneyCategoryLabel = "Cash";
		itemCategoryLabel = "Item";
		subscriptionCategoryLabel = "Subscription";
		gameCategoryLabel = "Game";
		moneyTargetName = "cash";
		itemTargetName = "an item";
		subscriptionTargetName = "a subscription";
		gameTargetName = "a game item";
		rankingTitle = "My ranking";
		participantPrefix = "Joined: ";
		participantSuffix = "people";
		rewardSummaryPrefix = "Reward";
		rewardSummarySuffix = "for you.";
		introTitle = "How it works";
		introGuideFormat = "Share %s with your friends.";
		// joinGuideFormat and runGuideFormat each take two %s, in the same order in both
		// languages. For example, ("points", "Quiz") gives "Get points when you join Quiz."
		joinGuideFormat = "Get %s when you join %s.";
		runGuideFormat = "Get %s when you run %s.";
		nextButtonText = "Install";
		joinButtonText = "Join";
		installGuideText = "Install the app to earn the reward.";
	}

	/**
	 * Korean counterpart of loadDetailEnglish, called last in loadKorean. Its format strings keep
	 * the same placeholder counts and types as the English ones, so one call site works with
	 * either table.
	 */
	private void loadDetailKorean() {
		closeButtonText = "닫기";
		httpErrorMessage = "페이지를 불러오지 못했습니다.";
		networkErrorMessage = "네트워크 연결을 확인해 주세요.";
		shareErrorMessage = "공유할 수 없습니다.";
		shareChooserTitle = "공유하기";
		copiedToastText = "클립보드에 복사되었습니다.";
		detailTitle = "캠페인 상세";
		cautionTitle = "유의 사항";
		termsTitle = "이용 약관";
		leftTabText = "캠페인";
		rightTabText = "프로모션";
		downloadStatusText = "참여 현황";
		socialRankingPrefix = "순위";
		reviewRankingPrefix = "리뷰 순위";
		pointRewardLabel = "포인트";
		productRewardLabel = "상품";
		couponRewardLabel = "쿠폰";
		noRewardLabel = "이벤트";
		pointRewardName = "포인트";
		productRewardName = "상품";
		couponRewardName = "쿠폰";
		noRewardName = "선물";
		joinCountPrefix = "참여 인원: ";
		joinCountSuffix = "명";
		// The %d must stay, because a caller passes an integer here just as with the English
		// value.
		myRankFormat = "내 순위: %d위";
		footerPrefix = "공유하고";
		footerSuffix = "을(를) 받으세요.";
		pointButtonText = "적립";
		pointBarText = "앱을 설치하면 리워드가 적립됩니다.";
		shareButtonText = "공유";
		promotionShareButtonText = "참여";
		shareSectionTitle = "친구에게 공유하기";
		shareGuideFormat = "%s을(를) 친구에게 알려 주세요.";
		// Two %s placeholders, in the same argument order as the English socialMessageFormat. The
		// same holds for reviewMessageFormat and the join and run guide formats below.
		socialMessageFormat = "%s 받고 %s 함께해요!";
		reviewMessageFormat = "%s 리뷰하고 %s 받아요!";
		rewardDialogTitle = "동의";
		rewardDialogMessage = "공유하면 친구에게 메시지가 전송됩니다. 동의하시겠습니까?";
		rewardDialogLeftButtonText = "동의";
		rewardDialogRightButtonText = "거부";
		agreementTitle = "동의";
		agreementMessage = "공유하면 친구에게 메시지가 전송됩니다. 동의하시겠습니까?";
		agreementConfirmText = "동의";
		agreementCancelText = "거부";
		panelTitle = "캠페인 상세";
		progressTagText = "진행 상황";
		joinRewardLabel = "참여 리워드";
		runRewardLabel = "실행 리워드";
		moneyCategoryLabel = "캐시";
		itemCategoryLabel = "아이템";
		subscriptionCategoryLabel = "구독";
		gameCategoryLabel = "게임";
		moneyTargetName = "캐시";
		itemTargetName = "아이템";
		subscriptionTargetName = "구독권";
		gameTargetName = "게임 아이템";
		rankingTitle = "내 순위";
		participantPrefix = "참여 인원: ";
		participantSuffix = "명";
		rewardSummaryPrefix = "리워드";
		rewardSummarySuffix = "지급";
		introTitle = "참여 방법";
		introGuideFormat = "%s을(를) 친구에게 알려 주세요.";
		joinGuideFormat = "%s 받고 %s 참여하세요.";
		runGuideFormat = "%s 받고 %s 실행하세요.";
		nextButtonText = "설치";
		joinButtonText = "참여";
		installGuideText = "앱을 설치하면 리워드가 적립됩니다.";
	}
}
