package com.veltevio.flplatform.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Stores the local push alarms, one row each, so they can be cancelled later; rows come back as
 * maps with the keys alarmId, msgContent and timeZone. The database is closed after each call,
 * since callers make a new controler each time and never close it.
 */
public class DBControler extends SQLiteOpenHelper {
	private static final String TABLE = "alarm_record";
	private static DBControler instance = null;

	/**
	 * Reads Cocos2dxActivity.sContext, so the first call must come after the game activity's
	 * onCreate. Later calls reuse that helper.
	 */
	public static DBControler getInstance() {
		if (instance == null) {
			instance = new DBControler(Cocos2dxActivity.sContext);
		}
		return instance;
	}

	public DBControler(Context context) {
		// Only the application context is kept, so the helper never holds the activity.
		super(context.getApplicationContext(), "flplatform.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No key or unique constraint: one alarmId can have several rows unless it is added with
		// replace.
		db.execSQL("CREATE TABLE " + TABLE + " (alarmId TEXT, msgContent TEXT, timeZone TEXT)");
	}

	/**
	 * Version 1 only. Raising the version would leave the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * With replace set, earlier rows of the same id are deleted first.
	 */
	public void addAlarmRecord(String alarmId, String msgContent, String timeZone, boolean replace) throws SQLDataException {
		SQLiteDatabase db = getWritableDatabase();
		try {
			if (replace) {
				// The delete and the insert are separate statements, so a failed insert leaves the
				// old rows already deleted.
				db.delete(TABLE, "alarmId = ?", new String[] { alarmId });
			}
			ContentValues values = new ContentValues();
			values.put("alarmId", alarmId);
			values.put("msgContent", msgContent);
			values.put("timeZone", timeZone);
			// insert reports failure as -1 instead of throwing.
			if (db.insert(TABLE, null, values) == -1) {
				throw new SQLDataException("insert alarm " + alarmId + " failed");
			}
		} finally {
			close();
		}
	}

	public List<Map<String, String>> getAlarmRecordById(int alarmId) {
		// Ids match as text: 7 finds a row stored as "7" but not one stored as "07".
		return query("alarmId = ?", new String[] { Integer.toString(alarmId) });
	}

	public List<Map<String, String>> queryAllAlarmRecord() {
		return query(null, null);
	}

	public void removeAlarmRecordById(int alarmId) {
		delete("alarmId = ?", new String[] { Integer.toString(alarmId) });
	}

	public void removeAllAlarmRecord() {
		delete(null, null);
	}

	private void delete(String selection, String[] args) {
		try {
			getWritableDatabase().delete(TABLE, selection, args);
		} finally {
			close();
		}
	}

	private List<Map<String, String>> query(String selection, String[] args) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every column comes back under its own name as a string, or as null where the
					// row holds null.
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(row);
			}
		} finally {
			cursor.close();
			close();
		}
		return list;
	}
}
