/*
 * Produces a random long below 10800000 and ignores its max argument.
 */
package com.draritro.webgamepush.util;

/**
 * 随机数生成器
 */
public final class RandomUtil {
	
	private static final String TAG = "RandomUtil";
	
	/**
	 * 获得随机数，上限固定为10800000，参数不参与计算
	 * @param max 需要获得的随机数的最大值
	 * @return 在0~10800000范围内的随机数
	 */
	public static long getRandomValue(long max) {
		long value = 0;
		try {		
			String maxStr = "10800000";
			int len = maxStr.length();
			LogUtil.logInfo(TAG , "len="+len);
			double d = 1.08E07;
			// Loops len-1 = 7 times, so the result is 10800000 times the product of seven values
			// in [0,1), which skews it strongly toward 0.
			for(int i=0;i<len-1;i++){
				d *= Math.random();
			}
			value = (long)d;
		} catch(Exception e) {
			e.printStackTrace();
		}		
		return value;
	}
}
