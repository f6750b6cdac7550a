/*
 * SQLite store behind the app's daily trackers and food log. Public methods get the helper's
 * database on each call and share three helpers: slotValues and getSlotRow map the twelve-slot day
 * tables to beans, and readRows turns any query into string arrays that searchRows, getFood,
 * getDayTotal and getGoals reshape. Food search and the day total join the diary to foods by
 * food_id, and the day total also adds up that date's water slots.
 */
package com.bariapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.branorex.objModel.NT_GoalBean;
import com.branorex.objModel.NT_SearchBean;
import com.branorex.objModel.NT_TotalCalcBean;
import com.branorex.objModel.NT_WaterBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local tables. The cookie table holds one row a day: twelve slots w0..w11, each "1"
 * (eaten) or "0", and the date "yyyy-MM-dd"; the water table the same for glasses. The nutrition
 * tracker's foods (name, UPC, serving and the nutrients of one serving), diary entries (a food,
 * servings and a date) and goals (a key and a value) keep their numbers as typed.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "bariapp.db";
	/**
	 * Raising this number makes onUpgrade drop and rebuild every table, so all stored rows are
	 * lost.
	 */
	private static final int DATABASE_VERSION = 2;

	private static final String TABLE_COOKIE = "cookie";
	private static final String TABLE_WATER = "water";
	private static final String TABLE_FOOD = "food";
	private static final String TABLE_DIARY = "diary";
	private static final String TABLE_GOAL = "goal";

	/** A food's columns, in the order addFood takes and getFood gives them. */
	private static final String[] FOOD_COLUMNS = { "name", "upc", "serving", "calories", "fat", "carbohydrate",
			"protein", "sugar" };

	private static final String KEY_ID = "id";
	private static final String KEY_DATE = "date";

	/**
	 * Kept only to find the database file and the files folder in copyToFilesDir.
	 */
	private Context mContext;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(slotTableSql(TABLE_COOKIE));
		db.execSQL(slotTableSql(TABLE_WATER));
		// The join yields "name TEXT, upc TEXT, ... sugar TEXT", so every food value, numbers
		// included, is stored as text.
		db.execSQL("CREATE TABLE " + TABLE_FOOD + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ TextUtils.join(" TEXT, ", FOOD_COLUMNS) + " TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_DIARY + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, food_id INTEGER, servings TEXT, " + KEY_DATE + " TEXT)");
		// item_key is unique, which saveGoals relies on to replace a key's value instead of adding
		// a second row.
		db.execSQL("CREATE TABLE " + TABLE_GOAL + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, item_key TEXT UNIQUE, item_value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : new String[] { TABLE_COOKIE, TABLE_WATER, TABLE_FOOD, TABLE_DIARY, TABLE_GOAL }) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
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
		// Nothing stops a second row for the same date; getSlotRow then reads only the first one
		// the query returns.
		getWritableDatabase().insert(TABLE_COOKIE, null, slotValues(cookie));
	}

	/**
	 * Writes the slots and date over the row with the bean's item id.
	 */
	public void updateCookieTable(NT_WaterBean cookie) {
		// A bean whose item id matches no row updates nothing and adds no row.
		getWritableDatabase().update(TABLE_COOKIE, slotValues(cookie), KEY_ID + " = ?",
				new String[] { cookie.getKEY_itemID() });
	}

	/**
	 * The day's water row, or null when the date has none.
	 */
	public NT_WaterBean getWaterObj(String date) {
		return getSlotRow(TABLE_WATER, date);
	}

	public void addWater(NT_WaterBean water) {
		getWritableDatabase().insert(TABLE_WATER, null, slotValues(water));
	}

	public void updateWaterTable(NT_WaterBean water) {
		getWritableDatabase().update(TABLE_WATER, slotValues(water), KEY_ID + " = ?",
				new String[] { water.getKEY_itemID() });
	}

	/**
	 * Adds a food from its values in FOOD_COLUMNS order.
	 */
	public void addFood(String[] food) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < FOOD_COLUMNS.length; i++) {
			// The array must hold at least eight values; a shorter one throws
			// ArrayIndexOutOfBoundsException before anything is written.
			values.put(FOOD_COLUMNS[i], food[i]);
		}
		getWritableDatabase().insert(TABLE_FOOD, null, values);
	}

	/**
	 * The food's values in FOOD_COLUMNS order.
	 */
	public String[] getFood(String foodId) {
		// An id with no row gives an empty list, and get(0) then throws IndexOutOfBoundsException.
		return readRows("SELECT " + TextUtils.join(", ", FOOD_COLUMNS) + " FROM " + TABLE_FOOD + " WHERE "
				+ KEY_ID + " = ?", foodId).get(0);
	}

	/**
	 * Foods whose name holds the text, as rows of id, name, the last date in the diary ("" when
	 * none) and the number of diary entries.
	 */
	public List<NT_SearchBean> getFoodsByName(String name) {
		// The text goes between LIKE wildcards, so "egg" matches any name containing it; a % or _
		// in the text acts as a wildcard too.
		return searchFoods("f.name LIKE ?", "%" + name + "%");
	}

	public List<NT_SearchBean> getFoodsByUpc(String upc) {
		return searchFoods("f.upc = ?", upc);
	}

	private List<NT_SearchBean> searchFoods(String where, String arg) {
		// The LEFT JOIN keeps foods never logged: their COUNT of diary ids is 0 and their MAX date
		// is null, which IFNULL turns into "". A food logged on three days gives one row with
		// count 3, because of GROUP BY.
		return searchRows("SELECT f." + KEY_ID + ", f.name, IFNULL(MAX(d." + KEY_DATE + "), ''), COUNT(d." + KEY_ID
				+ ") FROM " + TABLE_FOOD + " f LEFT JOIN " + TABLE_DIARY + " d ON d.food_id = f." + KEY_ID
				+ " WHERE " + where + " GROUP BY f." + KEY_ID + " ORDER BY f.name", arg);
	}

	public void addDiaryEntry(String foodId, String servings, String date) {
		ContentValues values = new ContentValues();
		values.put("food_id", foodId);
		values.put("servings", servings);
		values.put(KEY_DATE, date);
		getWritableDatabase().insert(TABLE_DIARY, null, values);
	}

	/**
	 * The day's entries as rows of entry id, food name, date and servings.
	 */
	public List<NT_SearchBean> getDiaryEntries(String date) {
		// The inner JOIN drops entries whose food_id has no food row.
		return searchRows("SELECT d." + KEY_ID + ", f.name, d." + KEY_DATE + ", d.servings FROM " + TABLE_DIARY
				+ " d JOIN " + TABLE_FOOD + " f ON f." + KEY_ID + " = d.food_id WHERE d." + KEY_DATE + " = ? ORDER BY d."
				+ KEY_ID, date);
	}

	public void updateDiaryEntry(String entryId, String servings) {
		ContentValues values = new ContentValues();
		values.put("servings", servings);
		getWritableDatabase().update(TABLE_DIARY, values, KEY_ID + " = ?", new String[] { entryId });
	}

	public void deleteDiaryEntry(String entryId) {
		getWritableDatabase().delete(TABLE_DIARY, KEY_ID + " = ?", new String[] { entryId });
	}

	/**
	 * The day's totals: each nutrient of the diary's foods times their servings, and the glasses
	 * of water. The bean's item id is "", as it is no saved row.
	 */
	public NT_TotalCalcBean getDayTotal(String date) {
		// The water total is a scalar subquery, and the outer aggregate has no GROUP BY. The query
		// therefore always yields exactly one row, even on a day with no diary entries.
		StringBuilder sql = new StringBuilder("SELECT (SELECT IFNULL(SUM(w0");
		for (int i = 1; i < 12; i++) {
			// Builds w0 + w1 + ... + w11. SQLite turns the "1"/"0" text into numbers, so a day
			// with three glasses marked sums to 3.
			sql.append(" + w").append(i);
		}
		sql.append("), 0) FROM " + TABLE_WATER + " WHERE " + KEY_DATE + " = ?)");
		for (int i = 3; i < FOOD_COLUMNS.length; i++) {
			// From index 3 on come calories, fat, carbohydrate, protein and sugar, each multiplied
			// by servings. Two servings of a 150-calorie food plus one of a 100-calorie food total
			// 400.
			sql.append(", IFNULL(SUM(f." + FOOD_COLUMNS[i] + " * d.servings), 0)");
		}
		sql.append(" FROM " + TABLE_DIARY + " d JOIN " + TABLE_FOOD + " f ON f." + KEY_ID + " = d.food_id WHERE d."
				+ KEY_DATE + " = ?");
		// The date is bound twice: first for the water subquery's ?, then for the diary WHERE, in
		// the order the placeholders appear.
		String[] totals = readRows(sql.toString(), date, date).get(0);
		// totals holds water at 0 and the five nutrients at 1..5. They are passed as calories, fat
		// and carbohydrate, then water, protein, the date and sugar.
		return new NT_TotalCalcBean("", totals[1], totals[2], totals[3], totals[0], totals[4], date, totals[5]);
	}

	public List<NT_GoalBean> getGoals() {
		List<NT_GoalBean> goals = new ArrayList<NT_GoalBean>();
		// Every stored goal, in the table's own row order, since the query has no ORDER BY.
		for (String[] row : readRows("SELECT " + KEY_ID + ", item_key, item_value FROM " + TABLE_GOAL)) {
			goals.add(new NT_GoalBean(row[0], row[1], row[2]));
		}
		return goals;
	}

	/**
	 * Stores each goal's value under its key, replacing the value kept before.
	 */
	public void saveGoals(List<NT_GoalBean> goals) {
		for (NT_GoalBean goal : goals) {
			ContentValues values = new ContentValues();
			values.put("item_key", goal.getItem_Key());
			values.put("item_value", goal.getItem_Value());
			// CONFLICT_REPLACE deletes the old row for the key and inserts a new one, so the
			// goal's id changes; the bean's own id is never written. Each goal is a separate
			// insert, with no transaction around the loop.
			getWritableDatabase().insertWithOnConflict(TABLE_GOAL, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Copies the database file to the app's private files folder, under the same name.
	 */
	public void copyToFilesDir() throws IOException {
		File database = mContext.getDatabasePath(DATABASE_NAME);
		// Opening first makes sure the file exists, running onCreate on a fresh install, before it
		// is closed and copied.
		getReadableDatabase();
		// Closing writes all pending changes into the file; the next call opens it again.
		close();
		FileChannel source = new FileInputStream(database).getChannel();
		// FileOutputStream truncates any earlier copy, so the target ends up the same size as the
		// source.
		FileChannel target = new FileOutputStream(new File(mContext.getFilesDir(),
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
		// For the cookie table this yields "CREATE TABLE cookie (id INTEGER PRIMARY KEY
		// AUTOINCREMENT, w0 TEXT, ..., w11 TEXT, date TEXT)".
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
			// The id is left out, so an insert gets a new one and an update keeps the row's own.
			values.put("w" + i, row.getKEY_w(i));
		}
		values.put(KEY_DATE, row.getKEY_date());
		return values;
	}

	private NT_WaterBean getSlotRow(String table, String date) {
		// Null columns select all of them, and only the first matching row is read.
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
			// The bean carries the date that was passed in rather than one read from the row; the
			// WHERE clause makes them equal.
			return new NT_WaterBean(cursor.getString(cursor.getColumnIndex(KEY_ID)), w[0], w[1], w[2], w[3], w[4],
					w[5], w[6], w[7], w[8], w[9], w[10], w[11], date);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Rows of four columns as search beans.
	 */
	private List<NT_SearchBean> searchRows(String sql, String... args) {
		List<NT_SearchBean> beans = new ArrayList<NT_SearchBean>();
		for (String[] row : readRows(sql, args)) {
			beans.add(new NT_SearchBean(row[0], row[1], row[2], row[3]));
		}
		return beans;
	}

	/**
	 * Every row of the query, its columns as text.
	 */
	private List<String[]> readRows(String sql, String... args) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		List<String[]> rows = new ArrayList<String[]>();
		try {
			while (cursor.moveToNext()) {
				// getString reads every column as text, so SUM results come back as strings too.
				String[] row = new String[cursor.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = cursor.getString(i);
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}
}
