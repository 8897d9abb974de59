/*
 * Keeps a group's logo file in .TeacherApp/Logo and the matching home-screen shortcut up to date
 * with the group settings. downloadGroupAppLogo loads the settings, compares their logo name with
 * the one stored in the session, and when the two differ and the network is up, starts a
 * background task. On a successful download the task removes the old shortcut, adds one for the
 * new logo, deletes the old logo file and stores the new name, in that order. removeShortcut must
 * run while the old file still exists, because whether that file exists decides which shortcut
 * name it targets. fileDownload and deleteFile accept only names that resolve inside the logo
 * folder.
 */
package com.welrozo.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.gyangangaacademy.R;
import com.welrozo.android.activity.LaunchActivity;
import com.welrozo.android.centraldelegate.RTCentralDelegate;
import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.model.GroupAppSettingNew;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class RTGroupAppLogoUtility {

	private static final String TAG = "RTGroupAppLogoUtility";

	public RTGroupAppLogoUtility() {

	}

	/**
	 * A failed settings lookup is logged and treated like missing settings, so nothing happens; a
	 * null or empty logo name also ends the call.
	 */
	public static void downloadGroupAppLogo(final Context context) {
		GroupAppSettingNew mGroupAppSettingNew = null;
		try {
			RTCentralDelegate mRTCentralDelegate = new RTCentralDelegate(context);
			mGroupAppSettingNew = mRTCentralDelegate.getGroupDetailByGroupCode();

		} catch (BusinessException e) {
			Log.e(TAG, "", e);
		}
		if (mGroupAppSettingNew != null && mGroupAppSettingNew.getGroupLogo() != null
				&& !mGroupAppSettingNew.getGroupLogo().equals("")) {
			
			RTSessionManager session = new RTSessionManager(context);
			
			String logo = session.getGroupAppLogo(mGroupAppSettingNew.getGroupCode());
			
			// Only download when the stored logo differs from the group's current logo
			if (!logo.equals(mGroupAppSettingNew.getGroupLogo())) {
			
			RTNetworkStatus ntwrkSt = new RTNetworkStatus(context);
			if (ntwrkSt.isNetworkEnabled()) {
				new DownloadFileAsync(context, mGroupAppSettingNew).execute();
			} else {
				Toast.makeText(context, "network unreachable", Toast.LENGTH_SHORT).show();
			}
			}
		}
	}

	/**
	 * Does nothing when the logo folder is missing or the name resolves outside it, so a name such
	 * as "../x" cannot delete a file beside the folder.
	 */
	public static void deleteFile(String FILE_NAME) {

		Log.d(TAG, "In deleteFile, FILE_NAME"+FILE_NAME);
		File logoDir = new File(Environment.getExternalStorageDirectory(), ".TeacherApp/Logo");
		if (logoDir.exists()) {
			File output = new File(logoDir, FILE_NAME);
			try {
				if (isInsideDir(logoDir, output) && output.exists()) {
					output.delete();
				}
			} catch (IOException e) {
				Log.e(TAG, "", e);
			}
		}
	}

	/**
	 * The separator is appended so that a sibling folder sharing the prefix fails: with dir
	 * ".../Logo", a file at ".../LogoX/a.png" does not start with ".../Logo/".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * Returns true only after the whole copy has finished; a bad name, a bad URL or any I/O
	 * exception returns false.
	 */
	public static boolean fileDownload(final String URL, final String FILE_NAME) {
		Log.d(TAG, "In fileDownload, URL = " + URL + ", FILE_NAME"+FILE_NAME );
		boolean downloadSuccess = false;
		int count;
		File logoDir = new File(Environment.getExternalStorageDirectory(), ".TeacherApp/Logo");
		if (!logoDir.exists()) {
			logoDir.mkdirs();
		}

		try {
			File outFile = new File(logoDir, FILE_NAME);
			if (!isInsideDir(logoDir, outFile)) {
				Log.e(TAG, "Invalid file name " + FILE_NAME);
				return false;
			}
			URL url = new URL(URL);
			URLConnection conexion = url.openConnection();
			conexion.connect();

			// both streams are closed however the copy ends
			try (InputStream input = new BufferedInputStream(url.openStream());
					OutputStream output = new FileOutputStream(outFile)) {
				byte data[] = new byte[1024];

				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}

				output.flush();
			}
			downloadSuccess = true;
			Log.d(TAG, "In fileDownload,Download success for URL = " + URL);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "========================== RTGroupAppLogoUtility ==========================\n" + e.getMessage());
			downloadSuccess = false;
		} catch (Exception e) {
			Log.e(TAG, "========================== RTGroupAppLogoUtility ==========================\n"
					+ "Error in downloading file \n" + URL + "\n" + e.getMessage());

			downloadSuccess = false;
		}

		return downloadSuccess;
	}

	/**
	 * Static and holding its own context and settings, so it does not depend on an outer instance;
	 * it has no UI callbacks.
	 */
	static class DownloadFileAsync extends AsyncTask<Void, Void, Void> {
		Context mContext = null;
		GroupAppSettingNew mGroupAppSettingNew = null;

		public DownloadFileAsync(Context mContext, GroupAppSettingNew mGroupAppSettingNew) {
			this.mContext = mContext;
			this.mGroupAppSettingNew = mGroupAppSettingNew;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The URL is the document URL with the logo name appended, and the saved file
				// takes the logo name, so a name "logo.png" is saved as Logo/logo.png.
				boolean isLogoDownloadSuccess = fileDownload(mGroupAppSettingNew.getDocumentUrl()
						+ mGroupAppSettingNew.getGroupLogo(), mGroupAppSettingNew.getGroupLogo());
				if (isLogoDownloadSuccess) {
					// The old logo name is read from the session here, before setGroupAppLogo
					// below replaces it, so the removal and the delete both target the previous
					// logo.
					RTGroupAppLogoUtility.removeShortcut(mContext, mGroupAppSettingNew,
							new RTSessionManager(mContext).getGroupAppLogo(mGroupAppSettingNew.getGroupCode()));
					RTGroupAppLogoUtility.addShortcut(mContext, mGroupAppSettingNew,
							mGroupAppSettingNew.getGroupLogo());
					RTGroupAppLogoUtility.deleteFile(new RTSessionManager(mContext).getGroupAppLogo(mGroupAppSettingNew
							.getGroupCode()));
					new RTSessionManager(mContext).setGroupAppLogo(mGroupAppSettingNew.getGroupCode(),
							mGroupAppSettingNew.getGroupLogo());
				}
			} catch (Exception e) {
				Log.e("Error", "Error occurred", e);
			}

			return null;
		}
	}

	/**
	 * When the logo file exists, the shortcut is named after the school and uses the logo scaled
	 * to 72×72, or the rubix_login drawable if decoding fails. Otherwise it uses the app name and
	 * that drawable. "duplicate" false asks the launcher not to add a second copy.
	 */
	public static void addShortcut(Context mContext, GroupAppSettingNew mGroupAppSettingNew, String groupLogo) {
		String appName = mContext.getResources().getText(R.string.app_name).toString();
		File logoDir = new File(Environment.getExternalStorageDirectory(), ".TeacherApp/Logo");
		File loFile = new File(logoDir,groupLogo);
		
		String logoFullPath = loFile.getAbsolutePath();
		if (loFile.exists()) {
			Intent shortcutIntent = new Intent(mContext.getApplicationContext(), LaunchActivity.class);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mGroupAppSettingNew.getSchoolName());
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, logoFullPath);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			Intent addIntent = new Intent();
			addIntent.putExtra("duplicate", false);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mGroupAppSettingNew.getSchoolName());
			Bitmap bitmap = BitmapFactory.decodeFile(logoFullPath);
			if (bitmap != null) {
				Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, 72, 72, true);
				addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmapResized);
			} else {
				addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						Intent.ShortcutIconResource.fromContext(mContext.getApplicationContext(),
								com.gyangangaacademy.R.drawable.rubix_login));
			}
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			mContext.getApplicationContext().sendBroadcast(addIntent);
		} else {
			Intent shortcutIntent = new Intent(mContext.getApplicationContext(), LaunchActivity.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			Intent addIntent = new Intent();
			addIntent.putExtra("duplicate", false);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(mContext.getApplicationContext(),
							com.gyangangaacademy.R.drawable.rubix_login));
			addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			mContext.getApplicationContext().sendBroadcast(addIntent);
		}
	}

	/**
	 * Chooses the school name when the given logo file exists and the app name otherwise,
	 * following the naming rule used by addShortcut, so the uninstall broadcast targets the
	 * shortcut made for that logo.
	 */
	public static void removeShortcut(Context mContext, GroupAppSettingNew mGroupAppSettingNew, String groupLogo) {

		String appName = mContext.getResources().getText(R.string.app_name).toString();
		File logoDir = new File(Environment.getExternalStorageDirectory(), ".TeacherApp/Logo");
		File loFile = new File(logoDir, groupLogo);

		if (loFile.exists()) {
			Intent shortcutIntent = new Intent(mContext.getApplicationContext(), LaunchActivity.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);

			Intent addIntent = new Intent();
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mGroupAppSettingNew.getSchoolName());
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
			mContext.getApplicationContext().sendBroadcast(addIntent);
		} else {
			Intent shortcutIntent = new Intent(mContext.getApplicationContext(), LaunchActivity.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);

			Intent addIntent = new Intent();
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
			addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
			mContext.getApplicationContext().sendBroadcast(addIntent);
		}
	}
}
