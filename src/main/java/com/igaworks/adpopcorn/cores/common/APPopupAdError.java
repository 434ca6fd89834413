package com.igaworks.adpopcorn.cores.common;

/**
 * 팝업 광고 에러 코드와 에러 메시지를 담는 클래스입니다.
 */
public class APPopupAdError {

    /** 
     * 에러가 반환된 경우. */
    public static final int EXCEPTION = 200;
    
    /** 
     * 해당키로 발급받은 광고가 호출된 횟수가 과도함. */
    public static final int ADID_ABUSING = 500;
    
    /**
     * 참여 가능한 광고 캠페인이 없는 경우. */
    public static final int CAN_NOT_FIND_AVAILABLE_CAMPAIGN = 1000;

    /**
     * mediaKey가 잘못되었거나, 빈 값인 경우. */
    public static final int INVALID_MEDIA_KEY = 1400;

    /**
     * 유저 식별자가 빈 값이거나, 설정되지 않은 경우. */
    public static final int USER_IDENTIFIER_MISSING = 2250;

    /**
     * 이미 종료되었거나 유효하지 않은 캠페인인 경우. */
    public static final int TERMINATED_OR_INVALID_CAMPAIGN = 999;

    /**
     * 이미 참여 완료한 캠페인인 경우. */
    public static final int ALREADY_COMPLETED_CAMPAIGN = 2000;

    /**
     * 서버 연결 중 타임 아웃 발생 */
    public static final int SERVER_TIMEOUT = 5000;

    /**
     * 수신받은 팝업 광고가 없을 때 */
    public static final int NO_POPUP_AD_LOADED = 5003;

    /**
     * 수신받은 팝업 광고 참여를 모두 종료했을 때 */
    public static final int ALL_LOADED_POPUP_AD_SHOWN = 5005;

    /**
     * 팝업광고 노출에 필요한 권한을 못 받았을 때 */
    public static final int MISSING_REQUIRED_PERMISSION = 5010;

    /**
     * 알 수 없는 에러 */
    public static final int UNKNOWN_EXCEPTION = 9999;

    /**
     * 서버 타임아웃 메시지 */
    public static final String SERVER_TIMEOUT_MESSAGE = "Server Timeout";

    /**
     * 모두 공개된 광고 메시지 */
    public static final String ALL_LOADED_POPUP_AD_SHOWN_MESSAGE = "All loaded popup ad shown";

    /**
     * 알수 없는 에러 메시지 */
    public static final String UNKNOWN_EXCEPTION_MESSAGE = "Unknown excepton";

    /**
     * 참여 가능한 캠페인 없음 메시지 */
    public static final String CAN_NOT_FIND_AVAILABLE_CAMPAIGN_MESSAGE = "Can not find available campaign";

    /**
     * 종료되었거나 유효하지 않은 캠페인 메시지 */
    public static final String TERMINATED_OR_INVALID_CAMPAIGN_MESSAGE = "Terminated or invalid campaign";

    /**
     * 이미 참여 완료한 캠페인 메시지 */
    public static final String ALREADY_COMPLETED_CAMPAIGN_MESSAGE = "Already completed campaign";

    /**
     * No Ad Loaded 메시지 */
    public static final String NO_POPUP_AD_LOADED_MESSAGE = "No Popup Ad Loaded";



    /**
     * 팝업광고 참여를 위해 받지못한 권한 메시지 */
    public static final String MISSING_REQUIRED_PERMISSION_MESSAGE = "Missing required permissions";


    /**
     * Code and message are stored as given. Nothing checks that the code is one of the constants
     * above or that the message matches it.
     */
    private int errorCode;
    private String errorMessage;

    /**
     * {@link APPopupAdError} 클래스의 생성자 입니다.
     *
     * @param errorCode    에러값
     * @param errorMessage 에러 메시지
     */
    public APPopupAdError(int errorCode, String errorMessage) {
        // Several codes, such as EXCEPTION, ADID_ABUSING, INVALID_MEDIA_KEY and
        // USER_IDENTIFIER_MISSING, have no matching _MESSAGE constant, so the caller must supply
        // its own text.
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * 광고수신 에러 값을 반환합니다.
     *
     * @return 광고수신 에러 값
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 광고수신 에러 값을 세팅합니다.
     *
     * @param errorCode 광고수신 에러값
     */
    public void setErrorCode(int errorCode) {
        // This changes only the code and leaves the old message in place, so set both together.
        // Any holder of this instance sees the change.
        this.errorCode = errorCode;
    }

    /**
     * 광고수신 에러 메시지를 반환합니다.
     *
     * @return 광고수신 에러 메시지
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 광고수신 에러 메시지를 세팅합니다.
     *
     * @param errorMessage 광고수신 에러 메시지
     */
    public void setErrorMessage(String errorMessage) {
        // The message may be set to null. Nothing here replaces it with a default.
        this.errorMessage = errorMessage;
    }
}
