/*
 * Gives one-call access to logging and log clearing: each call builds a fresh DatabaseClass from
 * the stored Context, runs one operation, closes it, and prints instead of rethrowing any
 * exception.
 */
package com.dalvinex.trigocoins.persist;

import android.content.Context;

public class SqliteUtility {
    Context context;
    private String empno, gyanmandirno, otpno, saccept;

    public SqliteUtility(Context context) {
        this.context = context;

    }

    public void updatelog(String status, int coins) {
        try {
            DatabaseClass dc = new DatabaseClass(context);
            dc.setlog(status, coins);
            dc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearDB() {
        try {
            DatabaseClass dc = new DatabaseClass(context);
            dc.clearDB();
            dc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
