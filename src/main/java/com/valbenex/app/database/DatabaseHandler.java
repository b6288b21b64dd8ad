/*
 * Reads and writes the NOTIFICATION table of shivsena.db. open() builds a DbHelper and takes a
 * writable database; it must run before insertNotification or selectAllNotification, which use
 * ourDatabase. Inserts are built as raw SQL with quotes escaped by replace, and reads map each row
 * back into a NotificationBean. DbHelper creates the table through CreateDatabase.createTables and
 * rebuilds it when the version changes.
 */
package com.valbenex.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valbenex.app.bean.NotificationBean;

import java.util.ArrayList;

public class DatabaseHandler {

	private static final String CLASS_NAME = "DataBaseHandler";
	public static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "shivsena.db";

	public static final String ROW_COUNT = "count";

	private static final String TABLE_NOTIFICATION = "NOTIFICATION";

	private static final String NT_ID = "NT_ID";
	private static final String NT_MESSAGE = "NT_MESSAGE";

	private final Context ourContext;
	private DbHelper ourHelper;
	private SQLiteDatabase ourDatabase;

	public DatabaseHandler(Context c) {
		ourContext = c;
	}

	/**
	 * Failures are only printed, so ourDatabase may stay null; later calls then land in their own
	 * catch blocks.
	 */
	public DatabaseHandler open() throws SQLException {
		try {
			ourHelper = new DbHelper(ourContext);
			ourDatabase = ourHelper.getWritableDatabase();
			Log.i(CLASS_NAME, "DATA BASE FILE : " + ourDatabase.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public void close() {
		ourHelper.close();
	}

	public void insertNotification(NotificationBean obj) {
		String sql;
		try {
			// Id 0 counts as absent and nothing is written. For id 5 and message it's, the SQL
			// ends values ( 5 ,'it''s'); a repeated id replaces the earlier message.
			if (obj.getId_notification() != 0) {
				sql = "insert  OR REPLACE into NOTIFICATION (NT_ID,NT_MESSAGE) values ( "
						+ (obj.getId_notification())
						+ " "
						+ ","
						+ "'"
						+ replace(obj.getMessage()) + "');";
                System.out.println("SQl :"+ sql);
				ourDatabase.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty list for an empty table, but null if the query itself fails.
	 */
	public ArrayList<NotificationBean> selectAllNotification() {
		String sql = "select * from NOTIFICATION";
		ArrayList<NotificationBean> notfList = new ArrayList<NotificationBean>();

		try {
			Cursor c = ourDatabase.rawQuery(sql, null);
			int iId = c.getColumnIndex(NT_ID);
			int iMessage = c.getColumnIndex(NT_MESSAGE);

			// With no rows, moveToFirst fails and isAfterLast is already true, so the loop body
			// never runs.
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				NotificationBean notf = new NotificationBean();

				// A failure here drops only that row; the rest are still collected.
				try {
					notf.setId_notification(c.getInt(iId));
					notf.setMessage(c.getString(iMessage));
					notfList.add(notf);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			c.close();
			return notfList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Escapes single quotes for use inside an SQL string literal
	private String replace(String _str) {
		// A null message is stored as an empty string.
		String temp = _str;
		if (temp == null)
			temp = "";
		return temp.replaceAll("'", "''");
	}

	private class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context c) {
			super(c, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				
				// The table is built on db itself, from CreateDatabase's schema.
				CreateDatabase cdb = new CreateDatabase(ourContext);
				cdb.createTables(db);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Any version change deletes the file by name and then rebuilds the table on the db
			// passed in.
			if (oldVersion != newVersion) {

				ourContext.deleteDatabase(DATABASE_NAME);
				onCreate(db);
			}

		}
	}

}
