/*
 * Calls RandomUtil.getRandomValue a thousand times and logs each result, with an extra log line
 * whenever a value exceeds the expected maximum of 10800000.
 */
package com.draritro.webgamepush.util;

import android.test.AndroidTestCase;

/**
 * 随机数生成器测试
 * 
 */
public final class RandomUtilTest extends AndroidTestCase {

	private static final String TAG = "RandomUtilTest";

	private static void runRandomTest() {
		try {
			long max = 10800000L;
			LogUtil.logInfo(TAG, "max="+max);
			for(int i=0;i<1000;i++){
				long random = RandomUtil.getRandomValue(max);
				LogUtil.logInfo(TAG, "random="+random);
				// Negative only if random is above max, and multiplying 10800000 by factors below
				// 1 cannot produce that.
				if((max-random)<0){
					LogUtil.logInfo(TAG, "max-random="+(max-random));
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}		
	}
}
