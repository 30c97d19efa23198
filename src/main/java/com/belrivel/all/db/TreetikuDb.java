/*
 * Maps categories to the questions filed under them through Treetiku rows, and walks the Category
 * tree by pid. getTreetikuItem resolves each Treetiku's t_id through the shared TikuDb.
 * getSizeAllSubAndSelf combines getCategoryIDlevel2 with getSize to count questions under a
 * category and its two lower levels. Every method fetches its own DbUtils handle from
 * DBBase.configXutils.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.Category;
import com.belrivel.all.entities.Tiku;
import com.belrivel.all.entities.Treetiku;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class TreetikuDb {
	private DbUtils dbUtils;
	/**
	 * Used only by getTreetikuItem to turn each t_id into a full Tiku.
	 */
	private final TikuDb tikuDb = new TikuDb();

	private final String t_from_tiku = "tiku";
	private final String t_from_moni = "moni";
	private final String t_from_zhenti = "zhenti";

	public List<Treetiku> getTreetiku(Context context, int category_id) {
		dbUtils = DBBase.configXutils(context);
		List<Treetiku> treetikus = new ArrayList<Treetiku>();
		try {
			// Rows of one category are sorted by id descending. Each one is copied into a new
			// Treetiku holding just t_id and t_from, and every other field is left unset. A null
			// query result or a DbException returns null.
			List<Treetiku> list = dbUtils.findAll(Selector
					.from(Treetiku.class).where("cate_id", "=", category_id)
					.orderBy("id", true));
			if (list == null) {
				return null;
			} else {
				for (Treetiku treetiku : list) {
					Treetiku copy = new Treetiku();
					copy.setT_id(treetiku.getT_id());
					copy.setT_from(treetiku.getT_from());
					treetikus.add(copy);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
			treetikus = null;
		}
		return treetikus;
	}

	public List<Tiku> getTreetikuItem(Context context, int category_id) {
		dbUtils = DBBase.configXutils(context);
		List<Tiku> tikus = new ArrayList<Tiku>();
		try {
			// Uses the same id-descending order as getTreetiku. Each t_id is fetched through
			// TikuDb.getTiku, which returns null on a miss, so the list can hold null entries.
			List<Treetiku> list = dbUtils.findAll(Selector
					.from(Treetiku.class).where("cate_id", "=", category_id)
					.orderBy("id", true));
			if (list == null) {
				return null;
			} else {
				for (Treetiku treetiku : list) {
					int tid = treetiku.getT_id();

					tikus.add(tikuDb.getTiku(context, tid));

				}
			}
		} catch (DbException e) {
			e.printStackTrace();
			tikus = null;
		}
		return tikus;
	}

	public Boolean hasChild(Context context, int id) {
		dbUtils = DBBase.configXutils(context);
		Category cate = null;
		try {

			// True if at least one Category names this id as its pid. False when none does, and
			// also when the query fails.
			cate = dbUtils.findFirst(Selector.from(Category.class).where("pid",
					"=", id));
			if (cate != null) {
				return true;
			} else {
				return false;
			}
		} catch (DbException e) {

			return false;
		}
	}

	public int getSize(Context context, int category_id) {
		long rowNum = 0;
		dbUtils = DBBase.configXutils(context);
		try {
			// Counts the Treetiku rows filed directly under one category. A failure gives 0.
			rowNum = dbUtils.count(Selector.from(Treetiku.class).where(
					"cate_id", "=", category_id));
		} catch (DbException e) {
			e.printStackTrace();
			rowNum = 0;
		}

		return (int) rowNum;

	}

	public List<Integer> getCategoryIDlevel2(Context context, int categoryID) {
		List<Integer> category_ids = new ArrayList<Integer>();
		dbUtils = DBBase.configXutils(context);
		// The starting category comes first. Then each child is followed by its own children. For
		// example, if 5 has children 7 and 8, and 7 has child 9, the result is [5, 7, 9, 8].
		// Deeper levels are not visited.
		category_ids.add(categoryID);
		try {
			List<Category> children = dbUtils.findAll(Selector
					.from(Category.class).where("pid", "=", categoryID));
			for (Category child : children) {
				category_ids.add(child.getId());
				List<Category> grandchildren = dbUtils.findAll(Selector.from(
						Category.class).where("pid", "=",
						child.getId()));
				for (Category grandchild : grandchildren) {
					category_ids.add(grandchild.getId());
				}
			}
		} catch (DbException e) {
			// On a DbException, the ids gathered before the failure are still returned.
			e.printStackTrace();
		}
		return category_ids;

	}

	public int getSizeAllSubAndSelf(Context context, int categoryID) {
		List<Integer> category_ids = getCategoryIDlevel2(context, categoryID);
		int size = 0;
		// Sums the direct counts of every collected id. For example, counts 2, 0, 3 and 1 give 4
		// ids and 6 questions.
		for (Integer id : category_ids) {
			size = size + getSize(context, id);
		}
		return size;

	}

	public Category getCategoryModel(Context context, String t_from, int t_id) {
		int cate_id = 0;
		Category category = null;
		dbUtils = DBBase.configXutils(context);
		try {

			// t_from is compared with the tixing_tag column, and t_id with t_id. A missing link
			// returns null before the Category lookup runs.
			Treetiku treetiku = dbUtils.findFirst(Selector.from(Treetiku.class)
					.where("tixing_tag", "=", t_from).and("t_id", "=", t_id));
			if (treetiku == null) {
				return null;
			}

			cate_id = treetiku.getCate_id();

			// The Category is looked up by the cate_id of the matched link. It stays null if that
			// category is gone or either query fails.
			category = dbUtils.findFirst(Selector.from(Category.class).where(
					"id", "=", cate_id));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return category;

	}
}
