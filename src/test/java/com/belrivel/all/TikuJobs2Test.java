/*
 * Checks four ExamFragment tiles through the TikuScreens base: marked questions, the wrong-answer
 * book, notes and the chapter tree. Each test seeds the local database directly where it needs
 * data (tags, or user-test records built by record), opens the tile's activity, and drives list
 * rows with click and text. Scores are read from the dialog message. Its positive button writes
 * counts on a thread, so tests poll with waitFor on the last question written before reading
 * counts, which gives "right/wrong".
 */
package com.belrivel.all;

import static com.belrivel.all.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.all.app.MyString;
import com.belrivel.all.db.LocalMynoteDb;
import com.belrivel.all.db.LocalTikuTagDb;
import com.belrivel.all.db.LocalUserTestDb;
import com.belrivel.all.entities.LocalMynote;
import com.belrivel.all.entities.LocalTikuTag;
import com.belrivel.all.widget.EditTextTopicDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * T5-T8: marked questions, the wrong-answer book, my notes and the chapter tree, from ExamFragment's tiles,
 * as an unregistered user on the bundled sample bank (3 topics of 4 questions, a 2-level chapter tree).
 */
@RunWith(RobolectricTestRunner.class)
public class TikuJobs2Test extends TikuScreens {
	@Test
	public void t5MarkedQuestionsAnswerScoreAndRemove() {
		LocalTikuTagDb tags = new LocalTikuTagDb();
		// Tags for questions 5 and 7 make them the list's two rows, 5 first.
		for (int t_id : new int[]{5, 7}) {
			LocalTikuTag tag = new LocalTikuTag();
			tag.setT_id(t_id);
			tags.Save(ctx, tag);
		}
		Activity a = open(R.id.mymark_layout, TikuMarkActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.listView);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(text(row(lv, 0), R.id.textview_timu).startsWith("空腹血糖的参考区间是"));
		click(row(lv, 0), R.id.radio2);
		assertEquals("您选择了正确的答案：B√", text(row(lv, 0), R.id.text_check_info));
		// Row 1's answer is A,B,D, so ticking only A and B counts as wrong.
		click(row(lv, 1), R.id.check1);
		click(row(lv, 1), R.id.check2);
		assertEquals("您选择了错误的答案：A,B,×", text(row(lv, 1), R.id.text_check_info));
		assertEquals("A,B,D,=>常规血脂检测包括总胆固醇、甘油三酯、高密度和低密度脂蛋白胆固醇。", text(row(lv, 1), R.id.text_jiexi_info));
		a.findViewById(R.id.btn_submit).performClick();
		idle();
		// One right of two answered gives 50.
		assertTrue(message(), message().startsWith("你本次得分为：50 分(100分制)"));
		button(DialogInterface.BUTTON_POSITIVE);
		LocalUserTestDb db = new LocalUserTestDb();
		// Question 7's counts are written after 5's, so once 7 reads 0/1 both are stored.
		waitFor(() -> "0/1".equals(counts(7)));
		assertEquals("1/0", counts(5));
		assertEquals("0/1", counts(7));

		// the row's button removes that mark
		click(row(lv, 0), R.id.btn_tag_del);
		// An id at or below 0 means question 5 has no tag left.
		assertTrue(tags.getID(ctx, 5) <= 0);
		assertEquals(1, lv.getAdapter().getCount());
		// a long press offers removing all marks
		longPress(lv, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_alldel).getVisibility());
		a.findViewById(R.id.btn_alldel).performClick();
		assertEquals(0, tags.getList(ctx).size());
		a.finish();
		Activity empty = open(R.id.mymark_layout, TikuMarkActivity.class);
		// With no tags left, the reopened screen shows its empty notice.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_empty_info).getVisibility());
	}

	@Test
	public void t6WrongAnswerBookShowsCountsAndTakesNewAnswers() {
		LocalUserTestDb db = new LocalUserTestDb();
		// record(id, right, wrong): question 11 has 3 errors, more than question 9's 2, so it is
		// listed first.
		db.Save(ctx, record(9, 0, 2));
		db.Save(ctx, record(11, 1, 3));
		db.Save(ctx, record(10, 2, 0));   // never wrong: not in the book
		Activity a = open(R.id.error_layout, TikuErrorActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.listView);
		assertEquals(2, lv.getAdapter().getCount());
		// most errors first
		assertTrue(text(row(lv, 0), R.id.textview_timu).startsWith("属于湿热灭菌法的有"));
		// 1 right of 4 tries is 25%.
		assertEquals("正确次数：1  错误次数：3  正确率：25%", text(row(lv, 0), R.id.textview_myerror));
		click(row(lv, 0), R.id.check1);
		click(row(lv, 0), R.id.check2);
		click(row(lv, 0), R.id.check4);
		assertEquals("您选择了正确的答案：A,B,D,√", text(row(lv, 0), R.id.text_check_info));
		click(row(lv, 1), R.id.radio1);
		assertEquals("您选择了错误的答案：A×", text(row(lv, 1), R.id.text_check_info));
		a.findViewById(R.id.btn_submit).performClick();
		idle();
		assertTrue(message(), message().startsWith("你本次得分为：50 分(100分制)"));
		button(DialogInterface.BUTTON_POSITIVE);
		// Question 9, answered wrong again, goes from 0/2 to 0/3; question 11, answered right,
		// goes from 1/3 to 2/3.
		waitFor(() -> "0/3".equals(counts(9)));
		assertEquals("2/3", counts(11));

		// delete one entry from the book
		click(row(lv, 1), R.id.btn_del);
		// Row 1 is question 9, so its delete button removes 9's record.
		assertNull(db.getModel(ctx, 9));
		assertEquals(1, lv.getAdapter().getCount());
		a.finish();
		Activity again = open(R.id.error_layout, TikuErrorActivity.class);
		ListView lv2 = (ListView) again.findViewById(R.id.listView);
		assertEquals(1, lv2.getAdapter().getCount());
		// 2 right of 5 tries is 40%.
		assertEquals("正确次数：2  错误次数：3  正确率：40%", text(row(lv2, 0), R.id.textview_myerror));
	}

	@Test
	public void t6t8AnEmptyPositionBoxIsIgnored() {
		new LocalUserTestDb().Save(ctx, record(9, 0, 2));
		Activity a = open(R.id.error_layout, TikuErrorActivity.class);
		TikuRandomJobsTest.emptyBox(a, R.id.listView);
		a.finish();

		// a section's questions, as the chapter tree opens them for a registered user
		Activity tree = open(R.id.tree_layout, TreeTikuActivity.class);
		// The intent is built by hand, because the tree refuses sections to unregistered users
		// (see t8).
		Intent i = new Intent(tree, TreeTikuDetailActivity.class);
		i.putExtra("cate_id", 2);
		i.putExtra("cate_name", "血细胞计数");
		Activity d = phone.start(i);
		ListView lv = (ListView) d.findViewById(R.id.listview1);
		// The list's adapter is set after start, so the test waits for it.
		phone.follow(20000, x -> lv.getAdapter() != null);
		TikuRandomJobsTest.emptyBox(d);
	}

	@Test
	public void t7MyNotesAddEditDelete() {
		Activity a = open(R.id.note_layout, MyNoteActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.listview1);
		phone.follow(20000, x -> lv.getAdapter() != null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.txt_empty_info).getVisibility());
		LocalMynoteDb db = new LocalMynoteDb();

		a.findViewById(R.id.btn_add_note).performClick();
		EditTextTopicDialog add = (EditTextTopicDialog) ShadowDialog.getLatestDialog();
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Empty text is refused with a toast, and no note is saved.
		assertEquals("您总要写点东西才叫笔记啦", ShadowToast.getTextOfLatestToast());
		add.setMessage("EDTA-K2是血细胞计数首选抗凝剂");
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The adapter holds one row more than there are notes, so 2 rows means one note.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals(1, db.getSize(ctx));
		assertEquals("EDTA-K2是血细胞计数首选抗凝剂", text(row(lv, 0), R.id.textview_note_content));
		assertEquals(View.GONE, a.findViewById(R.id.txt_empty_info).getVisibility());

		// a long press offers edit and delete
		longPress(lv, 0);
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.line_btns).getVisibility());
		click(row(lv, 0), R.id.btn_update);
		EditTextTopicDialog edit = (EditTextTopicDialog) ShadowDialog.getLatestDialog();
		assertEquals("EDTA-K2是血细胞计数首选抗凝剂", edit.getMessage());
		edit.setMessage("EDTA-K2：血细胞计数");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		List<LocalMynote> saved = db.getAllList(ctx);
		assertEquals(1, saved.size());
		assertEquals("EDTA-K2：血细胞计数", saved.get(0).getContent());
		assertEquals("EDTA-K2：血细胞计数", text(row(lv, 0), R.id.textview_note_content));

		click(row(lv, 0), R.id.btn_del);
		assertEquals(0, db.getSize(ctx));
		// The extra row stays after the only note is deleted.
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void t8ChapterTreeOpensButLeavesAreRefusedUnregistered() {
		Activity a = open(R.id.tree_layout, TreeTikuActivity.class);
		ListView tree = (ListView) a.findViewById(R.id.listView1);
		phone.follow(20000, x -> tree.getAdapter() != null);
		assertEquals(2, tree.getAdapter().getCount());
		// Each chapter row shows its number, name and question count.
		assertEquals("1.血液学检验 (4)", ((TextView) row(tree, 0)).getText().toString());
		assertEquals("2.生物化学检验 (2)", ((TextView) row(tree, 1)).getText().toString());
		// a chapter opens to its sections
		tree.performItemClick(row(tree, 0), 0, 0);
		idle();
		// Opening chapter 1 inserts its sections under it: 2 chapters plus 2 sections make 4 rows.
		assertEquals(4, tree.getAdapter().getCount());
		assertEquals("1.血细胞计数 (3)", ((TextView) row(tree, 1)).getText().toString());
		// a section's questions are for registered users only
		tree.performItemClick(row(tree, 1), 1, 1);
		idle();
		// Tapping section row 1 shows the unregistered message and starts no activity.
		assertEquals(MyString.getStrUnregNoFeature(), message());
		phone.run(500);
		assertTrue(phone.top() instanceof TreeTikuActivity);
		assertNull(shadowOf(Phone.app()).getNextStartedActivity());
	}

}
