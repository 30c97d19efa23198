/*
 * Practises a topic of the sample bank through TikuScreens helpers. Choosing answers shows right
 * or wrong at once. Handing in scores the answered questions and records counts. The number box
 * and arrow buttons move the list. Each question's tools explain, copy, mark, note and open
 * comments. openTopic and reopenTopic return a topic's question list, whose adapter holds one row
 * beyond the questions, and choices and scroll place are kept across reopening.
 */
package com.belrivel.all;

import static com.belrivel.all.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.belrivel.all.db.LocalMynoteDb;
import com.belrivel.all.db.LocalTikuTagDb;
import com.belrivel.all.db.LocalUserTestDb;
import com.belrivel.all.widget.EditTextTopicDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * T1-T4: practising a topic, handing in, jumping by number and the tools of a question, from ExamFragment's tiles,
 * as an unregistered user on the bundled sample bank (3 topics of 4 questions, a 2-level chapter tree).
 */
@RunWith(RobolectricTestRunner.class)
public class TikuJobsTest extends TikuScreens {
	@Test
	public void t1PractiseATopicShowsRightOrWrongAsYouChoose() {
		Activity tiku = open(R.id.tiku_layout, TikuActivity.class);
		// the notice of the unregistered limit informs only
		assertTrue(message().contains("每个分类最多显示试题：50题"));
		ListView topics = (ListView) tiku.findViewById(R.id.listview1);
		assertEquals(3, topics.getAdapter().getCount());
		assertEquals("临床检验基础 (4)", text(row(topics, 0), R.id.textview_name));
		ListView lv = openTopic(tiku, 0);
		assertTrue(message().contains("最多显示：50项"));
		// The adapter counts one row beyond the topic's 4 questions.
		assertEquals(4, lv.getAdapter().getCount() - 1);
		assertTrue(text(row(lv, 0), R.id.textview_timu).startsWith("成人外周血白细胞计数的参考区间是"));

		// single choice, right answer B
		click(row(lv, 0), R.id.radio1);
		assertEquals("您选择了错误的答案：A×", text(row(lv, 0), R.id.text_check_info));
		assertEquals("B=>成人白细胞计数参考区间为(3.5～9.5)×10^9/L。", text(row(lv, 0), R.id.text_jiexi_info));
		// Picking again re-marks the row, now as right.
		click(row(lv, 0), R.id.radio2);
		assertEquals("您选择了正确的答案：B√", text(row(lv, 0), R.id.text_check_info));
		// multiple choice, right answer A,C,E
		assertEquals(View.VISIBLE, row(lv, 3).findViewById(R.id.layout_check).getVisibility());
		assertEquals(View.GONE, row(lv, 3).findViewById(R.id.layout_radio).getVisibility());
		click(row(lv, 3), R.id.check1);
		click(row(lv, 3), R.id.check3);
		// A multiple choice is checked on each tick: A,C alone is wrong until E completes A,C,E.
		assertEquals("您选择了错误的答案：A,C,×", text(row(lv, 3), R.id.text_check_info));
		click(row(lv, 3), R.id.check5);
		assertEquals("您选择了正确的答案：A,C,E,√", text(row(lv, 3), R.id.text_check_info));
		assertTrue(text(row(lv, 3), R.id.text_jiexi_info).startsWith("A,C,E,=>粒细胞包括"));
	}

	@Test
	public void t2HandInScoresRecordsRightAndWrongAndRedoClears() {
		Activity tiku = open(R.id.tiku_layout, TikuActivity.class);
		ListView lv = openTopic(tiku, 0);
		click(row(lv, 0), R.id.radio1);   // wrong (B)
		click(row(lv, 1), R.id.radio3);   // right (C)
		click(row(lv, 3), R.id.check1);   // right (A,C,E)
		click(row(lv, 3), R.id.check3);
		click(row(lv, 3), R.id.check5);
		phone.top().findViewById(R.id.btn_submit).performClick();
		idle();
		String score = message();
		// Three answered, two right: 2 × 100 / 3 = 66 with integer division; the unanswered
		// question 3 is left out of the report.
		assertTrue(score, score.startsWith("你本次得分为：66 分(100分制)"));
		assertTrue(score, score.contains("题号：1 您的选择:A,  标准答案:B=>错×"));
		assertTrue(score, score.contains("题号：4 您的选择:A,C,E,  标准答案:A,C,E,=>对√"));
		assertFalse(score.contains("题号：3"));
		button(DialogInterface.BUTTON_POSITIVE);   // 生成错题
		LocalUserTestDb db = new LocalUserTestDb();
		// the records are written on a thread in question order
		waitFor(() -> "1/0".equals(counts(4)));
		assertEquals("0/1", counts(1));
		assertEquals("1/0", counts(2));
		assertEquals("1/0", counts(4));
		// The unanswered question gets no record.
		assertNull(db.getModel(ctx, 3));

		// the choices are kept for the next visit
		ListView again = reopenTopic(0);
		// Row 0 keeps choice A from before.
		assertTrue(((CompoundButton) row(again, 0).findViewById(R.id.radio1)).isChecked());
		// a second hand-in adds to the counts
		phone.top().findViewById(R.id.btn_submit).performClick();
		idle();
		button(DialogInterface.BUTTON_POSITIVE);
		// Handing in again with the kept choices adds one to each count.
		waitFor(() -> "2/0".equals(counts(4)));
		assertEquals("0/2", counts(1));
		assertEquals("2/0", counts(2));
		// redo (behind a long press) clears the choices and closes the topic
		longPress(again, 0);
		View redo = phone.top().findViewById(R.id.btn_redo);
		// The redo button's parent row is shown only after the long press.
		assertEquals(View.VISIBLE, ((View) redo.getParent()).getVisibility());
		redo.performClick();
		phone.follow(20000, a -> a instanceof TikuActivity);
		ListView fresh = openTopic(phone.top(), 0);
		assertFalse(((CompoundButton) row(fresh, 0).findViewById(R.id.radio1)).isChecked());
		assertEquals("", text(row(fresh, 0), R.id.text_check_info));
	}

