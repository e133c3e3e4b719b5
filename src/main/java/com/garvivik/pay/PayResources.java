/*
 * Resolves Android resource ids by name at run time through Resources.getIdentifier, using one
 * Context kept in a static field. setContext stores that Context, and each lookup method asks its
 * Resources for a name of one resource type in the Context's own package. The nested classes hold
 * ids as static int fields, each filled by a lookup when that nested class is first initialized.
 * So setContext must run before any of their fields is first read, and ids captured then are not
 * refreshed by a later setContext.
 */
package com.garvivik.pay;

import android.content.Context;

/**
 * Members are static and shared by the whole process; the class only groups the stored Context,
 * the lookup helpers and the id tables.
 */
public final class PayResources {
	/**
	 * Null until setContext is called; every lookup below dereferences it, so a lookup made
	 * earlier throws NullPointerException.
	 */
	private static Context context;
	/**
	 * Returns whatever Context was last stored, or null if none was.
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * Replaces the shared Context for all later lookups, but nested class fields already
	 * initialized keep the ids they got from the earlier Context.
	 */
	public static void setContext(Context context) {
		PayResources.context = context;
	}
	/**
	 * Despite the set prefix, this and the methods below only read: each passes the name, a fixed
	 * resource type and the Context's package name to getIdentifier and returns 0 when no resource
	 * of that name and type exists.
	 */
	public static int setAttr(String name) {
		return context.getResources().getIdentifier(name, "attr", context.getPackageName());
	}
	/**
	 * Looks up under type "color"; for example setColor("yeah_transparent_background") gives that
	 * color's id, or 0 if the package lacks it.
	 */
	public static int setColor(String name) {
		return context.getResources().getIdentifier(name, "color", context.getPackageName());
	}
	/**
	 * Each call does a name lookup, so callers needing an id repeatedly should keep the result, as
	 * the drawable table does.
	 */
	public static int setDrawable(String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
	/**
	 * Resolves view ids, which later views can match against by their android:id names.
	 */
	public static int setId(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	/**
	 * A 0 result passed on to layout inflation would fail there rather than here, since this
	 * method does not check it.
	 */
	public static int setLayout(String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	/**
	 * Raw resources are looked up the same way; the id can then be opened as a stream by the
	 * caller.
	 */
	public static int setRaw(String name) {
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}
	/**
	 * Looks up under type "menu" with the same 0-on-miss rule.
	 */
	public static int setMenu(String name) {
		return context.getResources().getIdentifier(name, "menu", context.getPackageName());
	}
	/**
	 * Returns the string's id, not its text; the text still has to be read from Resources with
	 * this id.
	 */
	public static int setString(String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
	/**
	 * Style names may contain dots in XML; getIdentifier matches the name as given here.
	 */
	public static int setStyle(String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}
	
	/**
	 * Has no fields, so initializing it calls no lookup.
	 */
	public final static class attr {
	}
	/**
	 * Reading any field here triggers initialization of this nested class, which runs both lookups
	 * at once; if context is null then, the NullPointerException surfaces as
	 * ExceptionInInitializerError and later reads fail with NoClassDefFoundError.
	 */
	public final static class color {
		/**
		 * Fields are not final, so code elsewhere can overwrite a looked-up id.
		 */
		public static int yeah_transparent_background = setColor("yeah_transparent_background");
		public static int yeah_transparent_background_2 = setColor("yeah_transparent_background_2");
	}
	/**
	 * The first read of any drawable field runs all lookups in this table in declaration order,
	 * each a separate getIdentifier call.
	 */
	public final static class drawable {
		public static int yeah_bg = setDrawable("yeah_bg");
		public static int yeah_dainxin_icon = setDrawable("yeah_dainxin_icon");
		public static int yeah_input_img = setDrawable("yeah_input_img");
		public static int yeah_liantong_icon = setDrawable("yeah_liantong_icon");
		public static int yeah_line_btn = setDrawable("yeah_line_btn");
		public static int yeah_line_btn_off = setDrawable("yeah_line_btn_off");
		/**
		 * Each button has a base drawable plus off and on variants, each resolved independently,
		 * so a missing variant yields 0 while the others still resolve.
		 */
		public static int yeah_line_btn_on = setDrawable("yeah_line_btn_on");
		public static int yeah_money_btn_bg = setDrawable("yeah_money_btn_bg");
		public static int yeah_money_btn_bg_off = setDrawable("yeah_money_btn_bg_off");
		public static int yeah_money_btn_bg_on = setDrawable("yeah_money_btn_bg_on");
		public static int yeah_ok = setDrawable("yeah_ok");
		public static int yeah_ok_off = setDrawable("yeah_ok_off");
		public static int yeah_ok_on = setDrawable("yeah_ok_on");
		public static int yeah_pay_btn = setDrawable("yeah_pay_btn");
		public static int yeah_pay_btn_off = setDrawable("yeah_pay_btn_off");
		public static int yeah_pay_btn_on = setDrawable("yeah_pay_btn_on");
		public static int yeah_pay_cancel_btn = setDrawable("yeah_pay_cancel_btn");
		public static int yeah_pay_cancel_btn_off = setDrawable("yeah_pay_cancel_btn_off");
		public static int yeah_pay_cancel_btn_on = setDrawable("yeah_pay_cancel_btn_on");
		public static int yeah_pay_dian_xin_btn = setDrawable("yeah_pay_dian_xin_btn");
		public static int yeah_pay_dian_xin_btn_off = setDrawable("yeah_pay_dian_xin_btn_off");
		public static int yeah_pay_dian_xin_btn_on = setDrawable("yeah_pay_dian_xin_btn_on");
		public static int yeah_pay_icon = setDrawable("yeah_pay_icon");
		public static int yeah_pay_info = setDrawable("yeah_pay_info");
		public static int yeah_pay_infoicon = setDrawable("yeah_pay_infoicon");
		public static int yeah_pay_lian_tong_btn_off = setDrawable("yeah_pay_lian_tong_btn_off");
		public static int yeah_pay_lian_tong_btn_on = setDrawable("yeah_pay_lian_tong_btn_on");
		public static int yeah_pay_liantong_btn = setDrawable("yeah_pay_liantong_btn");
		public static int yeah_pay_money_btn = setDrawable("yeah_pay_money_btn");
		public static int yeah_pay_money_btn_off = setDrawable("yeah_pay_money_btn_off");
		public static int yeah_pay_money_btn_on = setDrawable("yeah_pay_money_btn_on");
		public static int yeah_pay_shen_zhou_btn = setDrawable("yeah_pay_shen_zhou_btn");
		public static int yeah_pay_shen_zhou_btn_off = setDrawable("yeah_pay_shen_zhou_btn_off");
		public static int yeah_pay_shen_zhou_btn_on = setDrawable("yeah_pay_shen_zhou_btn_on");
		public static int yeah_pay_title_bg = setDrawable("yeah_pay_title_bg");
		public static int yeah_pay_union_pay_btn = setDrawable("yeah_pay_union_pay_btn");
		public static int yeah_pay_union_pay_btn_off = setDrawable("yeah_pay_union_pay_btn_off");
		public static int yeah_pay_union_pay_btn_on = setDrawable("yeah_pay_union_pay_btn_on");
		public static int yeah_pay_zfb_btn = setDrawable("yeah_pay_zfb_btn");
		public static int yeah_pay_zfb_btn_off = setDrawable("yeah_pay_zfb_btn_off");
		public static int yeah_pay_zfb_btn_on = setDrawable("yeah_pay_zfb_btn_on");
		public static int yeah_return = setDrawable("yeah_return");
		public static int yeah_return_off = setDrawable("yeah_return_off");
		public static int yeah_return_on = setDrawable("yeah_return_on");
		public static int yeah_shenzhou_icon = setDrawable("yeah_shenzhou_icon");
		public static int yeah_union_pay_icon = setDrawable("yeah_union_pay_icon");
		public static int yeah_zfb_icon = setDrawable("yeah_zfb_icon");
	}
	/**
	 * View ids resolved by name; a 0 field means that name is absent from the package, and
	 * findViewById with 0 finds no view.
	 */
	public final static class id {
		/**
		 * The sixteen yeah_button fields follow a row_column naming pattern from 01_01 to 04_04,
		 * each looked up separately.
		 */
		public static int yeah_button_01_01 = setId("yeah_button_01_01");
		public static int yeah_button_01_02 = setId("yeah_button_01_02");
		public static int yeah_button_01_03 = setId("yeah_button_01_03");
		public static int yeah_button_01_04 = setId("yeah_button_01_04");
		public static int yeah_button_02_01 = setId("yeah_button_02_01");
		public static int yeah_button_02_02 = setId("yeah_button_02_02");
		public static int yeah_button_02_03 = setId("yeah_button_02_03");
		public static int yeah_button_02_04 = setId("yeah_button_02_04");
		public static int yeah_button_03_01 = setId("yeah_button_03_01");
		public static int yeah_button_03_02 = setId("yeah_button_03_02");
		public static int yeah_button_03_03 = setId("yeah_button_03_03");
		public static int yeah_button_03_04 = setId("yeah_button_03_04");
		public static int yeah_button_04_01 = setId("yeah_button_04_01");
		public static int yeah_button_04_02 = setId("yeah_button_04_02");
		public static int yeah_button_04_03 = setId("yeah_button_04_03");
		public static int yeah_button_04_04 = setId("yeah_button_04_04");
		public static int yeah_pay_dian_xin = setId("yeah_pay_dian_xin");
		public static int yeah_pay_lian_tong = setId("yeah_pay_lian_tong");
		public static int yeah_pay_ok = setId("yeah_pay_ok");
		public static int yeah_pay_return = setId("yeah_pay_return");
		public static int yeah_pay_shen_zhou = setId("yeah_pay_shen_zhou");
		public static int yeah_pay_union_pay = setId("yeah_pay_union_pay");
		public static int yeah_pay_zfb = setId("yeah_pay_zfb");
		public static int yeah_szf_cancel = setId("yeah_szf_cancel");
		public static int yeah_szf_content = setId("yeah_szf_content");
		public static int yeah_szf_icon = setId("yeah_szf_icon");
		public static int yeah_szf_money_btn = setId("yeah_szf_money_btn");
		public static int yeah_szf_money_et = setId("yeah_szf_money_et");
		public static int yeah_szf_name = setId("yeah_szf_name");
		public static int yeah_szf_number = setId("yeah_szf_number");
		public static int yeah_szf_ok = setId("yeah_szf_ok");
		public static int yeah_szf_ok2 = setId("yeah_szf_ok2");
		public static int yeah_szf_password = setId("yeah_szf_password");
		public static int yeah_szf_return = setId("yeah_szf_return");
		public static int yeah_union_pay_cancel = setId("yeah_union_pay_cancel");
		public static int yeah_union_pay_content = setId("yeah_union_pay_content");
		public static int yeah_union_pay_icon = setId("yeah_union_pay_icon");
		public static int yeah_union_pay_money_btn = setId("yeah_union_pay_money_btn");
		public static int yeah_union_pay_money_et = setId("yeah_union_pay_money_et");
		public static int yeah_union_pay_name = setId("yeah_union_pay_name");
		public static int yeah_union_pay_ok = setId("yeah_union_pay_ok");
		public static int yeah_union_pay_ok2 = setId("yeah_union_pay_ok2");
		public static int yeah_union_pay_return = setId("yeah_union_pay_return");
		public static int yeah_zfb_cancel = setId("yeah_zfb_cancel");
		public static int yeah_zfb_content = setId("yeah_zfb_content");
		public static int yeah_zfb_icon = setId("yeah_zfb_icon");
		public static int yeah_zfb_money_btn = setId("yeah_zfb_money_btn");
		public static int yeah_zfb_money_et = setId("yeah_zfb_money_et");
		public static int yeah_zfb_name = setId("yeah_zfb_name");
		public static int yeah_zfb_ok = setId("yeah_zfb_ok");
		public static int yeah_zfb_ok2 = setId("yeah_zfb_ok2");
		public static int yeah_zfb_return = setId("yeah_zfb_return");
	}
	/**
	 * Layout ids for the screens and popup; initialization of this table needs the Context set
	 * just as the others do.
	 */
	public final static class layout {
		/**
		 * Example: once context is set, the first read of layout.yeah_pay calls
		 * setLayout("yeah_pay"), which returns that layout's id and stores it for all later reads.
		 */
		public static int yeah_pay = setLayout("yeah_pay");
		public static int yeah_popuwindow = setLayout("yeah_popuwindow");
		public static int yeah_szf = setLayout("yeah_szf");
		public static int yeah_union_pay = setLayout("yeah_union_pay");
		public static int yeah_zfb = setLayout("yeah_zfb");
	}
	/**
	 * Holds a single raw resource id, resolved on the first read of this class.
	 */
	public final static class raw {
		public static int yeah_config = setRaw("yeah_config");
	}
	/**
	 * String ids, resolved once at class initialization like the other tables.
	 */
	public final static class string {
		/**
		 * Looked up under this package like every other name, so it resolves only if the Context's
		 * package defines app_name.
		 */
		public static int app_name = setString("app_name");
		public static int yeah_check_sign_failed = setString("yeah_check_sign_failed");
		public static int yeah_dian_xin_content = setString("yeah_dian_xin_content");
		public static int yeah_dian_xin_name = setString("yeah_dian_xin_name");
		public static int yeah_lian_tong_content = setString("yeah_lian_tong_content");
		public static int yeah_lian_tong_name = setString("yeah_lian_tong_name");
		public static int yeah_pay_cancel = setString("yeah_pay_cancel");
		public static int yeah_pay_check_sign_failed = setString("yeah_pay_check_sign_failed");
		public static int yeah_pay_confirm_install = setString("yeah_pay_confirm_install");
		public static int yeah_pay_confirm_install_hint = setString("yeah_pay_confirm_install_hint");
		public static int yeah_pay_ensure = setString("yeah_pay_ensure");
		public static int yeah_pay_loading = setString("yeah_pay_loading");
		public static int yeah_pay_remote_call_failed = setString("yeah_pay_remote_call_failed");
		public static int yeah_shen_zhou_content = setString("yeah_shen_zhou_content");
		public static int yeah_shen_zhou_name = setString("yeah_shen_zhou_name");
		public static int yeah_szf = setString("yeah_szf");
		public static int yeah_szf_poll = setString("yeah_szf_poll");
		/**
		 * Holds the id of the string resource, not the URL text itself.
		 */
		public static int yeah_szf_url = setString("yeah_szf_url");
		public static int yeah_union_pay_content = setString("yeah_union_pay_content");
		public static int yeah_union_pay_name = setString("yeah_union_pay_name");
		public static int yeah_zfb = setString("yeah_zfb");
		public static int yeah_zfb_poll = setString("yeah_zfb_poll");
		public static int yeah_zfb_url = setString("yeah_zfb_url");
		public static int yeah_zhi_fu_bao_content = setString("yeah_zhi_fu_bao_content");
		public static int yeah_zhi_fu_bao_name = setString("yeah_zhi_fu_bao_name");
		public static int yeah_union_pay_url = setString("yeah_union_pay_url");
	}
	/**
	 * Style ids for themes; looked up by plain name with type "style".
	 */
	public final static class style {
		public static int AppBaseTheme = setStyle("AppBaseTheme");
		public static int AppTheme = setStyle("AppTheme");
		public static int yeah_transparent = setStyle("yeah_transparent");
		/**
		 * Resolved independently of yeah_transparent, so either can be 0 without affecting the
		 * other.
		 */
		public static int yeah_transparent_2 =setStyle("yeah_transparent_2");
	}
	
}
