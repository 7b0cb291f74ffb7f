/*
 * Keeps one comma-separated DailyRecord string per calendar day in an SQLite table, keyed by the
 * integer year*10000+month*100+day, so numeric order matches date order. loadToday, loadNext and
 * loadPrevious parse into and return the one shared current record, so it moves through the stored
 * days; loadNext and loadPrevious step from whatever date current holds. save updates the row for
 * the record's date or inserts a new one. Every query reads its argument from one static array,
 * which each call overwrites just before querying.
 */
package com.allalia.gkzwxb.fish;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

public final class RecordDatabase extends SQLiteOpenHelper {
	private static final String[] selectionArgs = new String[1];

	/**
	 * Callers of the three loaders all get this same object, so a later load overwrites what an
	 * earlier caller holds.
	 */
	private DailyRecord current = new DailyRecord();

	public RecordDatabase(final Context context) {
		super(context, "fishrecord.db", null, 1);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// date holds the integer key, so month 7 and day 5 give key digits ending in 0705.
		db.execSQL("create table record(date INTEGER,record text not null);");
		db.execSQL("CREATE INDEX IF NOT EXISTS record_id ON record(date);");
	}

	/**
	 * Obtain the record of today
	 * @return
	 */
	public final DailyRecord loadToday(){
		//obtain today
		final long stamp = System.currentTimeMillis();
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(stamp);
		final int year = cal.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added to match the stored keys.
		final int month = cal.get(Calendar.MONTH)+1;
		final int day = cal.get(Calendar.DAY_OF_MONTH);
		final SQLiteDatabase db = this.getWritableDatabase();
		DailyRecord record;
		// With date<=, descending order and limit "0,1" (offset 0, one row), the query finds
		// today's row or else the latest earlier day.
		selectionArgs[0] = dateKey(year, month, day);
		//LESS AND EQUAL
		final Cursor c = db.query("record", new String[]{"record"}, 
				"date<=?", selectionArgs, null, null, 
				"date desc", "0,1");
		if(c.moveToFirst()){
			// parse sets the date from the stored row, which may be earlier than today, and leaves
			// timestamp unchanged.
			current.parse(c.getString(0));
			c.close();
			record = this.current;
		}else{
			// No row on or before today, so current becomes a zero-count record dated today with
			// timestamp 0.
			current.setDate(year, month, day, 0);
			c.close();
			record = this.current;
		}
		return record;
	}

	public final void save(final DailyRecord data){
		final int y = data.year;
		final int m = data.month;
		final int d = data.day;
		final SQLiteDatabase db = this.getWritableDatabase();
		selectionArgs[0] = dateKey(y, m, d);
		final Cursor c = db.query("record", new String[]{"record"}, 
				"date=?", selectionArgs, null, null, null);
		// The update keeps the key; only when no row has this key is a new one inserted.
		if(c.moveToFirst()){
			c.close();
			final ContentValues cv = new ContentValues();
			cv.put("record", data.serialize());
			db.update("record", cv, "date=?", selectionArgs);
		}else{
			c.close();
			final ContentValues cv = new ContentValues();
			cv.put("date", y*10000+m*100+d);
			cv.put("record", data.serialize());
			db.insert("record", null, cv);
		}
	}

	/**
	 * Loads today's record, stamped with the start of the next day.
	 * @return
	 */
	public final DailyRecord loadTomorrow(){

		//obtain today - YMD
		int year;
		int month;
		int day;
		final boolean exists;
		final long stamp;
		// Returns a new record rather than the shared current instance.
		final DailyRecord record = new DailyRecord();

		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());

		year = cal.get(Calendar.YEAR);
		// Kept 0-based here because Calendar.set takes 0-based months.
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		// clear drops the time of day, so stamp becomes the start of the next day.
		cal.clear();
		cal.set(year,month,day);

		//Advance 1 day
		cal.add(Calendar.DAY_OF_YEAR,1);
		stamp = cal.getTimeInMillis();
		// Incremented only after stamp is computed, so the key uses a 1-based month.
		month++; //1-based month

		final SQLiteDatabase db = this.getWritableDatabase();
		selectionArgs[0] = dateKey(year, month, day);
		final Cursor c = db.query("record", new String[]{"record"}, 
				"date=?", selectionArgs, null, null, null);
		if(c.moveToFirst()){
			record.parse(c.getString(0));
			c.close();
			exists = true;
		}else{
			c.close();
			exists = false;
		}
		// A found row keeps its parsed date; otherwise today's date is set and the counts stay
		// zero.
		if(!exists){
			record.year = year;
			record.month = month;
			record.day = day;
		}
		// timestamp is not part of the serialized string, so it is set here every time.
		record.timestamp = stamp;
		return record;
	}

	/**
	 * Loads the record following the currently prepared one.
	 * @return the record, or null if there is none
	 */
	public final DailyRecord loadNext(){
		final SQLiteDatabase db = this.getWritableDatabase();
		//obtain current year month day
		final int year = current.year, 
		month = current.month, 
		day = current.day;
		selectionArgs[0] = dateKey(year, month, day);
		// Strictly later dates in ascending order give the next stored day, skipping days with no
		// row.
		final Cursor cursor = db.query("record", new String[]{"record"}, "date>?", 
				selectionArgs, null, null, "date asc", "0,1");
		if(cursor.moveToFirst()){
			current.parse(cursor.getString(0));
			cursor.close();
			return current;
		}else{
			cursor.close();
			return null;
		}
	}

	public final DailyRecord loadPrevious(){
		final SQLiteDatabase db = this.getWritableDatabase();
		//obtain current year month day
		final int year = current.year, 
		month = current.month, 
		day = current.day;
		selectionArgs[0] = dateKey(year, month, day);
		// Mirror of loadNext: strictly earlier dates, newest first.
		final Cursor cursor = db.query("record", new String[]{"record"}, "date<?", 
				selectionArgs, null, null, "date desc", "0,1");
		if(cursor.moveToFirst()){
			current.parse(cursor.getString(0));
			cursor.close();
			return current;
		}else{
			cursor.close();
			return null;
		}
	}

	private static String dateKey(final int y, final int m, final int d){
		return Integer.toString(y*10000+m*100+d);
	}

	/**
	 * Increase the counter of the data
	 * @param data
	 * @param selection
	 */
	public static void incrementCount(final DailyRecord data, final int selection){
		final int[] cnt = data.counts;
		// Maps a selection to a counter slot, for example selection 2 raises counts[5]; values
		// outside 0 to 12 change nothing.
		switch(selection){
		case 0:
			cnt[0]++; 
			break;
		case 1:
			cnt[1]++; 
			break;
		case 2:
			cnt[5]++;
			break;
		case 3:
			cnt[2]++; 
			break;
		case 4:
			cnt[6]++;
			break;
		case 5:
			cnt[3]++; 
			break;
		case 6:
			cnt[10]++; 
			break;
		case 7:
			cnt[11]++;
			break;
		case 8:
			cnt[8]++; 
			break;
		case 9:
			cnt[12]++; 
			break;
		case 10:
			cnt[4]++;
			break;
		case 11:
			cnt[9]++; 
			break;
		case 12:
			cnt[7]++;
			break;
		}
	}
}
