/*
 * Background task that rebuilds shivsena.db from nothing. It deletes any existing file, opens a
 * new one stamped with DatabaseHandler.DATABASE_VERSION, creates the NOTIFICATION table, and
 * closes it. DatabaseHandler's helper also calls createTables on its own database.
 */
package com.valbenex.app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.File;

public class CreateDatabase extends AsyncTask<String, String, Long> {
	Context context;
	SQLiteDatabase database;

	public CreateDatabase(Context c) {
		context = c;
	}

	// Recreates the database file from scratch
	private void initialized() {
		File dbFile = context.getDatabasePath("shivsena.db");
		// mkdirs also creates the parent directories; if it made the leaf as an empty directory,
		// the following delete removes it, leaving the path free for the file.
		dbFile.mkdirs();
		dbFile.delete();

		database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// Stamping the version stops SQLiteOpenHelper with the same version from running onCreate
		// or onUpgrade on this file.
		database.setVersion(DatabaseHandler.DATABASE_VERSION);
	}

	void createTables(SQLiteDatabase db) {
		try {
			String q = "CREATE TABLE NOTIFICATION" + "(" + "NT_ID" + " "
					+ "INTEGER PRIMARY KEY" + ", "

					+ "NT_MESSAGE" + " " + "TEXT" + ");";

			db.execSQL(q);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Long doInBackground(String... arg0) {
		initialized();
		createTables(database);
		database.close();
		return null;
	}
}
