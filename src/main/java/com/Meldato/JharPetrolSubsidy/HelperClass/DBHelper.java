/*
 * Manages a local SQLite file of three tables: login rows in tbl_user_dtl, ration card captures
 * with location and a document in tbl_rationcard_dtl, and district rows in tbl_user_dtll. Callers
 * write through generic methods that take a table name, and read through queries that mostly pick
 * the newest row whose _status is 1. For ration card rows, _status 1 marks a row waiting to
 * upload, 0 one marked invalid and 2 one uploaded, so the reads and clearing below filter on those
 * values. Any Cursor returned is handed to the caller, who must close it.
 */
package com.Meldato.JharPetrolSubsidy.HelperClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * File name of this database; Dbhelper1 uses a different file, so the two never share rows.
     */
    private static final String DATABASE_NAME = "db_nic";
    /**
     * Raising this makes onUpgrade drop and recreate every table, losing all stored rows.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // _status marks the active login here; the reads below take the newest row with _status=1.
        db.execSQL("CREATE TABLE tbl_user_dtl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,login_date date,login_time time,_key bigint,distcode varchar(250),dealerid varchar(250),blockcode varchar(250),_status TINYINT)");
        // SendDataWorker uploads every column of a row here except created_date, created_time,
        // _key and _status.
        db.execSQL("CREATE TABLE tbl_rationcard_dtl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,created_date date,created_time time,_key varchar(255),latitude varchar(255),longitude varchar(255),rationcard_no varchar(255),_document BLOB,rgi_district_code varchar(50),rgi_block_code varchar(50),dealer_id varchar(50),_status INT)");
        db.execSQL("CREATE TABLE tbl_user_dtll(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,distname varchar(250),distcode varchar(250),_status TINYINT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tbl_user_dtl;");
        db.execSQL("DROP TABLE IF EXISTS tbl_rationcard_dtl;");
        db.execSQL("DROP TABLE IF EXISTS tbl_user_dtll;");
        onCreate(db);
    }

    /**
     * Returns the new row id, or 0 when the insert fails; AUTOINCREMENT ids start at 1, so 0 never
     * names a real row.
     */
    public long insertData(String tblnm, ContentValues cv) {
        SQLiteDatabase db = this.getWritableDatabase();
        long id = db.insert(tblnm, null, cv);
        // The connection is closed after each insert; the next getWritableDatabase or
        // getReadableDatabase call opens it again.
        db.close();
        if (id == -1) {
            id = 0;
        }
        return id;
    }

    /**
     * Runs raw SQL with no bound arguments and no result, so any values must already be in the
     * string.
     */
    public void queryExecute(String query) {
        getWritableDatabase().execSQL(query);
    }

    /**
     * id is bound to the single ? in whereClause; e.g. whereClause "_id=?" with id "7" updates row
     * 7.
     */
    public Boolean updateData(String tblnm, ContentValues cv, String whereClause, String id) {
        if (getWritableDatabase().update(tblnm, cv, whereClause, new String[]{id}) == -1) {
            return false;
        }
        return true;
    }

    public Cursor viewData(String qry) {
        return getReadableDatabase().rawQuery(qry, null);
    }

    /**
     * Deletes every login row, so checkUserIsLoggedInOrNot returns false afterwards.
     */
    public boolean userDetailClear() {
        getReadableDatabase().delete("tbl_user_dtl", null, null);
        return true;
    }
    public boolean userDetailClear1() {
        getReadableDatabase().delete("tbl_user_dtll", null, null);
        return true;
    }

    /**
     * Any row with _status=1 counts as logged in; the cursor is closed on both paths.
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
     * The newest active row's district, dealer, block and login date, keyed by column name; fails
     * if no active row exists.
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
     * The cursor comes back already on the newest active row; if none exists it is empty and
     * column reads fail. The caller must close it.
     */
    public Cursor getEmpDtl() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT distcode, dealerid, blockcode FROM tbl_user_dtl WHERE _status=1 ORDER BY _id DESC LIMIT 1;", null);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getEmpDtll() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT distcode, distname FROM tbl_user_dtll WHERE _status=1 ORDER BY _id DESC LIMIT 1;", null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Rows not yet uploaded: pending (1) and marked invalid (0), oldest first.
     */
    public Cursor getRationCardDtl() {
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_rationcard_dtl WHERE _status IN (0,1) ORDER BY _id ASC;", null);
    }

    /**
     * Only pending rows, oldest first; SendDataWorker uploads from this.
     */
    public Cursor getRationCardDtlForUpdate() {
        return getReadableDatabase().rawQuery("SELECT * FROM tbl_rationcard_dtl WHERE _status=1 ORDER BY _id ASC;", null);
    }

    /**
     * Removes the rows the upload marked invalid (0); pending and uploaded rows stay.
     */
    public boolean clearInvalidRationcardNoDtl() {
        getReadableDatabase().delete("tbl_rationcard_dtl", "_status=?", new String[]{"0"});
        return true;
    }
}
