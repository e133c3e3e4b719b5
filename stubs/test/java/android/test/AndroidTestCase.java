/*
 * 替身：android.test.AndroidTestCase（JUnit 3 的 Android 测试基类，SDK 外的 android.test 库）。
 * 只给出首个提交的测试用到的 getContext()，返回 Robolectric 的 application。
 */
package android.test;

import junit.framework.TestCase;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

public class AndroidTestCase extends TestCase {

	public Context getContext() {
		return RuntimeEnvironment.getApplication();
	}
}
