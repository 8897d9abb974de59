/*
 * Shares a push registration id with the application server through ShareExternalServer and
 * records the outcome as a success or fail status string in private shared preferences.
 * registerToken does this on the calling thread, while registerWithAppServer runs the same
 * exchange in SharedRegidTask as an AsyncTask; getAppServerRegistrationIdStatus reads the stored
 * status back, empty when none was saved.
 */
package com.welrozo.android.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.gyangangaacademy.R;

public class AppServerRegister {

	private final static String TAG = "AppServerRegister";
	String regId;
	ShareExternalServer appUtil;
	Context context = null;
	SharedPreferences prefs = null;
	
	public AppServerRegister(Context ctx, String regid) {
		context = ctx;
		regId = regid;
		appUtil = new ShareExternalServer(context);
		// The preferences file name comes from a string resource also used by GCMRegister, so both
		// classes read and write the same store.
		prefs = ctx.getSharedPreferences(
				ctx.getResources().getString(R.string.SHARED_PREFS_NAME_GCM), Context.MODE_PRIVATE);
	}
	
	public void registerWithAppServer() {
		SharedRegidTask shareRegidTask = new SharedRegidTask();
		// A null or empty id starts no task and leaves the stored status untouched.
		if(regId != null && !regId.equals(""))
		shareRegidTask.execute(regId);
	}
	
	public void registerToken() {
		// Calls ShareExternalServer directly on the calling thread, unlike registerWithAppServer.
		String regidStatus = appUtil.shareRegIdWithAppServer(regId);
		// Any reply other than the exact success string, null included, is stored as fail.
		if(regidStatus != null && regidStatus.equals(context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS_SUCCESS))) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS), context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS_SUCCESS));
			editor.apply();
			Log.i(TAG, "---------- Starting GCM Registration SUCCESS --------------");
		} else {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS), context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS_FAIL));
			editor.apply();
			Log.i(TAG, "---------- Starting GCM Registration FAIL --------------");
		}
	}
	
	public String getAppServerRegistrationIdStatus() {
		return prefs.getString(context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS), "");
	}

	/**
	 * A background task which performs sharing of registration id with the
	 * application server.
	 * 
	 */
	class SharedRegidTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... regIds) {
			String regid = "";
			try {
				// On an exception regid stays "", which onPostExecute then stores as fail.
				regid = appUtil.shareRegIdWithAppServer(regIds[0]);
			} catch (Exception e) {
				com.welrozo.android.util.Log.e("Error", "Error occurred", e);
			}
			return regid;
		}

		@Override
		protected void onPostExecute(String regid) {
			if(regid != null && regid.equals(context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS_SUCCESS))) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS), context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS_SUCCESS));
				editor.apply();
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS), context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS_FAIL));
				editor.apply();
			}
		}
	}
}
