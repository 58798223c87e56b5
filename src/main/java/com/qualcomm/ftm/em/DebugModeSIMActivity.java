/*
 * The tab of one phone: shows the eminfo rows of its sub_id in the order they were written. A
 * timer posts a reload every two seconds while the tab is resumed, and the tab host's focus call
 * on a tab switch reloads at once.
 */
package com.qualcomm.ftm.em;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualcomm.ftm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance shows the rows of one sub only, read from em.db; mSub is fixed in onCreate from
 * the sub_id extra, so a tab never switches sub.
 */
public class DebugModeSIMActivity extends Activity {
    private int mSub;
    private SQLiteDatabase mSqliteDatabase;
    /**
     * The adapter is built on this list itself, so loadEmInfo refills it in place and then
     * notifies; replacing the list object would leave the adapter showing the old one.
     */
    private List<String> mLongLineList = new ArrayList<String>();
    private ArrayAdapter<String> mArrayAdapter;
    /**
     * The handler is bound to the main looper so the timer's own thread never touches the list or
     * the adapter: each tick only posts mReload.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Timer mTimer = new Timer();
    /**
     * Null while no reload is scheduled: onResume tests it so that a repeated resume does not
     * schedule a second task, and onPause sets it back.
     */
    private TimerTask mTask = null;

    private final Runnable mReload = new Runnable() {
        public void run() {
            loadEmInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_list);
        // Without a sub_id extra the tab shows the rows of sub 0.
        mSub = getIntent().getIntExtra("sub_id", 0);
        mSqliteDatabase = new DebugModeDatabaseHelper(this, "em.db").getReadableDatabase();
        mArrayAdapter = new ArrayAdapter<String>(this, R.layout.em_list_item_ec25, mLongLineList);
        ((ListView) findViewById(R.id.datalist)).setAdapter(mArrayAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTask == null) {
            // A new task is built on every resume because a cancelled TimerTask cannot be
            // scheduled again, while the same Timer is reused.
            mTask = new TimerTask() {
                public void run() {
                    mHandler.post(mReload);
                }
            };
            // Delay 0 gives one reload at once, then one every 2000 ms.
            mTimer.schedule(mTask, 0, 2000);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            loadEmInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTask.cancel();
        mTask = null;
        // purge drops the cancelled task from the timer's queue; the Timer stays usable for the
        // next onResume.
        mTimer.purge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
        // A reload already posted would otherwise run after the database is closed on the next
        // line.
        mHandler.removeCallbacks(mReload);
        mSqliteDatabase.close();
    }

    private void loadEmInfo() {
        // Clearing first means a sub with no rows shows an empty list, not the rows of the
        // previous load.
        mLongLineList.clear();
        // _id is the autoincrement key, so ordering by it gives the rows in the order they were
        // inserted.
        Cursor cursor = mSqliteDatabase.rawQuery(
                "SELECT mName FROM eminfo WHERE mSub = ? ORDER BY _id",
                new String[] { Integer.toString(mSub) });
        try {
            while (cursor.moveToNext()) {
                mLongLineList.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        mArrayAdapter.notifyDataSetChanged();
    }
}
