// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A WHERE clause of "column op ?" terms joined by AND; the values go in as bind parameters. */
public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		sql.append(sql.length() > 0 ? " AND \"" : "\"").append(columnName).append("\" ").append(op).append(" ?");
		args.add(value);
		return this;
	}

	public Object[] getBindArgs() {
		return args.toArray();
	}

	/** The clause without the word WHERE, with one ? per value. */
	@Override
	public String toString() {
		return sql.toString();
	}
}
