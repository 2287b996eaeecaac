package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Coordinate helpers (offsets, validation, degree text), network state, SHA-1 text, and the parse
 * state CsvReader carries from one line to the next.
 */
public final class CoordinateFormatter {

	private static final double EARTH_RADIUS_M = 6371000.0;

	/** An open quoted field carried to the next line, or null. */
	String pendingLine;
	boolean inQuotes;

	CoordinateFormatter(short tag) {
	}

	public static Coordinate offsetNorth(double latitude, double longitude, int meters) {
		return clamped(latitude + Math.toDegrees(meters / EARTH_RADIUS_M), longitude);
	}

	public static Coordinate offsetSouth(double latitude, double longitude, int meters) {
		return clamped(latitude - Math.toDegrees(meters / EARTH_RADIUS_M), longitude);
	}

	/**
	 * West gives the smaller longitude; a longitude past 180 wraps around.
	 */
	public static Coordinate offsetWest(double latitude, double longitude, int meters) {
		return clamped(latitude, longitude - Math.toDegrees(meters / (EARTH_RADIUS_M * Math.cos(Math.toRadians(latitude)))));
	}

	public static Coordinate offsetEast(double latitude, double longitude, int meters) {
		return clamped(latitude, longitude + Math.toDegrees(meters / (EARTH_RADIUS_M * Math.cos(Math.toRadians(latitude)))));
	}

	private static Coordinate clamped(double latitude, double longitude) {
		double lon = ((longitude + 180) % 360 + 360) % 360 - 180;
		return new Coordinate(Math.max(-90, Math.min(90, latitude)), lon);
	}

	public static boolean isValidLatitude(double latitude) {
		return latitude >= -90 && latitude <= 90;
	}

	public static boolean isValidLongitude(double longitude) {
		return longitude >= -180 && longitude <= 180;
	}

	/**
	 * Degrees, minutes and seconds of a value of 0 or more, e.g. 47.5 gives 47°30'0.00".
	 */
	public static String format(double value) {
		int degrees = (int) value;
		double minutes = (value - degrees) * 60;
		return degrees + "\u00b0" + (int) minutes + "'"
				+ String.format(Locale.US, "%.2f", (minutes - (int) minutes) * 60) + "\"";
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Signal in dBm: the Wi-Fi RSSI on Wi-Fi, else the first cell signal; 0 when the phone reports
	 * none.
	 */
	public static int getSignalStrength(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getRssi();
		}
		SignalStrength signal = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
		if (signal != null) {
			for (CellSignalStrength cell : signal.getCellSignalStrengths()) {
				return cell.getDbm();
			}
		}
		return 0;
	}

	/**
	 * Lowercase hex SHA-1 of the UTF-8 text; null (e.g. an unknown MAC address) gives null.
	 */
	public static String sha1(String text) {
		if (text == null) {
			return null;
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * True when the text is all whitespace.
	 */
	static boolean isTrimmable(StringBuilder text) {
		return text.toString().trim().isEmpty();
	}
}
