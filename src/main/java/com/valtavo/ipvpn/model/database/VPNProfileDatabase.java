/*
 * SQLite store, built on SQLiteOpenHelper, for VPN profiles (file name, path, credentials, flag,
 * profile name) and for a list of app package names. The tables are created in onCreate when the
 * database file is first opened, and deleteAndRecreateVPNProfile calls onCreate again to rebuild
 * the profile table. Apart from the two helper callbacks, every method opens the database through
 * the helper, runs its statements and catches the exception, returning a fallback such as 0,
 * false, "", "-1", null or an empty list instead of throwing. Several methods store their
 * connection in the shared db field, which the next such call replaces.
 */
package com.valtavo.ipvpn.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.valtavo.ipvpn.model.AppsListModel;
import com.valtavo.ipvpn.model.VPNProfileModelClasss;

import java.util.ArrayList;

public class VPNProfileDatabase extends SQLiteOpenHelper {

	/**
	 * The helper compares this value with the version stored in the file, and a higher value makes
	 * it call onUpgrade when the database is opened.
	 */
	public static final int DATABASE_VERSION = 5;
	public static final String DATABASE_NAME = "vpndatabase.db";

	public static final String VPNTABLE = "vpntable";

	public static final String KEY_ID = "id";

	public static final String KEY_FILE_NAMe = "filename";
	public static final String KEY_File_Path = "filepath";
	public static final String KEY_Flag = "userflag";
	public static final String KEY_PROFILE_NAME = "profilename";
	public static final String KEY_Username = "username";
	public static final String KEY_Password = "userPassword";

	public static final String KEY_APP_NAME = "appname";
	public static final String KEY_IS_ALLOWED = "isallowed";

	public static final String TABLEVPNDISALLOWEDAPPS = "vpndisallowedappstable";

	public static final String KEY_ID_APPS = "keyidapps";
	public static final String KEY_PKG_NAME = "pkagname";

	/**
	 * Column positions are id 0, filename 1, filepath 2, username 3, userPassword 4, userflag 5,
	 * profilename 6. INTEGER PRIMARY KEY makes id an alias of the SQLite rowid, so an insert that
	 * leaves id out gets the next id assigned automatically.
	 */
	public String CREATE_VPN_TABLE = "CREATE TABLE IF NOT EXISTS " + VPNTABLE
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_FILE_NAMe
			+ " TEXT," + KEY_File_Path + " TEXT," + KEY_Username + " TEXT,"
			+ KEY_Password + " TEXT," + KEY_Flag + " TEXT," + KEY_PROFILE_NAME
			+ " TEXT)";

	/**
	 * Each row holds only an auto-assigned id and a package name, and no constraint makes the name
	 * unique, so one package can be stored more than once.
	 */
	public String CREATE_VPN_DISALLOWED_APPS_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLEVPNDISALLOWEDAPPS
			+ "("
			+ KEY_ID_APPS
			+ " INTEGER PRIMARY KEY," + KEY_PKG_NAME + " TEXT" + ")";

	/**
	 * Shared by several methods and overwritten on each of their calls; methods that declare a
	 * local db variable shadow it and leave this field alone.
	 */
	public SQLiteDatabase db;
	public Context context;

