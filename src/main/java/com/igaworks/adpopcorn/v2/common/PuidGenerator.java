/*
 * Builds an encrypted numeric identifier whose range is chosen from the digit sum of the SDK
 * version.
 */
package com.igaworks.adpopcorn.v2.common;

import com.igaworks.core.AESGetPuid;

import java.util.Random;

public class PuidGenerator {
	
	public static String createPuid(boolean isForward){
		String puid = "";
		// The "ma" text is removed so that each dot-separated part parses as an integer.
		String sdkVersion = APUpdateLog.SDK_VERSION.replace("ma", "");
		
		int vNumbers = 1;
		
		Random r = new Random();
		
		int totalSum = 0;
		
		String[] vNumArray = sdkVersion.split("\\.");
		
		for(int i = 0; i < vNumArray.length; i++){
			totalSum = totalSum + Integer.parseInt(vNumArray[i]);
		}
		
		// rangeKey is 0 to 9; for example, parts 2, 1 and 7 sum to 10, which gives 0.
		int rangeKey = totalSum % 10;
		
		try{
			if(isForward){
				// Forward picks from the band of rangeKey, for example 300000 to 399999 when
				// rangeKey is 3. A result of 0 becomes 1.
				vNumbers = (100000 * rangeKey) + r.nextInt(100000);
				if(vNumbers == 0)
					vNumbers = 1;
			}
			else{
				if(rangeKey == 0){
					vNumbers = (100000 * (rangeKey + 1)) + r.nextInt(999999 - (100000 * (rangeKey + 1)));
				}
				else if(rangeKey == 9){
					vNumbers = r.nextInt(100000 * rangeKey);
					if(vNumbers == 0)
						vNumbers = 1;
				}
				else{
					// Otherwise it picks outside that band with even odds. For rangeKey 3, that is
					// 1 to 299999 or 400000 to 999998. rangeKey 0 allows only the upper range and
					// rangeKey 9 only the lower one.
					if(r.nextInt(2) < 1){
						vNumbers = r.nextInt(100000 * rangeKey);
						if(vNumbers == 0)
							vNumbers = 1;
					}
					else{
						vNumbers = (100000 * (rangeKey + 1)) + r.nextInt(999999 - (100000 * (rangeKey + 1)));
					}
				}
			}
		}catch(Exception ex){
			// On failure the reverse mode returns -1, while forward keeps the value 1.
			if(!isForward)
				vNumbers = -1;
		}
		
		// If encryption fails, the method returns "".
		try {
			puid = AESGetPuid.encrypt(vNumbers+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return puid;
	}
}
