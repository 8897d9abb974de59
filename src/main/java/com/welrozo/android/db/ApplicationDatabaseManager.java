package com.welrozo.android.db;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gyangangaacademy.R;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.SessionManager;

/**
 * Opening the database through getReadableDatabase or getWritableDatabase is what triggers
 * onCreate or onUpgrade. Building the helper alone does not open or create the file.
 */
public class ApplicationDatabaseManager extends SQLiteOpenHelper {

    private static final String TAG = "ApplicationDatabaseManager";
    /**
     * File name of the database inside the app's databases directory. DatabaseBackUp copies a file
     * of this same name through a hard-coded path, so renaming it here means changing that path
     * too.
     */
    private static final String DATABASE_NAME = "TEST_APP_DB";
    /**
     * Each constant names one schema version and labels the matching case in onUpgrade. DB_VERSION
     * is version 1, the starting version that the version 3 step tests for.
     */
    private static final int DB_VERSION = 1;
    private static final int DB_VERSION_2 = 2;
    private static final int DB_VERSION_3 = 3;
    private static final int DB_VERSION_4 = 4;
    private static final int DB_VERSION_5 = 5;
    private static final int DB_VERSION_6 = 6;
    private static final int DB_VERSION_7 = 7;
    private static final int DB_VERSION_8 = 8;
    private static final int DB_VERSION_9 = 9;
    private static final int DB_VERSION_10 = 10;
    private static final int DB_VERSION_11 = 11;
    private static final int DB_VERSION_12 = 12;
    private static final int DB_VERSION_13 = 13;
    private static final int DB_VERSION_14 = 14;
    private static final int DB_VERSION_15 = 15;
    private static final int DB_VERSION_16 = 16;
    private static final int DB_VERSION_17 = 17;
    private static final int DB_VERSION_18 = 18;
    /**
     * DB_VERSION_19 is the version handed to the superclass, so it is the newVersion of every
     * upgrade. Raising it needs a new constant, a new case and a new resource array, or the
     * default case throws during the upgrade.
     */
    private static final int DB_VERSION_19 = 19;

    /**
     * The one helper shared by every caller, created by the first getInstance call and never
     * cleared afterwards.
     */
    private static ApplicationDatabaseManager sInstance;
    /**
     * The Context from the first getInstance call, kept so that onCreate and onUpgrade can load
     * the SQL arrays from its Resources and so that the upgrade can build a SessionManager.
     */
    Context context = null;

