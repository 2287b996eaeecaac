/*
 * Keeps session events in a SQLite database with two tables, event and bundle_info, plus an
 * in-memory list of at most 50 of those events. The constructor hashes the bundle info map, reuses
 * or inserts a bundle_info row with that hash, and deletes other bundle_info rows that no event
 * refers to; it then loads the list. Each event is stored as a Java-serialized blob tagged with
 * the bundle info id current when it was added, so getBundleInfo can return the map that event was
 * recorded with. removeEvents deletes rows and then reloads the list from the table.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.testflightapp.lib.events.SessionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Provides persistent storagefor events and bundle info
 */
public class EventCache<T extends SessionEvent> extends SQLiteOpenHelper {
	private static final String tag = EventCache.class.getSimpleName();

	/**
	 * In-memory copy of up to 50 stored events, each already carrying its row id and bundle info
	 * id. getEvent and size read this list, not the table.
	 */
	private List<T> events;

	/**
	 * This initializer runs after the SQLiteOpenHelper constructor and before the constructor
	 * body, so the tables exist before the body's queries. It creates them through onCreate, or
	 * drops and recreates them through onUpgrade when an older schema version is found.
	 */
	private SQLiteDatabase database = getWritableDatabase();

	/**
	 * Row id of the current bundle info record.
	 */
	private long bundleInfoId;

	public EventCache(Context context, String dbName, Map<String, Object> bundleInfo) {
		// Schema version 2: a database stored with a lower version goes through onUpgrade, which
		// discards all cached events.
		super(context, dbName, null, 2);

		// The hash depends only on the map's toString, so the same entries iterated in a different
		// order give a different hash and a new bundle_info row.
		String bundleInfoHash = md5(bundleInfo.toString());

		{
			Cursor record = database.query("bundle_info", null, "hash = '" + bundleInfoHash + "'", null,
					null, null, null, "1");

			if (record.getCount() > 0) {
				record.moveToNext();
				// With limit "1", only the first row with this hash is used even if duplicates
				// exist.
				bundleInfoId = record.getInt(record.getColumnIndex("id"));
			} else {
				ContentValues row = new ContentValues(2);

				row.put("hash", bundleInfoHash);
				row.put("data", serialize(bundleInfo));

				// insert returns -1 on failure; bundleInfoId then stays -1, and events added later
				// are tagged with -1.
				bundleInfoId = database.insert("bundle_info", null, row);

				if (bundleInfoId != -1) {
					SdkLogger.debugWithTag(tag, "Bundle info with id " + bundleInfoId + " written");
				} else {
					SdkLogger.errorWithTag(tag, "Bundle info " + bundleInfo.toString() + " has NOT been written to DB");
				}
			}
			record.close();
		}

		{
			// Cleans out stale bundle infos. For example, if other rows 1, 2 and 3 exist and only
			// row 2 still has events, the delete runs with "id IN (1, 3)"; row 2 is kept so
			// getBundleInfo still works for its events.
			Cursor record = database.query("bundle_info", null, "hash != '" + bundleInfoHash + "'", null,
					null, null, null, null);

			StringBuilder oldBundleInfosBuilder = new StringBuilder();

			if (record.getCount() > 0) {
				int idx = record.getColumnIndex("id");

				for (record.moveToFirst(); !record.isAfterLast(); record.moveToNext()) {
					long biId = record.getLong(idx);

					Cursor eventRecords = database.query("event", null, "bundle_info_id = " + biId, null, null, null, null);

					if (eventRecords.getCount() == 0) {
						if (oldBundleInfosBuilder.length() != 0) {
							oldBundleInfosBuilder.append(", ");
						}
						oldBundleInfosBuilder.append(biId);
					}
					eventRecords.close();
				}
			}

			record.close();

			if (oldBundleInfosBuilder.length() > 0) {
				database.delete("bundle_info", "id IN (" + oldBundleInfosBuilder.toString() + ")", null);
			}
		}

		events = loadEvents(database, "event");
	}

	/**
	 * Returns null, after logging, when the blob can't be read back as an object; getBundleInfo
	 * passes that null on.
	 */
	private static Map<String, Object> deserializeMap(byte[] blob) {
		Map<String, Object> ret = null;

		try {
			ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(blob));
			ret = (Map<String, Object>) is.readObject();
			is.close();
		} catch (ClassNotFoundException e) {
			SdkLogger.wtf("Unknown class de-serializing object", e);
		} catch (Throwable e) {
			SdkLogger.error("Error adding item from SQLite cache.", e);
		}

