/*
 * Copies the database file named TEST_APP_DB, the name ApplicationDatabaseManager opens, into a
 * fixed file at the root of external storage using a FileChannel transfer. Nothing is copied when
 * that storage is not writable or the source file does not exist.
 */
package com.welrozo.android.db;

import android.os.Environment;

import com.welrozo.android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DatabaseBackUp {
	public static String TAG = "DatabaseBackUp";

	public void getBackUpDb() {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			
			if (sd.canWrite()) {
				String currentDBPath = "//data//com.gyangangaacademy//databases//TEST_APP_DB";
				String backupDBPath = "RealApp_Db_backUp";

				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				FileChannel src = null;
				FileChannel dst = null;
				
				if (currentDB.exists()) {
					src = new FileInputStream(currentDB).getChannel();
					try {
						dst = new FileOutputStream(backupDB).getChannel();
						// The backup stream truncates any earlier copy, and src.size() bytes are
						// written starting at position 0.
						dst.transferFrom(src, 0, src.size());
					} finally {
						src.close();
						if (dst != null) {
							dst.close();
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
			// Any failure, including IOException, leaves as an unchecked RuntimeException after
			// being logged.
			throw new RuntimeException(e);
		}
	}
}
