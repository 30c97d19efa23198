/*
 * Base for the screen tests: each test instance owns a Phone, the home screen is opened before
 * every test and the Phone is closed after it. Subclasses use the helpers to open a tile, open a
 * topic row into TikuDisplayActivity and reach list rows. Further helpers long-press items, read
 * and press the latest AlertDialog, and read a question's right/error counts from the local record
 * table. There is no runner annotation here; the subclasses supply it.
 */
package com.belrivel.all;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.belrivel.all.Phone.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.all.db.LocalUserTestDb;
import com.belrivel.all.entities.LocalUserTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The screens of T1-T8: the question bank's practice, scoring, review and note screens, from ExamFragment's tiles,
 * as an unregistered user on the bundled sample bank (3 topics of 4 questions, a 2-level chapter tree).
 */
public abstract class TikuScreens {
	final Phone phone = new Phone();
	final Context ctx = Phone.app();

	@Before
	public void start() throws Exception {
		// A ClassCastException from home() is rethrown as an AssertionError carrying the latest
		// toast text, so the failure shows what the app said instead of a bare cast error.
		try {
			assertNotNull(phone.home());
		} catch (ClassCastException e) {
			throw new AssertionError(ShadowToast.getTextOfLatestToast(), e);
		}
	}

	@After
	public void close() {
		phone.close();
	}

	// ---- helpers ----

	Activity open(int tile, Class<? extends Activity> screen) {
		// Waiting for MainActivity first lets this be called right after another screen was
		// finished.
		phone.follow(20000, a -> a instanceof MainActivity);
		phone.top().findViewById(tile).performClick();
		return phone.follow(10000, screen::isInstance);
	}

	ListView openTopic(Activity tiku, int n) {
		View r = row((ListView) tiku.findViewById(R.id.listview1), n);
		r.findViewById(R.id.linear_item).performClick();
		// The wait needs only a set adapter, so a topic with zero questions still opens.
		Activity d = phone.follow(10000, a -> a instanceof TikuDisplayActivity
				&& ((ListView) a.findViewById(R.id.listview1)).getAdapter() != null);
		return (ListView) d.findViewById(R.id.listview1);
	}

	ListView reopenTopic(int n) {
		// Assumes the display screen was started from TikuActivity, which must be the one on top
		// after finishing it.
		phone.top().finish();
		Activity tiku = phone.follow(20000, a -> a instanceof TikuActivity);
		return openTopic(tiku, n);
	}

	/** The list's row for item {@code pos}, scrolled into view. */
	View row(ListView lv, int pos) {
		idle();
		// Scrolls only when the item is off screen, so a visible row keeps its place; the result
		// is null if the row is still not laid out.
		if (pos < lv.getFirstVisiblePosition() || pos > lv.getLastVisiblePosition()) {
			lv.setSelection(pos);
			idle();
		}
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	/** A long press on item {@code pos}, as AbsListView hands it on. */
	void longPress(ListView lv, int pos) {
		// Calls the listener directly with pos as both position and id; a list without a
		// long-click listener throws.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, pos), pos, pos);
		idle();
	}

	void click(View row, int id) {
		row.findViewById(id).performClick();
		idle();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the latest AlertDialog's message without dismissing it, so button() can still press it
	 * afterwards.
	 */
	static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return shadowOf(d).getMessage().toString();
	}

	void button(int which) {
		// which is one of the DialogInterface button constants.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static LocalUserTest record(int t_id, int right, int error) {
		// Builds a record in memory only; nothing is saved.
		LocalUserTest r = new LocalUserTest();
		r.setT_id(t_id);
		r.setRight_count(right);
		r.setError_count(error);
		return r;
	}

	/** "right/error" of a question's record, or null. */
	String counts(int t_id) {
		// For example, a record with 2 right and 1 wrong gives "2/1"; no record gives null.
		LocalUserTest r = new LocalUserTestDb().getModel(ctx, t_id);
		return r == null ? null : r.getRight_count() + "/" + r.getError_count();
	}

	void waitFor(java.util.function.BooleanSupplier cond) {
		phone.waitFor(20000, cond);
	}
}
