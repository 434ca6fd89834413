package com.igaworks.adpopcorn.v2.common;

/**
 * Offerwall logging event names, referenced as APCustomCode.OFFERWALL.NAME. They are compile-time
 * String constants, so callers inline the values at build time and must be rebuilt if one changes.
 */
public class APCustomCode{

	/**Offerwall, Campaign Info LoggingDataNamespace*/
	public class OFFERWALL{
		
		/**
		 * 복사 버튼 클릭
		 */
		public static final String CLICK_COPY_BTN = "";
		
		/**
		 * 설치 버튼 클릭
		 */
		public static final String CLICK_INSTALL_BTN = "";
		
		/**
		 * 공유하기 버튼 클릭
		 */
		public static final String CLICK_SHARE_BTN = "";
		
		/**
		 * 고객센터 메일 보내기
		 */
		public static final String CLICK_SEND_CS = "";
		
		
		/**
		 * 동영상 시청 시작
		 */
		public static final String START_VIDEO = "";
		
		/**
		 * 동영상 시청 취소
		 */
		public static final String CANCEL_VIDEO = "";
		
		/**
		 * 동영상 시청 완료
		 */
		public static final String COMPLETE_VIDEO = "";
		
		/**
		 * 동영상 재생 오류
		 */
		public static final String ERROR_VIDEO = "";
		
		/**
		 * 리플레이 버튼 클릭
		 */
		public static final String CLICK_REPLAY_BTN = "";
		
		/**
		 * 랜딩버튼 클릭
		 */
		public static final String CLICK_LANDING_BTN = "";
		
		/**
		 * 닫기버튼 클릭
		 */
		public static final String CLICK_CLOSE_BTN = "";
		
		/**
		 * 오퍼월 카테고리 클릭
		 */
		public static final String CLICK_OFFERWALL_TAB = "";
		
		/**
		 * 프리미엄 카테고리 클릭
		 */
		public static final String CLICK_PREMIUM_TAB = "";
	
		/**
		 * 이벤트 카테고리 클릭
		 */
		public static final String CLICK_PROMOTION_TAB = "";
		
		/**
		 * 적립내역 카테고리 클릭
		 */
		public static final String CLICK_HISTORY_TAB = "";
		
		/**
		 * 배너 클릭
		 */
		public static final String CLICK_SPECIAL_CAMPAIGN = "";
		
		/**
		 * 참여하기 클릭
		 */
		public static final String CLICK_PARTICIPATE_CAMPAIGN = "";
		
		/**
		 * 고객센터 1:1 문의 클릭
		 */
		public static final String CLICK_CS_BTN = "";
		
		/**
		 * 해외 참여 동의 후 캠페인 클릭
		 */
		public static final String CONFIRM_OVERSEA_CAMPAIGN = "";
		
		/**
		 * 해외 참여 비동의 후 캠페인 클릭
		 */
		public static final String CANCEL_OVERSEA_CAMPAIGN = "";
		
		/**
		 * 캠페인 클릭
		 */
		public static final String CLICK_CAMPAIGN = "";
		
		
		/**
		 * MV로 연결되는 광고를 로드하는 경우
		 */
		public static final String LOAD_MEDIATION_CAMPAIGN = "";
		
		/**
		 * 링크형 프로모션 클릭
		 */
		public static final String CLICK_LINKTYPE_PROMOTION = "";
		
		/**
		 * 쿠폰형 프로모션 클릭
		 */
		public static final String CLICK_COUPONTYPE_PROMOTION = "";
		/**
		 * 설치 과정에서 플러스락 ON
		 */
		public static final String PLUSLOCK_ON = "";
		
		/**
		 * 설치 과정에서 플러스락 OFF
		 */
		public static final String PLUSLOCK_OFF = "";
		
		/**
		 * Event name for opening the offerwall, in the same namespace as the constants above.
		 */
		public static final String OPEN_OFFERWALL = "";
		
		/**
		 * 적립불가능한 캠페인을 클릭
		 */
		public static final String CLICK_NON_REWARD_CAMPAIGN = "";
	}
	
	
}
