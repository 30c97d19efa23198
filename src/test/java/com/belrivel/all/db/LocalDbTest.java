package com.belrivel.all.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrivel.all.entities.LocalMonipagerError;
import com.belrivel.all.entities.LocalMynote;
import com.belrivel.all.entities.LocalTikuTag;
import com.belrivel.all.entities.LocalUserTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The user's own file (<appcode>_local.db): wrong answers, marks and notes, from an empty file on. */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest extends DbTestBase {

	private static LocalUserTest test(int tid, int errors) {
		LocalUserTest t = new LocalUserTest();
		t.setT_id(tid);
		t.setError_count(errors);
		return t;
	}

	@Test
	public void wrongAnswerBookKeepsOnlyErrorsMostFirst() {
		LocalUserTestDb db = new LocalUserTestDb();
		assertNull(db.getList(ctx)); // no table yet reads as empty
		assertEquals(0, db.getSize(ctx));
		assertEquals(-1, db.getLocalUserTestId(ctx, 11));

		db.Save(ctx, test(11, 0));
		db.Save(ctx, test(12, 2));
		db.Save(ctx, test(13, 5));
		LocalUserTest t = db.getModel(ctx, 11);
		t.setError_count(t.getError_count() + 3);
		db.Update(ctx, t);

		List<LocalUserTest> errors = db.getList(ctx);
		assertEquals(3, errors.size());
		assertEquals(13, errors.get(0).getT_id());
		assertEquals(11, errors.get(1).getT_id());
		assertEquals(3, db.getSize(ctx));
		assertEquals(t.getId(), db.getLocalUserTestId(ctx, 11));

		db.deleteData(ctx, t.getId());
		assertEquals(2, db.getList(ctx).size());

		LocalMonipagerErrorDb moni = new LocalMonipagerErrorDb();
		assertEquals(-1, moni.getID(ctx, 5));
		LocalMonipagerError e = new LocalMonipagerError();
		e.setMonipageritem_id(5);
		moni.Save(ctx, e);
		assertEquals(0, moni.getListJustError(ctx).size());
		e = moni.getModel(ctx, 5);
		e.setError_count(1);
		moni.Update(ctx, e);
		assertEquals(1, moni.getListJustError(ctx).size());
		assertEquals(e.getId(), moni.getID(ctx, 5));
	}

	@Test
	public void markIsFoundByQuestionAndRemoved() {
		LocalTikuTagDb db = new LocalTikuTagDb();
		assertEquals(-1, db.getID(ctx, 7));
		LocalTikuTag tag = new LocalTikuTag();
		tag.setT_id(7);
		db.Save(ctx, tag);
		int id = db.getID(ctx, 7);
		assertTrue(id > 0);
		assertEquals(1, db.getList(ctx).size());

		LocalTikuTag del = new LocalTikuTag();
		del.setId(id);
		db.Delete(ctx, del);
		assertEquals(-1, db.getID(ctx, 7));
		assertEquals(0, db.getList(ctx).size());
	}

	@Test
	public void notesGetIdsOnSaveAndPageNewestFirst() {
		LocalMynoteDb db = new LocalMynoteDb();
		LocalMynote first = new LocalMynote();
		first.setContent("一");
		first.setTopic_id(-1);
		db.Save(ctx, first);
		LocalMynote second = new LocalMynote();
		second.setContent("二");
		second.setTopic_id(3);
		db.Save(ctx, second);
		assertTrue(first.getId() > 0);
		assertNotEquals(first.getId(), second.getId());

		LocalMynote edit = new LocalMynote();
		edit.setId(first.getId());
		edit.setContent("改");
		db.Update(ctx, edit);
		assertEquals("改", db.getLocalMynote(ctx, first.getId()).getContent());

		assertEquals(2, db.getSize(ctx));
		List<LocalMynote> page = db.getPageList(ctx, 1, 0);
		assertEquals(second.getId(), page.get(0).getId());
		assertEquals(3, page.get(0).getTopic_id());
		assertEquals(first.getId(), db.getPageList(ctx, 1, 1).get(0).getId());

		db.Delete(ctx, second);
		assertEquals(1, db.getSize(ctx));
		assertNull(db.getLocalMynote(ctx, second.getId()));
	}
}
