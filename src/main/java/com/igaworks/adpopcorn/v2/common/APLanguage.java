/*
 * Supplies the offerwall's user-facing texts in one language through one shared object, whose
 * public fields callers read directly. getAPListJsonParser builds that object once, and the
 * private constructor fills it by calling setMessageByLocale. That method first looks for a
 * language override in the app's private preferences and, if none is stored, uses the device
 * locale. It then sets the six day labels and assigns the other fields from one of five blocks:
 * Korean, Japanese, Simplified Chinese, Traditional Chinese or English. Calling setMessageByLocale
 * again on the shared object selects a block afresh and overwrites its fields in place, so every
 * holder of the reference sees the new texts on its next read.
 */
package com.igaworks.adpopcorn.v2.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Holds every user-facing text of the offerwall as public fields, all in one language. There is
 * one shared instance. Its strings are chosen when it is first built and change only when
 * setMessageByLocale is called again, which overwrites fields in place. A field the chosen block
 * does not assign keeps whatever value it already had.
 */
public class APLanguage {

    /**
     * The shared instance is created on the first getAPListJsonParser call and never cleared
     * afterwards.
     */
    private static APLanguage singletonObject;
    /**
     * Being private, this constructor can only be reached through getAPListJsonParser, so at most
     * that method's null test decides when an instance is built. A null context does not stop
     * construction: context.getSharedPreferences then throws a NullPointerException inside
     * setMessageByLocale, the catch there treats it as no override, and the device locale picks
     * the language.
     */
    private APLanguage(Context cx)
    {
        // The context is used only to read the language override while filling the strings; this
        // object does not keep it.
        setMessageByLocale(cx);
    }

    /**
     * Returns the shared instance. The context is used only on the first call. Later calls ignore
     * it and get the strings picked then, even if the device language or the stored override has
     * changed since.
     */
    public static APLanguage getAPListJsonParser(Context context) {
        // This null test is the only guard. Once the field holds an instance, no later call
        // rebuilds it or looks at the context it is given.
        if(singletonObject == null)
            singletonObject = new APLanguage(context);
        // Every caller gets the same reference. A later setMessageByLocale call on it therefore
        // changes the texts for all of them at once, not only for the caller that made it.
        return singletonObject;
    }

    /**
     * Callers read these fields directly. Several hold %s format slots or HTML tags, so not all of
     * them are plain display text.
     */
    public String refresh_string;
    public String offerWallTitle;
    public String offerwall_loading;
    public String please_waiting;
    /**
     * In every block this prefix ends in spaces: one in the Korean, Traditional Chinese and
     * English texts, and two in the Japanese and Simplified Chinese ones. An amount appended
     * directly therefore stays apart from the word.
     */
    public String rewardInfo1;
    public String openCampaignDetail;
    public String completeInfo;
    public String error_default;
    public String error_cannotJoinInfo;
    public String error_network_connection;
    public String error_alert_close_btn;
    public String error_campaign_complete_msg;
    public String email_address;
    public String qa_request;
    public String send_email;
    public String email_form_error;
    public String no_message;
    public String send_success;
    public String error;
    public String participate_check;
    public String no_history_about_participation;
    public String loading;
    public String error_already_install;
    public String check_again;
    public String go_to_campaign_page;
    public String invalid_redirect_url;
    public String server_error_has_occurred;
    /**
     * Every block gives this text exactly one %s slot inside the same font tag, so one format
     * argument fits all languages. Only the position of the slot relative to the surrounding words
     * changes.
     */
    public String item_obtain;
    public String go_to_campaign;
    public String cancel;
    /**
     * Every block ends this label with two <br/> tags, not only the Korean one. Any text joined
     * after it therefore starts two lines lower in each language when it is rendered as HTML.
     */
    public String reward_condition;
    public String no_install;
    public String install_complete;
    public String invalid_user;
    public String please_excute_the_app;
    public String participate_info_title;
    public String app_description;
    public String install_check;
    public String already_facebook_fan;
    public String not_yet_facebook_fan;
    public String already_facebook_post;
    public String not_yet_facebook_post;
    public String already_twitter_follow;
    public String not_yet_twitter_follow;
    public String go_to_tstore;
    public String move;
    public String couponBox;
    /**
     * In every block this label ends with a space, a colon and a space, so a code appended
     * directly is set off from the label.
     */
    public String couponNumber;
    public String no_coupon;
    public String copy_coupon;
    public String coupon_info;
    public String ok_button;
    public String notice;
    public String customer_service;
    public String history_tab;
    public String email_tab;
    public String select_campaign;
    public String no_select_campaign;
    public String cs_notice1;
    public String cs_notice2;
    /**
     * Only the Chinese and English blocks pad this text with spaces. The Korean and Japanese texts
     * have no padding, so its displayed width differs by language more than the words alone
     * suggest.
     */
    public String participation_info_message;
    public String participate_complete;
    /**
     * Every block pads this text with leading and trailing spaces: two on each side in Korean and
     * Japanese, and one or two in the other blocks. The spaces are part of the value and are shown
     * with it.
     */
    public String send_reward_complete;
    public String fail_to_get_participation_history;
    public String hint_email;
    public String hint_cs_contents;
    public String no_complete_history;
    public String loading_campaign_history;
    public String campaign_server_response_error;
    public String offer;
    public String social_offer;
    public String more_event;
    public String linkType;
    public String couponType;
    public String inviteRewardTab;
    public String rankingRewardTab;
    public String showRanking;
    public String doCopy;
    public String copyBtn;
    public String copyBtn1;
    public String installBtn;
    public String shareWith;
    /**
     * Every block gives this line exactly one %s slot, and in each it stands for the app being
     * introduced.
     */
    public String socialParticipateInfoLine1;
    /**
     * Every block gives this line exactly two %s slots inside HTML bold and font tags. The order
     * of the plain and bold slots is not the same in every language, as the comments inside the
     * language blocks describe.
     */
    public String socialParticipateInfoLine2_link;
    public String socialParticipateInfoLine2_coupon;
    public String socialCaution;
    public String doCopySuccess;
    /**
     * In every block this label ends with a space, a colon and a space, ready for a count to be
     * appended.
     */
    public String totalSuccessInvite;
    public String total;
    /**
     * In the English block this is the empty string, so joining a count and this unit there yields
     * the bare number.
     */
    public String cntUnit;
    public String earned;
    public String earnedPerInvite;
    public String lastDeal;
    public String overseaOfferNoti;
    public String share_error;
    public String contactUs;
    public String privacyPolicy;
    /**
     * Every block wraps this text in square brackets and gives it one %s slot. Only the Chinese
     * texts add a unit word after the slot.
     */
    public String remainQuantity;
    public String notiTitle;
    public String promotingCautionMessage;
    public String agree;
    public String disagree;

    //invite
    public String commonRewardType;
    public String installRewardType;
    public String loginRewardType;
    public String registrationRewardType;
    public String commonRewardSubType;
    public String installRewardSubType;
    public String loginRewardSubType;
    public String registrationRewardSubType;

    //contact us
    public String contactNotiMessage;
    public String faq;

    public String cancelVideoAd;
    public String yes;
    public String no;

    /**
     * In every block this is a multi-line template built with \n escapes, so it keeps its line
     * structure wherever line breaks are honoured.
     */
    public String contactEmailMessage;

    public String goToFAQ;
    public String checkVideoCampaign;
    public String offerwallGoogleADIDPolicy;
    public String offerwallPersonalInfoPolicy;

    public String videoInfoLoadFailed;
    public String videoPlaybackGenericError;
    public String videoPlaybackTimeoutError;
    public String videoPlaybackIOError;
    public String videoPlaybackUnsupportedError;

    public String videoAppDownalod;
    public String videoAppLanding;
    public String error_exceed_participation_count_per_day;
    public String resultMsg_999_1000;

    //plus lock strings
    public String moreMenu;
    public String moreMenu_0;
    public String moreMenu_1;
    public String moreMenu_2;

    public String using;
    public String noUsing;
    public String lockHistoryNoti;
    public String lockHistoryTitle;
    public String offerwallHistoryTitle;
    public String totalRewardTitle;

    /**
     * Every block splits this message into two lines with a \n escape.
     */
    public String plusLockInfoMessage;
    public String plusLockSubInfoMessage;
    public String plusLockStartMessage;
    public String plusLockStartDialogMessage;
    public String plusLockEndDialogMessage;
    public String plusLockStartFailed;
    public String plusLockStopFailed;
    public String etc;
    public String abusingMessage;

    //strings for premium reward campaigns
    public String premium_tab;
    public String new_premium_install;
    public String new_premium_execute;
    public String dailyPlay;
    public String retentionApp;
    public String openApp;
    public String receiveBonus;
    public String executeBtn;

    /**
     * These six are the only fields set outside the language blocks. Their values are the same
     * whichever language is chosen.
     */
    public String day1;
    public String day2;
    public String day3;
    public String day4;
    public String day5;
    public String day6;
    /**
     * In every block this label ends with a colon and no trailing space.
     */
    public String tomorrow;

    /**
     * Every block gives premiumDesc, playingDesc and dailyPlayDesc exactly one %s slot each.
     */
    public String premiumDesc;
    public String installDesc;
    public String executeDesc;
    public String playingDesc;
    public String retentionDesc;
    public String retentionConditionDesc;
    public String participateTomorrow;

    public String permissionNotiTitle;
    public String permissionNotiMessage;
    public String showDetailBtn;

    public String featuredApp;
    public String myRewardInfo;
    public String today;
    public String premium_total;

    public String dailyPlayDesc;
    public String retentionPlayDesc;
    public String premiumCampaignCondition;
    /**
     * The Korean, Japanese and both Chinese blocks break this text into three lines with \n
     * escapes. The English text is a single line.
     */
    public String premiumCampaignDesc;

    // Advanced Install
    public String check_advanced_install_type;

