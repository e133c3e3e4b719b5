/*
 * 替身：游戏的本地库 libgame.so（cocos2d-x 游戏本体，无处可取）。以 Robolectric 影子类的形式
 * 接住 hjPay 的 native 方法：把 Java 层对游戏的每次调用按 "方法名(参数, ...)" 记下来（calls），
 * getInnerClientVer() 回答测试给定的包内版本号（innerClientVer，未给时为 null）。
 * 由 src/test/resources/robolectric.properties 的 shadows= 注册；静态记录不随 Robolectric 清空，测试开始时调 reset()。
 */
package stubs;

import com.garvivik.pay.hjPay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(hjPay.class)
public class NativeGame {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public static volatile String innerClientVer = null;

	@Implementation
	protected static void notifyInputResult(int id, String content) {
		calls.add("notifyInputResult(" + id + ", " + content + ")");
	}

	@Implementation
	protected static void notifyLoginResult(int result, String account, String session, String extra) {
		calls.add("notifyLoginResult(" + result + ", " + account + ", " + session + ", " + extra + ")");
	}

	@Implementation
	protected static void notifyLogOutGame(int userId) {
		calls.add("notifyLogOutGame(" + userId + ")");
	}

	@Implementation
	protected static void notifyPayresult(int result) {
		calls.add("notifyPayresult(" + result + ")");
	}

	@Implementation
	protected static void notifyBugInfo(String info) {
		calls.add("notifyBugInfo(" + info + ")");
	}

	@Implementation
	protected static String getInnerClientVer() {
		return innerClientVer;
	}

	public static void reset() {
		calls.clear();
		innerClientVer = null;
	}
}
