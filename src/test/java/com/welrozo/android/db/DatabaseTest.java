/*
 * Checks the database that RTConnectionManager opens and the backup that DatabaseBackUp writes.
 * The schema test compares table names parsed from the create_table_sql_arr resource with the
 * tables SQLite reports. The backup test places a copy of the test database at the data-directory
 * path and compares the backup's bytes with it. The database is reset after each test.
 */
package com.welrozo.android.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.gyangangaacademy.R;
import com.welrozo.android.TestSupport;
import com.welrozo.android.util.RTConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    @Test
    public void freshDatabaseOpensAtVersion19WithEveryTableOfTheSchema() {
        SQLiteDatabase db = new RTConnectionManager(context).openConnection();
        assertEquals(19, db.getVersion());

        Set<String> expected = new TreeSet<>();
        // Each statement in the array must match this pattern, or the assert fails with that
        // statement as its message. Group 1 is the table name.
        Pattern name = Pattern.compile("CREATE TABLE (\\w+)");
        for (String sql : context.getResources().getStringArray(R.array.create_table_sql_arr)) {
            Matcher m = name.matcher(sql);
            assertTrue(sql, m.find());
            expected.add(m.group(1));
        }
        Set<String> tables = new TreeSet<>();
        // android_metadata and sqlite_sequence are created by Android and SQLite themselves, not
        // by the schema array, so they are left out.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // Using TreeSets makes the comparison independent of order and keeps any failure message
        // sorted.
        assertEquals(expected, tables);
    }

    @Test
    public void backUpCopiesTheDatabaseFileToExternalStorage() throws Exception {
        SQLiteDatabase db = new RTConnectionManager(context).openConnection();
        // Writing a row first makes the copied file hold data, not just an empty schema.
        db.execSQL("INSERT INTO homework (class_id, division_id, subject_id, homework_date, description, is_sync) VALUES (1, 2, 3, '12-12-2026', 'Read', 'U')");
        // Where a device keeps the app's database.
        File source = new File(Environment.getDataDirectory(), "data/com.gyangangaacademy/databases/TEST_APP_DB");
        // Files.copy does not create missing parent directories, so they are made here first.
        source.getParentFile().mkdirs();
        Files.copy(context.getDatabasePath("TEST_APP_DB").toPath(), source.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // The backup is expected to come from the file placed above and to land as
        // RealApp_Db_backUp in external storage.
        new DatabaseBackUp().getBackUpDb();

        File backup = new File(Environment.getExternalStorageDirectory(), "RealApp_Db_backUp");
        assertTrue(backup.exists());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(backup.toPath()));
    }
}
