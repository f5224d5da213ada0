/*
 * Records analytics rows in the SQLite table "log" (opened through LogDatabaseHelper) and later
 * hands them back for upload. Each row has a type: 1 registration, 2 startup, 3 named event, 4
 * session duration. Every row is stamped with the same device, app and user columns. logStartup
 * inserts a type-4 row whose create_uptime is the baseline that updateDuration later subtracts
 * from to write its "dur" value. The loadPending* methods purge finished rows and return pending
 * ones; markUploaded and incrementUploadCount then settle those rows by id. State kept outside the
 * table is the in-memory cold-launch flag and event counter, and the last seen app version code in
 * SharedPreferences.
 */
package cn.branonex.analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.branonex.analytics.AnalyticsParams;
import cn.branonex.analytics.model.LogRecord;

import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.clutils.utils.NetworkUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogWriter {
	/**
	 * Starts at 1 and is cleared by the first logStartup, so only the first startup row after
	 * construction or after resetColdLaunch gets cold=1.
	 */
	private int coldLaunch = 1;

	/**
	 * Counts calls to the three event methods that reached their insert, whatever the insert
	 * returned; it lives only in memory and is cleared by resetEventCount.
	 */
	private int eventCount;

	private Context context;

	public LogWriter(Context context) {
		this.context = context;
	}

	private void putCommonValues(AnalyticsParams params, ContentValues contentValues) {
		putCommonValues(params, contentValues, null);
	}

	/**
	 * A non-empty specialUid wins and marks the row logged in; otherwise the provider's uid is
	 * used, or "0" with login=0 when it is empty; with neither a specialUid nor a provider, uid
	 * and login stay unset. Null params or values writes nothing at all.
	 */
	private void putCommonValues(AnalyticsParams params, ContentValues contentValues, String specialUid) {
		if(params == null || contentValues == null){
			return ;
		}
		contentValues.put("os_version", Build.VERSION.RELEASE);
		contentValues.put("app_version", AndroidUtils.getAppVersionName(context));
		contentValues.put("net_work", NetworkUtils.getNetworkStr(context));
		contentValues.put("app_channel", AndroidUtils.getUmengChannel(context));
		contentValues.put("guid", params.getGuid(context));
		contentValues.put("sdk_version", "2.0.0");
		contentValues.put("net_system", NetworkUtils.getNetworkSystemStr(context));

		if(! TextUtils.isEmpty(specialUid)){
			contentValues.put("uid", specialUid);
			contentValues.put("login", 1);
		}
		else if (params.infoProvider != null) {
			String iUid = params.infoProvider.getUid(context);
			if (!TextUtils.isEmpty(iUid)) {
				contentValues.put("uid", iUid);
				contentValues.put("login", 1);
			} else {
				contentValues.put("uid", "0");
				contentValues.put("login", 0);
			}
		}

	}

	/**
	 * Inserts a type-1 row for the given uid and reads it back by row id so the caller gets a
	 * LogRecord built exactly like the upload queries build them. Returns null when context is
	 * null or the insert fails (id not positive).
	 */
	public List<LogRecord> logNewRegister(AnalyticsParams params, String uid){
		List<LogRecord> records = null;
		if(context == null){
			return null;
		}
		SQLiteDatabase db = LogDatabaseHelper.getInstance(context)
				.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("type", 1);
		values.put("create_time", System.currentTimeMillis() / 1000L);
		values.put("create_uptime", SystemClock.uptimeMillis() / 1000L);
		putCommonValues(params, values, uid);

		long logId = db.insert("log", null, values);

		if(logId > 0){
			// event_name is not selected here; readRecord then reads it as null, which type 1
			// ignores.
			final String SQL = "select id, create_time, os_version, app_version, app_channel, net_work, guid, uid, type, pjson, upload_status, upload_count, create_uptime, new, new_version, cold, login, sdk_version, net_system "
					+ " from log where id = ? ";

			Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(logId)});
			records = new ArrayList<LogRecord>();
			while(cursor.moveToNext()){
				readRecord(cursor, records);
			}
			cursor.close();
		}

		return records;

	}

	/**
	 * Returns 0 when nothing has been saved yet, which logStartup treats as a first install.
	 */
	private int getSavedVersionCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("analytics_sdk",
				Context.MODE_PRIVATE);
		return pref.getInt("version_code", 0);
	}

	private void saveVersionCode(Context context, int versionCode) {
		SharedPreferences pref = context.getSharedPreferences("analytics_sdk",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("version_code", versionCode);
		editor.apply();
	}

	public void resetColdLaunch() {
		coldLaunch = 1;
	}

	/**
	 * Both the startup row and the duration row are written in one transaction, so any exception
	 * rolls back both of them.
	 */
	public void logStartup(AnalyticsParams params) {
		SQLiteDatabase db = null;
		if(context == null){
			return ;
		}
		try {
			db = LogDatabaseHelper.getInstance(context).getWritableDatabase();

			db.beginTransaction();

			ContentValues values = new ContentValues();
			values.put("type", 2);
			values.put("create_time", System.currentTimeMillis() / 1000L);
			values.put("create_uptime", SystemClock.uptimeMillis() / 1000L);
			// Only the non-empty values of city code, lat and lng are written, with a comma
			// between present ones. Example: city "010", empty lat, lng "116.3": hasNext stays
			// true past the empty lat, so a comma is added before lng, giving
			// {"gdCityCode"="010","lng"="116.3"}. All three empty gives "{}", and with no provider
			// pjson is left unset.
			if (params.infoProvider != null) {
				String cityCode = params.infoProvider.getCityCode();
				String lat = params.infoProvider.getLatitude();
				String lng = params.infoProvider.getLongitude();

				boolean hasNext = false;
				StringBuilder sb = new StringBuilder();
				sb.append("{");
				if (!TextUtils.isEmpty(cityCode)) {
					sb.append("\"gdCityCode\"=");
					sb.append("\"");
					sb.append(cityCode);
					sb.append("\"");
					hasNext = true;
				}
				if (hasNext && !TextUtils.isEmpty(lat)) {
					sb.append(",");
					hasNext = false;
				}
				if (!TextUtils.isEmpty(lat)) {
					sb.append("\"lat\"=");
					sb.append("\"");
					sb.append(lat);
					sb.append("\"");
					hasNext = true;
				}
				if (hasNext && !TextUtils.isEmpty(lng)) {
					sb.append(",");
					hasNext = false;
				}
				if (!TextUtils.isEmpty(lng)) {
					sb.append("\"lng\"=");
					sb.append("\"");
					sb.append(lng);
					sb.append("\"");
					hasNext = true;
				}
				sb.append("}");
				values.put("pjson", sb.toString());
			}
			// Example: saved 0 gives new=1; saved 5 and current 6 gives new_version=1; an equal or
			// lower current code sets neither flag.
			int currentVersionCode = AndroidUtils.getAppVersionCode(context);
			int savedVersionCode = getSavedVersionCode(context);
			if (currentVersionCode > savedVersionCode) {
				if (savedVersionCode == 0) {
					values.put("new", 1);
				} else {
					values.put("new_version", 1);
				}
			}
			values.put("cold", coldLaunch);
			coldLaunch = 0;
			saveVersionCode(context, AndroidUtils.getAppVersionCode(context));
			putCommonValues(params, values);

			db.insert("log", null, values);

			// This duration row gets no pjson now; updateDuration fills it in later from its
			// create_uptime.
			ContentValues durationValue = new ContentValues();
			durationValue.put("type", 4);
			durationValue.put("create_time", System.currentTimeMillis() / 1000L);
			durationValue
					.put("create_uptime", SystemClock.uptimeMillis() / 1000L);
			putCommonValues(params, durationValue);

			db.insert("log", null, durationValue);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			L.e(e);
		} finally {
			LogDatabaseHelper.endTransactionQuietly(db);
		}

	}

	/**
	 * Writes a type-3 row with an empty object as pjson; no transaction is used.
	 */
	public void logEvent(AnalyticsParams params, String eventName) {
		if(context == null){
			return ;
		}
		SQLiteDatabase db = LogDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("type", 3);
		values.put("create_time", System.currentTimeMillis() / 1000L);
		values.put("create_uptime", SystemClock.uptimeMillis() / 1000L);
		values.put("event_name", eventName);
		putCommonValues(params, values);
		values.put("pjson", "{}");

		db.insert("log", null, values);
		eventCount += 1;
	}

	/**
	 * Double, Long and Integer values are written bare and every other value is quoted via its
	 * string form. The last character is cut off to drop the trailing comma. Example: {n=3, s=a}
	 * gives {"n"=3,"s"="a"}, in HashMap iteration order.
	 */
	public void logEventWithParams(AnalyticsParams params, String event, HashMap<String, ?> val) {
		if(context == null){
			return ;
		}
		SQLiteDatabase db = LogDatabaseHelper.getInstance(context).getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("type", 3);
		values.put("create_time", System.currentTimeMillis() / 1000L);
		values.put("create_uptime", SystemClock.uptimeMillis() / 1000L);
		values.put("event_name", event);
		putCommonValues(params, values);

		String result = "{";
		for (Map.Entry<String, ?> entry : val.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (value instanceof Double || (value instanceof Long) || (value instanceof Integer)) {
				result += "\"" + key + "\"=" + value + ",";
			} else {
				result += "\"" + key + "\"=\"" + value + "\",";
			}
		}
		result = result.substring(0, result.length() - 1) + "}";
		values.put("pjson", result);

		db.insert("log", null, values);
		eventCount += 1;
	}

	/**
	 * Same as logEventWithParams, but every value is written bare with a space after "=", e.g.
	 * {"x"= 1.5}.
	 */
	public void logEventWithDoubleParams(AnalyticsParams params, String event, HashMap<String, Double> val, int mode) {
		if(context == null){
			return ;
		}
		SQLiteDatabase db = LogDatabaseHelper.getInstance(context).getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("type", 3);
		values.put("create_time", System.currentTimeMillis() / 1000L);
		values.put("create_uptime", SystemClock.uptimeMillis() / 1000L);
		values.put("event_name", event);
		putCommonValues(params, values);

		String result = "{";
		for (Map.Entry<String, Double> entry : val.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			result += "\"" + key + "\"= " + value + ",";
		}
		result = result.substring(0, result.length() - 1) + "}";
		values.put("pjson", result);

		db.insert("log", null, values);
		eventCount += 1;
	}

	public void resetEventCount() {
		eventCount = 0;
	}

	public int getEventCount() {
		return eventCount;
	}

	/**
	 * In one transaction, first deletes rows that are uploaded or have 10 or more attempts, then
	 * returns the 100 lowest-id pending type-3 rows. Returns null only when context is null. On an
	 * exception the delete rolls back and the list holds whatever rows were read before it.
	 */
	public List<LogRecord> loadPendingEvents() {
		List<LogRecord> records = null;
		if(context != null){
			records = new ArrayList<LogRecord>();
			SQLiteDatabase db = null;
			try {
				db = LogDatabaseHelper.getInstance(context)
						.getWritableDatabase();
				db.beginTransaction();

				db.delete("log", "upload_status = ? or upload_count >= ? ", new String[] {"1", "10"});

				final String SQL = "select id, create_time, os_version, app_version, app_channel, net_work, guid, uid, type, pjson, upload_status, upload_count, create_uptime, new, new_version, cold, login, sdk_version, event_name, net_system "
						+ " from log where upload_status = 0 "
						+ " and upload_count < 10 "
						+ " and type == 3 "
						+ " order by id limit 100";
				Cursor cursor = db.rawQuery(SQL, null);
				while (cursor.moveToNext()) {
					readRecord(cursor, records);
				}
				cursor.close();

				db.setTransactionSuccessful();
			} catch (Exception e) {
				L.e(e);
			} finally {
				LogDatabaseHelper.endTransactionQuietly(db);
			}
		}

		return records;
	}

	/**
	 * Sets pjson on the newest type-4 row to the seconds elapsed since its create_uptime. Example:
	 * create_uptime 1000 and current uptime 1300 give {"dur"= 300}.
	 */
	public void updateDuration() {
		if(context != null){
			SQLiteDatabase db = null;
			try {
				db = LogDatabaseHelper.getInstance(context).getWritableDatabase();
				db.beginTransaction();


				final String SQL = "select id, create_uptime from log where type = ? "
						+ "order by id desc limit 1";
				Cursor cursor = db.rawQuery(SQL, new String[] {String.valueOf(4)});
				// The cursor is closed on both branches before any update runs on the same
				// connection.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					long id = cursor.getLong(0);
					long time = cursor.getLong(1);
					cursor.close();

					ContentValues values = new ContentValues();
					long duration = SystemClock.uptimeMillis() / 1000L - time;
					// Uptime restarts at boot, so after a reboot the difference can be zero or
					// negative, and the row is then left untouched.
					if (duration > 0) {
						values.put("pjson", "{ \"dur\"= " + duration + "}");
						db.update("log", values, "id = ?", new String[] { String.valueOf(id) });
					}
				} else {
					cursor.close();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				L.e(e);
			} finally {
				LogDatabaseHelper.endTransactionQuietly(db);
			}
		}
	}

	/**
	 * Sets upload_status to 1 for each record id in one transaction; the next loadPending* call
	 * then deletes those rows.
	 */
	public void markUploaded(List<LogRecord> records) {
		if(context == null || records == null){
			return ;
		}
		SQLiteDatabase db = null;
		try {
			db = LogDatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			for (LogRecord record : records) {
				ContentValues values = new ContentValues();
				values.put("upload_status", "1");
				db.update("log", values, "id = ?",
						new String[] {String.valueOf(record.id)});
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			L.e(e);
		} finally {
			LogDatabaseHelper.endTransactionQuietly(db);
		}
	}

	/**
	 * Writes the record's in-memory count plus one rather than incrementing the column, so the
	 * list should come from a recent load. Once a row reaches 10 it is purged on the next load.
	 */
	public void incrementUploadCount(List<LogRecord> records) {
		if(context == null || records == null){
			return ;
		}
		SQLiteDatabase db = null;
		try {
			db = LogDatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();

			for (LogRecord record : records) {
				ContentValues values = new ContentValues();
				values.put("upload_count", record.uploadCount + 1);
				db.update("log", values, "id = ?",
						new String[] {String.valueOf(record.id)});
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			L.e(e);
		} finally {
			LogDatabaseHelper.endTransactionQuietly(db);
		}
	}

	/**
	 * Purges like loadPendingEvents, then returns up to 100 non-duration rows followed by duration
	 * rows from a second query of up to 100.
	 */
	public List<LogRecord> loadPendingLogs() {
		List<LogRecord> records = null;
		if(context != null){
			records = new ArrayList<LogRecord>();
			SQLiteDatabase db = null;
			try {
				db = LogDatabaseHelper.getInstance(context)
						.getWritableDatabase();
				db.beginTransaction();

				db.delete("log", "upload_status = ? or upload_count >= ? ", new String[] {"1", "10"});

				final String SQL1 = "select id, create_time, os_version, app_version, app_channel, net_work, guid, uid, type, pjson, upload_status, upload_count, create_uptime, new, new_version, cold, login, sdk_version, event_name, net_system "
						+ " from log where upload_status = 0 "
						+ " and upload_count < 10 "
						+ " and type != 4 "
						+ " order by id limit 100";
				Cursor cursor = db.rawQuery(SQL1, null);
				while (cursor.moveToNext()) {
					readRecord(cursor, records);
				}
				cursor.close();

				final String SQL2 = "select id, create_time, os_version, app_version, app_channel, net_work, guid, uid, type, pjson, upload_status, upload_count, create_uptime, new, new_version, cold, login, sdk_version, event_name, net_system "
						+ " from log where upload_status = 0 "
						+ " and upload_count < 10 "
						+ " and type == 4 "
						+ " order by id limit 100";
				Cursor cursor2 = db.rawQuery(SQL2, null);
				int count = cursor2.getCount();
				// the newest duration record is left out
				if (count > 1) {
					// Example: count 3 reads positions 0 and 1 and skips 2; a count of 0 or 1 adds
					// nothing.
					for (int i = 0; i < count - 1; i++) {
						cursor2.moveToPosition(i);
						readRecord(cursor2, records);
					}
				}
				cursor2.close();

				db.setTransactionSuccessful();
			} catch (Exception e) {
				L.e(e);
			} finally {
				LogDatabaseHelper.endTransactionQuietly(db);
			}
		}

		return records;
	}

	/**
	 * Copies the row into ContentValues so columns are read by name; a column absent from the
	 * query comes back as null instead of throwing. uid is stored as text and parsed to a long,
	 * with null becoming 0.
	 */
	private void readRecord(Cursor cursor, List<LogRecord> records) {
		ContentValues values = new ContentValues(cursor.getColumnCount());
		DatabaseUtils.cursorRowToContentValues(cursor, values);
		LogRecord record = new LogRecord();
		record.id = values.getAsLong("id");
		record.createTime = values.getAsLong("create_time");
		record.osVersion = values.getAsString("os_version");
		record.appVersion = values.getAsString("app_version");
		record.appChannel = values.getAsString("app_channel");
		record.netWork = values.getAsString("net_work");
		record.guid = values.getAsString("guid");
		Long uid = values.getAsLong("uid");
		record.uid = uid == null ? 0 : uid.longValue();
		int type = values.getAsInteger("type");
		String pjson = values.getAsString("pjson");
		record.uploadStatus = values.getAsInteger("upload_status");
		record.uploadCount = values.getAsInteger("upload_count");
		record.isNew = values.getAsInteger("new");
		record.isNewVersion = values.getAsInteger("new_version");
		record.isCold = values.getAsInteger("cold");
		record.login = values.getAsInteger("login");
		record.sdkVersion = values.getAsString("sdk_version");
		String eventName = values.getAsString("event_name");
		record.netSystem = values.getAsString("net_system");

		record.pjsonString = pjson;
		// Empty or unparsable pjson becomes an empty JsonObject, and a parse error is logged
		// rather than rethrown, so pjsonObject is never null.
		if (TextUtils.isEmpty(pjson)) {
			record.pjsonObject = new JsonObject();
		} else {
			try {
				JsonParser jParser = new JsonParser();
				L.i(pjson);
				record.pjsonObject = jParser.parse(pjson);
			} catch (Exception e) {
				record.pjsonObject = new JsonObject();
				L.e(e);
			}
		}

		// Type 3 with an empty name falls back to "analytics_sdk_default"; any unknown type leaves
		// eventName unset.
		switch (type) {
		case 1:
			record.eventName = "sys_newreg";
			break;
		case 2:
			record.eventName = "sys_startup";
			break;
		case 3:
			if (TextUtils.isEmpty(eventName)) {
				record.eventName = "analytics_sdk_default";
			} else {
				record.eventName = eventName;
			}
			break;
		case 4:
			record.eventName = "sys_duration";
			break;
		default:
		}

		records.add(record);
	}

}
