/*
 * Tests the user's own database file. The record and error tables read as empty or -1 before they
 * exist, and notes get ids on Save, update by id, page newest first and disappear on Delete.
 * DbTestBase empties the databases folder first, so each test starts with no local file.
 */
package com.belrivel.all.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrivel.all.entities.LocalMynote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The user's own file (<appcode>_local.db): the wrong-answer books before their tables exist, and the notes' pages. */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest extends DbTestBase {

	@Test
	public void wrongAnswerBooksReadEmptyBeforeTheirTablesExist() {
		LocalUserTestDb db = new LocalUserTestDb();
		assertNull(db.getList(ctx)); // no table yet reads as empty
		assertEquals(0, db.getSize(ctx));
		// -1 means no record for that question id; the mock error book uses the same value.
		assertEquals(-1, db.getLocalUserTestId(ctx, 11));
		assertEquals(-1, new LocalMonipagerErrorDb().getID(ctx, 5));
	}

	@Test
	public void notesGetIdsOnSaveAndPageNewestFirst() {
		LocalMynoteDb db = new LocalMynoteDb();
		LocalMynote first = new LocalMynote();
		first.setContent("一");
		first.setTopic_id(-1);
		// Save writes the new id back into the passed object, which the later lookups rely on.
		db.Save(ctx, first);
		LocalMynote second = new LocalMynote();
		second.setContent("二");
		second.setTopic_id(3);
		db.Save(ctx, second);
		assertTrue(first.getId() > 0);
		assertNotEquals(first.getId(), second.getId());

		LocalMynote edit = new LocalMynote();
		// An update needs only the id and the new content.
		edit.setId(first.getId());
		edit.setContent("改");
		db.Update(ctx, edit);
		assertEquals("改", db.getLocalMynote(ctx, first.getId()).getContent());

		assertEquals(2, db.getSize(ctx));
		// With the arguments (1, 0) the newer note comes first, and (1, 1) gives the older one.
		List<LocalMynote> page = db.getPageList(ctx, 1, 0);
		assertEquals(second.getId(), page.get(0).getId());
		assertEquals(3, page.get(0).getTopic_id());
		assertEquals(first.getId(), db.getPageList(ctx, 1, 1).get(0).getId());

		db.Delete(ctx, second);
		assertEquals(1, db.getSize(ctx));
		// Once deleted, a note reads as null, not as an empty note.
		assertNull(db.getLocalMynote(ctx, second.getId()));
	}
}
