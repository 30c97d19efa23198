// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small ORM over one SQLite file. An entity's key is its field "id" (found up the superclass chain,
 * INTEGER PRIMARY KEY AUTOINCREMENT); its columns are its other non-static, non-transient fields of
 * a simple type, named as the fields; its table is @Table(name), made on the first save.
 */
public class DbUtils {
	private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
			long.class, Long.class, boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);
	private static final Map<String, DbUtils> opened = new HashMap<String, DbUtils>();
	private final SQLiteDatabase db;
	private final Object fileKey;

	private DbUtils(SQLiteDatabase db, Object fileKey) {
		this.db = db;
		this.fileKey = fileKey;
	}

	public static class DaoConfig {
		private final Context context;
		private String dbDir;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbDir(String dbDir) {
			this.dbDir = dbDir;
		}

		/** An empty name keeps the default "xUtils.db". */
		public void setDbName(String dbName) {
			if (dbName != null && dbName.length() > 0) this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}

	/** One open handle per file; a file that was deleted or replaced since is opened (or created) anew. */
	public static synchronized DbUtils create(DaoConfig config) {
		File file = config.dbDir == null ? config.context.getDatabasePath(config.dbName) : new File(config.dbDir, config.dbName);
		String path = file.getAbsolutePath();
		DbUtils dbUtils = opened.get(path);
		Object key = fileKey(file);
		if (dbUtils == null || !dbUtils.db.isOpen() || !file.exists() || key != null && !key.equals(dbUtils.fileKey)) {
			file.getParentFile().mkdirs();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
			if (db.getVersion() != config.dbVersion) db.setVersion(config.dbVersion);
			opened.put(path, dbUtils = new DbUtils(db, fileKey(file)));
		}
		return dbUtils;
	}

	private static Object fileKey(File file) {
		try {
			return Files.readAttributes(file.toPath(), BasicFileAttributes.class).fileKey();
		} catch (IOException e) {
			return null;
		}
	}

	/** A new list of entities, or null when the table does not exist. */
	public <T> List<T> findAll(Selector<T> selector) throws DbException {
		try {
			if (!tableExists(selector.getEntityType())) return null;
			List<T> list = new ArrayList<T>();
			Cursor c = query(selector.toString(), selector.getBindArgs());
			try {
				while (c.moveToNext()) list.add(toEntity(c, selector.getEntityType()));
			} finally {
				c.close();
			}
			return list;
		} catch (Exception e) {
			throw dbException(e);
		}
	}

	/** The first row, or null when there is none or the table does not exist. */
	public <T> T findFirst(Selector<T> selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		return findFirst(Selector.from(entityType).where("id", "=", idValue));
	}

	/** The number of rows the selector matches; 0 when the table does not exist. */
	public long count(Selector<?> selector) throws DbException {
		try {
			if (!tableExists(selector.getEntityType())) return 0;
			SQLiteStatement st = statement("SELECT count(*) FROM (" + selector + ")", selector.getBindArgs());
			try {
				return st.simpleQueryForLong();
			} finally {
				st.close();
			}
		} catch (Exception e) {
			throw dbException(e);
		}
	}

	public Cursor execQuery(String sql) throws DbException {
		try {
			return db.rawQuery(sql, null);
		} catch (Exception e) {
			throw dbException(e);
		}
	}

	/** Inserts every column but the id; makes the table first if needed. */
	public void save(Object entity) throws DbException {
		insert(entity);
	}

	/** As save, then sets the new row's id on the entity. */
	public boolean saveBindingId(Object entity) throws DbException {
		long rowId = insert(entity);
		try {
			Field id = idField(entity.getClass());
			id.set(entity, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId);
			return rowId != -1;
		} catch (Exception e) {
			throw dbException(e);
		}
	}

	/** Entities with an id are updated, the others inserted with their new id set. */
	public void saveOrUpdateAll(List<?> entities) throws DbException {
		for (Object entity : entities) {
			if (idValue(entity) == 0) saveBindingId(entity);
			else update(entity);
		}
	}

	/** Writes every column of the row with the entity's id; nothing when the table does not exist. */
	public void update(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			if (!tableExists(type)) return;
			long id = idValue(entity);
			StringBuilder sql = new StringBuilder();
			List<Object> args = new ArrayList<Object>();
			for (Field f : columns(type)) {
				sql.append(sql.length() > 0 ? ", \"" : "\"").append(f.getName()).append("\" = ?");
				args.add(f.get(entity));
			}
			args.add(id);
			db.execSQL("UPDATE \"" + table(type) + "\" SET " + sql + " WHERE \"id\" = ?", args.toArray());
		} catch (Exception e) {
			throw dbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		deleteById(entity.getClass(), idValue(entity));
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		execIfTable(entityType, " WHERE " + whereBuilder, whereBuilder.getBindArgs());
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		execIfTable(entityType, " WHERE \"id\" = ?", new Object[] { idValue });
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		execIfTable(entityType, "", new Object[0]);
	}

	private void execIfTable(Class<?> type, String where, Object[] args) throws DbException {
		try {
			if (tableExists(type)) db.execSQL("DELETE FROM \"" + table(type) + "\"" + where, args);
		} catch (Exception e) {
			throw dbException(e);
		}
	}

	private long insert(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			StringBuilder cols = new StringBuilder(), marks = new StringBuilder(), create = new StringBuilder();
			List<Object> args = new ArrayList<Object>();
			for (Field f : columns(type)) {
				String sep = cols.length() > 0 ? ", " : "";
				cols.append(sep).append('"').append(f.getName()).append('"');
				marks.append(sep).append('?');
				args.add(f.get(entity));
				Class<?> t = f.getType();
				create.append(", \"").append(f.getName()).append(t == String.class ? "\" TEXT"
						: t == float.class || t == Float.class || t == double.class || t == Double.class ? "\" REAL" : "\" INTEGER");
			}
			db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table(type) + "\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT" + create + ")");
			SQLiteStatement st = statement("INSERT INTO \"" + table(type) + "\" (" + cols + ") VALUES (" + marks + ")", args.toArray());
			try {
				return st.executeInsert();
			} finally {
				st.close();
			}
		} catch (Exception e) {
			throw dbException(e);
		}
	}

	private Cursor query(String sql, final Object[] args) {
		return db.rawQueryWithFactory((d, driver, editTable, query) -> {
			for (int i = 0; i < args.length; i++) DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
			return new SQLiteCursor(driver, editTable, query);
		}, sql, null, null);
	}

	private SQLiteStatement statement(String sql, Object[] args) {
		SQLiteStatement st = db.compileStatement(sql);
		for (int i = 0; i < args.length; i++) DatabaseUtils.bindObjectToProgram(st, i + 1, args[i]);
		return st;
	}

	private boolean tableExists(Class<?> type) {
		return DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table(type) }) > 0;
	}

	private static String table(Class<?> type) {
		Table t = type.getAnnotation(Table.class);
		return t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && TYPES.contains(f.getType())
						&& !f.getName().equals("id")) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static Field idField(Class<?> type) throws DbException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField("id");
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException ignore) {
			}
		}
		throw new DbException(type.getName() + " has no id field");
	}

	/** The entity's id; 0 means not yet saved. */
	private static long idValue(Object entity) throws DbException {
		try {
			Object id = idField(entity.getClass()).get(entity);
			return id == null ? 0 : ((Number) id).longValue();
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** A new entity from the cursor's row; columns without a field are ignored. */
	private static <T> T toEntity(Cursor c, Class<T> type) throws Exception {
		T entity = type.getConstructor().newInstance();
		List<Field> fields = columns(type);
		fields.add(idField(type));
		for (Field f : fields) {
			int i = c.getColumnIndex(f.getName());
			Class<?> t = f.getType();
			if (i < 0 || c.isNull(i) && t.isPrimitive()) continue;
			f.set(entity, c.isNull(i) ? null : t == String.class ? c.getString(i)
					: t == int.class || t == Integer.class ? (Object) c.getInt(i)
					: t == long.class || t == Long.class ? (Object) c.getLong(i)
					: t == boolean.class || t == Boolean.class ? (Object) (c.getInt(i) != 0)
					: t == float.class || t == Float.class ? (Object) c.getFloat(i) : (Object) c.getDouble(i));
		}
		return entity;
	}

	private static DbException dbException(Exception e) {
		return e instanceof DbException ? (DbException) e : new DbException(e);
	}
}
