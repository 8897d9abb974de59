/*
 * Downloads a file named by a URL into ParentConect/Files on external storage and then opens it in
 * a viewer chosen by its extension. startDownload takes the file name and extension from the URL,
 * creates the network checker, and either asks whether to fetch a fresh copy of an existing file
 * or starts DownloadFileAsync right away. The instance fields fileName, fileExtension, ntwrkSt and
 * mProgressDialog are shared by the outer methods and the inner task, so startDownload must run
 * before any task is created. The task makes the folder and shows a progress dialog, copies the
 * bytes while publishing percentages, and finally dismisses the dialog and opens the file or shows
 * a toast.
 */
package com.welrozo.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class RTFileDownloaderUtility {

	public static String TAG = "RTFileDownloaderUtility";

	/**
	 * The only id that onCreateDialog accepts; any other id returns null and shows nothing.
	 */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	/**
	 * Set by startDownload and read by opentCreateFile and by each new DownloadFileAsync when it
	 * builds its target path.
	 */
	String fileName = "";
	String fileExtension = "";
	String url = "";
	Context appContext = null;
	/**
	 * Created only in startDownload; the confirm dialog and the task both call it, so it is null
	 * until startDownload has run.
	 */
	RTNetworkStatus ntwrkSt = null;

	public RTFileDownloaderUtility(Context appcont) {
		appContext = appcont;
	}

	/**
	 * Builds and shows the dialog as well as returning it, so calling this is enough to display
	 * it. The dialog cannot be cancelled and uses the horizontal style so that the 0–100 values
	 * from onProgressUpdate show as a bar.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			mProgressDialog = new ProgressDialog(appContext);
			mProgressDialog.setMessage("Downloading file..");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			
			return mProgressDialog;
		default:
			return null;
		}
	}

	public void startDownload(String url) {
		ntwrkSt = new RTNetworkStatus(appContext);
		// For a URL ending in "/docs/report.pdf" this gives fileName "report.pdf" and
		// fileExtension "pdf"; a URL with no dot gives the whole URL as the extension, which
		// matches no viewer type.
		fileName = url.substring(url.lastIndexOf("/") + 1);
		fileExtension = url.substring(url.lastIndexOf(".") + 1);

		File exportDir = new File(Environment.getExternalStorageDirectory(), "ParentConect/Files");
		File file = new File(exportDir, fileName);
		// An existing copy leads to a prompt instead of a silent overwrite.
		if (file.exists()) {
			freshDownloadConfirmAlert(exportDir, url, fileName);
		} else {
			new DownloadFileAsync().execute(url);
		}
	}

	/**
	 * Matches the extension against fixed lists, case-sensitively, so "PDF" or an unknown
	 * extension leaves the intent with no data or type.
	 */
	private void opentCreateFile() {
		Intent intent = null;
		File file = new File(Environment.getExternalStorageDirectory(), "ParentConect/Files/" + fileName);
		intent = new Intent(Intent.ACTION_VIEW);
		if (fileExtension.equals("png") || fileExtension.equals("tiff") || fileExtension.equals("gif")
				|| fileExtension.equals("jpg") || fileExtension.equals("jpeg")) {
			intent.setDataAndType(Uri.fromFile(file), "image/" + fileExtension);
		} else if (fileExtension.equals("pdf")) {
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		} else if (fileExtension.equals("doc")) {
			intent.setDataAndType(Uri.fromFile(file), "application/doc");
		} else if (fileExtension.equals("txt")) {
			intent.setDataAndType(Uri.fromFile(file), "text/plain");
		} else if (fileExtension.equals("html")) {
			intent.setDataAndType(Uri.fromFile(file), "text/html");
		} else if (fileExtension.equals("mp3") || fileExtension.equals("mp4") || fileExtension.equals("m4a")) {
			intent.setDataAndType(Uri.fromFile(file), "audio/" + fileExtension);
		} else if (fileExtension.equals("m4v") || fileExtension.equals("wav") || fileExtension.equals("3gp")
				|| fileExtension.equals("wmv")) {
			intent.setDataAndType(Uri.fromFile(file), "video/" + fileExtension);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NEW_TASK is needed because appContext may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			appContext.startActivity(intent);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	/**
	 * Ok deletes the existing copy and downloads again; Cancel opens the copy already on disk.
	 */
	public void freshDownloadConfirmAlert(final File exportDir, final String url, final String fileName) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(appContext);
		alertDialog.setMessage("Do you want to download new copy of file?");
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				try {
					if (ntwrkSt.isNetworkEnabled()) {
						File output = new File(exportDir, fileName);

						// The download starts only if the delete succeeds, because a task that
						// still found the file would just open the old copy.
						if (output.delete()) {
							new DownloadFileAsync().execute(url);

						} else {
							Toast.makeText(appContext, "File not found", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(appContext, "network unreachable", Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					Log.e("--ERROR--", "ERROR", e);
				}
			}
		});

		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				opentCreateFile();
			}
		});
		alertDialog.create().show();
	}

	/**
	 * The exportDir and file fields are worked out when the task is created, from the outer
	 * fileName at that moment.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		
		File exportDir = new File(Environment.getExternalStorageDirectory(), "ParentConect/Files");
		File file = new File(exportDir, fileName);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The folder must exist before FileOutputStream can create the file in
				// doInBackground.
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}
				
				// Show progressbar only if network exists and file is not downloaded...
				if (ntwrkSt.isNetworkEnabled() && !file.exists()) {
					onCreateDialog(DIALOG_DOWNLOAD_PROGRESS);
				}
			} catch (Exception e) {
				Log.e(TAG, "Error ", e);
			}
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			String result = null;
			try {
				// An existing file is opened here on the worker thread and reported as "opened",
				// which onPostExecute leaves alone.
				if (file.exists()) {
					opentCreateFile();
					return "opened";
				}
				try {
					if (!ntwrkSt.isNetworkEnabled()) {
						return "network unreachable";
					}
					URL url = new URL(aurl[0]);
					URLConnection conexion = url.openConnection();
					conexion.connect();

					int lenghtOfFile = conexion.getContentLength();

					input = new BufferedInputStream(url.openStream());
					output = new FileOutputStream(exportDir + "/" + fileName);

					byte data[] = new byte[1024];

					long total = 0;

					while ((count = input.read(data)) != -1) {
						total += count;
						// After 512 bytes of a 2048-byte file this publishes "25". A content
						// length of 0 makes the division throw, which is caught below as "download
						// failed".
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						output.write(data, 0, count);
					}

					output.flush();

				} catch (Exception e) {
					Log.e(TAG, "Error ", e);
					result = "download failed";
				}
			} catch (Exception e) {
				Log.e("", e.getMessage());
				return null;
			}

			// Closing errors are ignored, including a null stream when the connection failed
			// before the streams were opened.
			try {
				output.close();
			} catch (Exception e) {
			}
			try {
				input.close();
			} catch (Exception e) {
			}
			// a failed download leaves no partial file to be opened later
			if (result != null) {
				file.delete();
			}
			return result;
		}

		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			// Parses the published string back into the int that the dialog needs.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			// "network unreachable" opens any existing copy and shows a toast. null means a
			// finished download, which is opened. "download failed" shows a toast.
			try {
				if (result != null && result.equals("network unreachable")) {
					if (file.exists()) {
						opentCreateFile();
					}
					showToast();
				} else {
					// dismiss the dialog after the file was downloaded
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					// null is a finished download; "opened" is a file that the worker found and opened
					if (result == null) {
						opentCreateFile();
					} else if (result.equals("download failed")) {
						Toast.makeText(appContext, "Download failed", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Error ", e);
			}
		}

		private void showToast() {
			Toast.makeText(appContext, "network unreachable", Toast.LENGTH_SHORT).show();
		}
	}

}
