package com.igaworks.adpopcorn.renewal;

/**
 * Static fields hold one shared copy for the whole process.
 */
public class ApRewardConfig {
	//미디어 모드 설정
	public static int mediaMode = 0;
	public static boolean passParticipatedEvent = false;	
	//스플래시 동작 제어
	public static boolean alwaysShowSplash = false;
}
