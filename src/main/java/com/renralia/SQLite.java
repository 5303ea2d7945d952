package com.renralia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * The game's database, made from the plain SQL script in the assets.
 */
public class SQLite {

	private static final String DB_NAME = "kaizk_en.db";
	private static final String SQL_ASSET = "mast_chara_image.sql";

	private static SQLite instance = null;

	private final Context con;
	private SQLiteDatabase db;

	private SQLite(Context aCon) {
		con = aCon;
	}

	public static synchronized SQLite getInstance(Context aCon) {
		if (instance == null || instance.con != aCon) {
			if (instance != null && instance.db != null) {
				instance.db.close();
			}
			instance = new SQLite(aCon);
		}
		return instance;
	}

	private SQLiteDatabase db() {
		if (db == null || !db.isOpen()) {
			db = con.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		}
		return db;
	}

	/** Runs the script of the assets, which drops and makes the tables with their rows. */
	public void createDataBase() throws IOException {
		String script = new String(AndroidSystem.loadAssetData(SQL_ASSET), "UTF-8");
		SQLiteDatabase d = db();
		d.beginTransaction();
		try {
			for (String sql : script.split(";\\s*\n")) {
				if (sql.trim().length() > 0) {
					d.execSQL(sql);
				}
			}
			d.setTransactionSuccessful();
		} finally {
			d.endTransaction();
		}
	}

	/** The rows of a query, each as its columns' strings. */
	public String[][] getDataArray(String aSql, String[] aParams) {
		Cursor c = db().rawQuery(aSql, aParams);
		try {
			String[][] rows = new String[c.getCount()][c.getColumnCount()];
			for (int i = 0; c.moveToNext(); i++) {
				for (int j = 0; j < rows[i].length; j++) {
					rows[i][j] = c.getString(j);
				}
			}
			return rows;
		} finally {
			c.close();
		}
	}
}
