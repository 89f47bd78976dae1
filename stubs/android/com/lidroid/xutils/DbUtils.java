// Stand-in for xUtils 2 DbUtils (not served by any registry): stores plain objects in SQLite, one table per class (its simple
// name), one TEXT column per non-static, non-transient declared field, primary key the @Id field (else a field id or _id).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	public void createTableIfNotExist(Class<?> type) throws DbException {
		table(type);
	}

	/** Inserts the entity, replacing a row with the same primary key. */
	public void save(Object entity) throws DbException {
		try {
			ContentValues values = new ContentValues();
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				values.put(f.getName(), v == null ? null : String.valueOf(v));
			}
			// In this stub, a row with the same key is replaced; in xUtils 2, save() issues a
			// plain INSERT, so a duplicate key fails and only saveOrUpdate() replaces.
			db.insertWithOnConflict(table(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> T findById(Class<T> type, Object id) throws DbException {
		Field key = key(type);
		if (id == null || key == null) {
			return null;
		}
		try (Cursor c = db.query(table(type), null, "\"" + key.getName() + "\"=?", new String[] { String.valueOf(id) }, null, null, null)) {
			if (!c.moveToFirst()) {
				return null;
			}
			Constructor<T> make = type.getDeclaredConstructor();
			make.setAccessible(true);
			T entity = make.newInstance();
			for (Field f : columns(type)) {
				String s = c.getString(c.getColumnIndexOrThrow(f.getName()));
				if (s != null) {
					f.set(entity, fromText(f.getType(), s));
				}
			}
			return entity;
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Deletes the row whose primary key is the given value, if there is one. */
	public void deleteById(Class<?> type, Object id) throws DbException {
		Field key = key(type);
		if (id == null || key == null) {
			return;
		}
		try {
			db.delete(table(type), "\"" + key.getName() + "\"=?", new String[] { String.valueOf(id) });
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Creates the class's table when missing and returns its quoted name. */
	private String table(Class<?> type) throws DbException {
		Field key = key(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + type.getSimpleName() + "\" (");
		for (Field f : columns(type)) {
			// Here every column is declared TEXT and values are stored as strings, whereas xUtils
			// 2 gives numeric fields numeric column types.
			sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ").append('"').append(f.getName()).append("\" TEXT")
					.append(f.equals(key) ? " PRIMARY KEY" : "");
		}
		try {
			db.execSQL(sql.append(')').toString());
		} catch (Exception e) {
			throw new DbException(e);
		}
		return "\"" + type.getSimpleName() + "\"";
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static Field key(Class<?> type) {
		Field named = null;
		for (Field f : columns(type)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (named == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
				named = f;
			}
		}
		return named;
	}

	private static Object fromText(Class<?> t, String s) {
		if (t == int.class || t == Integer.class) return Integer.valueOf(s);
		if (t == long.class || t == Long.class) return Long.valueOf(s);
		if (t == double.class || t == Double.class) return Double.valueOf(s);
		if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(s);
		return s;
	}
}
