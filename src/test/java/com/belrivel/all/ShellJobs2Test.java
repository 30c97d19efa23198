/*
 * Drives the app under Robolectric through one Phone per test. Each test starts with home(), moves
 * through tabs, clicks and started activities, and then checks toasts, intents, view visibility,
 * database files or process exit. Some tests reach a branch by changing state directly: the gene
 * row in jianyan2a.db, a process-wide security manager, or a private field of ScoreCircleView read
 * by reflection. find, score and noWaitDialog are static helpers for these steps. The phone field
 * holds the activity stack, and close() releases it after every test.
 */
package com.belrivel.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belrivel.all.ShellJobsTest.v;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.MyConfig;
import com.belrivel.all.fragment.AppshareFragment;
import com.belrivel.all.fragment.ExamFragment;
import com.belrivel.all.fragment.SysinfoFragment;
import com.belrivel.all.utils.Common;
import com.belrivel.all.view.ScoreCircleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;

/** Shell jobs S16 S18 S19 S20 S21 S22 S23, each from a new install, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobs2Test {
	/**
	 * JUnit 4 makes a new instance for each test, so each test gets its own Phone and no activity
	 * stack carries over.
	 */
	final Phone phone = new Phone();

	/**
	 * Runs after every test, including failed ones, so whatever the phone holds is released before
	 * the next test starts.
	 */
	@After
	public void close() {
		phone.close();
	}

	@Test
	public void s16ABankWhoseGeneRowDoesNotMatchLocksTheApp() throws Exception {
		MainActivity m = phone.home();
		// The bundled bank passes the gene check before it is edited, so the lock that follows can
		// only come from the edited row.
		assertTrue(Common.checkGenRight(m));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Phone.DATABASES, "jianyan2a.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Sets gen_md5 on every row of tb_gen to a fixed value, so the stored gene no longer
		// matches what the app computes.
		db.execSQL("UPDATE tb_gen SET gen_md5 = ?", new Object[]{"0123456789abcdef0123456789abcdef"});
		db.close();
		// the exam page is built anew when the user comes back to it
		phone.tab(2);
		phone.tab(0);
		// The wait may end without a match, so the assertion below is what fails if no lock screen
		// appears.
		Activity a = phone.follow(20000, x -> x instanceof LockinfoActivity);
		assertTrue(a instanceof LockinfoActivity);
		// showedToast searches every toast shown, not only the latest, so the lock message is
		// still found if other toasts come after it.
		assertTrue(ShadowToast.showedToast("该产品已被锁定，原因：系统基因错误"));
		// After a failed check the tile area is INVISIBLE, the opposite of the VISIBLE state a
		// passing check leaves.
		assertEquals(View.INVISIBLE, v(ExamFragment.getInstance(), R.id.out_line_view).getVisibility());
	}

	@Test
	public void s18ShareTheApp() throws Exception {
		phone.home();
		phone.tab(3);
		AppshareFragment f = AppshareFragment.getInstance();
		// Each share row starts an ACTION_SEND intent aimed at one package, and Phone.started()
		// takes the intent just started.
		v(f, R.id.line_weixin).performClick();
		Intent i = Phone.started();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals("com.tencent.mm", i.getPackage());
		assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.myAppsDownloads));
		v(f, R.id.line_qq).performClick();
		i = Phone.started();
		assertEquals("com.tencent.mobileqq", i.getPackage());
		assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.myAppsDownloads));
		// The third row starts no intent. It shows the code image, and tapping the image sets it
		// to GONE, not INVISIBLE.
		v(f, R.id.line_share).performClick();
		assertEquals(View.VISIBLE, v(f, R.id.img_code).getVisibility());
		v(f, R.id.img_code).performClick();
		assertEquals(View.GONE, v(f, R.id.img_code).getVisibility());
	}

	@Test
	public void s19CommentPagesOpenInTheWebViewWithTheirUrl() throws Exception {
		MainActivity m = phone.home();
		// The device code is read first so the expected url can be built from the same value the
		// page uses.
		String code = Common.getWeiyiCode(m);
		// the all-question comments are for registered users only
		v(ExamFragment.getInstance(), R.id.btn_tongguan_beiti).performClick();
		// The toast text is compared exactly, so any change to that message in the app breaks this
		// test.
		assertEquals("该功能消耗大量服务器资源，目前只对激活用户开放", ShadowToast.getTextOfLatestToast());
		v(ExamFragment.getInstance(), R.id.btn_dongtai).performClick();
		Activity a = phone.follow(20000, x -> x instanceof Webview2Activity);
		assertTrue(a instanceof Webview2Activity);
		// The expected url is the comment base, then /appcode/jianyan2a/weiyima/, then the device
		// code.
		String url = AppConfig.urlDongtaiComment + "/appcode/jianyan2a/weiyima/" + code;
		assertEquals(url, a.getIntent().getStringExtra("url"));
		// The WebView is located by walking the decor view tree, not by id.
		WebView web = find(a.getWindow().getDecorView(), WebView.class);
		// The url must be both passed in the intent extra and actually loaded into the web view.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	/** No wait dialog of the web view is left on the screen. */
	static void noWaitDialog() {
		// Checks every dialog shown so far. A WaitDialog that was shown and then dismissed passes,
		// because only isShowing() is tested.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof com.belrivel.all.widget.WaitDialog && d.isShowing());
		}
	}

	@Test
	public void s19TheWebViewsPagesKeepTheQuestionNumberAndLeaveNoWaitDialog() throws Exception {
		phone.home();
		v(ExamFragment.getInstance(), R.id.btn_dongtai).performClick();
		Activity a = phone.follow(20000, x -> x instanceof Webview2Activity);
		WebView web = find(a.getWindow().getDecorView(), WebView.class);
		// Robolectric's WebView loads no real pages, so the test takes the client from the shadow
		// and feeds its page callbacks by hand.
		WebViewClient client = shadowOf(web).getWebViewClient();
		// the pages of a question's comments, as the web view reports them
		String q = AppConfig.urlComment + "/appcode/jianyan2a/t_from/tiku/t_id/3";
		client.onPageStarted(web, q + "/position/3.html", null);
		client.onPageFinished(web, q + "/position/3.html");
		noWaitDialog();
		// its next page of comments; a redirect starts two pages and finishes one
		client.onPageStarted(web, q + "/position/3/page/2.html", null);
		// Two starts come before one finish. If every start showed a dialog and every finish hid
		// only one, noWaitDialog would fail here.
		client.onPageStarted(web, q + "/position/3/page/2.html?from=list", null);
		client.onPageFinished(web, q + "/position/3/page/2.html?from=list");
		noWaitDialog();
		// leaving names the question last seen
		a.findViewById(R.id.iv_headview_goback2).performClick();
		// The expected toast is the template with every occurrence of position replaced by 3, the
		// position of the last page loaded.
		assertEquals(MyConfig.webview_finished_info.replaceAll("position", "3"), ShadowToast.getTextOfLatestToast());
		phone.follow(20000, x -> x instanceof MainActivity);

		// the page's close link ends the screen with no dialog left
		v(ExamFragment.getInstance(), R.id.btn_dongtai).performClick();
		a = phone.follow(20000, x -> x instanceof Webview2Activity);
		web = find(a.getWindow().getDecorView(), WebView.class);
		// The custom scheme is fed as a page start, and that event alone is expected to finish the
		// activity.
		shadowOf(web).getWebViewClient().onPageStarted(web, "mypageclose://", null);
		assertTrue(a.isFinishing());
		noWaitDialog();
	}

	/**
	 * Depth-first, pre-order search for the first view of type c, where the root itself counts. It
	 * returns null when nothing matches, so a caller that uses the result directly fails with
	 * NullPointerException rather than an assertion message. The cast is guarded by isInstance.
	 */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, Class<T> c) {
		if (c.isInstance(root)) {
			return (T) root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				T t = find(((android.view.ViewGroup) root).getChildAt(i), c);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	public void s20TheMakersPagesOpenInTheBrowser() throws Exception {
		phone.home();
		phone.tab(2);
		SysinfoFragment f = SysinfoFragment.getInstance();
		// rows and urls are parallel arrays: the k-th row must open the k-th url. Adding a row
		// means adding its url at the same index.
		int[] rows = {R.id.line_site, R.id.line_apps, R.id.line_koubei, R.id.line_weixinmp};
		String[] urls = {AppConfig.mySite, AppConfig.myAppsDownloads, AppConfig.myAppsKoubeiwaterfall, AppConfig.my_url_weixinmp};
		for (int k = 0; k < rows.length; k++) {
			v(f, rows[k]).performClick();
			Intent i = Phone.started();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals(urls[k], i.getDataString());
			// A null component marks an implicit intent, which the system resolves to whatever app
			// handles the url.
			assertNull(i.getComponent());
		}
	}

	@Test
	public void s21TheScoreScreen() throws Exception {
		MainActivity m = phone.home();
		// the score screen as the paper modes open it (they are behind the gate: TikuAllJobsTest)
		Activity a = phone.start(new Intent(m, MyScoreActivity.class).putExtras(score(85)));
		// The score is read from the private field by reflection. The int 85 put into the bundle
		// is expected back as the float 85, and a delta of 0 demands exact equality.
		Field f = ScoreCircleView.class.getDeclaredField("score");
		f.setAccessible(true);
		assertEquals(85f, f.getFloat(a.findViewById(R.id.scoreCircleView)), 0f);
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (10,10) is enough to finish the screen. No ACTION_UP is sent.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(a.isFinishing());
	}

	/**
	 * Builds the extras the score screen reads: one int under the key score.
	 */
	static android.os.Bundle score(int s) {
		android.os.Bundle b = new android.os.Bundle();
		b.putInt("score", s);
		return b;
	}

	@Test
	public void s22ADoubleBackExitsTheApp() throws Exception {
		MainActivity m = phone.home();
		// a user's back press goes through the window
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出医考题库", ShadowToast.getTextOfLatestToast());
		// The first back press only shows the warning, and the activity stays open.
		assertFalse(m.isFinishing());
		// The anonymous class records the exit status in this one-element array. -1 means
		// System.exit was never reached.
		int[] exit = {-1};
		// The manager allows every permission check, so the test runs normally. It turns
		// System.exit into a SecurityException after recording the status, so the JVM running the
		// tests survives the exit.
		SecurityManager sm = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("the process ends here");
			}
		};
		System.setSecurityManager(sm);
		try {
			m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} finally {
			// The default is restored in finally, so later tests run without the custom manager
			// even if dispatch throws.
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);
		// Every activity on the phone's stack must be finishing. The class name in the failure
		// message shows which one was not.
		for (ActivityController<? extends Activity> c : phone.stack) {
			assertTrue(c.get().getClass().getSimpleName(), c.get().isFinishing());
		}
		// The first activity on the stack must be MainPreActivity.
		assertTrue(phone.stack.get(0).get() instanceof MainPreActivity);
	}

	@Test
	public void s23CheckAndRequestPermissions() throws Exception {
		phone.home();
		phone.tab(2);
		// under this host PackageManager.checkPermission grants the app's own manifest permissions,
		// so the page shows the granted state; the request itself is what the row sends otherwise
		SysinfoFragment f = SysinfoFragment.getInstance();
		TextView text = (TextView) v(f, R.id.text_quanxian);
		assertEquals("必备权限已经获取", text.getText().toString());
		assertTrue(((TextView) v(f, R.id.txt_android_ver)).getText().toString().endsWith("合适版本"));
		// Clearing the text first proves the row click writes the granted text again, rather than
		// the old text simply staying in place.
		text.setText("");
		v(f, R.id.line_quanxian).performClick();
		assertEquals("必备权限已经获取", text.getText().toString());
		// MainActivity asked for both at its start
		String[] asked = shadowOf(phone.top()).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
		assertEquals(Manifest.permission.READ_PHONE_STATE, asked[1]);
	}
}
