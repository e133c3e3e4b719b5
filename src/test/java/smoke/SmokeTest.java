package smoke;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test public void app() {
		assertEquals("幻灵", RuntimeEnvironment.getApplication().getString(com.android.garvivik.hl.dj.R.string.app_name));
	}
}
