/*
 * Builds a small question bank in test.db with SQL and checks TikuDb, TopicDb, CategoryDb and
 * TreetikuDb against it. makeBank fills four tables: 28 questions over two topics with display
 * values running opposite to id, two topics ordered by display, a four-node chapter tree ordered
 * by sort, and links from questions to chapters. The last test gives the bank only a question
 * table and checks that the chapter list comes back empty.
 */
package com.belrivel.all.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivel.all.entities.Category;
import com.belrivel.all.entities.Tiku;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The question bank file: topic paging and counts, ids, and the chapter tree. */
@RunWith(RobolectricTestRunner.class)
public class MainDbTest extends DbTestBase {

	private void makeBank() {
		List<String> s = new ArrayList<String>();
		s.add("CREATE TABLE tb_tiku (id INTEGER PRIMARY KEY AUTOINCREMENT, timu TEXT, biaozhunxuanxiang TEXT, jiexi TEXT,"
				+ " topic_id INTEGER, display INTEGER, encoded INTEGER, n_xuanxiang INTEGER, is_html INTEGER, tixing_tag TEXT)");
		s.add("CREATE TABLE tb_topic (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, display INTEGER)");
		s.add("CREATE TABLE tb_category (id INTEGER PRIMARY KEY AUTOINCREMENT, pid INTEGER, title TEXT, sort INTEGER)");
		s.add("CREATE TABLE tb_treetiku (id INTEGER PRIMARY KEY AUTOINCREMENT, t_id INTEGER, t_from TEXT, cate_id INTEGER)");
		// topic 1: 25 questions whose display runs opposite to id; topic 2: 3 questions
		for (int i = 1; i <= 28; i++) {
			// Question i gets display 100 − i, so question 1 has 99 and question 25 has 75. Only
			// question 7 carries the extra search word.
			s.add("INSERT INTO tb_tiku (timu, topic_id, display) VALUES ('q" + i + (i == 7 ? " 心肌" : "") + "', "
					+ (i <= 25 ? 1 : 2) + ", " + (100 - i) + ")");
		}
		s.add("INSERT INTO tb_topic (name, display) VALUES ('内科', 2), ('外科', 1)");
		// tree: 1 > (2 > 4), 3 ; sort gives the order 3, 1, 2, 4
		s.add("INSERT INTO tb_category (pid, title, sort) VALUES (0, 'a', 2), (1, 'b', 3), (0, 'c', 1), (2, 'd', 4)");
		// Chapter 4 links questions 3 and 4; chapters 1, 2 and 3 link one question each.
		s.add("INSERT INTO tb_treetiku (t_id, t_from, cate_id) VALUES (1, 'tiku', 1), (2, 'tiku', 2), (3, 'tiku', 4), (4, 'tiku', 4), (5, 'tiku', 3)");
		sql("test.db", s.toArray(new String[0]));
	}

	@Test
	public void tikuPagesFollowDisplayAndCountsPerTopic() {
		makeBank();
		TikuDb db = new TikuDb();
		// Topic 1 sorted by display ascending runs from id 25 (75) to id 1 (99). Ten items after
		// skipping ten start at display 85 (id 15) and end at 94 (id 6), and after skipping twenty
		// only ids 5 to 1 remain.
		List<Tiku> page = db.getListByPage(ctx, 1, 10, 10);
		assertEquals(10, page.size());
		assertEquals(15, page.get(0).getId()); // display 85 is the 11th smallest of topic 1
		assertEquals(6, page.get(9).getId());
		assertEquals(5, db.getListByPage(ctx, 1, 10, 20).size());
		assertEquals(25, db.getSize(ctx, 1));
		assertEquals(3, db.getSize(ctx, 2));
		assertEquals(0, db.getSize(ctx, 9));
		assertEquals(28, db.getSize(ctx));
		assertEquals(28, db.getIDList(ctx).size());
		// Ordered by display, so topic 1's first question is id 25, which has the smallest
		// display.
		assertEquals(25, db.getList(ctx, 1).get(0).getId());
		assertEquals(7, db.getList(ctx, "心肌").get(0).getId());
		assertEquals(28, db.getTiku(ctx, 28).getId());
	}

	@Test
	public void topicsAndChapterTree() {
		makeBank();
		TopicDb topics = new TopicDb();
		// Topics are ordered by display, so the one with display 1 comes first even though it was
		// inserted second.
		assertEquals("外科", topics.getList(ctx).get(0).getName());
		assertEquals(2, topics.getTopicId("外科", ctx));
		// An unknown name gives -1.
		assertEquals(-1, topics.getTopicId("无", ctx));
		assertEquals("内科", topics.getTopicName(1, ctx));

		List<Category> cats = new CategoryDb().getCategoryList(ctx);
		assertEquals(4, cats.size());
		// Chapters come in sort order 3, 1, 2, 4; the last, id 4, has parent 2.
		assertEquals(3, cats.get(0).getId());
		assertEquals(4, cats.get(3).getId());
		assertEquals(2, cats.get(3).getPid());

		TreetikuDb tree = new TreetikuDb();
		// Chapter 2 has child 4; chapter 4 has none.
		assertTrue(tree.hasChild(ctx, 2));
		assertEquals(false, tree.hasChild(ctx, 4));
		assertEquals(4, tree.getSizeAllSubAndSelf(ctx, 1)); // 1, 2 and grandchild 4
		// Both links of chapter 4 are returned.
		assertEquals(2, tree.getTreetiku(ctx, 4).size());
	}

	@Test
	public void categoryListIsEmptyNotNullWithoutTable() {
		// Only the question table exists, so there is no chapter table to read.
		sql("test.db", "CREATE TABLE tb_tiku (id INTEGER PRIMARY KEY AUTOINCREMENT, topic_id INTEGER)");
		assertEquals(0, new CategoryDb().getCategoryList(ctx).size());
	}
}
