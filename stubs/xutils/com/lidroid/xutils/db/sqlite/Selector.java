// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A query on one entity's table: SELECT * FROM t [WHERE ..] [ORDER BY ..] [LIMIT n OFFSET m], in that
 * order whatever order the builder calls come in. Values are bind parameters (getBindArgs).
 */
public class Selector<T> {
	private final Class<T> entityType;
	private WhereBuilder where;
	private String orderBy;
	private int limit, offset;

	private Selector(Class<T> entityType) {
		this.entityType = entityType;
	}

	public static <T> Selector<T> from(Class<T> entityType) {
		return new Selector<T>(entityType);
	}

	/** Replaces any earlier condition. */
	public Selector<T> where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector<T> and(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	public Selector<T> orderBy(String columnName) {
		return orderBy(columnName, false);
	}

	public Selector<T> orderBy(String columnName, boolean desc) {
		orderBy = "\"" + columnName + (desc ? "\" DESC" : "\" ASC");
		return this;
	}

	public Selector<T> limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector<T> offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<T> getEntityType() {
		return entityType;
	}

	public Object[] getBindArgs() {
		List<Object> args = new ArrayList<Object>(Arrays.asList(where == null ? new Object[0] : where.getBindArgs()));
		if (limit > 0) args.addAll(Arrays.asList(limit, offset));
		return args.toArray();
	}

	@Override
	public String toString() {
		Table t = entityType.getAnnotation(Table.class);
		String table = t != null && t.name().length() > 0 ? t.name() : entityType.getName().replace('.', '_');
		return "SELECT * FROM \"" + table + "\"" + (where == null ? "" : " WHERE " + where)
				+ (orderBy == null ? "" : " ORDER BY " + orderBy) + (limit > 0 ? " LIMIT ? OFFSET ?" : "");
	}
}
