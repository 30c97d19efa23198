package com.belrivel.all;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrivel.all.app.MyString;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The steps of the paper jobs (PaperJobsTest, PaperJobs2Test) as a user takes them: ExamFragment's
 * tiles, the lists' rows, the options and buttons of a row, the dialogs' buttons.
 */
public abstract class PaperJobsBase {
	static final int[] RADIOS = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5};
	static final int[] CHECKS = {R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5};
	Phone phone;

	@Before
	public void setUp() throws Exception {
		phone = new Phone();
		phone.home();
	}

	@After
	public void tearDown() {
		phone.close();
	}

	/** Taps an ExamFragment tile on the home screen. */
	Activity tile(int id, Class<?> screen) {
		while (!(phone.top() instanceof MainActivity)) {
			back();
		}
		phone.top().findViewById(id).performClick();
		return phone.follow(10000, a -> screen.isInstance(a));
	}

	void back() {
		phone.top().finish();
		phone.run(300);
	}

	/** Row i of a list, scrolled into view. */
	View row(ListView list, int i) {
		list.setSelection(i);
		phone.run(200);
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** Chooses option n (1 = A) in row i: a radio button, or the check boxes of a multi-choice row. */
	void choose(ListView list, int i, int... options) {
		for (int n : options) {
			View r = row(list, i);
			View check = r.findViewById(CHECKS[n - 1]);
			if (check.isShown()) {
				check.performClick();
			} else {
				r.findViewById(RADIOS[n - 1]).performClick();
			}
		}
		phone.run(200);
	}

	/** Whether option n of a row is chosen. */
	boolean chosen(View r, int n) {
		CheckBox check = (CheckBox) r.findViewById(CHECKS[n - 1]);
		return check.isShown() ? check.isChecked() : ((RadioButton) r.findViewById(RADIOS[n - 1])).isChecked();
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	AlertDialog dialog() {
		phone.run(300);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	String message(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d).getMessage().toString();
	}

	void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		phone.run(500);
	}

	/** Opens paper {@code pos} (0-based) of the mock or past list by tapping its text. */
	Activity openPaper(Activity listScreen, int pos, int textId, Class<?> screen) {
		ListView list = (ListView) listScreen.findViewById(R.id.listview1);
		phone.waitFor(20000, () -> list.getAdapter() != null);
		row(list, pos).findViewById(textId).performClick();
		return phone.follow(10000, a -> screen.isInstance(a));
	}

	ListView items(Activity paper) {
		return (ListView) paper.findViewById(R.id.listview_pager_items);
	}

	/** Takes mock or past paper 1 of the list: answers, hands in and records ("生成错题", a thread of the app) until {@code recorded}. */
	Activity takeAndRecord(int tileId, Class<?> listScreen, int textId, Class<?> paperScreen, int[][] answers, BooleanSupplier recorded) {
		Activity paper = openPaper(tile(tileId, listScreen), 0, textId, paperScreen);
		ListView items = items(paper);
		for (int i = 0; i < answers.length; i++) {
			choose(items, i, answers[i]);
		}
		paper.findViewById(R.id.btn_submit).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		phone.waitFor(20000, recorded);
		return paper;
	}

	/** The refusal an unregistered user gets from the random screens' title buttons. */
	void assertRefused(View button) {
		button.performClick();
		assertEquals(MyString.getStrUnregNoFeature(), message(dialog()));
		dialog().dismiss();
	}
}
