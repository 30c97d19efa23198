package com.belrivel.all;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.all.app.AppApplication;
import com.belrivel.all.fragment.AFragment;
import com.belrivel.all.fragment.AppsInstalledFragment;
import com.belrivel.all.fragment.CFragment;
import com.belrivel.all.fragment.DFragment;
import com.belrivel.all.fragment.ExamFragment;
import com.belrivel.all.fragment.SysinfoFragment;
import com.belrivel.all.fragment.ZhuceFragment;
import com.belrivel.all.utils.Common;
import com.belrivel.all.utils.ObjectWR;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Shell jobs S2 S7 S8 S10 S11 S12 S13 S15, each from a new install, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
	final Phone phone = new Phone();

	@After
	public void close() {
		phone.close();
	}

	static View v(Fragment f, int id) {
		return f.getView().findViewById(id);
	}

	/**
	 * The 注册 page (bottom bar 1) on its inner tab {@code i} (0 pay and device code, 1 contact, 2 code): the pages are
	 * statics that keep the inner tab of an earlier test.
	 */
	void zhuce(int i) {
		phone.tab(1);
		((TabPageIndicator) v(ZhuceFragment.getInstance(), R.id.tabPageIndicator1)).setCurrentItem(i);
		phone.run(500);
	}

	/** The row of the product list whose name is {@code name}. */
	static View row(ListView lv, String name) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1080, 1920);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View r = lv.getChildAt(i);
			if (name.equals(((TextView) r.findViewById(R.id.textview_appname)).getText().toString())) {
				return r;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static Button button(View root, String text) {
		if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
			return (Button) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button b = button(((ViewGroup) root).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void s02SwitchToAnotherInstalledBankFromTheProductsList() throws Exception {
		MainActivity m = phone.home();
		// a second bank is on the phone (fetched before: S4)
		Phone.copy(new File(Phone.siteData(), "upgradedatabase/huli3a.db").toPath(), new File(Phone.DATABASES, "huli3a.db").toPath());
		// 全部产品 on the exam page closes it and shows the products screen
		v(ExamFragment.getInstance(), R.id.LL_headview_mulu).performClick();
		assertTrue(phone.follow(20000, a -> a instanceof MainPreActivity) instanceof MainPreActivity);
		// the site's products; the other installed bank opens on its name
		v(AppsInstalledFragment.getInstance(), R.id.LL_headview_mulu).performClick();
		Phone.idle();
		View huli = row((ListView) v(AppsInstalledFragment.getInstance(), R.id.listview_appsall), "护理题库");
		assertEquals(View.VISIBLE, huli.findViewById(R.id.right_btn_start).getVisibility());
		huli.findViewById(R.id.textview_appname).performClick();
		Activity b = phone.follow(20000, x -> x instanceof MainActivity);
		assertTrue(b instanceof MainActivity && b != m);
		assertEquals("huli3a", AppApplication.Pre);
		assertEquals("huli3a.db", AppApplication.DatabaseNameCurrent);
		assertEquals("huli3a_local.db", AppApplication.DatabaseNameCurrent2);
		assertEquals("huli3a", ObjectWR.read(b, "benshenmedall_curr_app"));
		// the exam page works on it: its title, and the gene check passed (the tiles are shown)
		assertTrue(Phone.texts(b.getWindow().getDecorView()).contains("医考题库.护理题库"));
		assertEquals(View.VISIBLE, v(ExamFragment.getInstance(), R.id.out_line_view).getVisibility());
		v(ExamFragment.getInstance(), R.id.tiku_layout).performClick();
		assertTrue(phone.follow(20000, x -> x instanceof TikuActivity) instanceof TikuActivity);
	}

	@Test
	public void s07UninstallTheCurrentBank() throws Exception {
		phone.home();
		assertTrue(new File(Phone.DATABASES, "jianyan2a.db").exists());
		phone.tab(2);
		v(SysinfoFragment.getInstance(), R.id.btn_remove_data).performClick();
		assertEquals("产品卸载完成", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Phone.DATABASES, "jianyan2a.db").exists());
		assertFalse(new File(Phone.DATABASES, "jianyan2a_local.db").exists());
	}

	@Test
	public void s08BackUpAndRestoreTheLocalData() throws Exception {
		phone.home();
		// the phone has its storage card, and the user allows what MainActivity asks at start
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		File local = searched();
		File bak = new File(Environment.getExternalStorageDirectory(), "medzhiku/databases/jianyan2a_local.db");
		phone.tab(2);
		v(SysinfoFragment.getInstance(), R.id.btn_bak_localdata).performClick();
		phone.waitFor(20000, () -> bak.exists() && bak.length() == local.length());
		byte[] saved = Files.readAllBytes(local.toPath());
		assertArrayEquals(saved, Files.readAllBytes(bak.toPath()));

		// the local data is lost; the page shown anew restores it
		assertTrue(local.delete());
		phone.tab(0);
		phone.tab(2);
		v(SysinfoFragment.getInstance(), R.id.btn_last_localdata).performClick();
		phone.waitFor(20000, () -> local.exists() && local.length() == saved.length);
		assertArrayEquals(saved, Files.readAllBytes(local.toPath()));
	}

	/** With no storage card the backup folder is the databases folder: both buttons leave the local data as it is. */
	@Test
	public void s08WithNoStorageCardTheLocalDataStaysAsItIs() throws Exception {
		phone.home();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		File local = searched();
		byte[] saved = Files.readAllBytes(local.toPath());
		assertTrue(saved.length > 0);
		phone.tab(2);
		v(SysinfoFragment.getInstance(), R.id.btn_bak_localdata).performClick();
		phone.run(1000);
		assertArrayEquals(saved, Files.readAllBytes(local.toPath()));
		phone.tab(0);
		phone.tab(2);
		v(SysinfoFragment.getInstance(), R.id.btn_last_localdata).performClick();
		phone.run(1000);
		assertArrayEquals(saved, Files.readAllBytes(local.toPath()));
	}

	/** A search from the exam tab: the unregistered search count is the user's local data, whose file it returns. */
	File searched() {
		((EditText) v(ExamFragment.getInstance(), R.id.edit_key)).setText("血");
		v(ExamFragment.getInstance(), R.id.image_search).performClick();
		Activity s = phone.follow(20000, x -> x instanceof SearchResultActivity);
		assertTrue(s instanceof SearchResultActivity);
		s.findViewById(R.id.iv_headview_goback).performClick();
		assertTrue(phone.follow(20000, x -> x instanceof MainActivity) instanceof MainActivity);
		File local = new File(Phone.DATABASES, "jianyan2a_local.db");
		assertTrue(local.exists());
		return local;
	}

	@Test
	public void s10RegisterByPayingUnpaidStaysUnregistered() throws Exception {
		MainActivity m = phone.home();
		zhuce(0);
		v(DFragment.getInstance(), R.id.img_weixin_pay).performClick();
		Activity a = phone.follow(20000, x -> x instanceof WxpayGongActivity);
		assertTrue(a instanceof WxpayGongActivity);
		assertEquals(Common.getPrice(a, "jianyan2a") + ".00元", ((TextView) a.findViewById(R.id.pay_fee)).getText().toString());
		// INTERNET is granted at install
		shadowOf(Phone.app()).grantPermissions(Manifest.permission.INTERNET);
		button(a.getWindow().getDecorView(), "微信支付").performClick();
		WebView web = (WebView) a.findViewById(R.id.webView);
		phone.waitFor(20000, () -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getWebViewClient() != null);
		// the cashier page leads into WeChat
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		Intent wx = Phone.started();
		assertEquals(Intent.ACTION_VIEW, wx.getAction());
		assertTrue(wx.getData().toString().startsWith("weixin://wap/pay?"));
		// back from WeChat: the order is asked for, unpaid
		phone.stack.get(phone.stack.size() - 1).pause().stop();
		phone.stack.get(phone.stack.size() - 1).restart().resume();
		phone.waitFor(20000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Common.AppIsReged(a, AppApplication.Pre));
		assertFalse(phone.restartRequested);
	}

	@Test
	public void s11AWrongRegistrationCodeIsRefused() throws Exception {
		MainActivity m = phone.home();
		zhuce(2);
		EditText code = (EditText) v(AFragment.getInstance(), R.id.editText1);
		code.setText("AB12CD34EF");
		v(AFragment.getInstance(), R.id.btn_submit).performClick();
		assertEquals("注册码错误，请核对后重新输入！", ShadowToast.getTextOfLatestToast());
		assertFalse(Common.AppIsReged(m, AppApplication.Pre));
		assertFalse(Common.CheckedLocalIsReged(m));
	}

	@Test
	public void s12TheDeviceCodeIsShownAndCopied() throws Exception {
		MainActivity m = phone.home();
		zhuce(0);
		String code = Common.getWeiyiCode(m);
		assertTrue(code.startsWith("JIANYAN2A"));
		assertEquals(code, ((TextView) v(DFragment.getInstance(), R.id.textView_weiyima)).getText().toString());
		v(DFragment.getInstance(), R.id.btn_copy).performClick();
		assertEquals(code, Phone.clip());
		assertEquals("唯一码已复制到剪贴板", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void s13ContactSupport() throws Exception {
		MainActivity m = phone.home();
		zhuce(1);
		String code = Common.getWeiyiCode(m);
		CFragment c = CFragment.getInstance();
		String qq = ((TextView) v(c, R.id.txt_qq)).getText().toString().trim();
		v(c, R.id.btn_qq).performClick();
		assertEquals(code, Phone.clip());
		Intent i = Phone.started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + qq, i.getDataString());

		v(c, R.id.txt_email).performClick();
		String mail = ((TextView) v(c, R.id.txt_email)).getText().toString();
		assertEquals(mail, Phone.clip());
		v(c, R.id.btn_email).performClick();
		i = Phone.started();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("mailto:" + mail, i.getDataString());
		assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains("唯一码：" + code));

		v(c, R.id.btn_tel).performClick();
		i = Phone.started();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("smsto:" + ((TextView) v(c, R.id.txt_tel)).getText(), i.getDataString());
		assertTrue(i.getStringExtra("sms_body").contains("唯一码：" + code));

		// a phone with no mail app: the mail button opens nothing, as the chat buttons do
		shadowOf(Phone.app()).checkActivities(true);
		v(c, R.id.btn_email).performClick();
		assertEquals(null, Phone.started());
	}

	@Test
	public void s15TheLockScreenShowsTheDeviceCodeAndRefusesAWrongUnlockCode() throws Exception {
		File locked = new File(Phone.siteData(), "locked.txt");
		byte[] before = Files.readAllBytes(locked.toPath());
		String code = "JIANYAN2A" + Common.getWeiyiCode2(Phone.app());
		try {
			phone.home();
			// the maker locks this device; the exam page asks again when it is shown anew
			Files.write(locked.toPath(), (new String(before, "UTF-8") + code + "\n").getBytes("UTF-8"));
			phone.tab(2);
			phone.tab(0);
			Activity a = phone.follow(10000, x -> x instanceof LockinfoActivity);
			assertTrue(a instanceof LockinfoActivity);
			assertTrue(Common.AppisLock(a));
			assertEquals(code, ((TextView) a.findViewById(R.id.txt_weiyicode)).getText().toString());
			a.findViewById(R.id.btn_weiyicode).performClick();
			assertEquals(code, Phone.clip());
			((EditText) a.findViewById(R.id.edit_opencode)).setText("AB12CD34EF");
			a.findViewById(R.id.btn_opencode).performClick();
			assertEquals("无法为您开启！请您联系客服索取解锁码!", ShadowToast.getTextOfLatestToast());
			assertTrue(Common.AppisLock(a));
			assertFalse(Common.AppIsReged(a, AppApplication.Pre));
			// the lock is stored: the exam page shown anew stays locked though the site no longer lists the device
			Files.write(locked.toPath(), before);
			ShadowToast.reset();
			a.finish();
			assertTrue(phone.follow(20000, x -> x instanceof MainActivity) instanceof MainActivity);
			phone.tab(2);
			phone.tab(0);
			assertTrue(phone.follow(20000, x -> x instanceof LockinfoActivity) instanceof LockinfoActivity);
			assertTrue(ShadowToast.showedToast("该产品已被锁定，原因：系统自动锁定"));
		} finally {
			Files.write(locked.toPath(), before);
		}
	}
}
