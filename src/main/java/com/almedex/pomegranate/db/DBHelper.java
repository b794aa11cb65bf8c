/*
 * Keeps cart entries in a local SQLite table, where each row holds a project id, size, quantity,
 * prices, state and display fields. A product line is identified by its project id and size
 * together. isInCart and getNum look a line up, upNum rewrites its quantity, and totalNumber adds
 * up quantities across all rows. getInstance hands out a shared helper, but the public
 * constructors can still create separate helpers on the same file.
 */
package com.almedex.pomegranate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 购物车数据库
 *
 */
public class DBHelper extends SQLiteOpenHelper{
    private static final String DATABASE_NAME="commodity.db";
    private static final String TABLE_NAME="information"; //表名
    private static final String FIELD_ID = "id";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_PROJECT_ID="project_id";
    private static final String FIELD_PRESENT_PRICE="present_price";
    private static final String FIELD_NUM="num";
    private static final String FIELD_STATE="state";
    private static final String FIELD_SIZE="size";
    private static final String FIELD_IMG_URL="imgurl";
    private static final String FIELD_ORIGINAL_PRICE="original_price";
    private static final String FIELD_GOODS_BRAND="goods_brand";
    private static final String FIELD_GOODS_COLOR="goods_color";
    private static final String FIELD_PROJECT_SIZE_ID="project_size_id";
    private static final String FIELD_PROJECT_YN_SIZE="project_yn_size";
    private static final int VERSION=1;
    /**
     * Holds the lazily built shared helper; the field is public and non-final, so other code can
     * also replace it.
     */
    public static DBHelper dbHelper;
    private Context mContext;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.mContext=context;
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Synchronized so that two threads cannot each build a helper; the first caller's context is
     * kept, and later contexts are ignored.
     */
    public  static synchronized  DBHelper getInstance(Context context){
        if (dbHelper == null){
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //记录表
        String sql="CREATE TABLE "+ TABLE_NAME +"("+
                FIELD_ID+" integer primary key autoincrement,"+
                FIELD_NAME+" varchar(20),"+
                FIELD_PROJECT_ID+" integer,"+
                FIELD_PRESENT_PRICE+" DOUBLE," +
                FIELD_NUM+" INTEGER,"+
                FIELD_STATE+" varchar(20),"+
                FIELD_SIZE+" varchar(20),"+
                FIELD_GOODS_COLOR+" varchar(20)," +
                FIELD_IMG_URL+" varchar(50),"+
                FIELD_GOODS_BRAND+" varchar(20),"+
                FIELD_PROJECT_SIZE_ID+" integer,"+
                FIELD_PROJECT_YN_SIZE+" varchar(20),"+
                FIELD_ORIGINAL_PRICE+" DOUBLE"+")";

        db.execSQL(sql);
    }

    /**
     * Empty: VERSION is 1, so raising it would leave the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 搜索数据表中的所有内容
     *
     * */
    public Cursor select(){
        SQLiteDatabase sd=getReadableDatabase();
        return sd.query(
                TABLE_NAME,
                null,
                null,
                null,
                null,null,null);

    }

    /**
     * 插入数据
     * */
    public long insert(int pro_id,String name,double present_price,int num,String state,String size,String imgurl,double original_price,String goods_brand,String goods_color,String project_size_id,String project_yn_size){
        SQLiteDatabase sd=getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(FIELD_PROJECT_ID,pro_id);
        cv.put(FIELD_NAME,name);
        cv.put(FIELD_PRESENT_PRICE,present_price);
        cv.put(FIELD_NUM,num);
        cv.put(FIELD_STATE,state);
        cv.put(FIELD_SIZE,size);
        cv.put(FIELD_ORIGINAL_PRICE,original_price);
        cv.put(FIELD_IMG_URL,imgurl);
        cv.put(FIELD_GOODS_BRAND,goods_brand);
        cv.put(FIELD_GOODS_COLOR,goods_color);
        cv.put(FIELD_PROJECT_SIZE_ID,project_size_id);
        cv.put(FIELD_PROJECT_YN_SIZE,project_yn_size);
        // Returns the row id, or -1 on failure. A row is always added, so adding the same project
        // and size twice makes two rows instead of raising num.
        return sd.insert(TABLE_NAME,null,cv);
    }

    /**
     * 插入数据
     * */
    public long more_insert(int pro_id,String name,double present_price,int num,String state,String size,String imgurl,double original_price,String goods_brand,String goods_color,String project_size_id,String project_yn_size){
        // Writes the same columns, in the same way, as insert.
        SQLiteDatabase sd=getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(FIELD_PROJECT_ID,pro_id);
        cv.put(FIELD_NAME,name);
        cv.put(FIELD_PRESENT_PRICE,present_price);
        cv.put(FIELD_NUM,num);
        cv.put(FIELD_STATE,state);
        cv.put(FIELD_SIZE,size);
        cv.put(FIELD_ORIGINAL_PRICE,original_price);
        cv.put(FIELD_IMG_URL,imgurl);
        cv.put(FIELD_GOODS_BRAND,goods_brand);
        cv.put(FIELD_GOODS_COLOR,goods_color);
        cv.put(FIELD_PROJECT_SIZE_ID,project_size_id);
        cv.put(FIELD_PROJECT_YN_SIZE,project_yn_size);
        return sd.insert(TABLE_NAME,null,cv);
    }


    /**
     * 按记录id删除
     *
     */
    public void  delete(int id){
        SQLiteDatabase sd=this.getWritableDatabase();
        String where= FIELD_ID+"=?";
        String _id= String.valueOf(id);
        String[] whereValue={ _id };
        // Removes at most one row, since id is the primary key.
        sd.delete(TABLE_NAME, where,whereValue);
        sd.close();//删除完成后,最好把数据库关闭
    }


    /**
     * 购物车数量
     *
     * */
    public int totalNumber(){
        // Sums num over every row rather than counting rows: rows with num 2 and 3 give 5, and an
        // empty table gives 0.
        int add_num=0;
        SQLiteDatabase sd=this.getReadableDatabase();
        Cursor cursor=sd.rawQuery("SELECT num FROM information", null);
        while (cursor.moveToNext()){
            // num is read as text and then parsed; a NULL num makes Integer.valueOf throw
            // NumberFormatException.
            String num_s=cursor.getString(cursor.getColumnIndex("num"));
            int num=Integer.valueOf(num_s);
            add_num=add_num+num;
        }
        cursor.close();
        return add_num;
    }


    /**
     * 是否存在指定项目和尺寸的记录
     *
     * */
    public  boolean isInCart(int id,String size){
        SQLiteDatabase db=getReadableDatabase();
        boolean result=false;
        Cursor cursor=null;
        // Any failure in the query is swallowed and reported as false, the same answer as no
        // match.
        try{
            String sql="select count(*)  from information"+" where project_id=? and size=? ";
            // Both values are bound as arguments, so any characters in size are taken literally.
            cursor=db.rawQuery(sql, new String[]{ String.valueOf(id), size });
            if(cursor.moveToNext()){
                int count=cursor.getInt(0);
                if(count >0){
                    result=true;
                }

            }
        } catch (Exception e){
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 获取购物车对应的项目的数量
     *
     * */
    public int getNum(int id,String size){
        int num=0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT num FROM information where project_id=? and size=? ", new String[]{ String.valueOf(id), size });
        // Reads only the first matching row, so the quantities of duplicate rows are not combined,
        // and no match returns 0. Example: a row for project 5, size "M", num 3 gives getNum(5,
        // "M") == 3.
        if (cursor.moveToFirst()){
            String num_s=cursor.getString(cursor.getColumnIndex("num"));
            num=Integer.valueOf(num_s);
        }
        cursor.close();
        return num;
    }


    /**
     * 更新数量
     */
    public  void upNum(int id,String size,int num){
        // Sets num on every row with this project and size, so duplicate rows all get the same
        // value; nothing changes when no row matches.
        SQLiteDatabase db=getReadableDatabase();
        String sql="update information set num = ? where project_id = ? and size=? ";
        // Prints the statement text to standard output, without the bound values.
        System.out.println("sql..."+sql);
        db.execSQL(sql, new Object[]{ String.valueOf(num), String.valueOf(id), size });

    }

    /**
     * 更新状态
     */
    public  void upState(String id,String state){
        // Finds the row by its own id, which is passed here as a string.
        SQLiteDatabase db=getReadableDatabase();
        String sql="update information set state = ? where id = ? ";
        db.execSQL(sql, new Object[]{ state, id });

    }
}
