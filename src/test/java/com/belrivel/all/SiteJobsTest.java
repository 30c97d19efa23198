/*
 * Runs the jobs that call the maker's site through Phone, which serves files from Phone.siteData()
 * and records requests in the usinginfo and autoreg lists of Phone.site. freshSite resets that
 * data before every test, so a test may rename, edit or extend site files. The tests open the
 * product list through allProducts and the shared row helper. They check results in the installed
 * databases with topics and appinfo, and in the shown dialogs with upgradeOffers and messages.
 * Downloads and site calls finish asynchronously, so the tests poll with waitFor, which allows up
 * to 20000 ms.
 */
package com.belrivel.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.belrivel.all.ShellJobsTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.belrivel.all.app.AppApplication;
import com.belrivel.all.db.BelrivelAppinfoDb;
import com.belrivel.all.db.LocalRegInfoDb;
import com.belrivel.all.entities.BelrivelAppinfo;
import com.belrivel.all.utils.Common;
import com.belrivel.all.widget.CustomScrollHtmlDialog;
import com.belrivel.all.widget.HeadView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * S3-S6, S9, S14, S17: the jobs that use the maker's site (the stand-in in stubs/site), each
 * from a new install, as an unregistered user.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteJobsTest {
	private final Phone phone = new Phone();
	/**
	 * The application context is used for database lookups and file paths without needing an
	 * activity.
	 */
	private final Context ctx = Phone.app();
	/**
	 * The folder the site requests read from. It is set anew in freshSite before each test.
	 */
	private File site;

	@Before
	public void freshSite() throws Exception {
		site = Phone.siteData();
		// message.txt is deleted before the copy, so a message written by an earlier test is gone
		// unless the fresh data brings its own.
		new File(site, "message.txt").delete();
		// Copies the site data back, so each test starts from the same files whatever the previous
		// test renamed or changed.
		Phone.copy(new File("stubs/site/data").toPath(), site.toPath());
	}

	@After
	public void close() {
		phone.close();
	}

	@Test
	public void s3AllProductsListsTheSiteBanksWithTheirButtons() throws Exception {
		ListView lv = allProducts(phone.home());
		// The site lists exactly two banks, one per row.
		assertEquals(2, lv.getAdapter().getCount());
		// installed at version 17, the site has 18: open or upgrade
		View jy = row(lv, "检验题库");
		// The three visibilities are given in the order download, open, upgrade.
		assertButtons(jy, View.GONE, View.VISIBLE, View.VISIBLE);
		// not installed: download
		assertButtons(row(lv, "护理题库"), View.VISIBLE, View.GONE, View.GONE);
	}

	@Test
	public void s4DownloadABankThenItOpens() throws Exception {
		ListView lv = allProducts(phone.home());
		// Counts the usage reports before the download, so only the reports made after it are
		// inspected.
		int reports = Phone.site.usinginfo.size();
		row(lv, "护理题库").findViewById(R.id.right_btn_down).performClick();
		// The wait is longer than elsewhere because the bank must be fetched before MainActivity
		// opens.
		Activity m = phone.follow(30000, a -> a instanceof MainActivity);
		assertTrue(m instanceof MainActivity);
		assertTrue(new File(Phone.DATABASES, "huli3a.db").isFile());
		assertEquals("huli3a.db", AppApplication.DatabaseNameCurrent);
		// The app-info row is written after the bank opens, so the test polls for it before
		// reading its version.
		waitFor(() -> appinfo("huli3a") != null);
		assertEquals(1, appinfo("huli3a").getDatabase_ver());
		// the exam page of the new bank is open (its gene checks out) and asks the site as that bank
		assertEquals(View.VISIBLE, m.findViewById(R.id.out_line_view).getVisibility());
		waitFor(() -> Phone.site.usinginfo.size() > reports);
		// The first report made after the download ends with huli3a, which shows the app now
		// reports as the new bank.
		assertTrue(Phone.site.usinginfo.get(reports).endsWith(" huli3a"));
		// After a further 300 ms, the activity returned by run is still a MainActivity, so nothing
		// has closed the new page.
		assertTrue(phone.run(300) instanceof MainActivity);
	}

	@Test
	public void s5UpgradeABankStoresTheNewVersion() throws Exception {
		// Gives the site's bank a fourth topic, so a successful upgrade shows as 4 topics instead
		// of 3.
		newSiteBank();
		ListView lv = allProducts(phone.home());
		// the site fails to give the bank: the installed one stays, and the row offers open and upgrade again
		File bank = new File(site, "upgradedatabase/jianyan2a.db");
		// Renaming the bank away makes the site fail the request, and the test waits for a toast
		// that contains 404.
		File away = new File(site, "jianyan2a.db.away");
		assertTrue(bank.renameTo(away));
		row(lv, "检验题库").findViewById(R.id.right_btn_upgrade).performClick();
		// String.valueOf turns a missing toast into the text null, so polling before any toast
		// appears does not throw.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"));
		Phone.idle();
		// Still 3 topics, so the failed fetch left the installed bank untouched.
		assertEquals(3, topics());
		View jy = row(lv, "检验题库");
		assertButtons(jy, View.GONE, View.VISIBLE, View.VISIBLE);
		// Both the upgrade button and the name stay enabled after the failure, so the user can
		// retry or open the bank.
		assertTrue(jy.findViewById(R.id.right_btn_upgrade).isEnabled());
		assertTrue(jy.findViewById(R.id.textview_appname).isEnabled());

		assertTrue(away.renameTo(bank));
		row(lv, "检验题库").findViewById(R.id.right_btn_upgrade).performClick();
		Activity m = phone.follow(30000, a -> a instanceof MainActivity);
		assertTrue(m instanceof MainActivity);
		// Polls until the stored version reaches 18, the version the site serves for this bank.
		waitFor(() -> appinfo("jianyan2a").getDatabase_ver() == 18);
		assertEquals(4, topics());
		// the list no longer offers the upgrade
		assertButtons(row(allProducts((MainActivity) m), "检验题库"), View.GONE, View.VISIBLE, View.GONE);
	}

	@Test
	public void s6RebuildFetchesTheCurrentBankAgainAndRestarts() throws Exception {
		newSiteBank();
		MainActivity m = phone.home();
		phone.tab(2);
		m.findViewById(R.id.btn_rebuild).performClick();
		// The predicate never matches, so follow acts as a plain wait of up to 30000 ms while the
		// rebuild fetches the bank and asks for a restart.
		phone.follow(30000, a -> false);
		assertTrue(phone.restartRequested);
		assertEquals(4, topics());
		assertTrue(new File(Phone.DATABASES, "belrivel.db").isFile());
		// the new process opens the fetched bank
		phone.close();
		phone.restartRequested = false;
		phone.launch();
		// Allows 60000 ms because startup in the new process opens the freshly fetched bank.
		Activity again = phone.follow(60000, a -> a instanceof MainActivity);
		assertTrue(again instanceof MainActivity);
		assertEquals(View.VISIBLE, again.findViewById(R.id.out_line_view).getVisibility());
	}

	@Test
	public void s9AnAppUpgradeIsOfferedWhenTheSiteIsNewerNotWhenEqual() throws Exception {
		// the site's versioninfo says 2, the app is 1: the exam page offers it
		MainActivity m = phone.home();
		waitFor(() -> upgradeOffers().size() == 1);
		// 立即升级: the APK is fetched and handed to the installer
		upgradeOffers().get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper and checks for a started activity every 20 ms until the installer
		// intent appears or 20000 ms pass. On timeout install stays null, and the next line fails
		// with NullPointerException.
		Intent install = null;
		for (long end = System.currentTimeMillis() + 20000; install == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			Phone.idle();
			install = shadowOf(Phone.app()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK is saved in the app's external files folder. Equal size with the site's APK
		// shows the whole file was fetched.
		File apk = new File(ctx.getExternalFilesDir(null), "belrivel_upgrade.apk");
		assertEquals(Files.size(new File(site, "upgradeapp/medexam/medexam_upgrade.apk").toPath()), apk.length());
		// the same version: the user's own check says so and offers nothing
		Files.write(new File(site, "upgradeapp/medexam/versioninfo.php").toPath(), "1".getBytes(StandardCharsets.UTF_8));
		phone.tab(2);
		m.findViewById(R.id.line_ver).performClick();
		waitFor(() -> "已经是最新版本了！".equals(ShadowToast.getTextOfLatestToast()));
		// Still one offer: the shown-dialog list keeps the earlier dialog, and the equal version
		// added none.
		assertEquals(1, upgradeOffers().size());
	}

	@Test
	public void s14TheServerRefusesAutoRegistrationAndNothingChanges() throws Exception {
		// Counts the auto-registration requests before startup, so only the request this launch
		// makes is inspected.
		int asked = Phone.site.autoreg.size();
		MainActivity m = phone.home();
		waitFor(() -> Phone.site.autoreg.size() > asked);
		// The recorded request is the device code for jianyan2a, a space, then the app code.
		assertEquals(Common.getWeiyiCodeByApp(ctx, "jianyan2a") + " jianyan2a", Phone.site.autoreg.get(asked));
		phone.run(500);
		assertFalse(Common.AppIsReged(ctx, "jianyan2a"));
		assertFalse(Common.CheckedLocalIsReged(ctx));
		// The local registration table must be either absent or empty.
		assertTrue(new LocalRegInfoDb().getModelList(ctx) == null || new LocalRegInfoDb().getModelList(ctx).isEmpty());
		assertFalse(ShadowToast.showedToast("已经注册成功"));
		assertEquals(View.VISIBLE, m.findViewById(R.id.rbt_reg).getVisibility());
	}

	@Test
	public void s17TheServerMessageShowsInADialogAndFalseShowsNone() throws Exception {
		Files.write(new File(site, "message.txt").toPath(), "<b>考试大纲已更新</b>".getBytes(StandardCharsets.UTF_8));
		MainActivity m = phone.home();
		// Waits until exactly one message dialog has been shown.
		waitFor(() -> messages() == 1);
		CustomScrollHtmlDialog d = null;
		// Keeps the last CustomScrollHtmlDialog among the shown dialogs.
		for (Dialog x : ShadowDialog.getShownDialogs()) {
			if (x instanceof CustomScrollHtmlDialog) {
				d = (CustomScrollHtmlDialog) x;
			}
		}
		// The bold markup does not appear in the message text, so the html was rendered rather
		// than shown raw.
		assertEquals("考试大纲已更新", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertFalse(d.isShowing());

		// "false": the exam page shown anew asks again and shows no message
		Files.write(new File(site, "message.txt").toPath(), "false".getBytes(StandardCharsets.UTF_8));
		int reports = Phone.site.usinginfo.size();
		phone.tab(2);
		phone.tab(0);
		// A new usage report shows the page asked the site again before the message count is
		// checked.
		waitFor(() -> Phone.site.usinginfo.size() > reports);
		phone.run(500);
		// The count stays at 1 because it includes the first dialog, which was shown and already
		// dismissed.
		assertEquals(1, messages());
	}

	/** 全部产品 on the exam page closes it; on the products screen it opens the site's list. */
	private ListView allProducts(MainActivity m) {
		// Tapping the header on the exam page closes it and leads to MainPreActivity.
		m.findViewById(R.id.LL_headview_mulu).performClick();
		Activity pre = phone.follow(20000, a -> a instanceof MainPreActivity);
		assertTrue(pre instanceof MainPreActivity);
		View mulu = pre.findViewById(R.id.LL_headview_mulu);
		View head = mulu;
		// Climbs parent by parent from the header to its enclosing HeadView, whose subtree holds
		// the list. The header must have a HeadView ancestor.
		while (!(head instanceof HeadView)) {
			head = (View) head.getParent();
		}
		ListView lv = (ListView) head.findViewById(R.id.listview_appsall);
		// each tap shows or hides the list, built anew
		do {
			// Each tap toggles the list, so the loop taps until the list is visible. That takes
			// one or two taps depending on its starting state.
			mulu.performClick();
		} while (lv.getVisibility() != View.VISIBLE);
		return lv;
	}

	private static void assertButtons(View row, int down, int start, int upgrade) {
		assertEquals(down, row.findViewById(R.id.right_btn_down).getVisibility());
		assertEquals(start, row.findViewById(R.id.right_btn_start).getVisibility());
		assertEquals(upgrade, row.findViewById(R.id.right_btn_upgrade).getVisibility());
	}

	private BelrivelAppinfo appinfo(String appcode) {
		// Returns the stored app-info for the code. Before the app records a bank this can be
		// null, which s4 polls past.
		return new BelrivelAppinfoDb().getModel(ctx, appcode);
	}

	/** The site's jianyan2a.db (version 18) gets a fourth topic that the bundled one lacks. */
	private void newSiteBank() {
		// Writes straight into the site copy, which freshSite restores before the next test.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(site, "upgradedatabase/jianyan2a.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO tb_topic (name, display) VALUES ('临床免疫学检验', 4)");
		db.close();
	}

	/** Topics in the installed jianyan2a.db. */
	private static int topics() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Phone.DATABASES, "jianyan2a.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The cursor is closed by try-with-resources before the finally block closes the read-only
		// database.
		try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM tb_topic", null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	private static List<AlertDialog> upgradeOffers() {
		List<AlertDialog> list = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Matches offers by their exact message text. String.valueOf turns a null message into
			// the text null instead of throwing.
			if (d instanceof AlertDialog && "有新版本可以升级，现在下载安装吗？".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				list.add((AlertDialog) d);
			}
		}
		return list;
	}

	private static int messages() {
		int n = 0;
		// Counts every message dialog ever shown, including dismissed ones.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CustomScrollHtmlDialog) {
				n++;
			}
		}
		return n;
	}

	private void waitFor(BooleanSupplier cond) {
		// Every poll in this class shares the same 20000 ms limit.
		phone.waitFor(20000, cond);
	}
}
