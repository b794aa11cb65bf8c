/*
 * Stores collected items in a local SQLite table, with one row per insert holding an autoincrement
 * id, project id, name, price, image path and pay count. SQLiteOpenHelper runs onCreate to build
 * the table the first time the database is opened. Each other method opens the database on demand
 * to list, add, remove or count rows. Rows can be removed either by their own id or by project id.
 */
package com.almedex.pomegranate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 收藏数据库
 *
 */
public class DBCollection extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "collection.db";
	private static final String TABLE_NAME = "collection_information"; // 表名
	private static final String FIELD_ID = "id";
	private static final String FIELD_PROJECT_ID = "project_id";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_IMG_URL = "imgs_url";
	private static final String FIELD_PRESENT_PRICE = "present_price";
	private static final String FIELD_NUM_PAY = "pay_num";
	private static final int VERSION = 1;
	/**
	 * Set only by the one-argument constructor; the four-argument constructor leaves it null.
	 */
	private Context mContext;

	public DBCollection(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		this.mContext = context;
	}

	public DBCollection(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 记录表
		String sql = "CREATE TABLE " + TABLE_NAME + "(" + FIELD_ID
				+ " integer primary key autoincrement," + FIELD_IMG_URL
				+ " varchar(50)," + FIELD_NAME + " varchar(20),"
				+ FIELD_PROJECT_ID + " integer," + FIELD_PRESENT_PRICE
				+ " DOUBLE," + FIELD_NUM_PAY + " varchar(50)" + ")";
		db.execSQL(sql);
	}

	/**
	 * VERSION is fixed at 1; raising it would run this empty body and leave the existing table
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 搜索数据表中的所有内容
	 * 
	 */
	public Cursor select() {
		SQLiteDatabase sd = getReadableDatabase();
		// Returns all columns of all rows in storage order; the caller must close the returned
		// cursor.
		return sd.query(TABLE_NAME, null, null, null, null, null, null);
	}

	/**
	 * 插入数据
	 * 
	 */
	public long insert(int project_id, String project_name,
			double project_price, String project_imgurl, String project_pay_num) {
		SQLiteDatabase sd = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_PROJECT_ID, project_id);
		cv.put(FIELD_NAME, project_name);
		cv.put(FIELD_PRESENT_PRICE, project_price);
		cv.put(FIELD_IMG_URL, project_imgurl);
		cv.put(FIELD_NUM_PAY, project_pay_num);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return sd.insert(TABLE_NAME, null, cv);
	}

	/**
	 * 按记录id删除
	 * 
	 */
	public void delete(int id) {
		SQLiteDatabase sd = this.getWritableDatabase();
		String where = FIELD_ID + "=?";
		String _id = String.valueOf(id);
		String[] whereValue = { _id };
		sd.delete(TABLE_NAME, where, whereValue);
		sd.close(); // 删除完成后,最好把数据库关闭
	}

	/**
	 * 按项目id删除
	 * 
	 */
	public void delete_pro(int id) {
		// Removes every row with this project id, so duplicate entries for one project are all
		// deleted together.
		SQLiteDatabase sd = this.getWritableDatabase();
		String where = FIELD_PROJECT_ID + "=?";
		String _id = String.valueOf(id);
		String[] whereValue = { _id };
		sd.delete(TABLE_NAME, where, whereValue);
		sd.close(); // 删除完成后,最好把数据库关闭
	}

	/**
	 * 有没在本地数据库
	 * 
	 */

	public boolean selectProject(int id) {
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select count(*)  from collection_information"
				+ " where project_id= '" + id + "'";
		Cursor cursor = db.rawQuery(sql, null);
		boolean result = false;
		// count(*) always yields one row; the result is true when at least one row has this
		// project id.
		if (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			if (count > 0) {
				result = true;
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 收藏数量
	 * 
	 */
	public int totalNumber() {
		getReadableDatabase();
		Cursor cursor = select();
		int add_num = cursor.getCount();
		cursor.close();
		return add_num;
	}

}
