package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport (not served by any registry): the base class of the stored
 * entities. Each entity class has a table named after its simple class name, with one column per
 * non-static, non-transient field of type String, boolean, int, long, float or double (declared in
 * the class or a superclass below DataSupport); fields of other types are not stored. The row id
 * is SQLite's rowid, so an entity field named "id" is stored as an ordinary column. Conditions
 * are SQL where clauses with '?' placeholders followed by their arguments, e.g.
 * ("bookId = ?", id).
 */
public class DataSupport {

    private static final Set<Class<?>> createdTables = new HashSet<>();
    /** The database the tables in createdTables were made in. */
    private static SQLiteDatabase tablesDatabase;

    /** rowid of this object's row; 0 until it is saved or when it was not read from the table. */
    private transient long baseObjId;

    /** Inserts this object, or rewrites its row when it was saved or found before. */
    public boolean save() {
        try {
            SQLiteDatabase db = database(getClass());
            ContentValues values = toValues(this, false);
            if (baseObjId > 0) {
                return db.update(getClass().getSimpleName(), values, "rowid = ?",
                        new String[]{String.valueOf(baseObjId)}) == 1;
            }
            long rowId = db.insert(getClass().getSimpleName(), null, values);
            if (rowId == -1) {
                return false;
            }
            baseObjId = rowId;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Saves on a background thread. */
    public void saveOrUpdateAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                save();
            }
        }).start();
    }

    /**
     * Writes this object's values into every row that matches the conditions (all rows when none
     * are given) and returns how many rows changed. Fields that hold their type's default value
     * (null, 0, false) are left as they are in the table.
     */
    public int updateAll(String... conditions) {
        ContentValues values = toValues(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return database(getClass()).update(getClass().getSimpleName(), values, where(conditions),
                whereArgs(conditions));
    }

    /** All rows of the class's table in insertion order, or only the rows with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        List<T> result = new ArrayList<>();
        String selection = null;
        if (ids != null && ids.length > 0) {
            StringBuilder in = new StringBuilder("rowid in (");
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "" : ",").append(ids[i]);
            }
            selection = in.append(")").toString();
        }
        Map<String, Field> fields = storedFields(modelClass);
        Cursor cursor = database(modelClass).rawQuery("select rowid as litepal_rowid, * from \""
                + modelClass.getSimpleName() + "\"" + (selection == null ? "" : " where " + selection)
                + " order by rowid", null);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Map.Entry<String, Field> entry : fields.entrySet()) {
                    int column = cursor.getColumnIndex(entry.getKey());
                    if (column >= 0 && !cursor.isNull(column)) {
                        readColumn(cursor, column, entry.getValue(), item);
                    }
                }
                ((DataSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndex("litepal_rowid"));
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot read " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Deletes the rows that match the conditions (all rows when none are given). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(modelClass.getSimpleName(), where(conditions),
                whereArgs(conditions));
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    /** Opens the database and creates the class's table (and any missing column) on first use. */
    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != tablesDatabase) {
            createdTables.clear();
            tablesDatabase = db;
        }
        if (createdTables.add(modelClass)) {
            String table = modelClass.getSimpleName();
            Map<String, Field> fields = storedFields(modelClass);
            StringBuilder create = new StringBuilder("create table if not exists \"" + table + "\" (");
            boolean first = true;
            for (Map.Entry<String, Field> entry : fields.entrySet()) {
                create.append(first ? "" : ", ").append('"').append(entry.getKey()).append("\" ")
                        .append(columnType(entry.getValue().getType()));
                first = false;
            }
            if (first) {
                create.append("\"_empty\" integer");
            }
            db.execSQL(create.append(")").toString());
            Set<String> existing = new HashSet<>();
            Cursor info = db.rawQuery("pragma table_info(\"" + table + "\")", null);
            try {
                while (info.moveToNext()) {
                    existing.add(info.getString(info.getColumnIndex("name")));
                }
            } finally {
                info.close();
            }
            for (Map.Entry<String, Field> entry : fields.entrySet()) {
                if (!existing.contains(entry.getKey())) {
                    db.execSQL("alter table \"" + table + "\" add column \"" + entry.getKey() + "\" "
                            + columnType(entry.getValue().getType()));
                }
            }
        }
        return db;
    }

    private static Map<String, Field> storedFields(Class<?> modelClass) {
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || columnType(field.getType()) == null || fields.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == boolean.class || type == int.class || type == long.class) {
            return "integer";
        }
        if (type == float.class || type == double.class) {
            return "real";
        }
        return null;
    }

    private static ContentValues toValues(Object item, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : storedFields(item.getClass()).entrySet()) {
                Object value = entry.getValue().get(item);
                String name = entry.getKey();
                if (skipDefaults && (value == null || Boolean.FALSE.equals(value)
                        || (value instanceof Number && ((Number) value).doubleValue() == 0))) {
                    continue;
                }
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else {
                    values.put(name, (Double) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static void readColumn(Cursor cursor, int column, Field field, Object item)
            throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(item, cursor.getString(column));
        } else if (type == boolean.class) {
            field.setBoolean(item, cursor.getInt(column) != 0);
        } else if (type == int.class) {
            field.setInt(item, cursor.getInt(column));
        } else if (type == long.class) {
            field.setLong(item, cursor.getLong(column));
        } else if (type == float.class) {
            field.setFloat(item, cursor.getFloat(column));
        } else {
            field.setDouble(item, cursor.getDouble(column));
        }
    }
}
