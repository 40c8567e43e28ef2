/*
 * One SQLite table keyed by cid, used only through static methods. Each method gets the writable
 * database from db(), which keeps a single helper per application context. save replaces rows by
 * cid; find and list read them back; trim caps each type at its newest rows by time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvivex.client.bean.CacheBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存（SQLite）：已读标记（read、read_rss、read_deals、read_wxdingyue）、浏览记录的帖子 JSON、
 * 推送去重（push、torvivexPush）。每条以 cid 为键，带 JSON、时间（毫秒数字符串）和类型。
 */
public class CacheStore extends SQLiteOpenHelper {
	private static final String DB_NAME = "torvivex_cache.db";
	private static final String TABLE = "cache";
	/**
	 * Read and replaced only inside the synchronized db().
	 */
	private static CacheStore instance;
	private final Context appContext;

	private CacheStore(Context context) {
		super(context, DB_NAME, null, 1);
		appContext = context;
	}

	private static synchronized SQLiteDatabase db(Context context) {
		Context app = context.getApplicationContext();
		// Application contexts are compared, so calls from any activity share one helper. A new
		// helper is built only when the application context differs.
		if (instance == null || instance.appContext != app) {
			instance = new CacheStore(app);
		}
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The cid primary key is what lets save replace rows. time is INTEGER, so ordering by it
		// is numeric rather than textual.
		db.execSQL("CREATE TABLE " + TABLE
				+ " (cid TEXT PRIMARY KEY, json TEXT, time INTEGER, type TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存一条，同一 cid 的旧记录被替换
	 */
	public static void save(Context context, CacheBean bean) {
		ContentValues values = new ContentValues();
		values.put("cid", bean.getCid());
		values.put("json", bean.getJsonData());
		long time;
		try {
			// cacheTime is a string of milliseconds. A null or unparseable value such as "abc" is
			// stored as the current time.
			time = Long.parseLong(bean.getCacheTime());
		} catch (Exception e) {
			time = System.currentTimeMillis();
		}
		values.put("time", time);
		values.put("type", bean.getType());
		// CONFLICT_REPLACE removes the old row with the same cid and inserts this one. Re-saving
		// therefore updates the time and moves the row to the front of list().
		db(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 按 cid 取，没有时为 null
	 */
	public static CacheBean find(Context context, String cid) {
		if (cid == null) {
			return null;
		}
		Cursor c = db(context).query(TABLE, null, "cid = ?", new String[] { cid }, null, null, null);
		try {
			// The primary key allows at most one matching row.
			return c.moveToFirst() ? toBean(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * 某一类型的全部记录，最新的在前（浏览记录用 "read"）
	 */
	public static List<CacheBean> list(Context context, String type) {
		List<CacheBean> list = new ArrayList<CacheBean>();
		// time DESC on the INTEGER column puts the newest rows first.
		Cursor c = db(context).query(TABLE, null, "type = ?", new String[] { type }, null, null, "time DESC");
		try {
			while (c.moveToNext()) {
				list.add(toBean(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 每个类型只保留最新的 max 条
	 */
	public static void trim(Context context, int max, String[] types) {
		SQLiteDatabase db = db(context);
		for (String type : types) {
			// For each type, deletes that type's rows whose cid is not among its max newest. With
			// max 3 and 5 rows, the 3 largest times remain. With max 0, LIMIT 0 keeps nothing and
			// the type is emptied.
			db.execSQL("DELETE FROM " + TABLE + " WHERE type = ? AND cid NOT IN (SELECT cid FROM " + TABLE
					+ " WHERE type = ? ORDER BY time DESC LIMIT ?)", new Object[] { type, type, max });
		}
	}

	private static CacheBean toBean(Cursor c) {
		CacheBean bean = new CacheBean();
		// Columns are looked up by name because the query passes null and so returns every column.
		bean.setCid(c.getString(c.getColumnIndex("cid")));
		bean.setJsonData(c.getString(c.getColumnIndex("json")));
		// time is read as a long and turned back into a string, so cacheTime comes back numeric
		// even if a fallback time was stored.
		bean.setCacheTime(String.valueOf(c.getLong(c.getColumnIndex("time"))));
		bean.setType(c.getString(c.getColumnIndex("type")));
		return bean;
	}
}
