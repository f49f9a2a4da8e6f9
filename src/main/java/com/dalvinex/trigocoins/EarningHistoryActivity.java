/*
 * Reads every row of the logs table, newest id first, into three parallel lists of title, coins
 * and time, skipping rows whose status is empty. It then shows them in a RecyclerView through
 * RecyclerAdapter, and the query runs on the main thread inside onCreate.
 */
package com.dalvinex.trigocoins;

import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvinex.trigocoins.adapter.RecyclerAdapter;
import com.dalvinex.trigocoins.common.BaseActivity;
import com.dalvinex.trigocoins.persist.DatabaseClass;

import java.util.ArrayList;

/**
 * The coins earned, newest first, from the logs table.
 */
public class EarningHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Earning History");
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        // The three lists stay index-aligned, so row i of the adapter takes element i of each
        // list.
        ArrayList<String> titles = new ArrayList<>(), coins = new ArrayList<>(), times = new ArrayList<>();
        DatabaseClass db = new DatabaseClass(this);
        // Try-with-resources closes the cursor even if reading a row throws; the database helper
        // is closed separately afterwards.
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT status, coins, time FROM " + DatabaseClass.TABLE_LOGS + " ORDER BY id DESC", null)) {
            while (c.moveToNext()) {
                // the table's first row is an empty seed, not an earning
                if (c.getString(0).isEmpty()) continue;
                titles.add(c.getString(0));
                coins.add(c.getString(1));
                times.add(c.getString(2));
            }
        }
        db.close();
        recyclerView.setAdapter(new RecyclerAdapter(titles, coins, times));
    }
}