    /**
     * Private so that instances come only from getInstance, which keeps one helper per process.
     */
    private ApplicationDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION_19);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs each create statement in array order. A new install is set straight to version 19
        // after this and never passes through onUpgrade, so this array must already hold the full
        // current schema, including everything the upgrade arrays add.
        String[] createTableSqlArr = context.getResources().getStringArray(R.array.create_table_sql_arr);
        for (int i = 0; i < createTableSqlArr.length; i++) {
            db.execSQL(createTableSqlArr[i]);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The first step to apply is one past the stored version. For example, a stored 16 and a
        // target of 19 run steps 17, 18 and 19 in that order. Steps at or below the stored version
        // never run again.
        int thisOldVersion = oldVersion + 1;
        Resources resources = context.getResources();
        Log.d(TAG, "----------------- onUpgrade operation start -------------------");
        Log.d(TAG, "----------------- onUpgrade operation from oldVersion = " + oldVersion + " TO newVersion = " + newVersion);
        // Apply each version's upgrade scripts in turn
        for (int currentVersion = thisOldVersion; currentVersion <= newVersion; currentVersion++) {
            Log.d(TAG, "----------------- onUpgrade on Version = " + currentVersion);
            switch (currentVersion) {
                case DB_VERSION_2:
                    // Upgrades from version 1 are applied in the version 3 step
                    break;
                case DB_VERSION_3:
                    // Only a database that started at version 1 runs update_table_sql_arr. For 1
                    // to 19, step 2 does nothing, then step 3 runs update_table_sql_arr followed
                    // by the version 3 array. A database that started at 2 reaches step 3 with
                    // oldVersion 2, so it skips this block and runs only the version 3 array.
                    if (oldVersion == DB_VERSION) {
                        // An SQLException here is logged and thrown again, so the whole upgrade
                        // is rolled back and the stored version stays until it succeeds.
                        try {
                            // Loaded fresh from resources on each upgrade, so the statements
                            // shipped with the installed build are the ones executed.
                            String[] upgradeSql = resources.getStringArray(R.array.update_table_sql_arr);
                            for (int i = 0; i < upgradeSql.length; i++) {
                                // Statements run one at a time; once one throws, the rest of this
                                // array is skipped and the upgrade's transaction is rolled back.
                                db.execSQL(upgradeSql[i]);
                                Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql[i]);
                            }
                            Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                            Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                        } catch (SQLException e) {
                            Log.e(TAG, "Error during update", e);
                            throw e;
                        }
                    }
                    // This block runs for every database that passes through step 3, whether it
                    // started at version 1 or 2. When it started at 1, it runs after
                    // update_table_sql_arr, so its statements can rely on that array's changes.
                    try {
                        String[] upgradeSql_Ver3 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_3);
                        for (int i = 0; i < upgradeSql_Ver3.length; i++) {
                            db.execSQL(upgradeSql_Ver3[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver3[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                // Steps 4 through 19 share one pattern: load that version's array, run each
                // statement in order, and log it. Any SQLException is logged and thrown again, so
                // the loop stops and no later step runs.
                case DB_VERSION_4:
                    try {
                        // Statements inside one array depend on their order, because each runs
                        // against the schema left by the ones before it and by all earlier steps.
                        String[] upgradeSql_Ver4 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_4);
                        for (int i = 0; i < upgradeSql_Ver4.length; i++) {
                            db.execSQL(upgradeSql_Ver4[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver4[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_5:
                    try {
                        String[] upgradeSql_Ver5 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_5);
                        for (int i = 0; i < upgradeSql_Ver5.length; i++) {
                            db.execSQL(upgradeSql_Ver5[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver5[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_6:
                    try {
                        String[] upgradeSql_Ver6 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_6);
                        for (int i = 0; i < upgradeSql_Ver6.length; i++) {
                            db.execSQL(upgradeSql_Ver6[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver6[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_7:
                    try {
                        String[] upgradeSql_Ver7 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_7);
                        for (int i = 0; i < upgradeSql_Ver7.length; i++) {
                            db.execSQL(upgradeSql_Ver7[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver7[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_8:
                    try {
                        String[] upgradeSql_Ver8 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_8);
                        for (int i = 0; i < upgradeSql_Ver8.length; i++) {
                            db.execSQL(upgradeSql_Ver8[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver8[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_9:
                    try {
                        String[] upgradeSql_Ver9 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_9);
                        for (int i = 0; i < upgradeSql_Ver9.length; i++) {
                            db.execSQL(upgradeSql_Ver9[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver9[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                        // The flag is set only after every version 9 statement ran without an
                        // SQLException, through a new SessionManager built on the kept context. A
                        // database going from 8 to 19 sets it at step 9 and again at step 10.
                        SessionManager session = new SessionManager(context);
                        session.setCommunicationUpdate(true);
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_10:
                    try {
                        String[] upgradeSql_Ver10 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_10);
                        for (int i = 0; i < upgradeSql_Ver10.length; i++) {
                            db.execSQL(upgradeSql_Ver10[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver10[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                        // Sets the same flag as step 9, so a database whose stored version was
                        // already 9 still gets it from this step.
                        SessionManager session = new SessionManager(context);
                        session.setCommunicationUpdate(true);
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_11:
                    try {
                        String[] upgradeSql_Ver11 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_11);
                        for (int i = 0; i < upgradeSql_Ver11.length; i++) {
                            db.execSQL(upgradeSql_Ver11[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver11[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_12:
                    try {
                        String[] upgradeSql_Ver12 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_12);
                        for (int i = 0; i < upgradeSql_Ver12.length; i++) {
                            db.execSQL(upgradeSql_Ver12[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver12[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_13:
                    try {
                        String[] upgradeSql_Ver13 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_13);
                        for (int i = 0; i < upgradeSql_Ver13.length; i++) {
                            db.execSQL(upgradeSql_Ver13[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver13[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_14:
                    try {
                        String[] upgradeSql_Ver14 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_14);
                        for (int i = 0; i < upgradeSql_Ver14.length; i++) {
                            db.execSQL(upgradeSql_Ver14[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver14[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_15:
                    try {
                        String[] upgradeSql_Ver15 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_15);
                        for (int i = 0; i < upgradeSql_Ver15.length; i++) {
                            db.execSQL(upgradeSql_Ver15[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver15[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_16:
                    try {
                        String[] upgradeSql_Ver16 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_16);
                        for (int i = 0; i < upgradeSql_Ver16.length; i++) {
                            db.execSQL(upgradeSql_Ver16[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver16[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_17:
                    try {
                        String[] upgradeSql_Ver17 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_17);
                        for (int i = 0; i < upgradeSql_Ver17.length; i++) {
                            db.execSQL(upgradeSql_Ver17[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver17[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                case DB_VERSION_18:
                    try {
                        String[] upgradeSql_Ver18 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_18);
                        for (int i = 0; i < upgradeSql_Ver18.length; i++) {
                            db.execSQL(upgradeSql_Ver18[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver18[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                // Last known step. If this array's resource is missing, getStringArray throws
                // Resources.NotFoundException, which this catch does not handle, so it leaves
                // onUpgrade directly.
                case DB_VERSION_19:
                    try {
                        String[] upgradeSql_Ver19 = resources.getStringArray(R.array.update_table_sql_arr_for_DB_19);
                        for (int i = 0; i < upgradeSql_Ver19.length; i++) {
                            db.execSQL(upgradeSql_Ver19[i]);
                            Log.d(TAG, "SUCCESS UPGRADE QUERY = " + upgradeSql_Ver19[i]);
                        }
                        Log.d(TAG, "----------------- onUpgrade operation complete -------------------");
                        Log.d(TAG, String.format("onUpgrade(%d -> %d)", oldVersion, newVersion));
                    } catch (SQLException e) {
                        Log.e(TAG, "Error during update", e);
                        throw e;
                    }
                    break;
                // Reached only for a step number with no case. The loop starts at 2 or higher, so
                // this means a step above 19, and throwing here stops the rest of the upgrade.
                default:
                    throw new IllegalStateException("onUpgrade() with unknown newVersion" + newVersion);

            }
        }
    }

    /**
     * Synchronized so that two threads making the first call together still create only one
     * helper. The context of that first call is the one kept, and later arguments are ignored.
     */
    public static synchronized ApplicationDatabaseManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApplicationDatabaseManager(context);
        }
        return sInstance;
    }

    /**
     * Prints every column of tableName in the given database, for inspecting a schema after create
     * or upgrade. The name is placed into the statement text as given, without quoting.
     */
    public void pragma(String tableName, SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        if (cursor.moveToFirst()) {
            do {
                // Writes to System.out rather than through the Log wrapper used elsewhere in this
                // class.
                System.out.println("name: " + cursor.getString(1) + " type: " + cursor.getString(2));
            } while (cursor.moveToNext());
        }
        // Closed once the rows are read, including when there were none.
        cursor.close();
    }
}
