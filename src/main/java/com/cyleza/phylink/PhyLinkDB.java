/*
 * Stores beacon sightings (Wi‑Fi and iBeacon), named sync times and key/value settings in one
 * SQLite file with three tables. The constructor picks the directory, creates the tables and
 * closes the file again. Most public methods then follow the same cycle: open() sets db, the work
 * runs, close() clears it, so db is non-null only during a call. The private helpers and
 * update(PBeacon, boolean) do not open anything and rely on a caller that already has. Beacons are
 * matched by bssid (Wi‑Fi) or by uuid/major/minor (iBeacon). Official data overwrites authority,
 * threshold and position, while sightings refresh stamp and accuracy.
 */
package com.cyleza.phylink;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyleza.phylink.beacon.PBeacon;
import com.cyleza.phylink.beacon.PIBeacon;
import com.cyleza.phylink.beacon.PWBeacon;
import com.cyleza.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhyLinkDB {

	static final String TAG = "PhyLinkDB";
	public static final String DB_NAME = "phylink2.db";

	/**
	 * One row per beacon. The type column says which key columns are used: bssid/ssid for Wi‑Fi
	 * rows, uuid/major/minor for iBeacon rows. Columns that are never written stay NULL, and
	 * Cursor.getDouble/getInt read them back as 0.
	 */
	static final String CREAT_TABLE_BEACON = "create table IF NOT EXISTS beacons("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "stamp INTEGER,"
			+ "threshold INTEGER,"
			+ "accuracy REAL,"
			+ "type INTEGER,"
			+ "bid INTEGER,"
			+ "authority INTEGER,"
			+ "uuid TEXT,"
			+ "major INTEGER,"
			+ "minor INTEGER,"
			+ "ssid TEXT,"
			+ "bssid TEXT,"
			+ "cellid INTEGER,"
			+ "description TEXT,"
			+ "addtime TEXT,"
			+ "latitude REAL,"
			+ "longitude REAL,"
			+ "rev TEXT);";

	/**
	 * One row per NAME_* key below, holding both a millisecond stamp and a text form. Nothing in
	 * the schema makes name unique; setTimeOfName keeps one row per name by looking the name up
	 * before it inserts.
	 */
	static final String CREATE_TABLE_TIME = "create table IF NOT EXISTS time("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "name TEXT,"
			+ "stamp INTEGER," + "time TEXT);";

	/**
	 * Settings keyed by name. A row fills int_value or str_value depending on the type of the
	 * matching Configuration value, and stamp records when it was last written.
	 */
	static final String CREAT_TABLE_CONFIG = "create table IF NOT EXISTS config("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "stamp INTEGER," + "name TEXT," + "int_value INTEGER," + "str_value TEXT," + "real_value REAL" + ");";

	public static final String BEACON_TABLE = "beacons";
	public static final String TIME_TABLE = "time";
	public static final String CONFIG_TABLE = "config";

	public static final String NAME_COL = "name";
	public static final String BID_COL = "bid";
	public static final String TYPE_COL = "type";
	public static final String THRESHOLD_COL = "threshold";
	public static final String AUTHORITY_COL = "authority";
	public static final String ID_COL = "_id";
	public static final String SSID_COL = "ssid";
	public static final String BSSID_COL = "bssid";
	public static final String CELLID_COL = "cellid";
	public static final String TIME_COL = "time";
	public static final String TIMESTAMP_COL = "stamp";
	public static final String UUID_COL = "uuid";
	public static final String MAJOR_COL = "major";
	public static final String MINOR_COL = "minor";
	public static final String ACC_COL = "accuracy";
	public static final String DESCRIPTION_COL = "description";
	public static final String ADD_TIME_COL = "addtime";
	public static final String LAT_COL = "latitude";
	public static final String LNG_COL = "longitude";
	public static final String REV_COL = "rev";

	/**
	 * Keys for rows in the time table, read and written only through the getters and setters
	 * further down.
	 */
	public static final String NAME_UPLOAD_COMMON_BEACONS = "upload_common_beacons";
	public static final String NAME_GET_OFFICIAL_BEACONS = "get_official_beacons";
	public static final String NAME_GET_CONFIG = "get_config";
	
	public static final String INT_VALUE_COL = "int_value";
	public static final String STR_VALUE_COL = "str_value";
	public static final String REAL_VALUE_COL = "real_value";

	/**
	 * Guard the individual insert/update calls on the beacons (B), time (T) and config (C) tables
	 * respectively.
	 */
	private final Object lockB = new Object();
	private final Object lockT = new Object();
	private final Object lockC = new Object();

	/**
	 * Column projections shared by the lookup queries; each lookup needs the _id so it can update
	 * the matched row by primary key.
	 */
	static String[] colID = new String[] { ID_COL };
	static String[] colIDFlag = new String[] { ID_COL, AUTHORITY_COL };
	static String[] colIDFlagThres = new String[] { ID_COL, AUTHORITY_COL,
			THRESHOLD_COL };
	static String[] colIDFlagThresLL = new String[] { ID_COL, AUTHORITY_COL,
			THRESHOLD_COL, LAT_COL, LNG_COL };

	static final String[] colTime = new String[] { TIME_COL, TIMESTAMP_COL };

	/**
	 * Holds an open connection only between open() and close(); any method that uses it directly
	 * must run inside such a pair.
	 */
	private SQLiteDatabase db = null;

	/**
	 * Set by createDB only after a directory is chosen; it stays null when createDB returns false
	 * earlier.
	 */
	private String dbPath; // 数据库文件路径.

	public PhyLinkDB(Context context) {
		// The boolean result is ignored, so a failed setup only shows up later as open() leaving
		// db null.
		createDB(context);
	}

	/**
	 * 如果SD卡路径可用，则在其下创建数据库文件（并迁移已有的数据库文件），否则在应用私有目录下创建数据库
	 */
	private boolean createDB(Context context) {
		String dbDir = "/cyleza/database/";
		String sdPath = Utils.getSDPath(dbDir);
		// getDir creates the private directory if needed. It is resolved even when external
		// storage is used, because it is the source for copyDBFileIfExists.
		File out = context.getDir("database", Context.MODE_PRIVATE);
		File file = null;
		if (sdPath == null) {
			file = out;
		} else {
			long sdFree = Utils.getSDFreeSize();
			// The same free-size bound of 100 is checked again in open(), so low space blocks both
			// creation and later access.
			if (sdFree < 100) {
				return false;
			}
			file = new File(sdPath);
			copyDBFileIfExists(out, file);
		}
		if (!file.exists()) {
			if (!file.mkdirs()) {
				return false;
			}
		}
		File dbFile = new File(file, DB_NAME);
		dbPath = dbFile.getAbsolutePath();
		boolean success = false;
		try {
			// CREATE TABLE IF NOT EXISTS makes this idempotent: an existing or freshly copied file
			// keeps its rows. The connection is closed right away because each later operation
			// reopens it by dbPath.
			SQLiteDatabase sd = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			sd.execSQL(CREAT_TABLE_BEACON);
			sd.execSQL(CREATE_TABLE_TIME);
			sd.execSQL(CREAT_TABLE_CONFIG);

			sd.close();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Copies the private database to the external directory only when the source exists and the
	 * destination does not, so an existing external file is never overwritten. The source file is
	 * left in place.
	 */
	private static void copyDBFileIfExists(File fOut, File fSD) {
		File src = new File(fOut, DB_NAME);
		File dst = new File(fSD, DB_NAME);
		if (!src.exists()) {
			PhyLinkService.d(TAG, "src does not exist");
		} else if (dst.exists()) {
			PhyLinkService.d(TAG, "dst is exist");
		} else {
			boolean ok = Utils.copyFile(src, dst);
			PhyLinkService.d(TAG, "copy " + DB_NAME + ", ok:" + ok);
		}
	}

	/**
	 * Reuses a connection that is still open. Otherwise it opens read-write by path, but only when
	 * Utils.getSDFreeSize() reports at least 100, whichever directory holds the file. An exception
	 * while opening resets db to null, which every public caller checks.
	 */
	private void open() {
		if ((db == null) || (!db.isOpen())) {
			try {
				long sdfree = Utils.getSDFreeSize();
				if (sdfree >= 100) {
					db = SQLiteDatabase.openDatabase(dbPath, null,
							SQLiteDatabase.OPEN_READWRITE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				db = null;
			}
		}
	}

	private void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Runs each beacon through update(b, false) inside one transaction and returns the localDbIds
	 * of Wi‑Fi beacons that were inserted or moved and whose authority is 0. For an existing row,
	 * authority is the stored value copied into the beacon during the update. Example: a new Wi‑Fi
	 * beacon with authority 0 is listed, an unmoved known one is not, and an iBeacon never is. The
	 * method returns null when no connection could be opened. If a row fails, the transaction
	 * rolls back, but the ids collected so far are still returned.
	 */
	public synchronized List<Long> update(Collection<PBeacon> curr) {
		PhyLinkService.d(TAG, "update to db:" + curr.size());
		open();
		if (db == null) {
			Log.e(TAG, "db == null");
			return null;
		}
		List<Long> outcome = new ArrayList<Long>(curr.size());
		try {
			db.beginTransaction();
			try {
				for (PBeacon b : curr) {
					boolean changed = update(b, false);
					if (changed) {
						if (b.authority == 0) {
							outcome.add(b.localDbId);
						}
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return outcome;
	}

	/**
	 * 
	 * @return wifi信标是否为新插入或位置有变化; ibeacon总是返回false
	 */
	public boolean update(PBeacon b, boolean offical) {
		// Dispatches on getType(). A type that is neither iBeacon nor Wi‑Fi writes nothing and
		// yields false. db must already be open, which the batch methods guarantee.
		boolean outcome = false;
		if (b.getType() == PBeacon.TYPE_IBEACON) {
			PIBeacon i = (PIBeacon) b;
			outcome = update(i, offical);
		} else {
			if (b.getType() == PBeacon.TYPE_WIFI) {
				PWBeacon w = (PWBeacon) b;
				outcome = update(w, offical);
			}
		}
		return outcome;
	}

	/**
	 * 查看bssid是否存在，如不存在则写入；否则更新stamp接收到的强度，localDbId,如果position有变化，则更新position
	 */
	private boolean update(PWBeacon wb, boolean official) {
		boolean positionChanged = false;

		// A bssid lookup. If several rows share the bssid, only the first returned row is used.
		Cursor c = db.query(BEACON_TABLE, colIDFlagThresLL, BSSID_COL + "=?",
				new String[] { wb.getBssid() }, null, null, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			int id = c.getInt(c.getColumnIndex(ID_COL));
			wb.localDbId = id;// update 到 db 前一定赋予 id
			PhyLinkService.d(TAG, "update wifibeacon ,id=" + id);
			// A sighting does not overwrite curated fields. Instead the beacon adopts the stored
			// authority, and the stored threshold only when it is positive, so a stored 0 keeps
			// the beacon's own threshold.
			if (!official) {
				int authority = c.getInt(c.getColumnIndex(AUTHORITY_COL));
				wb.authority = authority;
				int threshold = c.getInt(c.getColumnIndex(THRESHOLD_COL));
				if (threshold > 0) {
					wb.threshold = threshold;
				}
				double latitude = c.getDouble(c.getColumnIndex(LAT_COL));
				double longitude = c.getDouble(c.getColumnIndex(LNG_COL));
				// Position is written only when positionChanged reports a move. Stamp and accuracy
				// are refreshed on every sighting.
				positionChanged = positionChanged(wb, latitude, longitude);
				ContentValues values = new ContentValues();
				values.put(TIMESTAMP_COL, wb.time);
				values.put(ACC_COL, wb.getAccuracy());
				if (positionChanged) {
					values.put(LAT_COL, wb.latitude);
					values.put(LNG_COL, wb.longitude);
				}
				synchronized (lockB) {
					int aff = db.update(BEACON_TABLE, values, ID_COL + "=?",
							new String[] { id + "" });
					PhyLinkService.d(TAG, "affect row when update wifibeacon :"
							+ aff);
				}
			} else {// 更新offical
				ContentValues values = new ContentValues();
				values.put(AUTHORITY_COL, wb.authority);
				values.put(THRESHOLD_COL, wb.threshold);
				values.put(BID_COL, wb.bid);
				values.put(DESCRIPTION_COL, wb.description);
				values.put(SSID_COL, wb.ssid);
				values.put(LAT_COL, wb.latitude);
				values.put(LNG_COL, wb.longitude);

				synchronized (lockB) {
					int aff = db.update(BEACON_TABLE, values, ID_COL + "=?",
							new String[] { id + "" });
					PhyLinkService.d(TAG,
							"affect row when update offical wifibeacon :" + aff);
				}
			}
		} else { // 如果查询结果为空,插入原始数据.
			ContentValues values = new ContentValues();
			// A new sighting counts as a position change, so the batch update reports newly seen
			// Wi‑Fi beacons. Official inserts return false.
			if (!official) {
				values.put(TIMESTAMP_COL, wb.time);
				positionChanged = true;
			}
			if (wb.hasLatLng) {
				values.put(LAT_COL, wb.latitude);
				values.put(LNG_COL, wb.longitude);
			}

			values.put(BSSID_COL, wb.getBssid());
			values.put(TYPE_COL, wb.getType());
			values.put(ACC_COL, wb.getAccuracy());
			values.put(AUTHORITY_COL, wb.authority);
			values.put(THRESHOLD_COL, wb.threshold);
			values.put(BID_COL, wb.bid);
			values.put(DESCRIPTION_COL, wb.description);
			values.put(SSID_COL, wb.ssid);
			String now = Utils.getFormattedCurrentTime();
			values.put(ADD_TIME_COL, now);
			synchronized (lockB) {
				// SQLiteDatabase.insert returns the new row id, or -1 on error, so localDbId can
				// be -1 after a failed insert.
				long aff = db.insert(BEACON_TABLE, null, values);
				wb.localDbId = aff;
				PhyLinkService.d(TAG, "insert wifibeacon to db:" + aff);
			}
		}
		c.close();
		return positionChanged;
	}

	/**
	 * True only when the beacon has coordinates and either axis differs from the stored value by
	 * strictly more than 0.01 degree. Example: stored 30.000 against new 30.015 gives 0.015 >
	 * 0.01, so it has moved. A stored NULL reads as 0, so any beacon whose coordinates differ from
	 * 0 by more than 0.01 counts as moved.
	 */
	private boolean positionChanged(PBeacon beacon, double latitude,
			double longitude) {
		boolean positionChanged = false;
		if (beacon.hasLatLng) {
			if (Math.abs(beacon.latitude - latitude) > 0.01
					|| Math.abs(beacon.longitude - longitude) > 0.01) {
				positionChanged = true;
			}
		}
		return positionChanged;
	}

	/**
	 * 非官方数据只更新stamp和强度，不更新position
	 */
	private boolean update(PIBeacon b, boolean official) {
		// Major and minor are bound as strings alongside the uuid, and the first matching row
		// wins.
		Cursor c = db.query(BEACON_TABLE, colIDFlagThres, UUID_COL + "=? AND "
				+ MAJOR_COL + "=? AND " + MINOR_COL + "=?", new String[] {
				b.getUuid(), b.getMajor() + "", b.getMinor() + "" }, null,
				null, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			int id = c.getInt(c.getColumnIndex(ID_COL));
			b.localDbId = id;
			PhyLinkService.d(TAG, "update ibeacon ,id=" + id);
			// Unlike the Wi‑Fi path, a sighting never touches latitude or longitude here, even for
			// an unknown position.
			if (!official) {// 不是官方信息
				int authority = c.getInt(c.getColumnIndex(AUTHORITY_COL));
				b.authority = authority;
				int threshold = c.getInt(c.getColumnIndex(THRESHOLD_COL));
				if (threshold > 0) {
					b.threshold = threshold;
				}
				ContentValues values = new ContentValues();
				values.put(TIMESTAMP_COL, b.time);
				values.put(ACC_COL, b.getAccuracy());
				synchronized (lockB) {
					int aff = db.update(BEACON_TABLE, values, ID_COL + "=?",
							new String[] { id + "" });
					PhyLinkService.d(TAG, "affect row when update ibeacon :"
							+ aff);
				}
			} else {// 更新offical,不更新stamp
				ContentValues values = new ContentValues();
				values.put(AUTHORITY_COL, b.authority);
				values.put(THRESHOLD_COL, b.threshold);
				values.put(BID_COL, b.bid);
				values.put(DESCRIPTION_COL, b.description);
				values.put(LAT_COL, b.latitude);
				values.put(LNG_COL, b.longitude);
				synchronized (lockB) {
					int aff = db.update(BEACON_TABLE, values, ID_COL + "=?",
							new String[] { id + "" });
					PhyLinkService.d(TAG,
							"affect row when update offical ibeacon :" + aff);
				}
			}
		} else { // 如果查询结果为空,插入原始数据.
			ContentValues values = new ContentValues();
			// Only official inserts store a position; sighting inserts store the stamp instead, so
			// a sighted iBeacon starts with NULL coordinates.
			if (official) {
				values.put(LNG_COL, b.longitude);
				values.put(LAT_COL, b.latitude);
			} else {
				values.put(TIMESTAMP_COL, b.time);
			}
			values.put(TYPE_COL, b.getType());
			values.put(UUID_COL, b.getUuid());
			values.put(MAJOR_COL, b.getMajor());
			values.put(MINOR_COL, b.getMinor());
			values.put(ACC_COL, b.getAccuracy());
			values.put(AUTHORITY_COL, b.authority);
			values.put(THRESHOLD_COL, b.threshold);
			values.put(BID_COL, b.bid);
			values.put(DESCRIPTION_COL, b.description);
			String now = Utils.getFormattedCurrentTime();
			values.put(ADD_TIME_COL, now);
			synchronized (lockB) {
				long aff = db.insert(BEACON_TABLE, null, values);
				b.localDbId = aff;
				PhyLinkService.d(TAG, "insert a ibeacon to db :" + aff);
			}
		}
		c.close();
		return false;
	}

	public void initBeacons(Collection<PBeacon> all) {
		Configuration config = Configuration.getInstance();
		PhyLinkService.d(TAG, "init(conig, all)");
		open();
		if (db == null) {
			Log.e(TAG, "db == null");
			return;
		}
		// Loads only recent rows: the cutoff is now minus the larger of the two thresholds, which
		// are treated as milliseconds. Example: now 1,000,000 with thresholds 300,000 and 600,000
		// gives a cutoff of 400,000. Rows with a NULL stamp never match. Results are appended to
		// the caller's collection.
		long t = System.currentTimeMillis()
				- Math.max(config.getBssidThreshold(),
						config.getIbeaconThreshold());
		Cursor c = db.rawQuery("SELECT * FROM beacons WHERE stamp >= ?",
				new String[] { t + "" });
		try {
			while (c.moveToNext()) {
				PBeacon b = toBeacon(c);
				if (b != null) {
					PhyLinkService.d(TAG,
							"init beacon from db:" + b.toJsonString()
									+ ", time:" + Utils.getFormattedTime(b.time));
					all.add(b);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		c.close();
		close();
	}

	// 将游标当前行转换为信标, 类型未知时返回null.
	private PBeacon toBeacon(Cursor c) {
		int type = c.getInt(c.getColumnIndex(PhyLinkDB.TYPE_COL));
		PBeacon b = null;
		// These literal codes decide the beacon class: 1 builds a PIBeacon and 0 builds a
		// PWBeacon. Rows of any other type are skipped by returning null.
		if (type == 1) {
			try {
				String uuid = c.getString(c.getColumnIndex(PhyLinkDB.UUID_COL));
				int major = c.getInt(c.getColumnIndex(PhyLinkDB.MAJOR_COL));
				int minor = c.getInt(c.getColumnIndex(PhyLinkDB.MINOR_COL));
				float acc = c.getFloat(c.getColumnIndex(PhyLinkDB.ACC_COL));
				b = new PIBeacon(uuid, major, minor, acc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 0) {
			try {
				String bssid = c
						.getString(c.getColumnIndex(PhyLinkDB.BSSID_COL));
				float acc = c.getFloat(c.getColumnIndex(PhyLinkDB.ACC_COL));
				// Stored accuracy is truncated to an int for Wi‑Fi beacons.
				PWBeacon wb = new PWBeacon(bssid, (int) acc);
				wb.ssid = c.getString(c.getColumnIndex(PhyLinkDB.SSID_COL));
				b = wb;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (b == null) {
			return b;
		}
		try {
			b.time = c.getLong(c.getColumnIndex(PhyLinkDB.TIMESTAMP_COL));
			b.threshold = c.getInt(c.getColumnIndex(PhyLinkDB.THRESHOLD_COL));
			b.authority = c.getInt(c.getColumnIndex(PhyLinkDB.AUTHORITY_COL));
			b.localDbId = c.getInt(c.getColumnIndex(PhyLinkDB.ID_COL));
			b.latitude = c.getDouble(c.getColumnIndex(PhyLinkDB.LAT_COL));
			b.longitude = c.getDouble(c.getColumnIndex(PhyLinkDB.LNG_COL));
			// Both coordinates must be strictly positive. NULL columns (read as 0) and any zero or
			// negative coordinate therefore leave hasLatLng false.
			if (b.latitude > 0 && b.longitude > 0) {
				b.hasLatLng = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	// 添加官方信标信息.
	synchronized void addOfficalBeacons(Collection<PBeacon> bs) {
		open();
		if (db == null) {
			Log.e(TAG, "db == null");
			return;
		}
		try {
			db.beginTransaction();
			try {
				for (PBeacon b : bs) {
					update(b, true); // 官方坐标
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
	}

	/**
	 * Returns null only when the database cannot be opened, and 0 when the name has no row.
	 * Callers use that difference to choose their own fallback.
	 */
	private synchronized Long getTimestampOfName(String name) {
		open();
		if (db == null)
			return null;
		long outcome = 0;
		Cursor c = db.query(TIME_TABLE, colTime, NAME_COL + "=?",
				new String[] { name }, null, null, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			outcome = c.getLong(c.getColumnIndex(TIMESTAMP_COL));
		}
		c.close();
		close();
		return outcome;
	}

	/**
	 * Returns null when the database cannot be opened and "" when the name has no row. A row whose
	 * time is NULL also yields null.
	 */
	private synchronized String getTimeOfName(String name) {
		open();
		if (db == null)
			return null;
		String outcome = "";
		Cursor c = db.query(TIME_TABLE, colTime, NAME_COL + "=?",
				new String[] { name }, null, null, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			outcome = c.getString(c.getColumnIndex(TIME_COL));
		}
		c.close();
		close();
		return outcome;
	}

	/**
	 * 将timestamp和时间字符串与name关联起来.
	 */
	private synchronized void setTimeOfName(String name, Long timestamp,
			String timeStr) {
		open();
		if (db == null)
			return;
		// A null timestamp or timeStr leaves that column as it is on update, or unset on insert.
		// For example, setTimestampOfOfficalBeacons passes a null timestamp and so writes only the
		// text.
		Cursor c = db.query(TIME_TABLE, colID, NAME_COL + "=?",
				new String[] { name }, null, null, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			int id = c.getInt(c.getColumnIndex(ID_COL));
			ContentValues values = new ContentValues(2);
			if (timeStr != null) {
				values.put(TIME_COL, timeStr);
			}
			if (timestamp != null) {
				values.put(TIMESTAMP_COL, timestamp);
			}
			synchronized (lockT) {
				int i = db.update(TIME_TABLE, values, ID_COL + "=?",
						new String[] { id + "" });
				PhyLinkService.d(TAG, "set timestamp update:" + i);
			}
		} else {
			ContentValues values = new ContentValues(2);
			values.put(NAME_COL, name);
			if (timestamp != null) {
				values.put(TIMESTAMP_COL, timestamp);
			}
			if (timeStr != null) {
				values.put(TIME_COL, timeStr);
			}
			synchronized (lockT) {
				long i = db.insert(TIME_TABLE, null, values);
				PhyLinkService.d(TAG, "insert time " + name + ", id:" + i);
			}
		}
		c.close();
		close();
	}

	public void setTimestampOfUploadCommonBeacons(long t) {
		PhyLinkService.d(TAG, "set time : upload common beacon t" + t);
		// Stores the millisecond value together with its formatted text, so both getters have
		// data.
		setTimeOfName(NAME_UPLOAD_COMMON_BEACONS, t, Utils.getFormattedTime(t));
	}

	public long getTimestampOfUploadCommonBeacons() {
		Long outcome = getTimestampOfName(NAME_UPLOAD_COMMON_BEACONS);
		if (outcome != null) {
			return outcome;
		}
		return System.currentTimeMillis(); // 数据库不可用时使用当前时间
	}

	/**
	 * Yields "" both when the time was never set and when the database is unavailable.
	 */
	public String getTimestampOfOfficalBeacons() {
		String outcome = getTimeOfName(NAME_GET_OFFICIAL_BEACONS);
		if (outcome == null) {
			outcome = "";
		}
		return outcome;
	}

	public void setTimestampOfOfficalBeacons(String timeStr) {
		setTimeOfName(NAME_GET_OFFICIAL_BEACONS, null, timeStr);
	}

	public void setTimestampOfGetConfig(long t) {
		setTimeOfName(NAME_GET_CONFIG, t, Utils.getFormattedTime(t));
	}

	/**
	 * Returns 0 both when the time was never set and when the database is unavailable, unlike
	 * getTimestampOfUploadCommonBeacons.
	 */
	public long getTimestampOfGetConfig() {
		Long outcome = getTimestampOfName(NAME_GET_CONFIG);
		if (outcome == null) {
			return 0;
		}
		return outcome;
	}

	/**
	 * Upserts an integer setting by name and stamps it with the current time. db must already be
	 * open.
	 */
	private void writeConfig(String name, int value) {
		PhyLinkService.d(TAG, "writeConfig:" + name + ", " + value);
		Cursor c = db.query(CONFIG_TABLE, colID, NAME_COL + "=?",
				new String[] { name }, null, null, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			int id = c.getInt(c.getColumnIndex(ID_COL));
			ContentValues values = new ContentValues();
			values.put(INT_VALUE_COL, value);
			values.put(TIMESTAMP_COL, System.currentTimeMillis());
			synchronized (lockC) {
				db.update(CONFIG_TABLE, values, ID_COL + "=?",
						new String[] { id + "" });
			}
		} else {
			ContentValues values = new ContentValues();
			values.put(NAME_COL, name);
			values.put(INT_VALUE_COL, value);
			values.put(TIMESTAMP_COL, System.currentTimeMillis());
			synchronized (lockC) {
				long i = db.insert(CONFIG_TABLE, null, values);
				PhyLinkService.d(TAG, "insert config " + name + ":" + value
						+ ",  id:" + i);
			}
		}
		c.close();
	}

	/**
	 * String counterpart of the integer upsert, with the same lookup-by-name and the same
	 * requirement that db is open.
	 */
	private void writeConfig(String name, String value) {
		PhyLinkService.d(TAG, "writeConfig:" + name + ", " + value);
		Cursor c = db.query(CONFIG_TABLE, colID, NAME_COL + "=?",
				new String[] { name }, null, null, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			int id = c.getInt(c.getColumnIndex(ID_COL));
			ContentValues values = new ContentValues();
			values.put(STR_VALUE_COL, value);
			values.put(TIMESTAMP_COL, System.currentTimeMillis());
			synchronized (lockC) {
				db.update(CONFIG_TABLE, values, ID_COL + "=?",
						new String[] { id + "" });
			}
		} else {
			ContentValues values = new ContentValues();
			values.put(NAME_COL, name);
			values.put(STR_VALUE_COL, value);
			values.put(TIMESTAMP_COL, System.currentTimeMillis());
			synchronized (lockC) {
				long i = db.insert(CONFIG_TABLE, null, values);
				PhyLinkService.d(TAG, "insert config " + name + ":" + value
						+ ",  id:" + i);
			}
		}
		c.close();
	}

	/**
	 * Returns null when the name has no row. A row with only str_value set reads as 0 here,
	 * because getInt maps NULL to 0.
	 */
	private Integer readConfigIntValue(String name) {
		Integer outcome = null;
		Cursor c = db.query(CONFIG_TABLE, new String[] { ID_COL, INT_VALUE_COL }, NAME_COL + "=?",
				new String[] { name }, null, null, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			outcome = c.getInt(c.getColumnIndex(INT_VALUE_COL));
		}
		c.close();
		return outcome;
	}

	private String readConfigStringValue(String name) {
		String outcome = null;
		Cursor c = db.query(CONFIG_TABLE, new String[] { ID_COL, STR_VALUE_COL },
				NAME_COL + "=?", new String[] { name }, null, null, null);
		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			outcome = c.getString(c.getColumnIndex(STR_VALUE_COL));
		}
		c.close();
		return outcome;
	}

	/**
	 * Parses the JSON and, for each name in Configuration.KEYS that is present and not null, picks
	 * the column from the type of the current Configuration value. Example: a key whose current
	 * value is an Integer, sent as 5, goes to int_value. Unknown keys and values of other types
	 * are ignored. A parse error writes nothing. The writes run outside a transaction, so rows
	 * written before a failure stay written. The in-memory Configuration is not changed here.
	 */
	public synchronized void writeConfig(String values) {
		open();
		if (db != null) {
			try {
				JSONObject jo = new JSONObject(values);
				Configuration c = Configuration.getInstance();
				for (String key : Configuration.KEYS) {
					if (!jo.isNull(key)) {
						Object o = c.getValue(key);
						if (o instanceof String) {
							String str = jo.getString(key);
							writeConfig(key, str);
						} else if (o instanceof Integer) {
							int i = jo.getInt(key);
							writeConfig(key, i);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			close();
		}
	}

	/**
	 * Loads stored values back into config, again choosing the column by the type of the current
	 * value. Keys without a row keep their current value.
	 */
	public synchronized void readConfig(Configuration config) {
		open();
		if (db != null) {
			int lv = 1;
			for (String key : Configuration.KEYS) {
				Object old = config.getValue(key);
				if (old instanceof String) {
					String str = readConfigStringValue(key);
					if (str != null) {
						config.setValue(key, str, lv);
					}
				} else if (old instanceof Integer) {
					Integer i = readConfigIntValue(key);
					if (i != null) {
						config.setValue(key, i, lv);
					}
				}
			}
			close();
		}
	}

	/**
	 * Updates rows only by localDbId and never inserts, so each beacon must already have been
	 * stored by update(). An unknown id affects 0 rows. Stamp and accuracy are always overwritten,
	 * and position only when the beacon has coordinates, whatever its authority.
	 */
	public synchronized void writeBeacon(Collection<PBeacon> outcome) {
		open();
		if (db != null) {
			try {
				db.beginTransaction();
				try {
					for (PBeacon b : outcome) {
						ContentValues values = new ContentValues();
						values.put(TIMESTAMP_COL, b.time);
						values.put(ACC_COL, b.getAccuracy());
						if (b.hasLatLng) {
							values.put(LAT_COL, b.latitude);
							values.put(LNG_COL, b.longitude);
						}
						int aff = db.update(BEACON_TABLE, values, ID_COL + "=?",
								new String[] { b.localDbId + "" });
						PhyLinkService.d(TAG, b.localDbId + ", peroid write ..."
								+ "affect row when update beacon :" + aff);
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			close();
		}
	}

	public Collection<PBeacon> getBeacons(Address.LocInfo newLoc, double side) {
		open();
		if (db != null) {
			Collection<PBeacon> outcome = new ArrayList<PBeacon>(100);
			// Box with strict bounds around the location, side degrees in each direction. Example:
			// latitude 30 with side 0.01 keeps rows strictly between 29.99 and 30.01. Only rows
			// with authority 1 qualify.
			double latL = newLoc.latitude - side, latH = newLoc.latitude + side, lngL = newLoc.longitude - side, lngH = newLoc.longitude
					+ side;
			String sql = "SELECT * FROM beacons WHERE authority == ? AND latitude > ? AND latitude < ? AND longitude > ? AND longitude < ?";
			String[] pms = new String[] { "1", latL + "", latH + "", lngL + "", lngH + "" };
			PhyLinkService.d(TAG, "(" + latL + "," + lngL + ") ~ (" + latH
					+ "," + lngH + ")");
			Cursor c = db.rawQuery(sql, pms);
			while (c.moveToNext()) {
				PBeacon b = toBeacon(c);
				if (b != null) {
					PhyLinkService.d(TAG,
							"near beacon :" + b.latitude + "," + b.longitude);
					outcome.add(b);
				}
			}
			c.close();
			close();
			return outcome;
		}
		return null;
	}

	/**
	 * The uid is a string setting named "uid". The result is null when it was never written or the
	 * database is unavailable.
	 */
	public String getUid() {
		String outcome = null;
		open();
		if (db != null) {
			outcome = readConfigStringValue("uid");
			close();
		}
		return outcome;
	}

	public void writeUid(String uid) {
		open();
		if (db != null) {
			writeConfig("uid", uid);
			close();
		}
	}

	/**
	 * Looks up each id in turn inside one transaction. Ids without a row are skipped, and results
	 * follow the input order. The method returns null when the database is unavailable.
	 */
	public Collection<PBeacon> getCommonBeacons(Collection<Long> once) {
		open();
		if (db != null) {
			Collection<PBeacon> outcome = new ArrayList<PBeacon>(once.size());
			try {
				db.beginTransaction();
				try {
					for (Long lid : once) {
						String sql = "SELECT * FROM beacons WHERE _id == ?";
						String[] pms = new String[] { lid + "" };
						Cursor c = db.rawQuery(sql, pms);
						while (c.moveToNext()) {
							PBeacon b = toBeacon(c);
							if (b != null) {
								outcome.add(b);
							}
						}
						c.close();
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			close();
			return outcome;
		}
		return null;
	}
}
