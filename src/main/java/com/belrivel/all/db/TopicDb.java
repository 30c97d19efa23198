/*
 * Reads Topic rows in several shapes: full entities ordered by display, names only, id/name maps,
 * and single lookups in either direction between id and name. Each method fetches its DbUtils
 * handle from DBBase.configXutils on its own.
 */
package com.belrivel.all.db;

import android.content.Context;

import com.belrivel.all.entities.Topic;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicDb {

	private DbUtils dbUtils;

	public List<Topic> getList(Context context) {
		dbUtils = DBBase.configXutils(context);
		List<Topic> list = null;

		try {
			// Sorted ascending by display. A failure is printed and null is returned.
			Selector selector = Selector.from(Topic.class).orderBy("display");
			list = dbUtils.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	public List<String> getListName(Context context) {
		List<String> listName = new ArrayList<String>();
		dbUtils = DBBase.configXutils(context);
		try {
			// Names are added in the order findAll returns them, since there is no orderBy. On a
			// DbException, whatever was collected so far is returned instead of null.
			for (Topic topic : dbUtils.findAll(Selector.from(Topic.class))) {
				listName.add(topic.getName());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return listName;
	}

	public List<Map<String, Object>> getListHashMap(Context context) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		dbUtils = DBBase.configXutils(context);
		try {
			// Each topic becomes a map with keys "id" and "name". As in getListName, an error
			// returns the partial list built so far.
			for (Topic topic : dbUtils.findAll(Selector.from(Topic.class))) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", topic.getId());
				map.put("name", topic.getName());
				list.add(map);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getTopicName(int id, Context context) {
		dbUtils = DBBase.configXutils(context);
		Topic topic = null;
		// Defaults to the empty string, which is returned when no topic has this id or the lookup
		// fails.
		String topic_name = "";
		try {
			topic = dbUtils.findById(Topic.class, id);
			if (topic != null) {
				topic_name = topic.getName();
			}
		} catch (DbException e) {
			e.printStackTrace();

		}
		return topic_name;
	}

	public int getTopicId(String name, Context context) {
		dbUtils = DBBase.configXutils(context);
		Topic topic = null;

		try {
			// Only the first topic with an exactly equal name is used.
			topic = dbUtils.findFirst(Selector.from(Topic.class).where("name",
					"=", name));
			if (topic != null) {
				return topic.getId();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Returns -1 when no topic has this name or the query throws.
		return -1;

	}

}
