/*
 * Robolectric tests of the past-paper screens on the sample bank, unregistered. Each test starts
 * on MainActivity after a fresh install prepared in PaperJobsBase's setUp. It taps a home tile and
 * answers through each row's radio buttons or check boxes, then checks scores, results in
 * LocalZhentipagerErrorDb, marks in LocalZhentipagerTagDb, and the limits for unregistered users.
 * The app writes results on its own threads, so the tests poll with phone.waitFor before reading
 * the databases.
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

import com.belrivel.all.db.LocalZhentipagerErrorDb;
import com.belrivel.all.db.LocalZhentipagerTagDb;
import com.belrivel.all.entities.LocalZhentipagerError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * P5-P7, P9: the past papers (sample bank: 4 and 3 items) and the random past paper with the
 * unregistered open limit, from ExamFragment's tiles through the screens' own controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperJobs2Test extends PaperJobsBase {
	@Test
	public void p5PastPapersListTakeScoreRecordRedo() {
		Activity zhenti = tile(R.id.zhenti_layout, ZhentiActivity.class);
		// The notice appears as soon as the list opens and must be dismissed before the list is
		// used.
		assertTrue(message(dialog()).contains("最多显示真题：4套"));
		dialog().dismiss();
		// Index 1 opens the second past paper, the one with 3 items.
		Activity paper = openPaper(zhenti, 1, R.id.textview_pager, ZhentiPagerDetail2Activity.class);
		ListView list = (ListView) zhenti.findViewById(R.id.listview1);
		// The footer rows are not papers, so subtracting them leaves the 2 sample papers.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("2023年真题（节选）", text(paper.getWindow().getDecorView(), R.id.textview_title));
		ListView items = items(paper);
		assertEquals(3, items.getCount());
		// 1 right (C), 2 wrong (A,B for A,B,D), 3 right (B)
		choose(items, 0, 3);
		choose(items, 1, 1, 2);
		// A multi-choice verdict lists the chosen letters, each followed by a comma.
		assertTrue(text(row(items, 1), R.id.text_check_info).startsWith("您选择了错误的答案：A,B,"));
		choose(items, 2, 2);
		paper.findViewById(R.id.btn_submit).performClick();
		AlertDialog score = dialog();
		// Two of three right reports 66, so 200/3 is shown without rounding up.
		assertTrue(message(score), message(score).startsWith("你本次得分为：66 分"));
		press(score, DialogInterface.BUTTON_POSITIVE);
		LocalZhentipagerErrorDb db = new LocalZhentipagerErrorDb();
		// The second paper's items are records 5 to 7, after the first paper's 4 items. All three
		// must exist before the results are read.
		phone.waitFor(20000, () -> db.getModel(paper, 5) != null && db.getModel(paper, 6) != null && db.getModel(paper, 7) != null);
		List<LocalZhentipagerError> errors = db.getListJustError(paper);
		assertEquals(1, errors.size());
		// Question 2, the wrong one, is record 6.
		assertEquals(6, errors.get(0).getZhentipageritem_id());
		assertEquals(1, db.getModel(paper, 5).getRight_count());

		paper.findViewById(R.id.btn_redo).performClick();
		// Redo starts a new activity, so follow waits for an instance other than the finished one.
		Activity again = phone.follow(10000, a -> a instanceof ZhentiPagerDetail2Activity && a != paper);
		items = items(again);
		assertEquals(3, items.getCount());
		assertFalse(((RadioButton) row(items, 0).findViewById(R.id.radio3)).isChecked());
		assertFalse(((CheckBox) row(items, 1).findViewById(R.id.check1)).isChecked());
	}

	@Test
	public void p6PastWrongAnswerBook() {
		// question 1 (B) answered A, question 3 (A) answered A
		LocalZhentipagerErrorDb db = new LocalZhentipagerErrorDb();
		// The second question is left blank. Only records 1 and 3 are awaited.
		takeAndRecord(R.id.zhenti_layout, ZhentiActivity.class, R.id.textview_pager,
				ZhentiPagerDetail2Activity.class, new int[][]{{1}, {}, {1}},
				() -> db.getModel(Phone.app(), 1) != null && db.getModel(Phone.app(), 3) != null);
		Activity book = tile(R.id.zhentierror_layout, ZhentiErrorActivity.class);
		ListView list = (ListView) book.findViewById(R.id.listView);
		// The book holds one row: question 1, the only wrong answer.
		assertEquals(1, list.getCount());
		assertTrue(text(row(list, 0), R.id.textview_timu).startsWith("血红蛋白测定"));
		assertTrue(text(row(list, 0), R.id.textview_myerror).startsWith("正确次数：0  错误次数：1"));
		// Option C is wrong again, so the record's error count goes from 1 to 2 once the positive
		// button stores it.
		choose(list, 0, 3);
		assertTrue(text(row(list, 0), R.id.text_check_info).startsWith("您选择了错误的答案：C"));
		book.findViewById(R.id.btn_submit).performClick();
		AlertDialog score = dialog();
		assertTrue(message(score), message(score).startsWith("你本次得分为：0 分"));
		press(score, DialogInterface.BUTTON_POSITIVE);
		phone.waitFor(20000, () -> db.getModel(book, 1).getError_count() == 2);

		row(list, 0).findViewById(R.id.btn_del).performClick();
		// Deleting gets a moment on the looper before the list and the database are checked.
		phone.run(300);
		assertEquals(0, list.getCount());
		assertEquals(0, db.getListJustError(book).size());
	}

	@Test
	public void p7PastMarkedQuestions() {
		// Index 0 is the first past paper, the one with 4 items.
		Activity paper = openPaper(tile(R.id.zhenti_layout, ZhentiActivity.class), 0, R.id.textview_pager,
				ZhentiPagerDetail2Activity.class);
		ListView items = items(paper);
		row(items, 1).findViewById(R.id.btn_tag).performClick();
		assertEquals("做个标记好！小明也喜欢做标记", ShadowToast.getTextOfLatestToast());
		// A second tap on the same row's mark button adds no second mark, only the reminder toast.
		row(items, 1).findViewById(R.id.btn_tag).performClick();
		assertEquals("已经做过标记了！您到真题标记中找找！", ShadowToast.getTextOfLatestToast());

		Activity marks = tile(R.id.zhentimark_layout, ZhentiMarkActivity.class);
		ListView list = (ListView) marks.findViewById(R.id.listView);
		assertEquals(1, list.getCount());
		assertTrue(text(row(list, 0), R.id.textview_timu).startsWith("属于急性时相反应蛋白"));
		// A, C and D are the full answer to the marked multi-choice question, which gives 100.
		choose(list, 0, 1, 3, 4);
		assertTrue(text(row(list, 0), R.id.text_check_info).startsWith("您选择了正确的答案：A,C,D,"));
		marks.findViewById(R.id.btn_submit).performClick();
		assertTrue(message(dialog()).startsWith("你本次得分为：100 分"));
		dialog().dismiss();

		row(list, 0).findViewById(R.id.btn_tag_del).performClick();
		phone.run(300);
		assertEquals(0, list.getCount());
		assertEquals(0, new LocalZhentipagerTagDb().getList(marks).size());
	}

	@Test
	public void p5p7p9AnEmptyPositionBoxIsIgnored() {
		Activity zhenti = tile(R.id.zhenti_layout, ZhentiActivity.class);
		dialog().dismiss();
		// The past-paper list fills asynchronously, so the adapter is awaited before emptyBox
		// works on it.
		phone.waitFor(20000, () -> ((ListView) zhenti.findViewById(R.id.listview1)).getAdapter() != null);
		TikuRandomJobsTest.emptyBox(zhenti, R.id.listview1);
		TikuRandomJobsTest.emptyBox(tile(R.id.zhentimark_layout, ZhentiMarkActivity.class), R.id.listView);
		TikuRandomJobsTest.emptyBox(tile(R.id.random_zhenti_layout, RandomZhentiPagerActivity.class), R.id.listview1);
	}

	@Test
	public void p9RandomPastPaperAndTheOpenLimit() {
		Activity random = tile(R.id.random_zhenti_layout, RandomZhentiPagerActivity.class);
		ListView list = (ListView) random.findViewById(R.id.listview1);
		// The random past paper always holds 100 items.
		assertEquals(100, list.getCount());
		choose(list, 0, 2);
		assertTrue(chosen(row(list, 0), 2));
		// Unregistered users get the refusal from the title button instead of its feature.
		assertRefused(random.findViewById(R.id.iv_right_view));

		// the random mock paper is a paper of its own, without the past paper's answers
		back();
		random = tile(R.id.random_moni_layout, RandomMoniPagerActivity.class);
		list = (ListView) random.findViewById(R.id.listview1);
		// The answer given on the random past paper must not appear on the random mock paper's
		// first row.
		assertFalse(chosen(row(list, 0), 2));
		assertEquals("", text(row(list, 0), R.id.text_check_info));

		// unregistered: 5 random papers, the sixth open is refused
		for (int i = 3; i <= 5; i++) {
			back();
			tile(R.id.random_zhenti_layout, RandomZhentiPagerActivity.class);
		}
		back();
		random = tile(R.id.random_zhenti_layout, RandomZhentiPagerActivity.class);
		assertEquals("亲，未注册版本有限制哦，如果请您联系客服支付注册，有更好体验哦！", message(dialog()));
		// A refused open leaves the list without an adapter.
		assertNull(((ListView) random.findViewById(R.id.listview1)).getAdapter());
	}
}
