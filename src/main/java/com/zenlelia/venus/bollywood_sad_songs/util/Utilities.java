/*
 * Static helpers for the rest of the app: progress-to-percentage math, pixel and density
 * conversion, connectivity and telephony identifiers, date strings and array joining. The
 * telephony getters catch any exception and return a fixed fallback. Only the two progress methods
 * need an instance.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;

public class Utilities {

	public static void showToastShort(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Function to get Progress percentage
	 * 
	 * @param currentDuration
	 * @param totalDuration
	 */
	public int getProgressPercentage(long currentDuration, long totalDuration) {
		Double percentage = (double) 0;

		// Both times are cut to whole seconds before dividing: 90500 of 181000 ms gives 90 / 181 =
		// 49.7, returned as 49. A total under 1000 ms makes totalSeconds 0, and the double
		// division yields NaN or Infinity, which intValue turns into 0 or Integer.MAX_VALUE.
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

		// calculating percentage
		percentage = (((double) currentSeconds) / totalSeconds) * 100;

		// return percentage
		return percentage.intValue();
	}

	/**
	 * Function to change progress to timer
	 * 
	 * @param progress
	 * @param totalDuration
	 *            returns current duration in milliseconds
	 * */
	public int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		// The total is cut to whole seconds first, so 50 percent of 185500 ms gives 185 * 0.5 =
		// 92.5, truncated to 92 and returned as 92000 ms.
		totalDuration = totalDuration / 1000;
		currentDuration = (int) ((((double) progress) / 100) * totalDuration);

		// return current duration in milliseconds
		return currentDuration * 1000;
	}

	public static float pixelToDip(Context con, int pix) {
		// Divides by the logical density, e.g. 300 px at density 2 gives 150 dip.
		return pix / con.getResources().getDisplayMetrics().density;
	}

	public static boolean isNetworkAvailable(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only when an active network exists and reports connected; with no active
		// network it returns false.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		} else
			return false;
	}

	public static int pxToDp(int px, Context con) {
		DisplayMetrics displayMetrics = con.getResources().getDisplayMetrics();
		// Divides by the logical density, e.g. 300 px at densityDpi 320 gives 300 / 2 = 150.
		int dp = Math.round(px / (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
		return dp;
	}

	public static String[][] concat(String[][] mtitle, String[][] mthumbNail) {
		// The result holds mtitle's rows followed by mthumbNail's rows, so 3 and 2 rows give 5.
		// The row arrays themselves are shared, not copied.
		String[][] C = Arrays.copyOf(mtitle, mtitle.length + mthumbNail.length);
		System.arraycopy(mthumbNail, 0, C, mtitle.length, mthumbNail.length);
		return C;
	}

	// Remove special characters from the title
	public static String removeSpecialCharFromTitle(String strTitle) {
		// Deletes every / ? < > | : * and " character, so "a/b:c" becomes "abc"; a null title
		// throws.
		return strTitle.replaceAll("[/?<>|:*\"]", "");
	}

	/* Get Mob No */
	public static String get_Mobile_Number(Context ctx) {
		String strMobile_No = "";
		try {
			TelephonyManager tManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null line number makes the equals call throw, and the catch turns that into "".
			strMobile_No = tManager.getLine1Number();
			if (strMobile_No.equals("")) {
				strMobile_No = "";
			}
			Log.v("getMobileNumber:", strMobile_No);
		} catch (Exception e) {
			strMobile_No = "";
		}
		return strMobile_No;
	}

	/* Get IP Address */
	public static String get_IP_Address() {
		String ip = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					// Every non-loopback address overwrites ip, so the result is the last one
					// found across all interfaces, IPv4 or IPv6. With none found, or if
					// enumeration fails before any is found, it stays "".
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ip = inetAddress.getHostAddress().toString();
					}
				}
			}
			return ip;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ip;
	}

	public static String getVersionName(Context context) {
		// Stays "0.0" when the package lookup throws.
		String version = "0.0";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	public static boolean CompareDates(String strDate1, String strDate2) {
		try {

			// parse reads from the start of each string and ignores trailing text, so only the
			// yyyy-MM-dd part counts. The method returns true only for the same calendar day, and
			// unparseable input returns false.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			Date date1 = sdf.parse(strDate1);
			Date date2 = sdf.parse(strDate2);

			System.out.println(sdf.format(date1));
			System.out.println(sdf.format(date2));

			if (date1.compareTo(date2) == 0) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}

	}

	public static String getCurrentDate() {

		Calendar c = Calendar.getInstance();

		// Uses the default time zone and the same yyyy-MM-dd pattern that CompareDates parses.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		return formattedDate;

	}

	public static long getCurrentDateTimeinMillis(){
		return System.currentTimeMillis();
	}

	public static String getNetwork(Context ctx) {

		// Returns "" only if the lookup throws; otherwise the manager's value is passed through
		// unchanged.
		String strNetworkOperator = "";
		try {
			TelephonyManager tManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			// operator
			strNetworkOperator = tManager.getNetworkOperator();
		} catch (Exception e) {
		}
		return strNetworkOperator;
	}

	public static String getOperatorName(Context ctx) {
		// Same pattern as getNetwork, but reads the SIM operator name.
		String strNetworkOperatorName = "";
		try {
			TelephonyManager tManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			// operator
			strNetworkOperatorName = tManager.getSimOperatorName();
		} catch (Exception e) {
		}
		return strNetworkOperatorName;
	}

	static String getPath(String file) {

		// Builds a path under the external storage root's Download folder; the file itself is
		// neither created nor checked.
		return new File(Environment.getExternalStorageDirectory()
				+ "/Download/Sonymusic/" + file).getPath();
	}

	public static String getIMEINumber(Context ctx) {
		String strIMEINo = "";
		try {
			TelephonyManager tManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			strIMEINo = tManager.getDeviceId();
			// A null device id throws at equals and, like any other failure, yields fifteen zeros.
			// The padding turns "12345" into "000000000012345", keeps longer ids whole and turns
			// every space, including any inside the id, into 0.
			if (strIMEINo.equals("")) {
				strIMEINo = "000000000000000";
			}
			// left-pad to 15 characters with zeros
			strIMEINo = String.format("%15s", strIMEINo).replace(" ", "0");

		} catch (Exception e) {
			strIMEINo = "000000000000000";
			e.printStackTrace();
		}
		return strIMEINo;
	}

	public static String getDeviceId(Context ctx) {
		String strDeviceId = "0000";
		try {
			final TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);

			final String tmDevice, tmSerial, androidId;
			tmDevice = tm.getDeviceId();
			tmSerial = tm.getSimSerialNumber();
			androidId = Settings.Secure.getString(
							ctx.getContentResolver(),
							Settings.Secure.ANDROID_ID);

			// The device hash is widened to long before the shift, so it fills the high half and
			// the serial hash the low half. A null in any of the three values ends in the catch
			// and returns "0000".
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
			// UUID.toString gives the 36-character hyphenated hex form.
			strDeviceId = deviceUuid.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDeviceId;
	}

	private static String upperCase(String s) {
		return s.toUpperCase();
	}

	public static String getMobileBrand() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The prefix check is case-sensitive. With manufacturer "abc", model "abc 1" gives "ABC 1"
		// and model "Z9" gives "ABC Z9".
		if (model.startsWith(manufacturer)) {
			return upperCase(model);
		} else {
			return upperCase(manufacturer) + " " + model;
		}
	}

	public static String getPhoneType(Context ctx) {
		// Only CDMA and GSM are named; any other phone type, or a failure, leaves "UNKNOWN".
		String phoneType = "UNKNOWN";
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE));

			if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				phoneType = "CDMA";
			} else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
				phoneType = "GSM";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return phoneType;
	}

}
