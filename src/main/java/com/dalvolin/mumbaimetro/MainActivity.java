/*
 * Loads the station table once into two parallel lists and hands them to a one-column list
 * adapter, whose row button calls senddata with that station's code and name. Each call swaps a
 * new timings fragment into the timings container. It then builds the info text from two separate
 * database helpers: the first and last train for the station and, once an earlier pick exists, the
 * fare and route from it. The code of each pick is kept, so the next pick measures its journey
 * from there.
 */
package com.dalvolin.mumbaimetro;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The start: lists every station. A row's button shows that station's timings, its first and last
 * train, and the fare and route from the station picked before it.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Parallel lists filled in the cursor's order: index i of sid and index i of cname describe
     * the same station.
     */
    ArrayList<String> sid = new ArrayList<>();
    ArrayList<String> cname = new ArrayList<>();
    /**
     * Code of the previous pick. It stays null until the first pick, so that pick shows no fare.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Dbhandler dbHelper = new Dbhandler(this);
        Cursor c1 = dbHelper.getAllstations();
        try {
            while (c1.moveToNext()) {
                sid.add(c1.getString(c1.getColumnIndex(Dbhandler.KEY_STAID)));
                cname.add(c1.getString(c1.getColumnIndex(Dbhandler.KEY_STA)));
            }
        } finally {
            // Closed in finally so the cursor is released even if a column read throws, before the
            // helper's database is closed.
            c1.close();
        }
        dbHelper.closedb();
        RecyclerView rlist = (RecyclerView) findViewById(R.id.stations);
        rlist.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rlist.setAdapter(new Adaptersta(this, sid, cname));
    }

    /**
     * Shows the timings of station code in the timings container (Sunday's on a Sunday, else the
     * weekday ones), its first and last train, and the journey from the station picked before.
     */
    public void senddata(String code, String name) {
        Bundle args = new Bundle();
        args.putString("Set", code);
        // Only Sunday gets the Sunday timetable; Saturday counts as a weekday here.
        boolean sunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        args.putString("S", sunday ? "sun" : "day");
        Alltime alltime = new Alltime();
        alltime.setArguments(args);
        // commitNow attaches the fragment before this method returns, so its timings can be read
        // straight after the click.
        getSupportFragmentManager().beginTransaction().replace(R.id.timings, alltime).commitNow();

        Dbhandler dbHelper = new Dbhandler(this);
        Cursor c1 = dbHelper.Viewsta(code);
        String info = name;
        // If the code has no row, the text is just the station name.
        if (c1.moveToFirst()) {
            info += ": first train " + c1.getString(c1.getColumnIndex(Dbhandler.KEY_FM))
                    + ", last train " + c1.getString(c1.getColumnIndex(Dbhandler.KEY_LM));
        }
        c1.close();
        dbHelper.closedb();
        if (from != null) {
            DataBaseHandler fares = new DataBaseHandler(this);
            Cursor c2 = fares.retrieveRecords(from, code);
            if (c2.moveToFirst()) {
                info += "\nFare Rs " + c2.getString(c2.getColumnIndex("fare1"))
                        + " (Rs " + c2.getString(c2.getColumnIndex("fare3")) + " by card), "
                        + c2.getString(c2.getColumnIndex("km")) + " km, "
                        + c2.getString(c2.getColumnIndex("tm")) + " min, "
                        + c2.getString(c2.getColumnIndex("stops")) + " stops: "
                        + c2.getString(c2.getColumnIndex("snames"));
            }
            c2.close();
            fares.closedb();
        }
        // Updated only after the fare lookup, so the fare runs from the old pick to this one.
        // Picking the same station twice asks for a journey from that station to itself.
        from = code;
        ((TextView) findViewById(R.id.info)).setText(info);
    }
}
