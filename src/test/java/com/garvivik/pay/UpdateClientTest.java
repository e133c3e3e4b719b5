package com.garvivik.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import com.android.garvivik.hjsgwelcom;
import com.android.garvivik.hl.dj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.Set;

import stubs.UpdateServer;

import static com.android.garvivik.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateClientTest {
	private UpdateServer server;
	private byte[] apk = new byte[3000];
	private File file;
	private hjsgwelcom welcome;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		localUrls();
		server = new UpdateServer();
		server.setApk(apk);
		server.setUpdate("2.0", true);
		ChanelConfig.VER_UPDATA_URL_A = server.checkUrl();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		file = new File(Environment.getExternalStorageDirectory(), "heijing/garvivik.apk");
		file.getParentFile().mkdirs();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 启动后等到强制更新对话框，点确定 */
	private void confirmForcedUpdate() throws Exception {
		welcome = Robolectric.buildActivity(hjsgwelcom.class).setup().get();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.updata_title) + "2.0", shadowOf(d).getTitle().toString());
		assertFalse(d.getButton(AlertDialog.BUTTON_NEGATIVE).isShown()); // 强制更新不能取消
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void forcedUpdateResumesPartialDownloadAndInstalls() throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(apk, 0, 1000);
		out.close();
		Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-------"));
		confirmForcedUpdate();
		assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
		Intent install = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getAbsolutePath(), install.getData().getPath());
		assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
		assertEquals(Arrays.asList("bytes=0-", "bytes=1000-"), server.ranges);
		// 安装程序能读，别的应用不能改
		assertTrue(waitFor(() -> permissions().contains(PosixFilePermission.OTHERS_READ)));
		assertFalse(permissions().contains(PosixFilePermission.OTHERS_WRITE));
	}

	private Set<PosixFilePermission> permissions() {
		try {
			return Files.getPosixFilePermissions(file.toPath());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void serverWithoutResumeSendsWholeFileOverPartialDownload() throws Exception {
		Files.write(file.toPath(), Arrays.copyOf(apk, 1000));
		server.wholeFile = true;
		confirmForcedUpdate();
		assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
		assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
	}

	@Test
	public void completeFileOffersInstallOrReload() throws Exception {
		Files.write(file.toPath(), apk);
		confirmForcedUpdate();
		assertTrue(waitFor(() -> str(R.string.updata_file_exsit_title).equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.updata_file_reload_info), ShadowToast.getTextOfLatestToast());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent install = shadowOf(welcome).getNextStartedActivity();
		assertEquals(file.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void failedDownloadOffersRetry() throws Exception {
		server.setUpdate("2.0", true);
		confirmForcedUpdate();
		server.stop();
		assertTrue(waitFor(() -> str(R.string.updata_file_fail).equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
		assertEquals(str(R.string.updata_file_fail), ShadowToast.getTextOfLatestToast());
	}
}
