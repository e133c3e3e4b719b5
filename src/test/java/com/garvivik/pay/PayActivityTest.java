package com.garvivik.pay;

import android.widget.EditText;
import android.widget.PopupWindow;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	@Test
	public void amountFromPopupOrTypedAndChecked() {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		assertEquals(pay.getString(PayResources.string.yeah_zhi_fu_bao_content),
				((android.widget.TextView) pay.findViewById(PayResources.id.yeah_zfb_content)).getText().toString());
		EditText money = (EditText) pay.findViewById(PayResources.id.yeah_zfb_money_et);

		pay.findViewById(PayResources.id.yeah_zfb_ok).performClick();
		assertEquals("充值金额不能为空！", ShadowToast.getTextOfLatestToast());

		pay.findViewById(PayResources.id.yeah_zfb_money_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(PayResources.id.yeah_button_03_02).performClick();
		assertFalse(popup.isShowing());
		assertEquals("100", money.getText().toString());

		money.setText("0.5");
		pay.findViewById(PayResources.id.yeah_zfb_ok2).performClick();
		assertEquals("充值金额至少1元！", ShadowToast.getTextOfLatestToast());
		money.setText(".");
		pay.findViewById(PayResources.id.yeah_zfb_ok).performClick();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("充值金额至少1元！", ShadowToast.getTextOfLatestToast());

		pay.findViewById(PayResources.id.yeah_zfb_cancel).performClick();
		assertTrue(pay.isFinishing());
	}
}
