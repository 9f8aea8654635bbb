/*
 * Caches crowdfunding records in a local SQLite table. Each row holds a record's id, its creation
 * time and the whole object serialized to JSON by Gson. The singleton takes the shared database
 * from DBService and creates the table on construction, so reads and writes can follow at once.
 * Writes replace a record by id through a delete followed by an insert, and reads turn each stored
 * JSON back into a Crowdfunding. Each database call goes through the NBS instrumentation wrapper
 * when db is a non-null SQLiteDatabase, and directly on db otherwise.
 */
package com.melnodor.zc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solderel.app.models.Crowdfunding;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ZCDB {
	/**
	 * Static, so every ZCDB shares one connection; each constructor call reassigns it.
	 */
	static SQLiteDatabase db;
	static ZCDB instance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static ZCDB getInstance() {
		if (instance == null) {
			instance = new ZCDB();
		}
		return instance;
	}

	public ZCDB() {
		db = DBService.getInstance().db;
		checkTable();
	}

	void checkTable() {
		try {
			// The table has no key or unique constraint, so SQLite allows two rows with the same
			// ZCId; keeping one row per id is left to Update. SQLite does not enforce the declared
			// column lengths.
			String deleteTable = "CREATE TABLE IF NOT EXISTS ZCInfos ("
					+ "ZCId varchar(50)," + "DataJson nvarchar(4000), "
					+ "ZCTime varchar(50)" + ");";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(deleteTable);
			} else {
				NBSSQLiteInstrumentation.execSQL(
						db, deleteTable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Remove then Add makes this an upsert by ZCId; the result is Add's insert outcome, and
	 * Remove's result is ignored.
	 */
	public boolean Update(Crowdfunding ZCId) {
		Remove(ZCId.ZCId);
		return Add(ZCId);
	}

	/**
	 * With Clear true the table is emptied first, even when zcs is null or empty, and each item is
	 * then inserted without a prior delete, so an id repeated in zcs yields repeated rows. With
	 * Clear false each item goes through Update and the other rows are kept.
	 */
	public void Update(List<Crowdfunding> zcs, boolean Clear) {
		if (Clear) {
			Clear();
			if (zcs == null || zcs.size() == 0) {
				return;
			}
			for (Crowdfunding dto : zcs) {
				Add(dto);
			}
		} else if (zcs != null && zcs.size() != 0)
			for (Crowdfunding dto : zcs) {
				Update(dto);
			}
	}

	/**
	 * Returns null when no row matches; when several rows match, only the first is converted.
	 */
	public Crowdfunding GetByZCId(String zcId) {
		String selectSQL = "SELECT * FROM ZCInfos where ZCId = ?;";
		String[] selectionArgs = new String[] { String.valueOf(zcId) };
		Cursor c = null;
		if (!(db instanceof SQLiteDatabase)) {
			c = db.rawQuery(selectSQL, selectionArgs);
		} else {
			c = NBSSQLiteInstrumentation.rawQuery(
					db, selectSQL, selectionArgs);
		}
		List<ZCInfo> resultList = new ArrayList<ZCInfo>();

		try {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {

					ZCInfo result = new ZCInfo();
					result.ZCId = c.getString(c.getColumnIndex("ZCId"));
					result.DataJson = c
							.getString(c.getColumnIndex("DataJson"));
					result.ZCTime = c.getString(c.getColumnIndex("ZCTime"));

					resultList.add(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		if (resultList.size() == 0)
			return null;
		return resultList.get(0).toCrowdfunding();
	}

	public List<Crowdfunding> GetAll() {
		// ZCTime holds the Created string, so desc orders rows by text comparison, which is newest
		// first only where that string sorts chronologically.
		String selectSQL = "SELECT * FROM ZCInfos order by ZCTime desc;";
		Cursor c = null;
		if (!(db instanceof SQLiteDatabase)) {
			c = db.rawQuery(selectSQL, null);
		} else {
			c = NBSSQLiteInstrumentation.rawQuery(
					db, selectSQL, null);
		}
		List<ZCInfo> resultList = new ArrayList<ZCInfo>();
		List<Crowdfunding> listCf = new ArrayList<Crowdfunding>();
		try {
			if (c.getCount() > 0) {
				while (c.moveToNext()) {

					ZCInfo result = new ZCInfo();
					result.ZCId = c.getString(c.getColumnIndex("ZCId"));
					result.DataJson = c
							.getString(c.getColumnIndex("DataJson"));
					result.ZCTime = c.getString(c.getColumnIndex("ZCTime"));

					resultList.add(result);
					// Each row is decoded as it is read; an exception during decoding ends the
					// loop, and the rows already added are kept and returned.
					listCf.add(result.toCrowdfunding());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		if (listCf != null && listCf.size() > 0) {

		}

		return listCf;
	}

	/**
	 * Inserts without deleting first. SQLiteDatabase.insert returns -1 on failure, so true means a
	 * row id was assigned.
	 */
	boolean Add(Crowdfunding ZCId) {
		ZCInfo value = new ZCInfo(ZCId);
		ContentValues cv = new ContentValues();
		cv.put("ZCId", value.ZCId);
		cv.put("DataJson", value.DataJson);
		cv.put("ZCTime", value.ZCTime);
		long id;
		if (!(db instanceof SQLiteDatabase)) {
			id = db.insert("ZCInfos", null, cv);
		} else {
			id = NBSSQLiteInstrumentation.insert(
					db, "ZCInfos", null, cv);
		}
		return id > -1;
	}

	/**
	 * Returns true whenever the statement runs, whether or not a row matched.
	 */
	public boolean Remove(String ZCId) {
		try {
			String sql = "DELETE FROM ZCInfos WHERE ZCId=?;";
			Object[] bindArgs = new Object[] { String.valueOf(ZCId) };
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql, bindArgs);
			} else {
				NBSSQLiteInstrumentation.execSQL(
						db, sql, bindArgs);
			}
			return true;
		} catch (Exception e) {
			Log.e("Remove", e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Deletes every row but keeps the table, so later inserts need no checkTable.
	 */
	public boolean Clear() {
		try {
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL("DELETE FROM ZCInfos;");
			} else {
				NBSSQLiteInstrumentation.execSQL(
						db, "DELETE FROM ZCInfos;");
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Row shape of ZCInfos; the Crowdfunding constructor packs an object into it and
	 * toCrowdfunding unpacks DataJson.
	 */
	public static class ZCInfo {
		public ZCInfo() {
		}

		public ZCInfo(Crowdfunding zc) {
			Gson json = new Gson();
			this.ZCId = zc.ZCId;
			// ZCTime takes the Created value, which GetAll sorts on.
			this.ZCTime = zc.Created;
			this.DataJson = !(json instanceof Gson) ? json.toJson(zc,
					Crowdfunding.class) : NBSGsonInstrumentation.toJson(json, zc,
					Crowdfunding.class);
		}

		public Crowdfunding toCrowdfunding() {
			Gson json = new Gson();
			Crowdfunding zc = !(json instanceof Gson) ? json.fromJson(this.DataJson,
					Crowdfunding.class) : NBSGsonInstrumentation.fromJson(json, this.DataJson,
					Crowdfunding.class);
			return zc;
		}

		public String ZCId;
		public String DataJson;
		public String ZCTime;
	}
}
