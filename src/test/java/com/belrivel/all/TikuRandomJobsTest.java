/*
 * Drives the app under Robolectric through the Phone helper to check search and the random papers
 * for an unregistered copy. Each test starts at the home screen and taps views. It then waits with
 * phone.follow for the expected activity whose list has filled, and reads list rows, dialogs,
 * toasts and the AppApplication statics that hold the drawn papers. newProcess resets those
 * statics before every test, so each test starts from the declared values and not from what an
 * earlier test left. The row helpers scroll and lay out the ListView by hand so getChildAt finds
 * the row. answer and checked set and read options through whichever of the radio or check groups
 * the row shows.
 */
package com.belrivel.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.belrivel.all.app.AppApplication;
import com.belrivel.all.db.LocalMonipagerTagDb;
import com.belrivel.all.db.LocalZhentipagerErrorDb;
import com.belrivel.all.db.LocalZhentipagerTagDb;
import com.belrivel.all.entities.RandomPagerTimu;
import com.belrivel.all.entities.SearchItem;
import com.belrivel.all.fragment.TikuAllError100Fragment;
import com.belrivel.all.fragment.TikuAllError10Fragment;
import com.belrivel.all.fragment.TikuAllNoTest100Fragment;
import com.belrivel.all.fragment.TikuAllNoTest10Fragment;
import com.belrivel.all.fragment.TikuAllNotTestTraceFragment;
import com.belrivel.all.widget.HeadView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** T9-T11: search and the random papers, run unregistered (T12-T15: TikuAllJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class TikuRandomJobsTest {
	/**
	 * Exact toast text that behindGate expects from a gated button; it is compared with
	 * assertEquals, so any change to the app's wording must be copied here.
	 */
	static final String GATE = "这个功能需要您激活模块才能用，请您先激活产品";
	/**
	 * Matched with contains against all of a dialog's joined texts, so it only has to appear
	 * somewhere in the dialog.
	 */
	static final String UNREG = "未注册版本不能使用此功能，请您购买注册码!";
	/**
	 * JUnit makes a new test instance per test method, so each test gets its own Phone, and
	 * close() releases it after that test.
	 */
	Phone phone = new Phone();

	/** Each test is a new process: the app's statics start as declared. */
	@Before
	public void before() {
		newProcess();
	}

	/**
	 * Replaces every paper list and option map with a new empty one and sets each fragment's
	 * static mineFragment back to null. Tests compare these lists by identity, so a list drawn in
	 * one test can never pass for "the same paper" in the next.
	 */
	static void newProcess() {
		AppApplication.RandomPagerTimu_List = new java.util.ArrayList<>();
		AppApplication.RandomPagerXuangxiangArr = new java.util.HashMap<>();
		AppApplication.RandomPagerItems = new java.util.ArrayList<>();
		AppApplication.RandomPagerTimu_List10 = new java.util.ArrayList<>();
		AppApplication.RandomPagerXuangxiangArr10 = new java.util.HashMap<>();
		AppApplication.RandomPagerItems10 = new java.util.ArrayList<>();
		AppApplication.RandomPagerItems_ALL = new java.util.ArrayList<>();
		AppApplication.RandomPagerXuangxiangArr_ALL = new java.util.HashMap<>();
		AppApplication.SearchXuangxiangArr = new java.util.HashMap<>();
		TikuAllNoTest10Fragment.mineFragment = null;
		TikuAllNoTest100Fragment.mineFragment = null;
		TikuAllNotTestTraceFragment.mineFragment = null;
		TikuAllError100Fragment.mineFragment = null;
		TikuAllError10Fragment.mineFragment = null;
	}

	/**
	 * Runs after every test, including a failed one, so the Phone opened for the test is always
	 * closed.
	 */
	@After
	public void close() {
		phone.close();
	}

	/** Taps a gated ExamFragment button: refused, nothing opens; then the screen as the app would open it. */
	static Activity behindGate(Phone phone, int button, Class<? extends Activity> screen) {
		// The tap must show the gate toast and must not queue any activity start. The screen is
		// then started directly with an Intent built from the current top activity, so the test
		// can still exercise the screen.
		Activity m = phone.top();
		m.findViewById(button).performClick();
		assertEquals(GATE, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(Phone.app()).peekNextStartedActivity());
		return phone.start(new Intent(m, screen));
	}

	/**
	 * Taps the tile and waits for an instance of screen whose listview1 holds at least one item; a
	 * screen that opens with no adapter or an empty one never satisfies the wait.
	 */
	static Activity open(Phone phone, int layout, Class<? extends Activity> screen) {
		phone.top().findViewById(layout).performClick();
		return phone.follow(10000, a -> screen.isInstance(a) && loaded(a, R.id.listview1));
	}

	/**
	 * False when the view is absent, its adapter is not yet set or it has zero items; used as the
	 * wait condition so tests never read an unfilled list.
	 */
	static boolean loaded(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
	}

	/**
	 * Selects the position and runs the main looper, then forces a 480×800 measure and layout so
	 * the selected row exists as a child view. The child index is the position minus the first
	 * visible one; for example, position 25 with first visible 25 gives child 0. Returns null if
	 * the row was not laid out.
	 */
	static View row(Activity a, int list, int pos) {
		ListView lv = (ListView) a.findViewById(list);
		lv.setSelection(pos);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	/**
	 * Index i of each table is option number i+1; answer and checked both use these tables, so
	 * options 1 to 5 are the only ones reachable.
	 */
	static final int[] RADIOS = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5};
	static final int[] CHECKS = {R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5};

	/** The options chosen on a question row, as the user sees them ("" for none). */
	static String checked(View row) {
		// A row whose check layout is visible is multiple choice and is read from its check boxes;
		// any other row is read from its radios.
		boolean multi = row.findViewById(R.id.layout_check).getVisibility() == View.VISIBLE;
		String s = "";
		for (int i = 0; i < 5; i++) {
			if (multi ? ((CheckBox) row.findViewById(CHECKS[i])).isChecked() : ((RadioButton) row.findViewById(RADIOS[i])).isChecked()) {
				// Builds the form the tests compare against, with a trailing comma: options 1 and
				// 3 checked give "1,3,", and none gives "".
				s += (i + 1) + ",";
			}
		}
		return s;
	}

	/** Chooses the options "1,3," (or "2") on a question row, with the buttons it shows. */
	static void answer(View row, String options) {
		boolean multi = row.findViewById(R.id.layout_check).getVisibility() == View.VISIBLE;
		// String.split drops trailing empty strings, so "1,3," yields 1 and 3. An empty options
		// string yields one empty part, and parseInt throws on it; a number above 5 runs past the
		// tables.
		for (String o : options.split(",")) {
			int i = Integer.parseInt(o.trim()) - 1;
			// performClick toggles a CheckBox, so answering an option that is already ticked
			// unticks it.
			row.findViewById(multi ? CHECKS[i] : RADIOS[i]).performClick();
		}
		// the frames a phone draws after a tap
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	static String dialogText() {
		// Because the dialog is dismissed before returning, a second call without a new dialog in
		// between fails the isShowing assertion.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		String s = String.join("\n", Phone.texts(d.getWindow().getDecorView()));
		d.dismiss();
		return s;
	}

	/**
	 * The id is looked up inside the title bar, so a view with the same id elsewhere in the layout
	 * is never tapped.
	 */
	static void tapTitle(Activity a, int id) {
		((HeadView) a.findViewById(R.id.titlebar)).findViewById(id).performClick();
	}

	static int count(Activity a, int list) {
		// Counts adapter items, not rows on screen; throws if the adapter is still null.
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	static void back(Phone phone) {
		// Finishes the top screen and waits for MainActivity to be on top again before the next
		// tap.
		phone.top().finish();
		phone.follow(20000, a -> a instanceof MainActivity);
	}

	/** Clears the position box and taps go, next and previous: each is ignored, the list stays. */
	static void emptyBox(Activity a) {
		emptyBox(a, R.id.listview1);
	}

	/**
	 * The first visible position is taken once. Before each of go, next and previous, the box is
	 * cleared again, and after each tap the position must still be that first one.
	 */
	static void emptyBox(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		int first = lv.getFirstVisiblePosition();
		for (int id : new int[]{R.id.btn_go, R.id.btn_next, R.id.btn_pre}) {
			((TextView) a.findViewById(R.id.text_position)).setText("");
			a.findViewById(id).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(first, lv.getFirstVisiblePosition());
		}
	}

	@Test
	public void t9t10t11AnEmptyPositionBoxIsIgnored() throws Exception {
		MainActivity m = phone.home();
		((EditText) m.findViewById(R.id.edit_key)).setText("血");
		m.findViewById(R.id.image_search).performClick();
		// Search results use listview_fenlei instead of listview1, hence the two-argument
		// overload.
		emptyBox(phone.follow(10000, a -> a instanceof SearchResultActivity && loaded(a, R.id.listview_fenlei)), R.id.listview_fenlei);
		back(phone);
		emptyBox(open(phone, R.id.random_layout, RandomPagerActivity.class));
		back(phone);
		behindGate(phone, R.id.btn_rand_10, TikuTenActivity.class);
		emptyBox(phone.follow(20000, a -> a instanceof TikuTenActivity && loaded(a, R.id.listview1)));
	}

	@Test
	public void t9SearchRefusesAnEmptyKeyThenFindsAndScores() throws Exception {
		MainActivity m = phone.home();
		EditText key = (EditText) m.findViewById(R.id.edit_key);
		// A key of spaces counts as empty: it is refused with a toast and no activity is started.
		key.setText("   ");
		m.findViewById(R.id.image_search).performClick();
		assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(Phone.app()).peekNextStartedActivity());

		key.setText("瑞氏染色");
		m.findViewById(R.id.image_search).performClick();
		Activity s = phone.follow(10000, a -> a instanceof SearchResultActivity && loaded(a, R.id.listview_fenlei));
		assertTrue(s instanceof SearchResultActivity);
		ListView lv = (ListView) s.findViewById(R.id.listview_fenlei);
		// Every hit's question text contains the key.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			assertTrue(((SearchItem) lv.getAdapter().getItem(i)).getTimu().contains("瑞氏染色"));
		}
		SearchItem hit = (SearchItem) lv.getAdapter().getItem(0);
		// Answering the first row with its own standard answer string must score 100 and name
		// question 1 in the score dialog.
		answer(row(s, R.id.listview_fenlei, 0), hit.getBiaozhun_xuanxiang_str());
		s.findViewById(R.id.btn_submit).performClick();
		String score = dialogText();
		assertTrue(score, score.contains("你本次得分为：100 分"));
		assertTrue(score, score.contains("题号：1"));

		// a key in every question: past, mock, then bank questions; a bank question's row, made
		// from a past question's, marks nothing
		s.finish();
		m = (MainActivity) phone.follow(20000, a -> a instanceof MainActivity);
		key = (EditText) m.findViewById(R.id.edit_key);
		key.setText("A．");
		m.findViewById(R.id.image_search).performClick();
		s = phone.follow(10000, a -> a instanceof SearchResultActivity && loaded(a, R.id.listview_fenlei));
		lv = (ListView) s.findViewById(R.id.listview_fenlei);
		// 26 hits, with the bank question last, at index 25.
		assertEquals(26, lv.getAdapter().getCount());
		assertEquals("tiku", ((SearchItem) lv.getAdapter().getItem(25)).getT_from_tag());
		// Row 0 is laid out first, then row 25 is scrolled into view before its tag button is
		// tapped.
		row(s, R.id.listview_fenlei, 0);
		row(s, R.id.listview_fenlei, 25).findViewById(R.id.btn_tag).performClick();
		Phone.idle();
		// getList may return null when nothing is tagged, which is counted as 0; both tag tables
		// must stay empty.
		assertEquals(0, new LocalZhentipagerTagDb().getList(s) == null ? 0 : new LocalZhentipagerTagDb().getList(s).size());
		assertEquals(0, new LocalMonipagerTagDb().getList(s) == null ? 0 : new LocalMonipagerTagDb().getList(s).size());
	}

	@Test
	public void t10RandomPaperOfTheBanksQuestionsScoreRefusedRedoAndOpenLimit() throws Exception {
		phone.home();
		// a mock random paper first: the category paper is not that one
		assertTrue(open(phone, R.id.random_moni_layout, RandomMoniPagerActivity.class) instanceof RandomMoniPagerActivity);
		back(phone);

		Activity p = open(phone, R.id.random_layout, RandomPagerActivity.class);
		assertTrue(p instanceof RandomPagerActivity);
		// 100 asked of a bank of 12 category questions: each of them, the first drawn again for the rest
		assertEquals(100, count(p, R.id.listview1));
		Set<Integer> ids = new HashSet<>();
		// Every question on the paper comes from the bank; the set of ids must hold exactly the 12
		// category questions.
		for (RandomPagerTimu t : AppApplication.RandomPagerTimu_List) {
			assertEquals("tiku", t.getT_from());
			ids.add(t.getT_id());
		}
		assertEquals(12, ids.size());
		View r0 = row(p, R.id.listview1, 0);
		// A fresh paper starts with no option chosen.
		assertEquals("", checked(r0));
		answer(r0, "1");
		assertEquals("1,", checked(r0));
		// the list grows taller and makes a new row view, then the next question is answered: the first verdict stays
		String verdict = ((TextView) row(p, R.id.listview1, 0).findViewById(R.id.text_check_info)).getText().toString();
		assertTrue(verdict, verdict.startsWith("您选择了"));
		ListView lv = (ListView) p.findViewById(R.id.listview1);
		int views = lv.getChildCount();
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2400);
		// The taller layout must create extra child views, so row 0 can be bound to a different
		// view than the one that was answered.
		assertTrue(lv.getChildCount() > views);
		answer(row(p, R.id.listview1, 1), "1");
		// The verdict on row 0 must be unchanged after row 1 is answered, which shows verdicts are
		// kept per question and not per view.
		assertEquals(verdict, ((TextView) row(p, R.id.listview1, 0).findViewById(R.id.text_check_info)).getText().toString());

		// Both title-bar icons answer an unregistered user with a dialog containing the UNREG
		// text.
		tapTitle(p, R.id.iv_right_view);
		assertTrue(dialogText().contains(UNREG));
		tapTitle(p, R.id.iv_right_view2);
		assertTrue(dialogText().contains(UNREG));

		// reopened: the same paper and answer
		List<RandomPagerTimu> paper = AppApplication.RandomPagerTimu_List;
		back(phone);
		p = open(phone, R.id.random_layout, RandomPagerActivity.class);
		// Identity, not equality: reopening must reuse the static paper object, and its answer
		// "1," must still show.
		assertTrue(AppApplication.RandomPagerTimu_List == paper);
		assertEquals("1,", checked(row(p, R.id.listview1, 0)));

		// redo: a new paper, no answers
		Activity old = p;
		p.findViewById(R.id.btn_redo).performClick();
		// The wait excludes the old instance so the screen being replaced is not taken for the new
		// one.
		p = phone.follow(20000, a -> a != old && a instanceof RandomPagerActivity && loaded(a, R.id.listview1));
		assertFalse(AppApplication.RandomPagerTimu_List == paper);
		assertEquals("", checked(row(p, R.id.listview1, 0)));

		// opens so far: 4; the sixth of an unregistered copy is refused with an empty list
		back(phone);
		open(phone, R.id.random_layout, RandomPagerActivity.class);
		back(phone);
		// The wait is on the class alone, because the refused screen never fills its list; its
		// adapter stays null.
		phone.top().findViewById(R.id.random_layout).performClick();
		p = phone.follow(20000, a -> a instanceof RandomPagerActivity);
		assertTrue(dialogText().contains("亲，未注册版本有限制哦"));
		assertNull(((ListView) p.findViewById(R.id.listview1)).getAdapter());
	}

	@Test
	public void t11TenQuestionPaperBehindTheGateKeepsItsOwnAnswers() throws Exception {
		phone.home();
		// an answer on the category paper first
		Activity p = open(phone, R.id.random_layout, RandomPagerActivity.class);
		// This answer is checked again at the end of the test to show the ten-question paper does
		// not touch it.
		answer(row(p, R.id.listview1, 0), "2");
		back(phone);

		behindGate(phone, R.id.btn_rand_10, TikuTenActivity.class);
		// behindGate has already started the screen; this wait only adds the condition that its
		// list has filled.
		Activity t = phone.follow(20000, a -> a instanceof TikuTenActivity && loaded(a, R.id.listview1));
		// one past, one mock and one category question, none answered
		assertEquals(3, count(t, R.id.listview1));
		// The ten-question paper lives in RandomPagerTimu_List10, a separate static from the
		// category paper's list, in the order past, mock, bank.
		List<RandomPagerTimu> paper = AppApplication.RandomPagerTimu_List10;
		assertEquals("zhenti", paper.get(0).getT_from());
		assertEquals("moni", paper.get(1).getT_from());
		assertEquals("tiku", paper.get(2).getT_from());
		View r0 = row(t, R.id.listview1, 0);
		assertEquals("", checked(r0));
		answer(r0, "3");
		assertEquals("3,", checked(r0));
		tapTitle(t, R.id.iv_right_view);
		assertTrue(dialogText().contains(UNREG));
		tapTitle(t, R.id.iv_right_view2);
		assertTrue(dialogText().contains(UNREG));

		// redo: a new paper without the old answer
		Activity old = t;
		t.findViewById(R.id.btn_redo).performClick();
		t = phone.follow(20000, a -> a != old && a instanceof TikuTenActivity && loaded(a, R.id.listview1));
		// Redo must replace the list object, and the new first row must have nothing chosen.
		assertFalse(AppApplication.RandomPagerTimu_List10 == paper);
		assertEquals("", checked(row(t, R.id.listview1, 0)));
		back(phone);

		// the category paper still has its own answer
		p = open(phone, R.id.random_layout, RandomPagerActivity.class);
		// The category paper still shows option 2 after the ten-question paper was answered and
		// redone.
		assertEquals("2,", checked(row(p, R.id.listview1, 0)));
	}
}
