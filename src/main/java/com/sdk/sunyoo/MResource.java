package com.sdk.sunyoo;

import android.content.Context;

/** 按名字查找应用包里的资源编号（layout、id、string、drawable、style） */
public class MResource {
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className,
				context.getPackageName());
	}
}