		return ret;
	}

	/**
	 * Returns null, after logging, for a blob that fails to deserialize; loadEvents skips such
	 * rows.
	 */
	private static SessionEvent deserializeEvent(byte[] blob) {
		SessionEvent ret = null;

		try {
			ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(blob));
			ret = (SessionEvent) is.readObject();
			is.close();
		} catch (ClassNotFoundException e) {
			SdkLogger.wtf("Unknown class de-serializing object", e);
		} catch (Throwable e) {
			SdkLogger.error("Error adding item from SQLite cache.", e);
		}

		return ret;
	}

	public final synchronized int size() {
		return events.size();
	}

	/**
	 * Returns 1 when the row was inserted and 0 when serialization failed, the insert returned -1,
	 * or the database threw. On success the item gets its new row id and the current bundle info
	 * id.
	 */
	public final synchronized int addEvent(T item) {
		int ret = 0;

		byte[] blob = serialize(item);

		if (null != blob) {
			try {
				ContentValues row = new ContentValues(1);

				row.put("data", blob);
				row.put("bundle_info_id", bundleInfoId);

				long rowId = database.insert("event", null, row);

				if (rowId != -1) {
					SdkLogger.debugWithTag(tag, "Event with id " + rowId + " written");
					item.setId(rowId);
					item.setBundleInfoId(bundleInfoId);
					// Past 50 events the item is stored only in the table; it reaches the list on
					// the next reload, such as the one in removeEvents.
					if (events.size() < 50) {
						events.add(item);
					}

					ret = 1;
				} else {
					SdkLogger.errorWithTag(tag, "Event " + item + " has NOT been written to DB");
				}
			} catch (Exception e) {
				SdkLogger.wtf("Database can not be opened", e);
			}
		}

		return ret;
	}

	/**
	 * Returns -1 when no given event has a row id. Otherwise it returns the number of rows deleted
	 * for the comma-joined ids; for example, ids 4, -1 and 7 give "4,7".
	 */
	public final synchronized int removeEvents(T[] events) {

		StringBuilder rowIdsBuilder = new StringBuilder();

		for (T event : events) {
			long eventId = event.getId();

			if (eventId != -1) {
				if (rowIdsBuilder.length() != 0) {
					rowIdsBuilder.append(',');
				}

				rowIdsBuilder.append(String.valueOf(eventId));
			}
		}

		String rowIds = rowIdsBuilder.toString();

		int deleted = -1;

		if (rowIds.length() != 0) {
			SdkLogger.debugWithTag(tag, "Deleting events " + rowIds + " from the db.");

			deleted = deleteEventsById(rowIds);

			this.events.removeAll(Arrays.asList(events));

			// Here events is the array parameter. In the example with ids 4, -1 and 7, two deleted
			// rows against a length of 3 logs this mismatch.
			if (deleted != events.length) {
				SdkLogger.wtfWithTag(tag, "Error keeping data in sync with db");
			}

			// Replaces the list with the first 50 rows still in the table, so events that addEvent
			// kept only in the database can now enter memory.
			this.events = loadEventsFromTable("event");
		}

		return deleted;
	}

	public final synchronized T getEvent(int idx) {
		return events.get(idx);
	}

	/**
	 * Returns null when the query fails, no row has the event's bundle info id, or the blob
	 * doesn't deserialize. Only the first matching row is read.
	 */
	public final synchronized Map<String, Object> getBundleInfo(T event) {
		Map<String, Object> bundleInfo = null;

		Cursor cursor = null;

		try {
			cursor = database.query("bundle_info", null, "id = " + event.getBundleInfoId(), null, null, null, null, "1");
		} catch (SQLException e) {
			SdkLogger.wtf("Database can not be opened", e);
		}

		if (null != cursor && cursor.getCount() != 0) {
			int idx = cursor.getColumnIndex("data");

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				bundleInfo = deserializeMap(cursor.getBlob(idx));
				break;
			}
		}
		if (null != cursor) {
			cursor.close();
		}

		return bundleInfo;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(
					"CREATE TABLE IF NOT EXISTS event (id INTEGER PRIMARY KEY AUTOINCREMENT, bundle_info_id INTEGER NOT NULL, data BLOB NOT NULL);");
			db.execSQL(
					"CREATE TABLE IF NOT EXISTS bundle_info (id INTEGER PRIMARY KEY AUTOINCREMENT, hash VARCHAR NOT NULL, data BLOB NOT NULL);");
		} catch (SQLiteException e) {
			SdkLogger.error("Error creating database", e);
			// The exception is rethrown after logging, so opening the database fails rather than
			// continuing without tables.
			throw e;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops both tables, losing every cached event and bundle info, then recreates the same
		// schema that onCreate builds.
		try {
			db.execSQL("DROP TABLE IF EXISTS event");
			db.execSQL("DROP TABLE IF EXISTS bundle_info");
			db.execSQL(
					"CREATE TABLE IF NOT EXISTS event (id INTEGER PRIMARY KEY AUTOINCREMENT, bundle_info_id INTEGER NOT NULL, data BLOB NOT NULL);");
			db.execSQL(
					"CREATE TABLE IF NOT EXISTS bundle_info (id INTEGER PRIMARY KEY AUTOINCREMENT, hash VARCHAR NOT NULL, data BLOB NOT NULL);");
		} catch (SQLiteException e) {
			SdkLogger.error("Error upgrading database", e);
			throw e;
		}
	}

	/**
	 * The memory list is emptied first, so it is empty even if the database delete then fails.
	 * Only event rows are removed; bundle_info rows stay.
	 */
	public final synchronized void clearEvents() {
		SdkLogger.debugWithTag(tag, "Will delete " + events.size() + " events from memory cache.");

		events.clear();

		SdkLogger.debugWithTag(tag, "Did delete events from memory cache.");

		try {
			SdkLogger.debugWithTag(tag, "Will delete events from db.");

			int deleted = database.delete("event", null, null);

			SdkLogger.debugWithTag(tag, "Did delete " + deleted + " events from db.");
		} catch (Exception e) {
			SdkLogger.wtf("Database can not be opened", e);
		}

	}

	/**
	 * Returns null on an IOException; addEvent treats null as a failed add and returns 0.
	 */
	private static byte[] serialize(Object value) {
		byte[] bytes = null;

		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(os);
			out.writeObject(value);
			out.close();
			bytes = os.toByteArray();
		} catch (IOException ioe) {
			SdkLogger.wtf("Did fail to serialize object", ioe);
		}

		return bytes;
	}

	/**
	 * rowIds must be a comma-separated list of numeric ids. Returns 0 when the delete throws.
	 */
	private int deleteEventsById(String rowIds) {
		int ret = 0;

		try {
			ret = database.delete("event", "id IN (" + rowIds + ")", null);
		} catch (Exception e) {
			SdkLogger.wtf("Database can not be opened", e);
		}

		return ret;
	}

	/**
	 * Passes loadEvents' list straight through; the result becomes null only if the IOException
	 * handler runs.
	 */
	private synchronized List<T> loadEventsOrEmpty(SQLiteDatabase db, String table) {
		List<T> ret = null;
		try {
			// Never taken; keeps the IOException handler legal for the compiler.
			if (false) {
				throw (IOException) null;
			}
			ret = loadEvents(db, table);
		} catch (IOException e) {
			SdkLogger.wtf("Did fail to load events from database", e);
		}
		return ret;
	}

	private synchronized List<T> loadEventsFromTable(String table) {
		List<T> ret = null;
		try {
			ret = loadEventsOrEmpty(database, table);
		} catch (SQLException e) {
			SdkLogger.wtf("Database can not be opened", e);
		}
		return ret;
	}

	/**
	 * Reads at most 50 rows, with no ORDER BY, and skips rows whose blob fails to deserialize. The
	 * result is an empty list, not null, when the query fails or finds no rows.
	 */
	private synchronized List<T> loadEvents(SQLiteDatabase db, String table) {
		Cursor cursor = null;

		try {
			cursor = db.query(table, null, null, null, null, null, null, String.valueOf(50));
		} catch (SQLException e) {
			SdkLogger.wtf("Database can not be opened", e);
		}

		List<T> events = new ArrayList<T>(50);

		if (null != cursor && cursor.getCount() != 0) {

			int idIdx = cursor.getColumnIndex("id");
			int biIdIdx = cursor.getColumnIndex("bundle_info_id");
			int dataIdx = cursor.getColumnIndex("data");

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				int id = cursor.getInt(idIdx);
				long biId = cursor.getLong(biIdIdx);

				T event = (T) deserializeEvent(cursor.getBlob(dataIdx));

				if (null != event) {
					event.setId(id);
					event.setBundleInfoId(biId);
					events.add(event);
				}
			}
		}
		if (null != cursor) {
			cursor.close();
		}

		return events;
	}

	private static final String md5(final String text) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(text.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF makes each byte non-negative, and single digits are
				// zero-padded: byte 0x0A gives "0a". The result is 32 lowercase hex characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

}
