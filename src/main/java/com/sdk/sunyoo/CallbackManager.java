/*
 * Keeps a process-wide table that hands out increasing numeric ids for callbacks. An Intent can
 * then carry the id instead of the object, and removeCallback redeems it once. The counter is
 * atomic and the map synchronized, so ids can be issued and redeemed from any thread.
 */
package com.sdk.sunyoo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CallbackManager {
	/**
	 * incrementAndGet makes the first issued id 1, which leaves 0 free to mark a null callback.
	 */
	private static AtomicLong callbackId = new AtomicLong(0);
	private static Map<Long, SIDispatcherCallback> callbackMap = Collections
			.synchronizedMap(new HashMap<Long, SIDispatcherCallback>());

	/** 将callback放入表中，返回其编号（callback为空时返回0） */
	public static long addCallback(SIDispatcherCallback callback) {
		long currentId = 0;

		if (callback == null) {
			currentId = 0;
		}  else {
			currentId = callbackId.incrementAndGet();
			callbackMap.put(Long.valueOf(currentId), callback);
		}
		return currentId;
	}

	/** 将callback从表中取出，同时清除 */
	public static SIDispatcherCallback removeCallback(long id) {
		return callbackMap.remove(Long.valueOf(id));
	}

	/** 表里是否含有该编号 */
	public static boolean isCallbackExist(long id) {
		return callbackMap.containsKey(Long.valueOf(id));
	}
}