	@Test
	public void t3JumpByQuestionNumber() {
		Activity tiku = open(R.id.tiku_layout, TikuActivity.class);
		ListView lv = openTopic(tiku, 2);
		Activity a = phone.top();
		EditText pos = (EditText) a.findViewById(R.id.text_position);
		assertEquals("1", pos.getText().toString());
		longPress(lv, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_redo_outer).getVisibility());
		pos.setText("3");
		a.findViewById(R.id.btn_go).performClick();
		idle();
		// List positions start at 0, so number 3 puts row 2 first.
		assertEquals(2, lv.getFirstVisiblePosition());
		assertEquals("3", pos.getText().toString());
		a.findViewById(R.id.btn_pre).performClick();
		idle();
		assertEquals(1, lv.getFirstVisiblePosition());
		a.findViewById(R.id.btn_next).performClick();
		idle();
		assertEquals(2, lv.getFirstVisiblePosition());
		a.findViewById(R.id.image_btn_top).performClick();
		idle();
		assertEquals(0, lv.getFirstVisiblePosition());
		// a tap on a question moves on to the next
		lv.performItemClick(row(lv, 0), 0, 0);
		idle();
		assertEquals(1, lv.getFirstVisiblePosition());
		// no number: nothing happens
		pos.setText("");
		a.findViewById(R.id.btn_go).performClick();
		idle();
		// An empty box leaves the list where it was.
		assertEquals(1, lv.getFirstVisiblePosition());
		// the place is kept for the next visit
		ListView again = reopenTopic(2);
		assertEquals(1, again.getFirstVisiblePosition());
	}

	@Test
	public void t4QuestionToolsAnswerCopyMarkNoteComment() {
		Activity tiku = open(R.id.tiku_layout, TikuActivity.class);
		ListView lv = openTopic(tiku, 0);
		View r = row(lv, 0);
		click(r, R.id.btn_jiexi);
		assertEquals("B:成人白细胞计数参考区间为(3.5～9.5)×10^9/L。", message());
		button(DialogInterface.BUTTON_POSITIVE);

		click(row(lv, 0), R.id.btn_copy);
		assertTrue(Phone.clip().startsWith("医考题库\n\r分类题库\n\r成人外周血白细胞计数的参考区间是"));
		// The copy toast shows the copied text itself.
		assertEquals(Phone.clip(), ShadowToast.getTextOfLatestToast());
		click(row(lv, 0), R.id.btn_copy_a);
		assertEquals("B:成人白细胞计数参考区间为(3.5～9.5)×10^9/L。\n\r", Phone.clip());

		LocalTikuTagDb tags = new LocalTikuTagDb();
		click(row(lv, 0), R.id.btn_tag);
		assertEquals("做个标记好！笨神也喜欢做标记", ShadowToast.getTextOfLatestToast());
		// The first tap stores a tag for question 1; the second is refused, and no duplicate is
		// stored.
		assertTrue(tags.getID(ctx, 1) > 0);
		click(row(lv, 0), R.id.btn_tag);
		assertEquals("已经做过标记了！您到分类标记中找找！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, tags.getList(ctx).size());

		click(row(lv, 0), R.id.btn_mynote);
		EditTextTopicDialog note = (EditTextTopicDialog) ShadowDialog.getLatestDialog();
		assertTrue(note.getMessage().startsWith("成人外周血白细胞计数的参考区间是"));
		// Whitespace-only text counts as empty: the toast shows and the dialog stays open.
		note.setMessage("  ");
		note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("您总要写点东西才叫笔记啦", ShadowToast.getTextOfLatestToast());
		assertTrue(note.isShowing());
		note.setMessage("白细胞参考区间3.5～9.5");
		note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LocalMynoteDb notes = new LocalMynoteDb();
		// The test polls until the note is stored, then expects the dialog closed.
		waitFor(() -> notes.getSize(ctx) == 1);
		assertEquals("白细胞参考区间3.5～9.5", notes.getAllList(ctx).get(0).getContent());
		assertFalse(note.isShowing());

		click(row(lv, 0), R.id.btn_comment);
		Intent web = shadowOf(Phone.app()).getNextStartedActivity();
		assertEquals(Webview2Activity.class.getName(), web.getComponent().getClassName());
		// The comment page's URL must contain the path for question id 1 and end with position 1.
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("/appcode/jianyan2a/t_from/tiku/t_id/1/"));
		assertTrue(web.getStringExtra("url").endsWith("/position/1"));
	}

}
