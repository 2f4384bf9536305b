/*
 * Keeps a second SQLite file with the same login and ration card tables as DBHelper, plus a table
 * of ration card numbers with a flag and a table of petrol ids and names. The write, read and
 * clear methods work by table name, raw SQL or fixed queries on _status, as in DBHelper. Login
 * reads return only the newest active row, while the ration card number and petrol reads return
 * every active row in insert order. Any returned cursor is owned and closed by the caller.
 */
package com.Meldato.JharPetrolSubsidy.HelperClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class Dbhelper1 extends SQLiteOpenHelper {
    /**
     * A separate file from DBHelper's, so the same table names here hold independent data.
     */
    private static final String DATABASE_NAME = "db_cm";
    private static final int DATABASE_VERSION = 1;

    public  Dbhelper1(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_user_dtl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,login_date date,login_time time,_key bigint,distcode varchar(250),dealerid varchar(250),blockcode varchar(250),_status TINYINT)");
        db.execSQL("CREATE TABLE tbl_rationcard_dtl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,created_date date,created_time time,_key varchar(255),latitude varchar(255),longitude varchar(255),rationcard_no varchar(255),_document BLOB,rgi_district_code varchar(50),rgi_block_code varchar(50),dealer_id varchar(50),_status INT)");
        // Unlike DBHelper's table of this name, this one stores rationcard_no and tbl_flag rather
        // than district data.
        db.execSQL("CREATE TABLE tbl_user_dtll(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,rationcard_no INT,tbl_flag varchar(250),_status TINYINT)");
        db.execSQL("CREATE TABLE tbl_petrol_dtll(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,petid INT,petnam varchar(250),_status TINYINT)");
    }

    /**
     * Drops all four tables, discarding their rows, then rebuilds them; runs only when
     * DATABASE_VERSION is raised.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tbl_user_dtl;");
        db.execSQL("DROP TABLE IF EXISTS tbl_rationcard_dtl;");
        db.execSQL("DROP TABLE IF EXISTS tbl_user_dtll;");
        db.execSQL("DROP TABLE IF EXISTS tbl_petrol_dtll;");
        onCreate(db);
    }

    /**
     * Maps the -1 failure result to 0, so any positive return is the new row's id; the connection
     * is closed before returning.
     */
    public long insertData(String tblnm, ContentValues cv) {
        SQLiteDatabase db = this.getWritableDatabase();
        long id = db.insert(tblnm, null, cv);
        db.close();
        if (id == -1) {
            id = 0;
        }
        return id;
    }

    public void queryExecute(String query) {
        getWritableDatabase().execSQL(query);
    }

    /**
     * id fills the one placeholder in whereClause, as in "_id=?".
     */
    public Boolean updateData(String tblnm, ContentValues cv, String whereClause, String id) {
        if (getWritableDatabase().update(tblnm, cv, whereClause, new String[]{id}) == -1) {
            return false;
        }
        return true;
    }

    /**
     * Runs a query with no bound arguments; the caller must close the cursor.
     */
    public Cursor viewData(String qry) {
        return getReadableDatabase().rawQuery(qry, null);
    }

    public boolean userDetailClear() {
        getReadableDatabase().delete("tbl_user_dtl", null, null);
        return true;
    }
    public boolean userDetailClear1() {
        getReadableDatabase().delete("tbl_user_dtll", null, null);
        return true;
    }
    /**
     * Empties only the petrol table; the other three are untouched.
     */
    public boolean userDetailClearpetrol() {
        getReadableDatabase().delete("tbl_petrol_dtll", null, null);
        return true;
    }

    /**
     * True when any active row exists; the cursor is closed on both paths.
     */
    public Boolean checkUserIsLoggedInOrNot() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM tbl_user_dtl WHERE _status=1 ORDER BY _id DESC LIMIT 1;", null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * The newest active row's district, dealer, block and login date, keyed by column name; an
     * empty result fails at getString.
     */
    public HashMap<String, String> getUserDtl() {
        HashMap<String, String> userDtl = new HashMap();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM tbl_user_dtl WHERE _status=1 ORDER BY _id DESC LIMIT 1;", null);
        cursor.moveToFirst();
        userDtl.put("distcode", cursor.getString(cursor.getColumnIndex("distcode")));
        userDtl.put("dealerid", cursor.getString(cursor.getColumnIndex("dealerid")));
        userDtl.put("blockcode", cursor.getString(cursor.getColumnIndex("blockcode")));
        userDtl.put("login_date", cursor.getString(cursor.getColumnIndex("login_date")));
        cursor.close();
        return userDtl;
    }

    /**
     * Positioned on the newest active login row, or empty if there is none; the caller closes it.
     */
    public Cursor getEmpDtl() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT distcode, dealerid, blockcode FROM tbl_user_dtl WHERE _status=1 ORDER BY _id DESC LIMIT 1;", null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Unlike the login reads, this returns all active rows, oldest _id first, with the cursor on
     * the first; on an empty result moveToFirst leaves it before any row.
     */
    public Cursor getEmpDtll() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT rationcard_no, tbl_flag FROM tbl_user_dtll WHERE _status=1 ORDER BY _id", null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Same shape as getEmpDtll for petrol ids and names: every active row in ascending _id, cursor
     * on the first.
     */
    public Cursor getPetrolDtll() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT petid, petnam FROM tbl_petrol_dtll WHERE _status=1 ORDER BY _id", null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Includes rows still pending (1) and rows marked invalid (0); uploaded rows (2) are left out.
     */
    public Cursor getRationCardDtl() {
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_rationcard_dtl WHERE _status IN (0,1) ORDER BY _id ASC;", null);
    }

    public Cursor getRationCardDtlForUpdate() {
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_rationcard_dtl WHERE _status=1 ORDER BY _id ASC;", null);
    }

    /**
     * Deletes only rows with _status 0, passing the value as a bound argument.
     */
    public boolean clearInvalidRationcardNoDtl() {
        getReadableDatabase().delete("tbl_rationcard_dtl", "_status=?", new String[]{"0"});
        return true;
    }

}
