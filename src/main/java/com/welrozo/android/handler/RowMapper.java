/*
 * Copies rows between SQLite cursors and model objects by name. property turns a column such as
 * is_sync into IsSync. list and first build one model per row through its no-argument constructor
 * and call the matching setter for each column. values reads the getter of each named column into
 * ContentValues. When reading, a column with no setter is skipped, but when writing, a column with
 * no getter makes values throw IllegalStateException.
 */
package com.welrozo.android.handler;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Maps table rows to the models and back: column a_b is the model's property aB (getAB/setAB).
 */
public final class RowMapper {

    private RowMapper() {
    }

    private static String property(String column) {
        StringBuilder name = new StringBuilder();
        // Starts true so the first letter is raised too: "student_admit_id" gives
        // "StudentAdmitId".
        boolean upper = true;
        for (char ch : column.toCharArray()) {
            // Underscores are dropped and raise the next letter; two in a row act as one.
            if (ch == '_') {
                upper = true;
            } else {
                name.append(upper ? Character.toUpperCase(ch) : ch);
                upper = false;
            }
        }
        return name.toString();
    }

    /**
     * @return the values as the text arguments of a query
     */
    public static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Reads every row of the cursor, then closes it.
     */
    public static <T> ArrayList<T> list(Cursor cursor, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Each row gets a new model, and fields whose column has no setter keep their
                // defaults.
                T row = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    set(row, "set" + property(cursor.getColumnName(i)), cursor, i);
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // Closing in finally frees the cursor even when a setter fails.
            cursor.close();
        }
        return list;
    }

    /**
     * @return the first row of the cursor, or null when it has none
     */
    public static <T> T first(Cursor cursor, Class<T> type) {
        ArrayList<T> list = list(cursor, type);
        // Every row is still read and mapped before all but the first are dropped.
        return list.isEmpty() ? null : list.get(0);
    }

    private static void set(Object row, String setter, Cursor cursor, int column) throws ReflectiveOperationException {
        for (Method method : row.getClass().getMethods()) {
            // Takes the first public one-argument method with that name. A setter whose parameter
            // is another type, such as boolean, is matched but never called.
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                Class<?> param = method.getParameterTypes()[0];
                if (param == int.class) {
                    method.invoke(row, cursor.getInt(column));
                } else if (param == long.class) {
                    method.invoke(row, cursor.getLong(column));
                } else if (param == String.class) {
                    method.invoke(row, cursor.getString(column));
                }
                return;
            }
        }
    }

    /**
     * @return the model's values of the given columns
     */
    public static ContentValues values(Object row, String... columns) {
        ContentValues values = new ContentValues();
        try {
            for (String column : columns) {
                Object value = row.getClass().getMethod("get" + property(column)).invoke(row);
                // Every value is stored as text through toString, so an int getter gives "5"; a
                // null stays null.
                values.put(column, value == null ? null : value.toString());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
