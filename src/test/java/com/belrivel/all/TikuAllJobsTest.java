/*
 * Exercises the all-questions list, fragment practice with its tracker, and practice by section,
 * each entered from the home screen through behindGate as an unregistered user. Before each test
 * the app's statics are reset as a new process would have them, and each test's Phone is closed
 * afterwards. Answers are given and read back through helpers shared with TikuRandomJobsTest:
 * answer takes choices such as "1,3", and checked returns them comma-terminated, or "" when none
 * are ticked. Fragment pages are reached through their static mineFragment fields after a short
 * run. Saved answers outlive a reopen of the screen, and in t15 a simulated new process too.
 */
package com.belrivel.all;

import static com.belrivel.all.TikuRandomJobsTest.answer;
import static com.belrivel.all.TikuRandomJobsTest.back;
import static com.belrivel.all.TikuRandomJobsTest.behindGate;
import static com.belrivel.all.TikuRandomJobsTest.checked;
import static com.belrivel.all.TikuRandomJobsTest.count;
import static com.belrivel.all.TikuRandomJobsTest.emptyBox;
import static com.belrivel.all.TikuRandomJobsTest.loaded;
import static com.belrivel.all.TikuRandomJobsTest.row;
import static com.belrivel.all.TikuRandomJobsTest.tapTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrivel.all.app.AppApplication;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.db.LocalZhentipagerErrorDb;
import com.belrivel.all.fragment.TikuAllError100Fragment;
import com.belrivel.all.fragment.TikuAllError10Fragment;
import com.belrivel.all.fragment.TikuAllNoTest100Fragment;
import com.belrivel.all.fragment.TikuAllNoTest10Fragment;
import com.belrivel.all.fragment.TikuAllNotTestTraceFragment;
import com.belrivel.all.utils.ObjectWR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** T12-T15: all questions with saved progress, fragment practice, the tracker, by section; unregistered. */
@RunWith(RobolectricTestRunner.class)
public class TikuAllJobsTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own Phone, which close()
	 * shuts down afterwards.
	 */
	Phone phone = new Phone();

	@Before
	public void before() {
		TikuRandomJobsTest.newProcess();
	}

	@After
	public void close() {
		phone.close();
	}

	/**
	 * Reached through behindGate with the all-questions button, then waits up to 10 s for a
	 * TikuAllActivity whose listview1 has loaded; tests call it again after back to get a fresh
	 * instance that reads the saved answers.
	 */
	Activity tikuAll() {
		behindGate(phone, R.id.btn_rand_all, TikuAllActivity.class);
		return phone.follow(10000, a -> a instanceof TikuAllActivity && loaded(a, R.id.listview1));
	}

	/**
	 * Forces an exact 480×4000 px measure and layout so the adapter binds child views before the
	 * test reads them with getChildAt; the tall height leaves room for many cards, such as the
	 * number grid searched in t14.
	 */
	static RecyclerView cards(Fragment f) {
		RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.myRecyclerView1);
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 4000);
		return rv;
	}

	@Test
	public void t12AllQuestionsKeepProgressScoreAndSaveErrors() throws Exception {
		phone.home();
		Activity all = tikuAll();
		// 7 past, 7 mock and 12 category questions, past ones first
		assertEquals(26, count(all, R.id.listview1));
		// past paper item 1 is B (answered right), item 3 is A (answered B)
		answer(row(all, R.id.listview1, 0), "2");
		answer(row(all, R.id.listview1, 2), "2");
		// Row 5 is only brought into view, not answered.
		row(all, R.id.listview1, 5);
		all.findViewById(R.id.btn_score).performClick();
		Activity score = phone.follow(20000, a -> a instanceof MyScoreActivity);
		// Two rows answered, one right: 1 × 100 / 2 = 50, so unanswered rows do not lower the
		// score.
		assertEquals(50, score.getIntent().getIntExtra("score", -1));
		score.finish();
		phone.follow(20000, a -> a instanceof TikuAllActivity);
		back(phone);

		// reopened: answers and progress kept
		all = tikuAll();
		assertEquals("2,", checked(row(all, R.id.listview1, 0)));
		assertEquals("2,", checked(row(all, R.id.listview1, 2)));
		// Progress is 2 × 100 / 26 = 7 with integer division, matching the two answered rows;
		// viewing row 5 adds nothing.
		assertEquals(2 * 100 / 26, ((ProgressBar) all.findViewById(R.id.progressBar)).getProgress());

		// the list is laid out anew before the tap: each row bound rewrites the answers file that the app's thread reads
		Phone.idle();
		all.findViewById(R.id.btn_save_error).performClick();
		// a thread of the app adds one error to the past paper's wrong answer
		phone.follow(20000, a -> new LocalZhentipagerErrorDb().getModel(a, 3) != null);
		assertEquals(1, new LocalZhentipagerErrorDb().getModel(all, 3).getError_count());
		// Question 1 was answered right, so it gets no error record.
		assertEquals(null, new LocalZhentipagerErrorDb().getModel(all, 1));

		// 清空: the answers are gone
		tapTitle(all, R.id.iv_right_view2);
		phone.follow(20000, a -> a instanceof MainActivity);
		all = tikuAll();
		assertEquals("", checked(row(all, R.id.listview1, 0)));

		// answers saved while the bank had one question: the next question takes its ticks too
		back(phone);
		HashMap<Integer, ArrayList<Integer>> one = new HashMap<>();
		one.put(0, new ArrayList<>(Arrays.asList(2)));
		// Writes the answer map under the same file name the screen reads: key 0 holds choice 2,
		// so the reopened list must tick row 0 from it.
		ObjectWR.write(Phone.app(), one, AppApplication.Pre + AppConfig.tiku_all_save_xuanxiang_file);
		all = tikuAll();
		assertEquals("2,", checked(row(all, R.id.listview1, 0)));
		answer(row(all, R.id.listview1, 1), "1,3");
		assertEquals("1,3,", checked(row(all, R.id.listview1, 1)));
	}

	/** {@link TikuRandomJobsTest#emptyBox}, and the trace icon with the box cleared opens nothing. */
	static void emptyBoxAndTrace(Activity a) {
		emptyBox(a);
		((EditText) a.findViewById(R.id.text_position)).setText("");
		a.findViewById(R.id.image_dir).performClick();
		Phone.idle();
		// With the box empty, the trace icon must start no activity.
		assertNull(shadowOf(Phone.app()).peekNextStartedActivity());
	}

	@Test
	public void t12t13AnEmptyPositionBoxIsIgnored() throws Exception {
		phone.home();
		emptyBoxAndTrace(tikuAll());
		back(phone);
		behindGate(phone, R.id.btn_suipian, TikuAll2Activity.class);
		// Fragment practice opens the tracker first; finishing it returns to TikuAll2Activity,
		// whose box is then checked the same way.
		phone.follow(10000, a -> a instanceof TikuAllTraceActivity).finish();
		emptyBoxAndTrace(phone.follow(20000, a -> a instanceof TikuAll2Activity));
	}

	@Test
	public void t13FragmentPracticeOpensTheTrackerAndAnswersGoBackToTheList() throws Exception {
		phone.home();
		behindGate(phone, R.id.btn_suipian, TikuAll2Activity.class);
		Activity trace = phone.follow(10000, a -> a instanceof TikuAllTraceActivity);
		assertTrue(trace instanceof TikuAllTraceActivity);
		phone.run(300);
		// The tracker's first page is read through the fragment's static instance and shows ten
		// cards.
		RecyclerView rv = cards(TikuAllNoTest10Fragment.mineFragment);
		assertEquals(10, rv.getAdapter().getItemCount());
		View card = rv.getChildAt(0);
		answer(card, "1");
		// The card's number text, stripped of non-digits, counts from 1; minus 1 gives the list
		// row, e.g. 3 becomes row 2.
		int pos = Integer.parseInt(((TextView) card.findViewById(R.id.textview_pos)).getText().toString().replaceAll("\\D", "")) - 1;
		trace.finish();
		Activity list = phone.follow(20000, a -> a instanceof TikuAll2Activity);
		// The choice made on the card must show in the list after the tracker closes.
		assertEquals("1,", checked(row(list, R.id.listview1, pos)));
	}

	@Test
	public void t14TrackerListsWrongAndUntestedAndJumpsBack() throws Exception {
		phone.home();
		Activity all = tikuAll();
		// past paper item 1 is B: answered A
		answer(row(all, R.id.listview1, 0), "1");
		// Row 0 was answered 1 (A, wrong); row 3 is only brought into view before the tracker
		// opens.
		row(all, R.id.listview1, 3);
		all.findViewById(R.id.image_dir).performClick();
		Activity trace = phone.follow(20000, a -> a instanceof TikuAllTraceActivity);
		RadioGroup bar = (RadioGroup) trace.findViewById(R.id.bottom_bar);

		// 消灭错题10个: the wrong one, answered right now
		((RadioButton) bar.getChildAt(4)).performClick();
		phone.run(300);
		RecyclerView wrong = cards(TikuAllError10Fragment.mineFragment);
		// Only the one wrong answer is listed; answering it 2, the right choice B, and scoring
		// gives 100.
		assertEquals(1, wrong.getAdapter().getItemCount());
		answer(wrong.getChildAt(0), "2");
		TikuAllError10Fragment.mineFragment.getView().findViewById(R.id.btn_score).performClick();
		Activity score = phone.follow(20000, a -> a instanceof MyScoreActivity);
		assertEquals(100, score.getIntent().getIntExtra("score", -1));
		score.finish();
		phone.follow(20000, a -> a instanceof TikuAllTraceActivity);

		// 未做题目: 25 numbers; 9 goes back to the list at question 9
		((RadioButton) bar.getChildAt(2)).performClick();
		phone.run(300);
		RecyclerView grid = cards(TikuAllNotTestTraceFragment.mineFragment);
		// 26 questions minus the one answered leaves 25 numbers.
		assertEquals(25, grid.getAdapter().getItemCount());
		Button nine = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			Button b = (Button) grid.getChildAt(i).findViewById(R.id.my_item_btn);
			if (b.getText().toString().equals("9")) {
				nine = b;
			}
		}
		nine.performClick();
		// Waits for the list to scroll so that row 8, question 9 counted from 1, is the first
		// visible.
		all = phone.follow(20000, a -> a instanceof TikuAllActivity && ((ListView) a.findViewById(R.id.listview1)).getFirstVisiblePosition() == 8);
		assertEquals(8, ((ListView) all.findViewById(R.id.listview1)).getFirstVisiblePosition());
		// Row 0 now holds 2, the answer given in the tracker, in place of the earlier 1.
		assertEquals("2,", checked(row(all, R.id.listview1, 0)));
	}

	@Test
	public void t15BySectionInANewProcessShowsTheSavedUntestedAndWrong() throws Exception {
		phone.home();
		Activity first = behindGate(phone, R.id.btn_all_section, TikuAllBySectionActivity.class);
		phone.run(300);
		// nothing practised yet: no cards, each page's score is 0
		Fragment[] pages = {TikuAllNoTest10Fragment.mineFragment, TikuAllNoTest100Fragment.mineFragment,
				TikuAllError100Fragment.mineFragment, TikuAllError10Fragment.mineFragment};
		// The loop clicks bar child i and then reads pages[i]'s score button, so the array order
		// must follow the bar's buttons.
		for (int i = 0; i < pages.length; i++) {
			((RadioButton) ((RadioGroup) first.findViewById(R.id.bottom_bar)).getChildAt(i)).performClick();
			phone.run(300);
			pages[i].getView().findViewById(R.id.btn_score).performClick();
			Activity score = phone.follow(20000, a -> a instanceof MyScoreActivity);
			// With nothing practised, each page scores 0.
			assertEquals(0, score.getIntent().getIntExtra("score", -1));
			score.finish();
			phone.follow(20000, a -> a instanceof TikuAllBySectionActivity);
		}
		back(phone);

		Activity all = tikuAll();
		answer(row(all, R.id.listview1, 0), "1");
		row(all, R.id.listview1, 3);
		back(phone);
		// the statics as a new process has them (the saved answers stay)
		TikuRandomJobsTest.newProcess();
		Activity sec = behindGate(phone, R.id.btn_all_section, TikuAllBySectionActivity.class);
		phone.run(300);
		// Ten untested cards are shown; the saved wrong answer then appears on the page at bar
		// child 3.
		assertEquals(10, cards(TikuAllNoTest10Fragment.mineFragment).getAdapter().getItemCount());
		((RadioButton) ((RadioGroup) sec.findViewById(R.id.bottom_bar)).getChildAt(3)).performClick();
		phone.run(300);
		RecyclerView wrong = cards(TikuAllError10Fragment.mineFragment);
		assertEquals(1, wrong.getAdapter().getItemCount());
		// substring(0, 3) compares only the number prefix of the card's position text: the wrong
		// one is question 1.
		assertEquals("1、 ", ((TextView) wrong.getChildAt(0).findViewById(R.id.textview_pos)).getText().toString().substring(0, 3));
	}
}
