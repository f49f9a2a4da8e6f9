/*
 * Wraps the app's SQLite database "appdb". It creates a logs table and reads or writes rows in
 * logs, companystatus, groupnick and empcode. Each method opens its own handle through the helper,
 * so callers only construct it with a Context. clearDB and deleteAll_empcode also close the handle
 * they used.
 */
package com.dalvinex.trigocoins.persist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatabaseClass extends SQLiteOpenHelper {
    static final String db_name = "appdb";
    static final int db_version = 1;
    public static final String TABLE_LOGS = "logs";

    public DatabaseClass(Context context) {
        super(context, db_name, null, db_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // status, coins and time have no declared type, so SQLite keeps each value as it was
        // bound; setlog binds all three as text.
        String st = "CREATE TABLE " + TABLE_LOGS
                + " (id integer primary key autoincrement,"
                + "status," + "coins,"
                + "time);";
        db.execSQL(st);

        ContentValues values;

        // Seeds logs with one blank row, so the first logged event on a fresh database gets id 2.
        values = new ContentValues();
        values.put("status", "");
        values.put("time", "");
        values.put("coins", "");
        db.insert(TABLE_LOGS, null, values);

    }

    public void setlog(String status, int coins) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Time is written in the form RecyclerAdapter parses, such as "05-March-2021 02:15:30 PM".
        db.execSQL("insert into " + TABLE_LOGS + "(status,time,coins)values(?,?,?);",
                new Object[]{String.valueOf(status), new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.US).format(Calendar.getInstance().getTime()), String.valueOf(coins)});

    }

    public void setcompanyStatus(String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cstatus", status);
        // Only row 1 is changed; if it does not exist nothing is updated and no error is raised.
        db.update("companystatus", values, "id=?", new String[]{String.valueOf(1)});
    }

    public String getcompanyStatus() {
        String status = "empty";
        Cursor cursor;
        SQLiteDatabase db = this.getReadableDatabase();
        // With no row 1 the default "empty" is returned.
        cursor = db.rawQuery("SELECT * FROM companystatus WHERE id=1", null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                status = cursor.getString(cursor.getColumnIndex("cstatus"));
            cursor.close();
        } else {
            // A null cursor yields "" rather than the "empty" default.
            status = "";
        }
        return status;
    }

    public void setsubject(String groupid, String groupsubject) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("insert into groupnick(groupid,groupsubject)values(?,?);",
                new Object[]{String.valueOf(groupid), String.valueOf(groupsubject)});
    }

    public String getsubject(String gid) {
        String msg = "";
        Cursor cursor;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT groupsubject FROM groupnick WHERE groupid=?";
        cursor = db.rawQuery(query, new String[]{String.valueOf(gid)});
        if (cursor != null) {
            if (cursor.moveToFirst())
                msg = cursor.getString(cursor.getColumnIndex("groupsubject"));
            cursor.close();
        }
        // Returns "" when no row has that groupid.
        return msg;
    }

    public void deleteAll_empcode() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM empcode");
        // The helper reopens the handle on its next call.
        db.close();
    }

    public void clearDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every log row, including the seeded blank one; AUTOINCREMENT keeps counting, so
        // new ids do not restart at 1.
        db.execSQL("delete from " + TABLE_LOGS);
        db.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
