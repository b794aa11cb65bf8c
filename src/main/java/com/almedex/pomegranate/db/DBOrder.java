/*
 * Stores user orders in a local SQLite table. Each row has an auto-incremented id, an order id and
 * the order's content text. The helper creates the table the first time the database is opened.
 * insert adds one row and returns its row id, and select returns a cursor over every row.
 */
package com.almedex.pomegranate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @desc 用户订单
 */

public class DBOrder extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "user_order.db";//数据库名
    private static final int VERSION = 1; //数据库版本
    //表结构参数设置
    private static final String TABLE_NAME = "\"order\""; //表名（order 为 SQL 关键字，需加引号）
    private static final String ORDER_ID = "id"; //主键id
    private static final String FIELD_ORDER = "order_id";//订单ID
    private static final String FIELD_GOODS_CONTENT = "goods_content";//订单内容
    private Context mContext;

    /**
     * 重写构造函数
     */
    public DBOrder(Context context, String name, SQLiteDatabase.CursorFactory factory,
                   int version) {
        // Opens whatever database name, factory and version the caller passes, instead of the
        // fixed file and version below.
        super(context, name, factory, version);
    }

    /**
     * @param context
     */
    public DBOrder(Context context) {
        // Uses the fixed file and version 1, so onCreate runs the first time a readable or
        // writable database is requested.
        super(context, DATABASE_NAME, null, VERSION);
        mContext = context;
    }

    /**
     * 创建一个表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds CREATE TABLE "order"(id integer primary key autoincrement, order_id varchar(20),
        // goods_content text). SQLite does not enforce the 20-character length.
        String sql = "CREATE TABLE " + TABLE_NAME + "(" + ORDER_ID + " integer primary key autoincrement," + FIELD_ORDER + " varchar(20)," + FIELD_GOODS_CONTENT + " text)";
        db.execSQL(sql);
    }

    /**
     * 更新数据库版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    /**
     * 查询数据库
     */
    public Cursor select() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The query has no selection, grouping or ordering, so it returns all columns of every
        // row. The cursor is returned open, and the caller owns it.
        return db.query(TABLE_NAME, null, null, null, null, null,
                null);
    }

    /**
     * 把数据插入表中
     */
    public long insert(String pro_id, String content) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FIELD_ORDER, pro_id);
        cv.put(FIELD_GOODS_CONTENT, content);
        // Returns the new row's id, or -1 if the insert fails.
        return db.insert(TABLE_NAME, null, cv);
    }

}
