/*
 * Obtains a Google Cloud Messaging registration id, caches it in shared preferences together with
 * the app version code, and hands it to AppServerRegister. getRegistrationId accepts a cached id
 * only when its stored version equals the installed versionCode; otherwise registerGCM asks GCM
 * for a new id in an AsyncTask, stores it with storeRegistrationId, and shares it with the app
 * server when the stored server status is not success. registerWithGcm is the entry point that
 * chooses between a new GCM registration and resharing a cached id.
 */
package com.welrozo.android.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.gyangangaacademy.R;
import com.welrozo.android.util.Log;

/**
 * Registers the device with Google Cloud Messaging and shares the
 * registration id with the application server.
 *
 */
public class GCMRegister {

	GoogleCloudMessaging gcm;
	String regId;
	Context context = null;
	SharedPreferences prefs = null;

	/**
	 * This constructor receives a context and constructs shared preferences
	 * private to a context.
	 */
	public GCMRegister(Context ctx) {
		context = ctx;
		prefs = ctx.getSharedPreferences(
				ctx.getResources().getString(R.string.SHARED_PREFS_NAME_GCM), Context.MODE_PRIVATE);
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// An app update with a new versionCode therefore makes the cached id stale.
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			Log.d("RegisterActivity",
					"I never expected this! Going down, going down!" + e);
			// Wrapping in RuntimeException turns the lookup failure into an unchecked exception
			// for callers.
			throw new RuntimeException(e);
		}
	}

	public String registerGCM() {
		gcm = GoogleCloudMessaging.getInstance(context);
		regId = getRegistrationId(context);
		// With a valid cached id no GCM call is made. The background task finishes after this
		// method returns, so the value returned is the cached id or empty, not the new one.
		if (TextUtils.isEmpty(regId)) {
			registerInBackground();
			Log.d("RegisterActivity",
					"registerGCM - successfully registered with GCM server - regId: "
							+ regId);
		} else {
			Log.i("Gcm Register", "Already Registered with GCM Server!");
		}
		return regId;
	}

	public String getRegistrationId(Context context) {
		String registrationId = prefs.getString(context.getResources().getString(R.string.REG_ID), "");
		if (registrationId.isEmpty()) {
			return "";
		}
		// Check if app was updated; if so, the stored registration ID is
		// ignored since it is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(context.getResources().getString(R.string.APP_VERSION),
				Integer.MIN_VALUE);
		// A version never written defaults to Integer.MIN_VALUE, which differs from the installed
		// versionCode, so such an id is treated as stale.
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}

	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				Log.d("GCMRegister", "doInBackground started");
				try {
					// The instance is fetched again in case registerInBackground is reached before
					// gcm was set.
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					if(gcm != null) {
						try {
							// register is a blocking GCM call, so it stays inside doInBackground;
							// the sender id comes from a string resource.
							regId = gcm.register(context.getResources().getString(R.string.gcm_project_id));
						} catch(NullPointerException e) {
							regId = "";
						}
						// Stored even when empty, so a failed registration writes an empty id with
						// the current version, which getRegistrationId reads back as "".
						storeRegistrationId(context, regId);
					}
				} catch (Exception e) {
					Log.e("RegisterActivity", "Error in GCM register", e);
				}
				Log.d("GCMRegister", "doInBackground completed");
				return regId;
			}

			@Override
			protected void onPostExecute(String regId) {
				// An empty id skips the server share entirely.
				if( regId != null && !regId.equals("")) {
					AppServerRegister appServerRegister = new AppServerRegister(context, regId);
					// The id is sent to the app server only while the stored server status is not
					// already success.
					if(appServerRegister.getAppServerRegistrationIdStatus().equals(context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS_SUCCESS))) {
						Log.i("Gcm Register", "Already Registered with GCM Server!");
					} else {
						appServerRegister.registerWithAppServer();
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Stores the registration ID together with the current app version in the
	 * shared preferences.
	 * 
	 * @param ctx
	 * @param regID
	 */
	
	 public void storeRegistrationId(Context ctx, String regID) {
		 int appVersion = getAppVersion(ctx);
		 SharedPreferences.Editor editor = prefs.edit();
		 editor.putString(ctx.getResources().getString(R.string.REG_ID), regID);
		 editor.putInt(ctx.getResources().getString(R.string.APP_VERSION), appVersion);
		 // commit writes synchronously; its caller here runs inside doInBackground.
		 editor.commit();
	 }

	public void registerWithGcm() {
		String registrationId = getRegistrationId(context);
		if (TextUtils.isEmpty(registrationId)) {
			registerGCM();
		} else {
			// With a cached id the server share runs whatever its stored status, unlike
			// onPostExecute, which skips it once success is stored.
			if(registrationId != null && !registrationId.equals("")) {
				AppServerRegister appServerRegister = new AppServerRegister(context, registrationId);
				if(appServerRegister.getAppServerRegistrationIdStatus().equals(context.getResources().getString(R.string.APP_SERVER_REG_ID_STATUS_SUCCESS))) {
					Log.i("Gcm Register", "Already Registered with GCM Server!");
					appServerRegister.registerWithAppServer();
				} else {
					appServerRegister.registerWithAppServer();
				}
			}
		}
	}

}