    /**
     * 사용자의 운영체제 언어에 따라 해당 언어로 변경
     *
     * 변경되는 언어는 스트링들
     * @param context
     */
    public void setMessageByLocale(Context context)
    {
        // The locale is read once per call, and the Chinese region test below uses this same
        // value. A device language change after this point has no effect until setMessageByLocale
        // runs again.
        Locale locale = Locale.getDefault();
        // It starts as the empty string, not null, so every contains test below can run even when
        // no branch below gives it another value.
        String language = "";
        // It holds the raw preference value. It stays empty when the read fails, because the
        // assignment inside the try never completes.
        String country = "";
        // Everything that touches the context sits inside this try. A null context or a failing
        // preferences call therefore ends in the catch, and the method carries on with the device
        // locale instead of throwing.
        try {
            //SDK 내부 설정값에 따라서 노출되는 언어를 변경할 수 있도록 구현함.

            SharedPreferences prefs = context.getSharedPreferences("com.igaworks.adpopcorn.v2", Context.MODE_PRIVATE);
            // Despite its name, this variable holds the stored language override, not a country
            // code. A missing key yields the empty default, which the check below treats as no
            // override.
            country = prefs.getString("adpopcorn_string_language", "");

        } catch(Exception e) {
            // Because the value is empty, a failed read behaves exactly like a missing key: the
            // test below sends both cases to the device language.
            country = "";
        }

        // A non-empty stored value takes precedence over the device locale and is used exactly as
        // stored, with no trimming or case folding. Only a missing, null or empty value lets the
        // device language decide.
        if( country == null  || country.length() == 0 ) {
            // With no default locale the language stays empty, none of the language tests match,
            // and the English block is used.
            if( locale != null ) {
                // getLanguage returns only the lower-case language code, such as "ko" on a Korean
                // device or "zh" for any Chinese setting. That lets the case-sensitive tests below
                // match device values without any conversion.
                language = locale.getLanguage();
            } else {
                language="";
            }
        } else {
            // The override replaces the device language completely. A stored "ja" selects Japanese
            // whatever the device is set to.
            language = country;
        }

        // The day labels are identical in every language and are set before the branch. They are
        // therefore filled even on a pass where the language block assigns nothing.
        day1 = "Day 1";
        day2 = "Day 2";
        day3 = "Day 3";
        day4 = "Day 4";
        day5 = "Day 5";
        day6 = "Day 6";

        // The language is chosen by substring, not equality, and case-sensitively, in the order
        // Korean, Japanese, Chinese. An override of "ko_KR" selects Korean, while "KO" matches
        // none of the three and gets English. A text that contains both "ko" and "zh" takes
        // Korean, because that test runs first.
        if (language.contains("ko")) {//korea

            // On the first pass every field still holds null. A field that this block, or
            // whichever block is chosen, leaves out would therefore reach callers as null rather
            // than as a text from some other language.
            refresh_string = "새로고침";
            offerWallTitle = "LINE GAME 오늘의 미션";
            offerwall_loading = "이벤트를 불러 오는 중입니다.";
            please_waiting = "잠시만 기다려 주세요.";
            rewardInfo1 = "최대 ";
            openCampaignDetail = "상세보기";
            completeInfo = "참여완료";
            // This Korean text is a single line. Only the English block puts a \n inside
            // error_default.
            error_default = "문제가 발생 했습니다. 다시 시도해 주세요.";
            error_cannotJoinInfo = "참여가능한 광고가 없습니다.";
            error_network_connection = "네트워크 연결 중에 문제가 발생 했습니다. 모바일 네트워크 상태를 확인 해 주세요.";
            // This close label and cancel below are separate fields with nearly the same word. The
            // cancel text has a space inside it, and that space is shown wherever the field is
            // used.
            error_alert_close_btn = "닫기";
            error_campaign_complete_msg = "이미 참여 하셨습니다.";
            email_address = "회신 받을 이메일";
            qa_request = "문의 내용";
            send_email = "보내기";
            email_form_error = "메일 형식이 잘 못 되었습니다. 다시 입력해 주세요";
            no_message = "문의 내용을 입력해 주세요";
            send_success = "문의가 정상적으로 접수 되었습니다.";
            error = "오류 발생";
            participate_check = "참여확인";
            no_history_about_participation = "아직 캠페인에 참여하지 않았습니다";
            // The Korean and English loading texts end with an ellipsis. The Japanese and Chinese
            // ones do not.
            loading = "로딩 중...";
            error_already_install = "어플리케이션이 이미 설치되어 있습니다.";
            check_again = "다시 확인하기";
            go_to_campaign_page = "다시 참여하기";
            invalid_redirect_url = "잘못된 참여주소가 입력되었습니다.";
            server_error_has_occurred = "서버 에러가 발생하였습니다.";
            // The single %s slot is wrapped in an HTML font tag. Displayed as plain text, the tags
            // would appear literally.
            item_obtain = "<font color='#ff8d6c'>%s</font> 획득!";
            // Ends with two <br/> tags, so when rendered as HTML, any text appended after it
            // starts two lines lower.
            reward_condition = "적립 조건<br/><br/>";
            go_to_campaign = "참여하기";
            // The space between the two syllables is part of the value. Any layout that measures
            // or compares this text sees three characters, not two.
            cancel = "닫 기";
            no_install = "아직 앱이 설치되지 않았습니다. 설치 화면으로 이동 하시겠습니까?";
            // The delay quoted here, and in the Chinese and English install_complete texts, is up
            // to 5 minutes. The Japanese text quotes up to 2 hours.
            install_complete = "정상적으로 아이템 지급 요청이 되었습니다. 네트워크 사정에 따라 아이템 지급은 최대 5분 까지 걸릴 수 있습니다.";
            invalid_user = "참여 대상자가 아닙니다.";
            please_excute_the_app = "아직 앱이 실행되지 않았습니다. 앱을 실행해 주세요.";
            participate_info_title = "참여 방법";
            app_description = "설명";
            install_check = "설치확인";
            already_facebook_fan = "이미 팬이시군요! 아쉽게도 이미 팬이신 분은 이벤트 참여가 불가능합니다.";
            not_yet_facebook_fan = "아직 '좋아요'를 누르지 않으셨습니다. 다시 확인해 주세요.";
            already_facebook_post = "이미 게시하기를 누르셨습니다. 아쉽게도 이미 게시하기를 누르신 분은 이벤트 참여가 불가능합니다.";
            not_yet_facebook_post = "아직 '게시하기'를 누르지 않으셨습니다. 다시 확인해 주세요.";
            already_twitter_follow = "이미 팔로잉 중이시네요! 아쉽게도 이미 팔로잉이신 분은 이벤트 참여가 불가능합니다.";
            not_yet_twitter_follow = "아직 팔로우 하지 않으셨습니다. 다시 확인해 주세요.";
            go_to_tstore = "T store 어플리케이션이 설치되어 있지 않습니다. T store 앱을 먼저 설치해 주세요.";
            move = "이동";
            couponBox = "쿠폰함";
            couponNumber = "쿠폰번호 : ";
            no_coupon = "사용가능한 쿠폰이 없습니다.";
            copy_coupon = "쿠폰 번호가 복사되었습니다.";
            coupon_info = "쿠폰 번호를 길게 누르시면 복사가 됩니다.";
            // The two spaces between the syllables are literal, as with cancel above. They widen
            // the button label.
            ok_button = "확  인";
            notice = "확인";
            customer_service = "고객센터";
            history_tab = "참여 이력";
            email_tab = "문의하기";
            select_campaign = "문의할 이벤트를 선택해 주세요.";
            no_select_campaign = "문의할 이벤트가 선택되지 않았습니다.";
            // The \n splits this notice into two lines. The English cs_notice1 does the same, and
            // the Japanese and Chinese texts are a single line.
            cs_notice1 = "문의사항이 있으시면 이곳에 남겨주세요.\n빠른 시간 안에 답변을 드리도록 하겠습니다.";
            cs_notice2 = "수집된 개인정보(이메일주소)는 CS처리 및 문제 해결을 위해 사용되며, 일정기간 보관 후 삭제됩니다.";
            participation_info_message = "아이템 지급은 네트워크 사정에 따라 최대 2시간 까지 소요 될 수 있습니다.";
            participate_complete = "지급 대기";
            // Unlike participate_complete just above, this Korean text is padded with two spaces
            // on each side.
            send_reward_complete = "  지급 완료  ";
            fail_to_get_participation_history = "참여 이력 정보 불러오기에 실패하였습니다. 다시 확인하시겠습니까?";
            hint_email = "이메일을 입력해 주세요.";
            hint_cs_contents = "정확한 답변을 위해 상세내용을 입력해주세요.";
            no_complete_history = "참여 이력이 없습니다.";
            loading_campaign_history = "참여 이력 조회중입니다. 잠시만 기다려 주세요...";
            campaign_server_response_error = "서버로 부터 응답이 늦어지고 있습니다. 잠시후 다시 확인해 주세요";
            offer = "광고참여";
            social_offer = "친구초대";
            more_event = "더보기";

            linkType = "링크형";
            couponType = "쿠폰형";

            inviteRewardTab = "초대보상";
            rankingRewardTab = "순위보상";
            showRanking = "순위보기";
            doCopy = "복사하기";
            copyBtn = "복사";
            copyBtn1 = "링크복사";
            installBtn = "설치";
            shareWith = "공유";
            // This is plain text with no format slots or tags, so it can be shown as it is.
            socialCaution = "주의!친구초대는 앱을 소개하기 위한 서비스이므로 본인이 설치한 앱은 리워드 획득에서 제외됩니다.";
            // There is one %s slot, placed where the introduced app is named.
            socialParticipateInfoLine1 = "1. 페이스북, 카카오톡등 다양한 방법으로 친구들에게 %s를(을) 소개해보세요. (소개글은 본인이 직접 편집할 수 있습니다.)";
            // The two %s slots are filled in argument order. Here and in the Japanese text, the
            // first slot is plain and the second sits inside the bold font tags. The Chinese and
            // English texts put the bold slot first. So the same two arguments land in different
            // places depending on the language.
            socialParticipateInfoLine2_link = "2. 소개글의 설치링크를 클릭하여 친구가 %s를(을) <b><font color='#eb4f23'>%s</font></b>하면, 친구 수 만큼 보상이 즉시 지급됩니다.";
            // This uses the same slot order as the link variant above: the first slot is plain and
            // the second is bold. The Chinese and English coupon texts reverse it.
            socialParticipateInfoLine2_coupon = "2. 소개글의 설치링크를 클릭하여 친구가 %s를(을), <b><font color='#eb4f23'>%s</font></b> 후 쿠폰번호를 입력하면, 친구 수 만큼 보상이 즉시 지급됩니다.";
            // This text and copy_coupon are separate fields. One confirms copying a coupon number,
            // the other confirms copying in general.
            doCopySuccess = "복사 되었습니다.";
            totalSuccessInvite = "초대성공 : ";
            // total and cntUnit are separate words. In Korean the unit follows the count, so
            // joining total, a number and cntUnit gives the usual word order.
            total = "총";
            cntUnit = "명";
            earned = "획득";
            earnedPerInvite = "친구 접속 시 마다";
            lastDeal = "종료임박";
            overseaOfferNoti = "선택하신 광고는 해외 광고입니다. 과거 앱을 다운로드 받은 이력이 있다면 리워드가 지급되지 않습니다. 리워드 지급은 네트워크 사정에 따라 최대 2시간까지 소요될 수 있습니다. 계속 진행하겠습니까?";
            share_error = "앱 실행에 실패하였습니다. 다른 앱으로 공유해 주세요.";
            contactUs = "광고/제휴";
            privacyPolicy = "개인정보취급방침";
            // There is one %s slot for the remaining quantity, placed inside the square brackets.
            remainQuantity = "[남은수량 : %s건]";
            notiTitle = "알림";
            promotingCautionMessage = "친구초대 시 허위사실을 유포하여 이득을 취할 경우 부당이득 전량 회수 및 계정 제재 처리를 받게 됩니다.";
            agree = "동의";
            disagree = "동의안함";

            //invite
            commonRewardType = "친구 접속 시 마다";
            installRewardType = "친구가 실행하면";
            loginRewardType = "친구가 로그인하면";
            registrationRewardType = "친구가 회원가입하면";

            // The ampersand is a literal character joining two steps. In the Japanese block the
            // sub-types use words instead.
            commonRewardSubType = "설치&접속";
            installRewardSubType = "설치&실행";
            loginRewardSubType = "설치&로그인";
            registrationRewardSubType = "설치&회원가입";

            //contact us
            contactNotiMessage = "본 메뉴는 제휴문의 전용입니다. 광고참여 관련 문의는 고객센터 또는 [여기]를 통해 접수하여 주시기 바랍니다.";
            faq = "FAQ";

            cancelVideoAd = "지금 비디오를 종료하시면 리워드가 지급되지 않습니다. 종료하시겠습니까?";
            yes = "예";
            no = "아니오";

            // This is a template body for an inquiry mail. Each "*label : " line ends with an
            // empty value for the sender to fill in.
            contactEmailMessage = "adPOPcorn과 함께할 역량 있는 기업의 참여를 기다립니다.\n\n<제휴문의>\n*회사명 : \n*담당자 : \n*연락처 : \n*이메일 : \n*내용 : \n";

            goToFAQ = "자세한 안내를 보시려면 아래 이동 버튼을 눌러주세요.";
            checkVideoCampaign = "리워드 지급 처리에 실패하였습니다. 다시 확인 해주세요.";
            offerwallGoogleADIDPolicy = "광고참여를 위해 기기ID 확인정보 제공에 대한 동의가 필요합니다.(광고제공 이외에는 다른 용도로 사용되지 않습니다.)";
            offerwallPersonalInfoPolicy = "개인정보 제3자 제공에 대한 동의가 필요합니다.(광고제공 이외에는 다른 용도로 사용되지 않습니다.)";

            videoInfoLoadFailed = "비디오 광고 정보 로드에 실패하였습니다. 다시 시도해 주세요.";
            videoPlaybackGenericError = "알 수 없는 오류가 발생하였습니다. 잠시 후 다시 시도해 주세요.";
            videoPlaybackTimeoutError = "서버로부터 응답이 늦어지고 있습니다. 잠시 후 다시 시도해 주세요.";
            videoPlaybackIOError = "네트워크 연결에 실패하였습니다. 네트워크 상태 확인 후, 다시 시도해 주세요.";
            videoPlaybackUnsupportedError = "해당 디바이스에서 지원하지 않는 비디오 타입입니다.";

            // The field name is used as it stands, and code elsewhere refers to it by that
            // spelling.
            videoAppDownalod = "무료 다운로드";
            videoAppLanding = "더 알아보기";
            error_exceed_participation_count_per_day = "일일 광고 참여 가능 횟수를 초과 하였습니다. 다음에 다시 참여해 주세요.";
            resultMsg_999_1000 = "금일 물량이 달성되었거나 종료된 캠페인 입니다.";

            moreMenu = "더보기";
            // The three numbered entries sit alongside moreMenu, which holds a label of its own.
            // The suffix number is the only thing that tells the entries apart.
            moreMenu_0 = "플러스락 안내";
            moreMenu_1 = "광고참여 문의";
            moreMenu_2 = "회사소개 및 제휴문의";
            using = "사용중";
            noUsing = "미사용";
            // The % after 100 is literal text, not a format slot. If this string went through
            // String.format, "%" followed by the next character would be parsed as a conversion
            // and throw UnknownFormatConversionException. The same holds for the other
            // lockHistoryNoti texts.
            lockHistoryNoti = "게이지를 100%채우시면 1개의 리워드를 받을 수 있습니다.";
            lockHistoryTitle = "락해제 누적 리워드";
            offerwallHistoryTitle = "광고참여 리워드";
            totalRewardTitle = "플러스락 누적 리워드 : ";
            // The \n puts the second sentence on its own line.
            plusLockInfoMessage = "리워드가 모자라신다구요?\n플러스락을 ON 해주세요!";
            plusLockSubInfoMessage = "(리워드 받고 싶은 앱에서 ON 하셔야 해당 리워드로 받으실 수 있어요!!)";
            plusLockStartMessage = "플러스락 시작하기";
            plusLockStartDialogMessage = "나만의 첫화면 충전소 '플러스락' 사용이 시작되었습니다.잠금화면을 좌우로 밀면 리워드가 적립됩니다.";
            plusLockEndDialogMessage = "플러스락을 OFF 상태로 변경하면 추가 리워드를 적립하실 수 없습니다.정말 OFF 하시겠습니까?";
            plusLockStartFailed = "플러스락 시작에 실패하였습니다. 잠시 후 다시 시도해 주세요";
            plusLockStopFailed = "플러스락 사용 해제에 실패하였습니다. 잠시 후 다시 시도해 주세요";
            etc = "기타 문의 사항";

            abusingMessage = "사용 중이신 기기에서 Google 광고 ID를 변경한 이력이 감지되어, 애드팝콘 오퍼월 서비스 이용에 제한되었습니다.";

            premium_tab = "매일적립";
            new_premium_install = "신규설치";
            new_premium_execute = "신규실행";
            dailyPlay = "데일리 플레이";

            // There is one %s slot for the value that is earned first; the daily extra reward is
            // then described in plain text.
            premiumDesc = "%s 받고 매일 추가 적립 받으세요.";
            installDesc = "앱을 설치한 후 [설치확인]하세요.";
            executeDesc  = "앱을 설치 후 실행까지 해주세요.(신규 유저만 참여 가능)";
            // The slot takes a number of minutes; the English dailyPlayDesc says "more than %s
            // minutes".
            playingDesc = "매일 %s분 이상 플레이 하세요.";
            retentionApp = "앱유지 보너스";
            retentionDesc = "앱을 유지만해도 보너스를 드려요.";
            retentionConditionDesc = "(단, 앱 삭제시 보상에서 제외됩니다.)";
            participateTomorrow = "내일 다시 참여해 주세요.";

            openApp = "열기";
            receiveBonus = "받기";
            executeBtn = "실행";

            permissionNotiTitle = "필수 권한 설정 안내";
            permissionNotiMessage = "애드팝콘 오퍼월을 사용하기 위해 필요한 권한이 설정되어 있지 않습니다.\n '자세히보기'를 확인하여 권한설정을 해주세요.";
            showDetailBtn = "자세히보기";

            featuredApp = "추천앱";
            myRewardInfo = "나의적립현황";

            // The Korean block assigns the same English words that the English block uses for
            // today and premium_total.
            today = "Today";
            premium_total = "Total";

            // Unlike the labels ending in " : ", this one has no space after the colon.
            tomorrow = "내일:";
            // The single %s slot takes a number of minutes, as in playingDesc above.
            dailyPlayDesc = "플레이:매일 앱을 %s분이상 플레이하고 보상받으세요.";
            retentionPlayDesc = "앱유지:앱을 삭제하지 않고 유지만해도 매일 보상이 지급돼요.";
            premiumCampaignCondition = "[주의!!!]앱을 삭제하면 더 이상 캠페인에 참여할 수 없어요.";
            premiumCampaignDesc = "실행하고\n내일부터 하루에 한번\n출석 이벤트에 참여하세요";

            // Only this Korean text has a \n after its first sentence. The Japanese, both Chinese
            // and English blocks assign the same words without that line break.
            check_advanced_install_type="정상적인 설치 확인을 위해 앱을 실행합니다.\n실행 후에는 네트워크 사정에 따라 아이템 지급은 최대 5분 까지 걸릴 수 있습니다.";

        }
        else if (language.contains("ja")){ // japanese

            // Reached only when the language text does not contain "ko".
            refresh_string = "更新";
            offerWallTitle = "LINE GAME デイリーミッション";
            offerwall_loading = "フリーアイテムページをローディング中です.";
            please_waiting = "しばらくお待ちください。";
            // As in the Simplified Chinese block, the prefix ends with two spaces, where the
            // Korean and English prefixes have one.
            rewardInfo1 = "最大  ";
            openCampaignDetail = "詳細を見る";
            completeInfo = "参加完了!";
            error_default = "エラーが発生しました。お手数ですが、もう一度お試しください。";
            error_cannotJoinInfo = "現在、参加できるフリーアイテムがありません。";
            error_network_connection = "ネットワーク接続に問題が発生しました。接続状況をご確認下さい。";
            error_alert_close_btn = "閉じる";
            error_campaign_complete_msg = "既に参加したフリーアイテムです。";
            email_address = "返信先メールアドレス";
            qa_request = "お問合せ内容";
            send_email = "送信する";
            email_form_error = "メールアドレスが正しくありません。";
            no_message = "お問合せ内容を入力してください。";
            send_success = "お問合せを受け付けました。";
            error = "エラーが発生しました。";
            participate_check = "参加確認";
            no_history_about_participation = "まだこのフリーアイテムに参加していません。";
            loading = "ロード中";
            error_already_install = "このアプリは既にインストールされています。";
            check_again = "もう一度確認する";
            go_to_campaign_page = "再度参加する";
            invalid_redirect_url = "インストールリンクが正しくありません。";
            server_error_has_occurred = "サーバエラーが発生しました。";
            item_obtain = "<font color='#ff8d6c'>%s</font> 獲得!";
            reward_condition = "成果条件<br/><br/>";
            go_to_campaign = "参加する";
            // Here cancel and error_alert_close_btn have identical text.
            cancel = "閉じる";
            no_install = "まだアプリがインストールされていません。インストールページに移動しますか？";
            install_complete = "報酬付与リクエストが完了されました。 通信状況によっては、報酬付与に最大2時間かかる場合があります。";
            invalid_user = "参加対象ではありません。";
            please_excute_the_app = "まだアプリが起動されていません。アプリを起動してください。";
            participate_info_title = "参加方法";
            app_description = "説明";
            install_check = "インストール確認";
            already_facebook_fan = "既にファンになっている方は、このフリーアイテムへの参加ができません。";
            not_yet_facebook_fan = "まだ「いいね！」をしていません。";
            already_facebook_post = "既に投稿された方は、このフリーアイテムへの参加ができません。";
            not_yet_facebook_post = "まだ「投稿」されていません。";
            already_twitter_follow = "既に「フォロー」された方は、このフリーアイテムへの参加ができません。";
            not_yet_twitter_follow = "まだフォローしてません。確認してください。";
            go_to_tstore = "T storeアプリがインストールされていません。T storeアプリを先にインストールして下さい。";
            move = "移動";
            couponBox = "クーポンボックス";
            couponNumber = "クーポンコード : ";
            no_coupon = "使用可能なクーポンがありません。";
            copy_coupon = "クーポンコードがコピーされました。";
            coupon_info = "クーポンコードを長めにタップし続けるとコピーすることができます。";
            // In the Japanese block ok_button and notice get the same word.
            ok_button = "確認";
            notice = "確認";
            customer_service = "カスタマーセンター";
            history_tab = "参加履歴";
            email_tab = "お問合せ";
            select_campaign = "対象のフリーアイテムを選択してください。";
            no_select_campaign = "対象のフリーアイテムが選択されていません。";
            cs_notice1 = "ご不明な点がございましたら、こちらまでお問合せください。";
            cs_notice2 = "取得した個人情報（メールアドレス）は、お客様とのご連絡及び問題解決の目的で使用し、一定期間保管した後に削除されます。";
            participation_info_message = "フリーアイテム参加完了から報酬付与まで、通信状況によっては最大2時間かかる場合があります。";
            participate_complete = "配布待機中です。";
            send_reward_complete = "  配布完了  ";
            fail_to_get_participation_history = "参加履歴の読み込みに失敗しました。リトライしますか？";
            hint_email = "返信先メールアドレス";
            hint_cs_contents = "お問合せ内容を入力してください。";
            no_complete_history = "参加履歴がありません。";
            loading_campaign_history = "参加履歴を読み込んでいます。しばらくお待ちください。";
            campaign_server_response_error = "サーバへのアクセスが集中しています。しばらくしてから、もう一度お試しください。";
            offer = "フリーアイテム";
            social_offer = "友達招待";
            more_event = "もっと見る";

            linkType = "リンク型";
            couponType = "クーポン型";

            inviteRewardTab = "お友達招待報酬";
            rankingRewardTab = "ランキング達成報酬位報酬";
            showRanking = "ランキングを見る";
            doCopy = "コピー";
            copyBtn = "コピー";
            copyBtn1 = "コピー";
            installBtn = "インストール";
            shareWith = "シェア";
            socialCaution = "「お友達招待」はアプリをお友達に紹介するサービスであり、ご自身のインストールは報酬の対象外となります。";
            socialParticipateInfoLine1 = "１．Facebook、LINEなど、SNSを使って友達に%sを紹介してください。招待メッセージはご自身で編集することができます。";
            socialParticipateInfoLine2_link = "２．招待されたお友達が、招待メッセージにあるリンクをタップ、%sを<b><font color='#eb4f23'>%s</font></b>すると、参加した人数分の報酬が付与されます。";
            // There is a space before the bold tag here, which the Japanese link variant above
            // does not have. When rendered, a gap appears before the bold word.
            socialParticipateInfoLine2_coupon = "2. 招待されたお友達が招待メッセージのリンクをタップし、 %sを <b><font color='#eb4f23'>%s</font></b>すると、招待されたお友達の人数に応じて報酬が付与されます。";
            doCopySuccess = "コピーしました。";
            totalSuccessInvite = "招待成功 : ";
            total = "合計";
            cntUnit = "名";
            earned = "獲得";
            earnedPerInvite = "招待";
            lastDeal = "まもなく終了";
            overseaOfferNoti = "過去にアプリをダウンロードされたことのある方は、このフリーアイテムに参加されても報酬は付与されません。また、ネットワーク状況によっては、報酬付与まで最大2時間かかる場合があります。続けますか？";
            share_error = "アプリの起動に失敗しました。他のSNSアプリにて再度お試しください。";
            contactUs = "広告提携";
            privacyPolicy = "個人情報保護ポリシー";
            faq = "FAQ";
            // This Japanese text has no unit after the slot, unlike the Korean and Chinese texts.
            remainQuantity = "[残り数量 : %s]";
            notiTitle = "お知らせ";
            promotingCautionMessage = "「お友達招待」にて、虚偽の事実を記載するなどにより、不正に報酬を獲得された場合、報酬の剥奪及びアカウントの登録解除をさせていただく場合があります。";
            agree = "同意";
            disagree = "同意しない";

            //invite
            commonRewardType = "お友達がアクセスする度";
            installRewardType = "お友達が起動する度";
            loginRewardType = "お友達がログインする度";
            registrationRewardType = "お友達が会員登録する度";
            // These sub-types describe the two steps in words, with no ampersand.
            commonRewardSubType = "インストール後アクセス";
            installRewardSubType = "インストール後起動";
            loginRewardSubType = "インストール後ログイン";
            registrationRewardSubType = "インストール後会員登録";

            //contact us
            contactNotiMessage = "このメニューは、Free Items提供システムの連携に関する問合せの専用窓口になります。Free Items参加に関するお問合せは、[カスタマセンター]までお願いします。";
            faq = "FAQ";

            cancelVideoAd = "視聴中の動画を終了すると報酬が付与されません。終了しますか？";
            yes = "はい";
            no = "いいえ";

            // The labels end with " : " followed by \n, except the last one, which ends with ": "
            // followed by \n. Each line leaves its value blank for the sender.
            contactEmailMessage = "adPOPcornを導入される企業様を募集しています。\n\n<連携に関してのお問合せ>\n*御社名 : \n*ご担当者様 : \n*ご連絡先 : \n*メールアドレス : \n*内容: \n";

            goToFAQ = "詳しい内容を確認するには、以下のボタンをタップしてください。";
            checkVideoCampaign = "報酬の付与に失敗しました。「もう一度確認する」をタップしてください。";
            offerwallGoogleADIDPolicy = "このフリーアイテムに参加するには、お客様の端末情報のご提供に関する同意が必要となります。（お客様の端末情報は、フリーアイテムのご案内以外の目的には使用いたしません。）";
            offerwallPersonalInfoPolicy = "このフリーアイテムに参加するには、個人情報の第三者提供に関する同意が必要です。（お客様の個人情報は、フリーアイテムのご案内以外の目的には使用いたしません。）";

            videoInfoLoadFailed = "広告情報の読み込みに失敗しました。もう一度やり直してください。";
            videoPlaybackGenericError = "不明なエラーが発生しました。もう一度やり直してください。";
            videoPlaybackTimeoutError = "サーバへのアクセスが集中しています。しばらくしてから、もう一度お試しください。";
            videoPlaybackIOError = "ネットワーク接続に問題が発生しました。接続状況をご確認下さい。";
            videoPlaybackUnsupportedError = "この端末では再生できないファイル形式の動画です。";

            videoAppDownalod = "無料ダウンロード";
            videoAppLanding = "アプリの詳細";
            error_exceed_participation_count_per_day = "1日で参加できる上限回数を超えています。明日以降ご参加ください。";
            resultMsg_999_1000 = "本日のFree Items参加者数が既にオーバーしているか、Free Items自体が既に終了しています。";

            moreMenu = "詳細を見る";
            moreMenu_0 = "プラスロックについて";
            moreMenu_1 = "お問い合わせ";
            moreMenu_2 = "会社紹介及び連携の申し込み";
            using = "利用中";
            noUsing = "使わない";
            lockHistoryNoti = "ロック画面のゲージを100%にすると1つのリワードがもらえます。";
            lockHistoryTitle = "ロック解除リワード";
            offerwallHistoryTitle = "広告参加リワード";
            totalRewardTitle = "プラスロック累積リワード : ";
            plusLockInfoMessage = "リワードが足りないですか？\nプラスロックをONしてください。";
            plusLockSubInfoMessage = "(リワードをもらいたいアプリからONするとアプリのアイテムをもらうことが出来ます。)";
            plusLockStartMessage = "プラスロックを始める";
            plusLockStartDialogMessage = "プラスロックの利用を開始します。プラスロックの画面が表示されましたら、ロックを解除してリワードを貯めてください。";
            plusLockEndDialogMessage = "プラスロックを「OFF」にすると追加のリワードを貯めることができません。本当に「OFF」にしますか？";
            plusLockStartFailed = "プラスロックの起動に失敗しました。しばらくしてからもう一度お試しください。";
            plusLockStopFailed = "プラスロックの利用解除に失敗しました。しばらくしてからもう一度お試しください。";
            // This is the same English word that the English block assigns.
            etc = "Etc";
            abusingMessage = "こちらの端末からGoogle広告IDを変更した履歴が確認され、広告の参加が制限されています。詳細についてはFAQからご確認ください。";
            premium_tab = "毎日貯める";
            new_premium_install = "新規インストール";
            new_premium_execute = "新規起動";
            dailyPlay = "デイリープレイ";
            retentionApp = "アプリ維持ボーナス";
            openApp = "開く";
            receiveBonus = "もらう";
            executeBtn = "起動";

            retentionDesc = "アプリを維持するだけでポイントがもらえます。";
            retentionConditionDesc = "（アプリを削除した時は、ポイントが付与されません。）";
            premiumDesc = "%s\u00a0をもらって毎日追加ポイントを貯めてください。";

            installDesc = "アプリをインストールした後、「インストール確認」してください。";
            executeDesc  = "アプリをインストールして起動してください。（新規ユーザーのみ）";

            // A no-break space again keeps the filled number attached to the minutes word when the
            // line wraps.
            playingDesc = "毎日%s\u00a0分以上プレイしてください。";
            participateTomorrow = "明日再度参加してください。";

            permissionNotiTitle = "権限設定のご案内";
            permissionNotiMessage = "adPOPcornオファーウォールを利用するために必要な権限が設定されていません。\n「詳細を見る」から権限設定を確認してください。";
            showDetailBtn = "詳細を見る";
            featuredApp = "話題のアプリ";
            myRewardInfo = "貯めたポイント";

            // Unlike the Korean block, the Japanese block uses its own words for today and
            // premium_total.
            today = "本日";
            premium_total = "合計";

            tomorrow = "明日:";
            dailyPlayDesc = "プレイ：毎日アプリを%s分以上プレイしてポイントを貯めてください。";
            retentionPlayDesc = "アプリ維持：アプリを削除せずに維持してポイントを貯めてください。";
            premiumCampaignCondition = "【ご注意】 アプリを削除するとポイントが付与されません。";
            premiumCampaignDesc = "アプリを起動して\n明日から1日1回の\nログインFree Itemsに参加してください。";

            // This is the identical text that both Chinese blocks and the English block assign.
            check_advanced_install_type="정상적인 설치 확인을 위해 앱을 실행합니다.실행 후에는 네트워크 사정에 따라 아이템 지급은 최대 5분 까지 걸릴 수 있습니다.";

        }
        else if(language.contains("zh")) {
            // This is always replaced by one of the three branches below before it is compared.
            String langCountry = "";
            // The region tests look at the same text as the language test: the stored override or
            // the device language code. A device language code never contains a region, so "cn" or
            // "tw" can only come from an override such as "zh_cn" or "zh-tw". The match is
            // case-sensitive, so "zh_CN" misses here and the device country decides instead.
            if( language.contains("cn") ) {
                // The override text is searched for "cn" before "tw". An override containing both
                // therefore selects Simplified Chinese.
                langCountry = "cn";
            } else if( language.contains("tw")) {
                langCountry = "tw";
            } else {
                // Reached for a plain "zh" code, which is all that Locale.getLanguage() ever
                // yields, and for an override that names no region. The country then comes from
                // the device locale read at the top of the method, even when the language came
                // from the override. getCountry() returns an upper-case region code, so it is
                // lowered to match the tests below: "CN" becomes "cn" and "TW" becomes "tw".
                langCountry = locale.getCountry().toLowerCase();
            }

            // Only "tw" selects the Traditional block. Every other country code, including "cn"
            // and, for example, "hk" or "sg" from a device set to Chinese in those regions,
            // selects the Simplified one.
            if (!langCountry.equals("tw")) {
                //simplified Chinese cn
                refresh_string = "更新";
                rewardInfo1 = "最大  ";
                offerWallTitle = "LINE GAME 每天的任务";
                offerwall_loading = "活动页面加载中";
                // The leading space is part of the value. The Traditional Chinese please_waiting
                // has none.
                please_waiting = " 请稍候";
                openCampaignDetail = "详细说明!";
                completeInfo = "完成参与!";
                error_default = "发生问题。请再次尝试。";
                error_cannotJoinInfo = "没有可参与的活动。";
                error_network_connection = "网络连接过程中发生错误。请再次确认网络状态。";
                error_alert_close_btn = "关闭";
                error_campaign_complete_msg = "已参与过此活动";
                email_address = "接收回复的邮箱";
                qa_request = "咨询内容";
                // In the Simplified Chinese block the send button and the inquiry tab get the same
                // word.
                send_email = "咨询";
                email_form_error = "邮箱格式不正确,请重新输入。";
                no_message = "请输入咨询内容。";
                send_success = "成功提交咨询内容。";
                error = "发生错误";
                participate_check = "确认参加";
                no_history_about_participation = "您尚未参与广告策划";
                loading = "加载中";
                error_already_install = "已安装该应用。";
                check_again = "请再次确认!";
                go_to_campaign_page = "再次参与";
                invalid_redirect_url = "您输入的地址有误";
                server_error_has_occurred = "服务器发生错误";
                item_obtain = "<font color='#ff8d6c'>%s</font> 获得!";
                reward_condition = "累积条件<br/><br/>";
                go_to_campaign = "参与";
                cancel = "关闭";
                no_install = "尚未安装应用，需要跳转至安装界面吗？";
                install_complete = "已成功提交支付道具申请。道具发放根据网络状况，最长可能需花费5分钟的时间。";
                invalid_user = "无参与资格。";
                please_excute_the_app = "尚未启动应用，请启动。";
                participate_info_title = "参与办法";
                app_description = "说明";
                install_check = "确认安装";
                already_facebook_fan = "原来已成为粉丝！很可惜粉丝无法参与此活动。";
                not_yet_facebook_fan = "尚未点赞，请再次确认。";
                already_facebook_post = "已点击发布按钮，很可惜无法参与此活动。";
                not_yet_facebook_post = "尚未点击'发布'，请再次确认";
                already_twitter_follow = "原来已经关注！已关注的用户无法参与此活动。";
                not_yet_twitter_follow = "尚未成为粉丝，请再次确认。";
                go_to_tstore = "您尚未安装T store应用程式。请先安装T store App。";
                move = "移动";

                couponBox = "优惠券箱";
                couponNumber = "优惠券代码 : ";
                no_coupon = "无可使用的优惠券。";
                copy_coupon = "优惠券号码已复制。";
                coupon_info = "长按优惠券代码即可复制。";
                ok_button = "确认";
                notice = "确认";
                customer_service = "客服中心";
                history_tab = "参与历史";
                email_tab = "咨询";
                select_campaign = "请选择要咨询的活动。";
                no_select_campaign = "尚未选择要咨询的活动。";
                cs_notice1 = "有任何疑问，请再次留言。我们将尽快为您答复。";
                cs_notice2 = "收集的个人信息(邮箱)是被用于CS处理和问题解决，储存一段时间后将被删除。";
                participation_info_message = "根据网络状况，道具支付最长需花费2个小时。";
                // The padding here is one space on each side. The Traditional Chinese text adds a
                // second trailing space.
                participate_complete = " 支付中 ";
                send_reward_complete = " 支付成功  ";
                fail_to_get_participation_history = "参与历史信息加载失败，需要重新尝试吗？";
                hint_email = "电子邮件";
                hint_cs_contents = "请填写发问内容";
                no_complete_history = "无参与历史";
                loading_campaign_history = "参与历史查询中，请稍候。";
                campaign_server_response_error = "服务器运行缓慢，请稍候再次尝试。";
                offer = "广告参与";
                social_offer = "朋友邀请";
                more_event = "查看更多…";

                linkType = "链接类型";
                couponType = "优惠券类型";

                inviteRewardTab = "邀请奖励";
                rankingRewardTab = "排行奖励";
                showRanking = "查看排行榜";
                doCopy = "复制";
                copyBtn = "复制";
                copyBtn1 = "复制";
                installBtn = "安装";
                shareWith = "共享";
                socialCaution = "注意！朋友邀请作为介绍应用的途径，对于本人安装应用不进行奖励。";
                socialParticipateInfoLine1 = "1. 通过FACEBOOK，KAKAO TALK等多种方法向朋友推荐%s。(可自定义推荐内容)";
                // Here the bold slot comes first and the plain slot second, the reverse of the
                // Korean and Japanese texts.
                socialParticipateInfoLine2_link = "2. 当朋友点击推荐链接，<b><font color='#eb4f23'>%s</font></b>%s 后，将按照朋友数量立即发送奖励。";
                socialParticipateInfoLine2_coupon = "2. 当朋友点击推荐链接，<b><font color='#eb4f23'>%s</font></b>%s ， 并输入优惠券号码后，将按照朋友数量立即发送奖励。";
                doCopySuccess = "已复制。";
                totalSuccessInvite = "邀请成功 : ";
                total = "共";
                cntUnit = "名";
                earned = "获得";
                earnedPerInvite = "每次邀请";
                lastDeal = "即将结束";
                overseaOfferNoti = "此广告为“海外广告”，只最初参与时进行奖励。根据网络状态，奖励支付最长需花费2个小时。要继续吗？";
                share_error = "执行app失败了。请用别的app分享。";
                contactUs = "广告/合作";
                privacyPolicy = "个人信息处理政策";
                // This text adds a unit character after the slot, so the filled number reads as a
                // count of items.
                remainQuantity = "[剩余数量 : %s个]";
                notiTitle = "通知";
                promotingCautionMessage = "通过发送虚假信息邀请好友来获利的情况，将没收全部非法收益及删除账号。";
                agree = "同意";
                disagree = "不同意";

                //invite
                commonRewardType = "朋友访问时";
                installRewardType = "朋友运行时";
                loginRewardType = "朋友登录时";
                registrationRewardType = "朋友注册时";
                commonRewardSubType = "安装&访问";
                installRewardSubType = "安装&运行";
                loginRewardSubType = "安装&登录";
                registrationRewardSubType = "安装&会员注册";

                //contact us
                contactNotiMessage = "此菜单为合作专用通道。广告参与详情请通过客服中心或点击[这里]进行咨询。";
                faq = "常见问题";

                cancelVideoAd = "现在关闭视频将无法获得奖励，确定要关闭吗？";
                yes = "是";
                no="否";

                contactEmailMessage = "adPOPcorn期待所有实力公司的合作。\n\n<合作咨询>\n*公司名 : \n*负责人 : \n*联系方式 : \n*邮箱 : \n*内容: \n";

                goToFAQ = "点击以下按钮查看详细信息。";
                checkVideoCampaign = "奖励支付处理失败，请再次确认。";
                offerwallGoogleADIDPolicy = "广告参与时，需先同意提供设备ID信息条款。(绝不将信息提供给广告之外的用途)";
                offerwallPersonalInfoPolicy = "需同意向第三方提供个人信息条款。(绝不将信息提供给广告之外的用途)";

                videoInfoLoadFailed = "视频广告信息加载失败，请再次尝试。";
                videoPlaybackGenericError = "发生未知错误。请稍后再次尝试。";
                videoPlaybackTimeoutError = "伺服器反应缓慢。请稍候再次确认。";
                videoPlaybackIOError = "网络连接的过程发生问题。请再次确认网路状态。";
                videoPlaybackUnsupportedError = "此设备不支持当前视频格式。";

                videoAppDownalod = "免费下载";
                videoAppLanding = "了解更多";
                error_exceed_participation_count_per_day = "已超过每日可参与的次数。请下次再尝试。";
                resultMsg_999_1000 = "此活动已达到今日参加量或已结束。";

                moreMenu = "查看更多";
                moreMenu_0 = "锁屏指南";
                moreMenu_1 = "广告参与咨询";
                moreMenu_2 = "公司介绍和合作咨询";
                using = "使用中";
                noUsing = "未使用";
                lockHistoryNoti = "当锁屏画面积累到100%时，可以获取一个奖励。";
                lockHistoryTitle = "解锁奖励";
                offerwallHistoryTitle = "广告参与奖励";
                totalRewardTitle = "锁屏累计奖励 : ";
                plusLockInfoMessage = "还在为奖励不足而当有吗？\n现在立即开启锁屏吧！";
                plusLockSubInfoMessage = "(在应用中开启锁屏功能，即可获取该应用奖励！！)";
                plusLockStartMessage = "启动锁屏";
                plusLockStartDialogMessage = "开始使用锁屏充值站'PlusLock'。左右滑动锁屏画面积累奖励。";
                plusLockEndDialogMessage = "PlusLock的状态调为OFF时，不可积累奖励。确定要关闭吗？";
                plusLockStartFailed = "锁屏启动失败，请稍后再试。";
                plusLockStopFailed = "锁屏取消失败，请稍后再试。";
                etc = "其他问题";

                abusingMessage = "此设备的谷歌广告ID有更改记录，因此无法使用adPOPcorn服务。";

                premium_tab = "每日累计";
                new_premium_install = "新增安装";
                new_premium_execute = "新增启动";
                dailyPlay = "每日任务";

                // An ASCII comma and space follow the slot here, as in the Traditional Chinese
                // premiumDesc.
                premiumDesc = "获取%s, 每日获取追加的积分。";
                installDesc = "请安装应用后点击[确认安装]";
                executeDesc  = "请安装并启动应用。(参与条件: 新用户)";
                playingDesc = "每日在线%s分钟以上。";
                retentionApp = "应用在线额外奖励";
                retentionDesc = "在线即可获取额外奖励。";
                retentionConditionDesc = "(但删除应用的话, 将排除奖励)";
                participateTomorrow = "请明日再参与。";

                openApp = "打开";
                receiveBonus = "获取";
                executeBtn = "启动";

                permissionNotiTitle = "权限设置向导";
                permissionNotiMessage = "还未进行adPOPcorn积分墙所需的权限设置。\n请确认'查看详情'，设置权限。";
                showDetailBtn = "查看详情";

                featuredApp = "推荐应用";
                myRewardInfo = "我的累计情况";

                today = "今日";
                premium_total = "合计";

                tomorrow = "明日:";
                dailyPlayDesc = "在线奖励：每日在线%s分钟以上，即可获取奖励。";
                retentionPlayDesc = "维持奖励：不删除应用，维持即可获取奖励。";
                premiumCampaignCondition = "[注意!!!] 删除应用后将不可再参与活动。";
                premiumCampaignDesc = "启动应用\n明天开始每日1次\n参与签到活动";

                // This is the same text that the Japanese, Traditional Chinese and English blocks
                // assign.
                check_advanced_install_type="정상적인 설치 확인을 위해 앱을 실행합니다.실행 후에는 네트워크 사정에 따라 아이템 지급은 최대 5분 까지 걸릴 수 있습니다.";
            } else if(langCountry.equals("tw")) {
                //Traditional Chinese tw
                refresh_string = "更新";
                // This prefix ends with one space, where the Simplified Chinese prefix ends with
                // two.
                rewardInfo1 = "最多 ";
                offerWallTitle = "LINE GAME 每日任務";
                offerwall_loading = "活動頁面載入中";
                please_waiting = "請稍候";
                openCampaignDetail = "詳細說明";
                completeInfo = "完成參與!";
                error_default = "發生問題。請再次嘗試。";
                error_cannotJoinInfo = "沒有可參與的活動。";
                error_network_connection = "網絡連接過程中發生錯誤。請再次確認網絡狀態。";
                error_alert_close_btn = "關閉";
                error_campaign_complete_msg = "已參與過此活動";
                email_address = "接收回复的郵箱";
                qa_request = "諮詢內容";
                send_email = "諮詢";
                email_form_error = "郵箱格式不正確,請重新輸入。";
                no_message = "請輸入諮詢內容。";
                send_success = "成功提交諮詢內容。";
                error = "發生錯誤";
                participate_check = "確認參加";
                no_history_about_participation = "您尚未參與廣告行銷活動";
                loading = "載入中";
                error_already_install = "已安裝該應用。";
                check_again = "請再次確認";
                go_to_campaign_page = "再次參與";
                invalid_redirect_url = "您輸入的地址有誤";
                server_error_has_occurred = "伺服器發生錯誤";
                item_obtain = "<font color='#ff8d6c'>%s</font> 獲得!";
                reward_condition = "累積條件<br/><br/>";
                go_to_campaign = "參與";
                cancel = "關閉";
                no_install = "尚未安裝應用，需要跳轉至安裝界面嗎？";
                install_complete = "已成功提交支付道具申請。 道具發放根據網絡狀況，最長可能需花費5分鐘的時間。";
                invalid_user = "無參與資格。";
                please_excute_the_app = "尚未啟動應用，請啟動。";
                participate_info_title = "參與辦法";
                app_description = "說明";
                install_check = "確認安裝";
                already_facebook_fan = "原來已成為粉絲！很可惜粉絲無法參與此活動。";
                not_yet_facebook_fan = "尚未點贊，請再次確認。";
                already_facebook_post = "已點擊發布按鈕，很可惜無法參與此活動。";
                not_yet_facebook_post = "尚未點擊'發布'，請再次確認。";
                already_twitter_follow = "原來已在關注！已關注的用戶無法參與此活動。";
                not_yet_twitter_follow = "尚未成為粉絲，請再次確認。";
                go_to_tstore = "您尚未安裝T store應用程式。請先安裝T store App。";
                move = "移動";
                couponBox = "優惠券箱";
                couponNumber = "優惠券代碼 : ";
                no_coupon = "無可使用的優惠券。";
                copy_coupon = "優惠券號碼已復制。";
                coupon_info = "長按優惠券代碼即可複制。";
                ok_button = "確認";
                notice = "確認";
                customer_service = "客服中心";
                history_tab = "參與歷史";
                email_tab = "諮詢";
                select_campaign = "請選擇要諮詢的活動。";
                no_select_campaign = "尚未選擇要諮詢的活動。";
                cs_notice1 = "有任何疑問，請再次留言。我們將盡快為您答复。";
                cs_notice2 = "收集的個人信息(邮箱)是被用於CS處理和問題解決，儲存一段時間後將被刪除。";
                participation_info_message = "根據網絡狀況，道具支付最長需花費2個小時。";
                // This text has two trailing spaces and one leading space. The Simplified Chinese
                // participate_complete has one of each.
                participate_complete = " 支付中  ";
                send_reward_complete = " 支付成功  ";
                fail_to_get_participation_history = "參與歷史信息加載失敗，需要重新嘗試嗎？";
                hint_email = "電子郵件";
                hint_cs_contents = "請填寫提問內容";
                no_complete_history = "無參與歷史";
                loading_campaign_history = "參與歷史查詢中，請稍候。";
                campaign_server_response_error = "服務器運行緩慢，請稍候再次嘗試。";
                offer = "廣告參與";
                social_offer = "朋友邀請";
                more_event = "\u67fb\u770b\uf901\u591a\u2026";

                linkType = "鏈接類型";
                couponType = "優惠券類型";

                inviteRewardTab = "邀請獎勵";
                rankingRewardTab = "排行獎勵";
                showRanking = "查看排行榜";
                doCopy = "複製";
                copyBtn = "複製";
                copyBtn1 = "複製";
                installBtn = "安裝";
                shareWith = "共享";
                socialCaution = "注意！朋友邀請作為介紹應用的途徑，對於本人安裝應用不進行獎勵。";
                socialParticipateInfoLine1 = "1. 通過FACEBOOK，KAKAO TALK等多種方法向朋友推薦%s。 (可自定義推薦內容)";
                socialParticipateInfoLine2_link = "2. 當朋友點擊推薦鏈接，<b><font color='#eb4f23'>%s</font></b>%s 後，將按照朋友數量立即發送獎勵。";
                socialParticipateInfoLine2_coupon = "2. 當朋友點擊推薦鏈接，<b><font color='#eb4f23'>%s</font></b>%s，並輸入優惠券號碼后，將按照朋友數量立即發送獎勵。";
                doCopySuccess = "已複製。";
                totalSuccessInvite = "邀請成功 : ";
                total = "共";
                cntUnit = "名";
                earned = "獲得";
                earnedPerInvite = "每次邀請";
                lastDeal = "即將結束";
                overseaOfferNoti = "此廣告為“海外廣告”，只最初參與時進行獎勵。根據網絡狀態，獎勵支付最長需花費2個小時。要繼續嗎？";
                share_error = "應用運行失敗，請使用其他應用進行分享。 ";
                contactUs = "廣告/合作";
                privacyPolicy = "個人信息處理政策";
                // The unit character after the slot matches the one in the Simplified Chinese
                // text.
                remainQuantity = "[剩餘數量 : %s個]";
                notiTitle = "通知";
                promotingCautionMessage = "通過發送虛假信息邀請好友來獲利的情況，將沒收全部非法收益及刪除賬號。";
                agree = "同意";
                disagree = "不同意";

                //invite
                commonRewardType = "朋友訪問時";
                installRewardType = "朋友運行時";
                loginRewardType = "朋友登錄時";
                registrationRewardType = "朋友註冊時";

                commonRewardSubType = "安裝&訪問";
                installRewardSubType = "安裝&運行";
                loginRewardSubType = "安裝&登錄";
                registrationRewardSubType = "安裝&會員註冊";

                //contact us
                contactNotiMessage = "此菜單為合作專用通道。廣告參與詳情請通過客服中心或點擊[這裡]進行諮詢。";
                faq = "常見問題";

                cancelVideoAd = "現在關閉視頻將無法獲得獎勵，確定要關閉嗎？";
                yes = "是";
                no = "否";

                contactEmailMessage = "adPOPcorn期待所有實力公司的合作。\n\n<合作諮詢>\n*公司名 : \n*負責人 : \n*聯繫方式 : \n*郵箱 : \n*內容: \n";

                goToFAQ = "點擊以下按鈕查看詳細信息。";
                checkVideoCampaign = "獎勵支付處理失敗，請再次確認。";
                offerwallGoogleADIDPolicy = "廣告參與時，需先同意提供設備ID信息條款。 (絕不將信息提供給廣告之外的用途)";
                offerwallPersonalInfoPolicy = "需同意向第三方提供個人信息條款。(絕不將信息提供給廣告之外的用途)";

                videoInfoLoadFailed = "視頻廣告信息加載失敗，請再次嘗試。";
                videoPlaybackGenericError = "發生未知錯誤。請稍後再次嘗試。";
                videoPlaybackTimeoutError = "伺服器反應緩慢。請稍候再次確認。";
                videoPlaybackIOError = "網絡連接的過程發生問題。請再次確認網路狀態。";
                videoPlaybackUnsupportedError = "此設備不支持當前視頻格式。";

                videoAppDownalod = "免費下載";
                videoAppLanding = "了解更多";
                error_exceed_participation_count_per_day = "已超過每日可參與的次數。請下次再嘗試。";
                resultMsg_999_1000 = "此活动已达到今日参加量或已结束。";

                moreMenu = "查看更多";
                moreMenu_0 = "鎖屏指南";
                moreMenu_1 = "廣告參與咨詢";
                moreMenu_2 = "公司介紹和合作咨詢";
                using = "使用中";
                noUsing = "未使用";
                lockHistoryNoti = "當鎖屏畫面積累到100%時，可以獲取壹個獎勵。";
                lockHistoryTitle = "解鎖獎勵";
                offerwallHistoryTitle = "廣告參與獎勵";
                totalRewardTitle = "鎖屏累計獎勵 : ";
                // As in every block, the \n splits the prompt from the call to action.
                plusLockInfoMessage = "還在為獎勵不足而當有嗎？\n現在立即開啟鎖屏吧！";
                plusLockSubInfoMessage = "(在應用中開啟鎖屏功能，即可獲取該應用獎勵！！)";
                plusLockStartMessage = "啟動鎖屏";
                plusLockStartDialogMessage = "開始使用鎖屏充值站'PlusLock'。左右滑動鎖屏畫面積累獎勵。";
                plusLockEndDialogMessage = "PlusLock的狀態調為OFF時，不可積累獎勵。確定要關閉嗎？";
                plusLockStartFailed = "鎖屏啟動失敗，請稍後再試";
                plusLockStopFailed = "鎖屏取消失敗，請稍後再試。";
                etc = "其他問題";

                abusingMessage = "此設備的谷歌廣告ID有更改記錄，因此無法使用adPOPcorn服務。";

                premium_tab = "每日累計";
                new_premium_install = "新增安裝";
                new_premium_execute = "新增啟動";
                dailyPlay = "每日任務";

                premiumDesc = "獲取%s, 每日獲取追加的積分。";
                installDesc = "請安裝應用後點擊[確認安裝]";
                executeDesc  = "請安裝並啟動應用。(參與條件: 新用戶)";
                // Unlike the Simplified Chinese playingDesc, this text has no full stop after the
                // time.
                playingDesc = "每日在線%s分鐘以上";
                retentionApp = "應用在線額外獎勵";
                retentionDesc = "在線即可獲取額外獎勵。";
                retentionConditionDesc = "(但刪除應用的話, 將排除獎勵)";
                participateTomorrow = "請明日再參與。";

                openApp = "打開";
                receiveBonus = "獲取";
                executeBtn = "啟動";

                permissionNotiTitle = "權限設置向導";
                permissionNotiMessage = "還未進行adPOPcorn積分墻所需的權限設置。\n請確認'查看詳情'，設置權限。";
                showDetailBtn = "查看詳情";

                featuredApp = "推薦應用";
                myRewardInfo = "我的累計情況";

                today = "今日";
                premium_total = "合計";

                tomorrow = "明日:";
                dailyPlayDesc = "在線獎勵：每日在線%s分鐘以上，即可獲取獎勵。";
                retentionPlayDesc = "維持獎勵：不刪除應用，維持即可獲取獎勵。";
                premiumCampaignCondition = "[註意!!!] 刪除應用後將不可再參與活動。";
                premiumCampaignDesc = "啟動應用\n明天開始每日1次\n參與簽到活動";

                check_advanced_install_type="정상적인 설치 확인을 위해 앱을 실행합니다.실행 후에는 네트워크 사정에 따라 아이템 지급은 최대 5분 까지 걸릴 수 있습니다.";
            }

        }
        else { // english
            // This is the fallback for every value the three tests above miss. That includes
            // upper-case overrides and an empty language, which happens when there is no override
            // and no default locale.
            refresh_string = "Refresh";
            // The English prefix ends with a single space before the appended amount.
            rewardInfo1 = "Max ";
            offerWallTitle = "LINE GAME Daily Mission";
            offerwall_loading = "Loading events.";
            please_waiting = "Please Wait.";
            openCampaignDetail = "See details";
            completeInfo = "Participation complete!";
            // This is the only error_default text with a \n in it, so the English message shows on
            // two lines.
            error_default = "Problem has occurred. \nPlease try again.";
            error_cannotJoinInfo = "There are no available campaigns.";
            error_network_connection = "Network error occurred. Please check your network connection.";
            error_alert_close_btn = "Close";
            error_campaign_complete_msg = "You have already participated in this campaign.";
            email_address = "Your email";
            qa_request = "Your question";
            send_email = "Submit";
            email_form_error = "Invalid email. Please enter again.";
            no_message = "Please enter your message.";
            send_success = "Your inqury is received";
            error = "Error";
            participate_check = "Check";
            no_history_about_participation = "You haven't participated in the campaign yet.";
            loading = "Loading...";
            error_already_install = "You have already installed the application.";
            check_again = "Try again!";
            go_to_campaign_page = "Participate again";
            invalid_redirect_url = "Wrong participation address";
            server_error_has_occurred = "Server error has occurred.";
            item_obtain = "You got <font color='#ff8d6c'>%s</font>";
            reward_condition = "Reward Condition<br/><br/>";
            go_to_campaign = "Participate";
            cancel = "Close";
            no_install = "The application is not installed. Do you want to go to the installation page?";
            install_complete = "Your reward was delivered successfully. It may take up to 5 minutes to receive your reward depending on the network conditions.";
            invalid_user = "You are not eligible to participate in this campaign.";
            please_excute_the_app = "The application is not executed. Execute the application.";
            participate_info_title = "Reward Instruction";
            app_description = "Description";
            // In the English block install_check and move both get "Confirm".
            install_check = "Confirm";
            already_facebook_fan = "You are already a fan! If you are already a fan, you cannot participate in this campaign.";
            not_yet_facebook_fan = "You did not click 'LIKE' yet. Please confirm again.";
            already_facebook_post = "You already posted previously. You cannot participate in this campaign.";
            not_yet_facebook_post = "You haven't clicked 'post' yet. Please check again.";
            already_twitter_follow = "You are already a follower! If you are already a follower, you cannot participate in this campaign.";
            not_yet_twitter_follow = "You are not a follower. Please confirm again.";
            go_to_tstore = "Application for Tstore is not installed. Install the application first.";
            move = "Confirm";
            couponBox = "Coupon Box";
            couponNumber = "Coupon codes : ";
            no_coupon = "No coupons available.";
            copy_coupon = "Coupon codes copied to the clipboard.";
            coupon_info = "Hold down the coupon codes to copy to the clipboard.";
            ok_button = "OK";
            // In the English block notice, notiTitle and permissionNotiTitle all get the same
            // word.
            notice = "Notice";
            customer_service = "Customer Center";
            history_tab = "History";
            email_tab = "Inquiry";
            select_campaign = "Select the campaign regarding your inquiry";
            no_select_campaign = "The campaign is not selected.";
            cs_notice1 = "Leave your inquiry here.\nWe will get you as quickly as possible.";
            cs_notice2 = "Your e-mail address is stored and used for CS and troubleshooting purposes. The information will be deleted according to our privacy policy";
            participation_info_message = "After completing the campaign participation, it may take up to 2 hours for the reward to be delivered depending on your network situation.";
            // The English pending and complete labels each have one space of padding on both
            // sides.
            participate_complete = " Pending ";
            send_reward_complete = " Complete ";
            fail_to_get_participation_history = "Failed to fetch the participant history. Do you want to try again?";
            hint_email = "email address";
            hint_cs_contents = "Please enter your message.";
            no_complete_history = "You have not participated in any campaign yet";
            loading_campaign_history = "Your participation history is being inquired. Please wait";
            campaign_server_response_error = "Server is busy. Please try again.";
            offer = "Free Items";
            social_offer = "Invite offer";
            more_event = "More offers";

            linkType = "Link";
            couponType = "Coupon";

            inviteRewardTab = "Reward for Invitation";
            rankingRewardTab = "Reward for Rank";
            showRanking = "View rank";
            doCopy = "Copy";
            copyBtn = "Copy";
            copyBtn1 = "Copy Link";
            installBtn = "Install";
            shareWith = "Share";
            socialCaution = "Note: This service is to introduce the app to your friends, so you will NOT receive the reward.";
            socialParticipateInfoLine1 = "1. Introduce %s to your friends through Facebook, KakaoTalk, and so forth. (You can introduce the app to your friends with your own message)";
            // The bold slot comes first and the plain one follows "for", the same order as the
            // Chinese texts.
            socialParticipateInfoLine2_link = "2.Once your friends click the link and completes the <b><font color='#eb4f23'>%s</font></b> for %s you will be rewarded per complete.";
            socialParticipateInfoLine2_coupon = "2.Once your friends click the link and completes the <b><font color='#eb4f23'>%s</font></b> for %s, and enters the coupon numbers, you will be rewarded per complete.";
            doCopySuccess = "Contents copied.";
            totalSuccessInvite = "Total Invitations : ";
            total = "Total";
            // This is the empty string, so code that appends this unit to a count adds nothing in
            // English.
            cntUnit = "";
            earned = "received";
            earnedPerInvite = "per invitation";
            lastDeal = "Last chance";
            overseaOfferNoti = "You are about to participate in a non-IGAWorks powered ad. If you had downloaded the app before you will not recieve the reward. After completing the participation, it may take up to 2 hours to receive the reward depending on your network situation.Do you want to proceed?";
            share_error = "Falied to launch the app. Try with another app to share!";
            contactUs = "Advertisers/Affiliates";
            privacyPolicy = "Privacy Policy";
            remainQuantity = "[Remaining qty : %s]";
            notiTitle = "Notice";
            promotingCautionMessage = "If you get the reward illigally such as spreading false information, your reward will be reclaimed and the account will be suspended.";
            agree = "Agree";
            disagree = "Disagree";

            //invite
            commonRewardType = "per launch";
            installRewardType = "per launch";
            loginRewardType = "per login";
            registrationRewardType = "per register";

            commonRewardSubType = "Install&Launch";
            installRewardSubType = "Install&Launch";
            loginRewardSubType = "Install&Login";
            registrationRewardSubType = "Install&Register";

            //contact us
            contactNotiMessage = "This menu is for affiliates only. If you have any inquiry click [here] to contact us.";
            faq = "FAQ";

            cancelVideoAd = "If you quit the video now, you will not recieve the reward. Are you sure you want to quit?";
            // These answers are lower-case, unlike the capitalised button labels elsewhere in this
            // block.
            yes = "yes";
            no = "no";

            // Unlike the other blocks, the English template has no bracketed heading line between
            // the greeting and the labels.
            contactEmailMessage = "adPOPcorn wants to be with you!\n\n*Company Name : \n*Contacting Person : \n*Contact No : \n*Email : \n*Contents : \n";

            goToFAQ = "Click the button below for more detail";
            checkVideoCampaign = "Falied to deliver the reward. Please try again.";
            offerwallGoogleADIDPolicy = "You agree that the Company collects your device identifier. (The info will not be used other than advertising purposes)";
            offerwallPersonalInfoPolicy = "You agree to our Privacy Policy, which your personal information will be provided to third party partner(s). (The info will not be used other than advertising purposes)";

            videoInfoLoadFailed = "Failed to load video ad properly. Please try again.";
            videoPlaybackGenericError = "An unknown error occurred. Please try again in a few minutes";
            videoPlaybackTimeoutError = "Server is busy. Please try again.";
            videoPlaybackIOError = "Network error occurred. Please check your network connection.";

            videoPlaybackUnsupportedError = "This video format is not supported on this device.";

            videoAppDownalod = "Free Download";
            videoAppLanding = "Learn More";
            error_exceed_participation_count_per_day = "You have exceeded the number of daily ad participation. Please try later.";
            resultMsg_999_1000 = "Daily Cap has been reached or the offer is no longer valid.";

            moreMenu = "See more";
            moreMenu_0 = "About PlusLock";
            moreMenu_1 = "Run Campaign";
            moreMenu_2 = "About us";
            using = "In Use";
            noUsing = "Not In Use";
            lockHistoryNoti = "1 Reward when you reach to 100% Lockscreen gauge";
            lockHistoryTitle = "Unlock Reward";
            offerwallHistoryTitle = "Campaign participation reward";
            totalRewardTitle = "PlusLock cumulative reward : ";
            plusLockInfoMessage = "Need more reward?\nTurn ON Plus Lock!";
            plusLockSubInfoMessage = "(Make sure 'ON' in your desired app to get reward!!)";
            plusLockStartMessage = "Get Started Now";
            plusLockStartDialogMessage = "You just start using ‘Plus Lock’, Lockscreen offerwall. Slide a Lockscreen to right or left to receive a reward.";
            plusLockEndDialogMessage = "If you turn OFF ‘Plus Lock’, you cannot receive additional reward any longer. Do you really want to turn OFF?";
            plusLockStartFailed = "We failed to turn on Plus Lock. Please try again later.";
            plusLockStopFailed = "We failed to turn off Plus Lock. Please try again later.";
            etc = "Etc";
            abusingMessage = "We’ve detected the changing history of Google Advertising ID on your device. You are restricted to participate adPOPcorn offerwall from now on.";

            premium_tab = "Daily Reward";
            new_premium_install = "New Install";
            new_premium_execute = "New Activation";
            dailyPlay = "Daily playing";
            retentionApp = "Keep the App";
            openApp = "Open";
            receiveBonus = "Receive";
            executeBtn = "Activation";

            // The "(s)" follows the slot directly, so a filled value of "coin" reads "coin(s)".
            premiumDesc = "Save %s(s) and get additional rewards everyday.";
            installDesc = "Please tap [Check] button after install.";
            executeDesc  = "Activate the app after installation. (Only for new user)";
            // The slot takes a number of minutes, and "minute(s)" covers both one and more.
            playingDesc = "Play the game more than %s minute(s) everyday.";
            retentionDesc = "Keep the application for extra rewards.";
            retentionConditionDesc = "(If you delete the app, reward will be eliminated)";
            participateTomorrow = "Please participate the campaign again, tomorrow.";

            permissionNotiTitle = "Notice";
            permissionNotiMessage = "You need to change an application setting to use adPOPcorn offerwall service.\nPlease check [Details] to change the setting.";
            showDetailBtn = "Details";
            featuredApp = "Featured Apps";
            myRewardInfo = "My Rewards";

            today = "Today";
            premium_total = "Total";

            // As in the other blocks, the colon ends the label with no trailing space.
            tomorrow = "Tomorrow:";
            dailyPlayDesc = "Play the game more than %s minutes everyday and get your reward.";
            retentionPlayDesc = "Keep the app on your smartphone and get your reward.";
            premiumCampaignCondition = "[Note] If you delete the app on your smartphone, you cannot participate further campaign.";
            // This English text is one line, while the other blocks split their
            // premiumCampaignDesc with \n escapes.
            premiumCampaignDesc = "Activate the app and participate the attendance event everyday from tomorrow.";
            // This is the same text that the Japanese and both Chinese blocks assign. Only the
            // Korean block's version differs, by its line break.
            check_advanced_install_type="정상적인 설치 확인을 위해 앱을 실행합니다.실행 후에는 네트워크 사정에 따라 아이템 지급은 최대 5분 까지 걸릴 수 있습니다.";
        }
    }

}
