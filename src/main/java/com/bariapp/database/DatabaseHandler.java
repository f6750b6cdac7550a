package com.bariapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.branorex.objModel.NT_WaterBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * The app's local tables. The cookie table holds one row a day: twelve slots w0..w11, each "1"
 * (eaten) or "0", and the date "yyyy-MM-dd".
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "bariapp.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_COOKIE = "cookie";

	private static final String KEY_ID = "id";
	private static final String KEY_DATE = "date";

	private Context mContext;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(slotTableSql(TABLE_COOKIE));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COOKIE);
		onCreate(db);
	}

	/**
	 * The day's cookie row, or null when the date has none.
	 */
	public NT_WaterBean getCookieObj(String date) {
		return getSlotRow(TABLE_COOKIE, date);
	}

	/**
	 * Adds the row as a new one; its item id is not used.
	 */
	public void addcookie(NT_WaterBean cookie) {
		getWritableDatabase().insert(TABLE_COOKIE, null, slotValues(cookie));
	}

	/**
	 * Writes the slots and date over the row with the bean's item id.
	 */
	public void updateCookieTable(NT_WaterBean cookie) {
		getWritableDatabase().update(TABLE_COOKIE, slotValues(cookie), KEY_ID + " = ?",
				new String[] { cookie.getKEY_itemID() });
	}

	/**
	 * Copies the database file to external storage, under the same name.
	 */
	public void writeToSD() throws IOException {
		File database = mContext.getDatabasePath(DATABASE_NAME);
		getReadableDatabase();
		// Closing writes all pending changes into the file; the next call opens it again.
		close();
		FileChannel source = new FileInputStream(database).getChannel();
		FileChannel target = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
				DATABASE_NAME)).getChannel();
		try {
			target.transferFrom(source, 0, source.size());
		} finally {
			source.close();
			target.close();
		}
	}

	// Tables of one row a day with twelve slots (the cookie table): SQL, values, reading a row.

	private static String slotTableSql(String table) {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT");
		for (int i = 0; i < 12; i++) {
			sql.append(", w").append(i).append(" TEXT");
		}
		return sql.append(", " + KEY_DATE + " TEXT)").toString();
	}

	private static ContentValues slotValues(NT_WaterBean row) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < 12; i++) {
			values.put("w" + i, row.getKEY_w(i));
		}
		values.put(KEY_DATE, row.getKEY_date());
		return values;
	}

	private NT_WaterBean getSlotRow(String table, String date) {
		Cursor cursor = getReadableDatabase().query(table, null, KEY_DATE + " = ?", new String[] { date }, null,
				null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			String[] w = new String[12];
			for (int i = 0; i < 12; i++) {
				w[i] = cursor.getString(cursor.getColumnIndex("w" + i));
			}
			return new NT_WaterBean(cursor.getString(cursor.getColumnIndex(KEY_ID)), w[0], w[1], w[2], w[3], w[4],
					w[5], w[6], w[7], w[8], w[9], w[10], w[11], date);
		} finally {
			cursor.close();
		}
	}
}
