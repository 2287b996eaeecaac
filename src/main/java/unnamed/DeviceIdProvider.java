/*
 * Returns one identifier per process, trying in order the platform Android ID, a properties file
 * in the external storage Android folder, this app's private preferences, and finally a random hex
 * value. The first hit stays in the static cachedId and is returned by every later call. Only a
 * generated value is written back: always to the preferences, and to the file as well when write
 * permission is granted and storage is mounted. Public methods synchronize on the class, so only
 * one lookup runs at a time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Properties;

public final class DeviceIdProvider {

	/**
	 * Null until the first successful lookup, then kept for the rest of the process.
	 */
	private static String cachedId = null;

	public static synchronized String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// Two fixed values and anything shorter than 15 characters count as unusable, so
		// getOpenUdid falls through to the next source.
		if (id != null && (id.equals("9774d56d682e549c") || id.equals("0000000000000000")
				|| id.length() < 15)) {
			id = null;
		}

		return id;
	}

	private static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static synchronized String getOpenUdid(Context context) {
		if (cachedId != null) {
			return cachedId;
		}

		cachedId = getAndroidId(context);

		if (cachedId != null) {
			SdkLogger.debug("Open UDID is set to Android ID: " + cachedId);
			return cachedId;
		}

		cachedId = readOpenUdidFile(context);

		if (cachedId != null) {
			SdkLogger.debug("Open UDID from external storage: " + cachedId);
			return cachedId;
		}

		SharedPreferences prefs = context.getSharedPreferences("TestFlightID",
				Context.MODE_PRIVATE);
		cachedId = prefs.getString("openudid", null);

		if (cachedId != null) {
			SdkLogger.debug("Open UDID from SharedPreferences: " + cachedId);
			return cachedId;
		}

		// 64 random bits as lowercase hex without leading zeros, so at most 16 digits; a value of
		// 255, for example, would give ff.
		cachedId = new BigInteger(64, new SecureRandom()).toString(16);

		SdkLogger.debug("Generated Open UDID: " + cachedId);

		String openUdid = cachedId;

		boolean exStorageWritePerm = context.checkPermission(
				"android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(),
				Process.myUid()) == PackageManager.PERMISSION_GRANTED;

		if (exStorageWritePerm && isExternalStorageMounted()) {
			File openUdidDir = new File(Environment
					.getExternalStorageDirectory() + "/Android");

			// If the directory cannot be made, opening the stream below fails with an IOException,
			// which is logged, and the preferences still get the value.
			if (!openUdidDir.exists()) {
				openUdidDir.mkdir();
			}

			File openUdidFile = new File(openUdidDir,
					"deviceidentifier.properties");
			Properties property = new Properties();
			property.setProperty("openudid", openUdid);

			try {
				FileOutputStream out = new FileOutputStream(openUdidFile);
				property.store(out,
						"ID used to uniquely identify device. DO NOT DELETE.");
				out.close();
			} catch (IOException e) {
				SdkLogger.error("Error writing properties to file "
						+ openUdidFile.getAbsolutePath(), e);
			}
		}

		// commit writes synchronously, and it runs whether or not the file write happened.
		prefs.edit().putString("openudid", openUdid).commit();
		return cachedId;
	}

	private static String readOpenUdidFile(Context context) {
		boolean exStorageReadPerm = context.checkPermission(
				"android.permission.READ_EXTERNAL_STORAGE", Process.myPid(),
				Process.myUid()) == PackageManager.PERMISSION_GRANTED;

		if (exStorageReadPerm) {
			String state = Environment.getExternalStorageState();

			// Read-only storage is enough here, while the write path needs storage fully mounted.
			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)
					|| isExternalStorageMounted()) {
				File openUdidDir = new File(Environment
						.getExternalStorageDirectory() + "/Android");
				File openUdidFile = new File(openUdidDir,
						"deviceidentifier.properties");

				if (openUdidFile.exists()) {
					Properties property = new Properties();
					try {
						FileInputStream in = new FileInputStream(openUdidFile);
						property.load(in);
						in.close();
						String existingOpenUdid = property
								.getProperty("openudid");

						// Only values longer than 15 characters are accepted; a shorter or missing
						// value falls through to null.
						if (existingOpenUdid != null
								&& existingOpenUdid.length() > 15) {
							return existingOpenUdid;
						}

					} catch (IOException e) {
						SdkLogger.error("Error loading properties from file "
								+ openUdidFile.getAbsolutePath(), e);

						// A file that cannot be loaded is deleted, and the result of the delete
						// goes only to standard output.
						if (openUdidFile.delete()) {
							System.out.println(openUdidFile.getName()
									+ " deleted.");
						} else {
							System.out.println("Delete of "
									+ openUdidFile.getName() + " failed.");
						}
					}
				}
			}
		}

		return null;
	}
}