	/**
	 * The super call only records the name and version; the file is opened, and onCreate runs for
	 * a new file, on the first getReadableDatabase or getWritableDatabase call.
	 */
	public VPNProfileDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Inserts one row with the model's package name, with no check for an existing row.
	 */
	public void addDisallowedApps(AppsListModel model) {
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PKG_NAME, model.getPkgName());
			db.insert(TABLEVPNDISALLOWEDAPPS, null, values);
			db.close();
		} catch (SQLiteException e) {
		}

	}

	/**
	 * Every insert runs inside a single transaction, so the rows are written together. The one
	 * ContentValues is reused: each put replaces the previous package name before the next insert.
	 * An empty list commits a transaction with no rows.
	 */
	public void addDisallowedApps(ArrayList<AppsListModel> apps_list) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();

			int size = apps_list.size();
			if (size != 0) {
				for (int i = 0; i < size; i++) {
					values.put(KEY_PKG_NAME, apps_list.get(i).getPkgName());
					db.insert(TABLEVPNDISALLOWEDAPPS, null, values);
				}
			}

			// endTransaction commits only because setTransactionSuccessful was called first;
			// otherwise it rolls the inserts back.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (SQLiteException e) {
			Log.w("msg", "exception");
		}

	}

	/**
	 * Returns the new row id, cast to int. SQLiteDatabase.insert gives -1 when the row cannot be
	 * inserted, and the result stays 0 if an SQLiteException is thrown before the insert returns.
	 */
	public int addVpnProfile(VPNProfileModelClasss fileListModel) {
		int num = 0;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_FILE_NAMe, fileListModel.getFilename());
			values.put(KEY_PROFILE_NAME, fileListModel.getProfilename());
			values.put(KEY_File_Path, fileListModel.getFilepath());
			values.put(KEY_Username, fileListModel.getUsername());
			values.put(KEY_Password, fileListModel.getPassword());
			values.put(KEY_Flag, fileListModel.getFlag());

			num = (int) db.insert(VPNTABLE, null, values);
			db.close();
		} catch (SQLiteException e) {
		}
		return num;
	}

	/**
	 * True when at least one row has exactly this package name. String.valueOf on a null String
	 * returns "null", so a null argument looks for that literal text.
	 */
	public boolean checkPkgExists(String pkgName) {
		boolean exists = false;
		String selectQuery = "SELECT  * FROM " + TABLEVPNDISALLOWEDAPPS
				+ " WHERE  " + KEY_PKG_NAME + "=?";
		try {
			db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(pkgName) });
			int count = cursor.getCount();
			cursor.close();
			if (count > 0) {
				exists = true;
			}
		} catch (SQLiteException e) {
		}
		return exists;
	}

	/**
	 * True only when one row matches the file name, username and password together, each compared
	 * exactly.
	 */
	public boolean checkProfile(String filename, String username,
			String userpassword) {
		boolean exists = false;
		String selectQuery = "SELECT  * FROM " + VPNTABLE + " WHERE  "
				+ KEY_FILE_NAMe + "=?  AND " + KEY_Username
				+ "=? AND " + KEY_Password + "=?";
		try {
			db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] {
					String.valueOf(filename), String.valueOf(username),
					String.valueOf(userpassword) });
			int count = cursor.getCount();
			cursor.close();
			if (count > 0) {
				exists = true;
			}
		} catch (SQLiteException e) {
		}
		return exists;
	}

	/**
	 * Drops only the profile table, so all profiles are lost and onCreate rebuilds it empty; the
	 * apps table is covered by IF NOT EXISTS, so it and its rows are kept.
	 */
	public void deleteAndRecreateVPNProfile() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DROP TABLE IF EXISTS " + VPNTABLE);
			onCreate(db);
			db.close();
		} catch (SQLiteException e) {
			Log.w("msg", "exception");
		}
	}

	/**
	 * Builds the clause id='num'; for example num 3 gives id='3', which SQLite converts to the
	 * integer 3 under the column's INTEGER affinity, so the row with id 3 is deleted.
	 */
	public void deleteVpnProfile(int num) {
		try {
			db = this.getWritableDatabase();

			db.delete(VPNTABLE, KEY_ID + "='" + num + "'", null);

			db.close(); // Closing database connection
		} catch (Exception e) {

		}
	}

	/**
	 * Deletes every row of the apps table but keeps the table itself.
	 */
	public void emptyAppListTable() {
		try {
			
			this.getReadableDatabase();
			SQLiteDatabase db_delete = this.getWritableDatabase();
			db_delete
					.execSQL("delete from " + TABLEVPNDISALLOWEDAPPS);
			db_delete.close();

		} catch (SQLiteException e) {
			Log.w("msg", "exception");
		}
	}

	/**
	 * Builds one model per profile row, and returns an empty list when the table is empty or an
	 * SQLiteException is caught.
	 */
	public ArrayList<VPNProfileModelClasss> getAllVPNProfile() {
		ArrayList<VPNProfileModelClasss> fileModelList = new ArrayList<VPNProfileModelClasss>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + VPNTABLE;
		try {
			db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					VPNProfileModelClasss model = new VPNProfileModelClasss();
					// Reads by position, in the schema's column order.
					model.setId(cursor.getInt(0));
					model.setFilename(cursor.getString(1));
					model.setFilepath(cursor.getString(2));
					model.setUsername(cursor.getString(3));
					model.setPassword(cursor.getString(4));
					model.setFlag(cursor.getString(5));
					model.setProfilename(cursor.getString(6));
					


					fileModelList.add(model);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (SQLiteException e) {
		}
		return fileModelList;
	}

	/**
	 * On any exception, including a failed Integer.parseInt of the id, this returns null instead
	 * of an empty list, so a caller has to handle both null and empty.
	 */
	public ArrayList<AppsListModel> getDisallowedApps() {
		ArrayList<AppsListModel> appsModelList = new ArrayList<AppsListModel>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLEVPNDISALLOWEDAPPS;
		try {
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					AppsListModel model = new AppsListModel();
					model.setId(Integer.parseInt(cursor.getString(0)));
					model.setPkgName(cursor.getString(1));

					appsModelList.add(model);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			return null;
		}
		return appsModelList;
	}

	/**
	 * Finds the id by profile name, username and password. The result is "" when no row matches,
	 * "-1" when an SQLite error is caught, and otherwise the id as text, for example "7" for id 7.
	 */
	public String getProfileID(VPNProfileModelClasss model) {
		String profID = "";
		try {
			String selectQuery = "SELECT " + KEY_ID + " FROM " + VPNTABLE
					+ " WHERE " + KEY_PROFILE_NAME + " = ? AND " + KEY_Username
					+ " = ? AND " + KEY_Password + " =?";
			this.getReadableDatabase();
			SQLiteDatabase db_select = this.getWritableDatabase();
			Cursor cursor = db_select.rawQuery(selectQuery, new String[] {
					String.valueOf(model.getProfilename()),
					String.valueOf(model.getUsername()),
					String.valueOf(model.getPassword()) });
			if (cursor != null) {
				// keeps the id of the last matching row
				if (cursor.moveToFirst()) {
					do {
						profID = String.valueOf(Integer.parseInt(cursor
								.getString(cursor.getColumnIndex(KEY_ID))));

					} while (cursor.moveToNext());
				}
			} else {
				if (context != null) {
					Toast.makeText(context, "cursor is null",
							Toast.LENGTH_LONG).show();
				}

			}
			if (cursor != null)
				cursor.close();
		} catch (SQLiteDatabaseLockedException e) {
			Log.w("msg", "exception");

			profID = "-1";

		} catch (SQLiteException e) {

			Log.w("msg", "exception");

			profID = "-1";
		}

		return profID;
	}

	/**
	 * The count covers every row of the profile table, and 0 is returned when an SQLiteException
	 * is caught.
	 */
	public int getVpnProfileCount(String where_clause) {
		int count = 0;
		try {
			String selectQuery = "SELECT  COUNT(*) FROM " + VPNTABLE;
			db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);

			// COUNT(*) always returns exactly one row, so moveToFirst lands on it and column 0
			// holds the count, which is 0 for an empty table.
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		} catch (SQLiteException e) {
			return 0;
		}
		return count;
	}

	/**
	 * SQLiteOpenHelper calls this once when it creates the database file, and
	 * deleteAndRecreateVPNProfile calls it directly; IF NOT EXISTS on both statements lets the
	 * second call leave the table that still exists as it is.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_VPN_TABLE);
		db.execSQL(CREATE_VPN_DISALLOWED_APPS_TABLE);

	}

	/**
	 * The body is empty, so a higher DATABASE_VERSION changes the stored version number but leaves
	 * the existing tables and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Deletes, inside one transaction, every row whose package name equals one of the given names,
	 * so duplicate rows for a name are removed together.
	 */
	public void removeDisallowedApps(ArrayList<String> pkg_list) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();

			int size = pkg_list.size();
			if (size != 0) {
				for (int i = 0; i < size; i++) {
					db.delete(TABLEVPNDISALLOWEDAPPS, KEY_PKG_NAME + "=?",
							new String[] { String.valueOf(pkg_list.get(i)) });

				}
			}

			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (SQLiteException e) {
			Log.w("msg", "exception");
		}

	}

	/**
	 * Deletes every row with this model's package name, duplicates included; any exception is
	 * caught and ignored.
	 */
	public void removeFromDisallowedList(AppsListModel model) {
		String pkg = model.getPkgName();
		try {
			db = this.getWritableDatabase();

			db.delete(TABLEVPNDISALLOWEDAPPS, KEY_PKG_NAME + "=?",
					new String[] { String.valueOf(pkg) });

			db.close(); // Closing database connection
		} catch (Exception e) {

		}
	}
}
