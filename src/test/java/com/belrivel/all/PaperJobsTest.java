/*
 * Robolectric tests of the mock-paper screens on the sample bank, unregistered. The tests cover
 * the paper list, taking and scoring a paper, keeping answers across leaving and reopening, and
 * recording results in LocalMonipagerErrorDb. They also cover the wrong-answer book, marks in
 * LocalMonipagerTagDb, and the random mock paper with its redo. Every test starts on MainActivity
 * after a fresh install from PaperJobsBase's setUp. Rows are answered by option number, where 1 is
 * A. The app stores results on its own threads, so the tests poll with phone.waitFor before
 * reading a database.
 */
package com.belrivel.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belrivel.all.app.AppApplication;
import com.belrivel.all.db.LocalMonipagerErrorDb;
import com.belrivel.all.db.LocalMonipagerTagDb;
import com.belrivel.all.entities.LocalMonipagerError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * P1-P4, P8: the mock papers, from ExamFragment's tiles through the screens' own controls, on the
 * bundled sample bank (mock papers of 4 and 3 items), unregistered.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperJobsTest extends PaperJobsBase {
	@Test
	public void p1MockPapersListTakeScoreLeaveAndResume() {
		Activity moni = tile(R.id.moni_layout, MoniActivity.class);
		// unregistered: the notice names the limit of 4 papers a list
		assertTrue(message(dialog()).contains("最多显示：4项"));
		dialog().dismiss();
		// Index 0 is the first mock paper, the one with 4 items.
		Activity paper = openPaper(moni, 0, R.id.textview_moni_pager, MoniPagerDetail2Activity.class);
		ListView list = (ListView) moni.findViewById(R.id.listview1);
		// The footer rows are not papers, which leaves the 2 sample mock papers.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("模拟试卷（一）", text(paper.getWindow().getDecorView(), R.id.textview_title));
		ListView items = items(paper);
		assertEquals(4, items.getCount());
		choose(items, 0, 4);
		assertTrue(text(row(items, 0), R.id.text_check_info).startsWith("您选择了正确的答案：D"));
		choose(items, 1, 1);
		assertTrue(text(row(items, 1), R.id.text_check_info).startsWith("您选择了错误的答案：A"));
		// Check boxes show on the third row, so choose ticks B, C and D as a multi-choice answer.
		choose(items, 2, 2, 3, 4);
		assertTrue(text(row(items, 2), R.id.text_check_info).startsWith("您选择了正确的答案"));
		paper.findViewById(R.id.btn_submit).performClick();
		AlertDialog score = dialog();
		// 2 of 4 right, the unanswered fourth counts as wrong
		assertTrue(message(score), message(score).startsWith("你本次得分为：50 分"));
		// The summary lists each wrong question with the choice and the standard answer.
		assertTrue(message(score), message(score).contains("题号：2 您的选择:A,  标准答案:B=>错×"));
		// The negative button is pressed here, unlike the positive one that takeAndRecord uses to
		// record results.
		press(score, DialogInterface.BUTTON_NEGATIVE);

		// leave the paper and open it again: the answers are kept
		back();
		// After back, the top activity is the mock paper list again.
		paper = openPaper(phone.top(), 0, R.id.textview_moni_pager, MoniPagerDetail2Activity.class);
		items = items(paper);
		// Each row must show the option chosen before leaving: D, A, and C among B, C, D.
		assertTrue(((RadioButton) row(items, 0).findViewById(R.id.radio4)).isChecked());
		assertTrue(((RadioButton) row(items, 1).findViewById(R.id.radio1)).isChecked());
		assertTrue(((CheckBox) row(items, 2).findViewById(R.id.check3)).isChecked());
	}

	@Test
	public void p2RecordMockResultsThenRedo() {
		// question 1 right (D), 2 wrong (A for B), 3 right (B,C,D)
		LocalMonipagerErrorDb db = new LocalMonipagerErrorDb();
		// Question 4 is left unanswered on purpose. Only records 1 to 3 are awaited.
		Activity paper = takeAndRecord(R.id.moni_layout, MoniActivity.class, R.id.textview_moni_pager,
				MoniPagerDetail2Activity.class, new int[][]{{4}, {1}, {2, 3, 4}},
				() -> db.getModel(Phone.app(), 1) != null && db.getModel(Phone.app(), 2) != null && db.getModel(Phone.app(), 3) != null);
		List<LocalMonipagerError> errors = db.getListJustError(paper);
		assertEquals(1, errors.size());
		// The only error is question 2, with one wrong answer so far.
		assertEquals(2, errors.get(0).getMonipageritem_id());
		assertEquals(1, errors.get(0).getError_count());
		assertEquals(1, db.getModel(paper, 1).getRight_count());
		assertEquals(1, db.getModel(paper, 3).getRight_count());
		// The unanswered fourth question gets no record at all.
		assertNull(db.getModel(paper, 4));

		paper.findViewById(R.id.btn_redo).performClick();
		Activity again = phone.follow(10000, a -> a instanceof MoniPagerDetail2Activity && a != paper);
		// Redo finishes the old paper while it starts the new one.
		assertTrue(paper.isFinishing() || paper.isDestroyed());
		ListView items = items(again);
		// The new paper opens at its first row with no answers.
		assertEquals(0, items.getFirstVisiblePosition());
		assertFalse(((RadioButton) row(items, 0).findViewById(R.id.radio4)).isChecked());
		assertEquals("", text(row(items, 1), R.id.text_check_info));
		again.findViewById(R.id.btn_submit).performClick();
		// A paper handed in blank scores 0.
		assertTrue(message(dialog()).startsWith("你本次得分为：0 分"));
	}

	@Test
	public void p3MockWrongAnswerBook() {
		// questions 2 and 4 (both B) answered A
		LocalMonipagerErrorDb db = new LocalMonipagerErrorDb();
		// Answers: question 1 right (D), questions 2 and 4 wrong (A for B), question 3 blank.
		takeAndRecord(R.id.moni_layout, MoniActivity.class, R.id.textview_moni_pager,
				MoniPagerDetail2Activity.class, new int[][]{{4}, {1}, {}, {1}},
				() -> db.getModel(Phone.app(), 1) != null && db.getModel(Phone.app(), 2) != null && db.getModel(Phone.app(), 4) != null);
		Activity book = tile(R.id.monierror_layout, MoniErrorActivity.class);
		ListView list = (ListView) book.findViewById(R.id.listView);
		// The two wrong questions give two rows. The blank question 3 does not appear in the book.
		assertEquals(2, list.getCount());
		assertTrue(text(row(list, 0), R.id.textview_myerror).startsWith("正确次数：0  错误次数：1"));
		choose(list, 0, 2);
		// B is the right answer for both rows, whichever comes first.
		assertTrue(text(row(list, 0), R.id.text_check_info).startsWith("您选择了正确的答案：B"));
		book.findViewById(R.id.btn_submit).performClick();
		AlertDialog score = dialog();
		// Only the first row is answered, and it is right. The book reports 100.
		assertTrue(message(score), message(score).startsWith("你本次得分为：100 分"));
		press(score, DialogInterface.BUTTON_POSITIVE);
		// The first row's item id is read from the adapter because the test does not fix the order
		// of the rows.
		int first = ((LocalMonipagerError) list.getAdapter().getItem(0)).getMonipageritem_id();
		// Handing in the right answer raises that record's right count to 1.
		phone.waitFor(20000, () -> db.getModel(book, first).getRight_count() == 1);

		// delete the first row: its record goes, the other stays
		row(list, 0).findViewById(R.id.btn_del).performClick();
		phone.run(300);
		assertEquals(1, list.getCount());
		// The deleted row's record is gone from the database as well as from the list.
		assertNull(db.getModel(book, first));
		assertEquals(1, db.getListJustError(book).size());
	}

	@Test
	public void p4MarkMockQuestionsReviewAndUnmark() {
		// Index 1 opens the second mock paper, and its third row is marked.
		Activity paper = openPaper(tile(R.id.moni_layout, MoniActivity.class), 1, R.id.textview_moni_pager,
				MoniPagerDetail2Activity.class);
		ListView items = items(paper);
		row(items, 2).findViewById(R.id.btn_tag).performClick();
		assertEquals("做个标记好！小明也喜欢做标记", ShadowToast.getTextOfLatestToast());
		row(items, 2).findViewById(R.id.btn_tag).performClick();
		// A second tap adds no second mark, only the reminder toast.
		assertEquals("已经做过标记了！您到模拟标记中找找！", ShadowToast.getTextOfLatestToast());

		Activity marks = tile(R.id.monimark_layout, MoniMarkActivity.class);
		ListView list = (ListView) marks.findViewById(R.id.listView);
		assertEquals(1, list.getCount());
		assertTrue(text(row(list, 0), R.id.textview_timu).startsWith("尿液常规检查"));
		choose(list, 0, 2);
		// B is wrong for the marked question, so the mark screen scores 0.
		assertTrue(text(row(list, 0), R.id.text_check_info).startsWith("您选择了错误的答案：B"));
		marks.findViewById(R.id.btn_submit).performClick();
		assertTrue(message(dialog()).startsWith("你本次得分为：0 分"));
		dialog().dismiss();

		row(list, 0).findViewById(R.id.btn_tag_del).performClick();
		phone.run(300);
		// Removing the mark empties both the list and the tag table.
		assertEquals(0, list.getCount());
		assertEquals(0, new LocalMonipagerTagDb().getList(marks).size());
	}

	@Test
	public void p1p4p8AnEmptyPositionBoxIsIgnored() {
		Activity moni = tile(R.id.moni_layout, MoniActivity.class);
		dialog().dismiss();
		// emptyBox is applied to the paper's item list, the mock paper list, the mark list and the
		// random mock list in turn.
		TikuRandomJobsTest.emptyBox(openPaper(moni, 0, R.id.textview_moni_pager, MoniPagerDetail2Activity.class), R.id.listview_pager_items);
		// Back leaves the paper and returns to the mock paper list that moni still refers to.
		back();
		TikuRandomJobsTest.emptyBox(moni, R.id.listview1);
		TikuRandomJobsTest.emptyBox(tile(R.id.monimark_layout, MoniMarkActivity.class), R.id.listView);
		TikuRandomJobsTest.emptyBox(tile(R.id.random_moni_layout, RandomMoniPagerActivity.class), R.id.listview1);
	}

	@Test
	public void p8RandomMockPaper() {
		Activity random = tile(R.id.random_moni_layout, RandomMoniPagerActivity.class);
		ListView list = (ListView) random.findViewById(R.id.listview1);
		// the sample bank has 7 mock items, not more than 100: the paper is 100 of its 12 bank questions
		assertEquals(100, list.getCount());
		choose(list, 0, 1);
		// the verdict follows the drawn question's own answer
		boolean right = "1".equals(AppApplication.RandomPagerItems.get(0).getBiaozhunxuanxiang_str().replace(",", ""));
		String verdict = text(row(list, 0), R.id.text_check_info);
		assertTrue(verdict, verdict.startsWith(right ? "您选择了正确的答案：A" : "您选择了错误的答案：A"));
		assertRefused(random.findViewById(R.id.iv_right_view));
		// Both title buttons of the random screen give the same refusal to unregistered users.
		assertRefused(random.findViewById(R.id.iv_right_view2));

		// leave and come back: the same paper with its answer
		back();
		random = tile(R.id.random_moni_layout, RandomMoniPagerActivity.class);
		list = (ListView) random.findViewById(R.id.listview1);
		// Reopening the random mock paper keeps both the drawn paper and the chosen A.
		assertTrue(chosen(row(list, 0), 1));
		// redo: a new paper without answers
		random.findViewById(R.id.btn_redo).performClick();
		Activity old = random;
		// Redo starts a new activity. The old instance is captured so that follow waits for a
		// different one.
		random = phone.follow(10000, a -> a instanceof RandomMoniPagerActivity && a != old);
		list = (ListView) random.findViewById(R.id.listview1);
		assertEquals(100, list.getCount());
		// The new paper has 100 rows again, and none of the earlier answer remains.
		assertFalse(chosen(row(list, 0), 1));
	}
}
