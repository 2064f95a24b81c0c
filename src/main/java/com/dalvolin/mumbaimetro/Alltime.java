/*
 * Lists the timetable of one station in a single-column RecyclerView. The station id comes from
 * the "Set" argument and a day flag from "S"; the value "sun" reads the sTv and sTg columns
 * through Viewtm2, any other value the Tv and Tg columns through Viewtm. Rows are appended to two
 * lists that Adaptertm holds by reference, then notifyDataSetChanged redraws them. Station ids "1"
 * and "12" relabel one of the two buttons to "End Here".
 */
package com.dalvolin.mumbaimetro;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public class Alltime extends Fragment {
    Button tmsButton, tcsButton;
    RecyclerView.Adapter adapter;
    ArrayList<String> times = new ArrayList<>();
    ArrayList<String> timeCodes = new ArrayList<>();
    private Dbhandler dbHelper;
    private RecyclerView rlist;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alltime, container, false);
        rlist = (RecyclerView) rootView.findViewById(R.id.list);
        // Both arguments must be present; a missing key gives null and the equals calls below
        // throw a NullPointerException.
        String stationId = getArguments().getString("Set");
        String sun = getArguments().getString("S");
        tmsButton = (Button) rootView.findViewById(R.id.tms);
        tcsButton = (Button) rootView.findViewById(R.id.tcs);
        if (stationId.equals("1")) {
            tcsButton.setText("End Here");
        } else if (stationId.equals("12")) {
            tmsButton.setText("End Here");
        }
        dbHelper = new Dbhandler(getActivity());
        adapter = new Adaptertm(getActivity(), times, timeCodes);
        rlist.setAdapter(adapter);
        rlist.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The lists are fields of the fragment, so clearing them keeps rows from an earlier
        // onCreateView on the same instance from being shown twice.
        times.clear();
        timeCodes.clear();
        if (sun.equals("sun")) {
            displayLits2(stationId);
        } else {
            displayLits(stationId);
        }
        return rootView;
    }


    /**
     * Opening first makes Dbhandler copy its bundled database if the file is absent. The cursor is
     * closed on both branches, the helper is closed after, and only then is the adapter told the
     * data changed.
     */
    private void displayLits(String code) {
        dbHelper.opendb();
        Cursor c1 = dbHelper.Viewtm(code);
        if (c1.moveToFirst()) {
            try {
                while (!c1.isAfterLast()) {
                    String time = c1.getString(c1.getColumnIndex(Dbhandler.KEY_TM));
                    String timeCode = c1.getString(c1.getColumnIndex(Dbhandler.KEY_TC));
                    times.add(time);
                    timeCodes.add(timeCode);
                    c1.moveToNext();
                }
            } finally {
                c1.close();
            }
        } else {
            c1.close();
        }
        dbHelper.close();
        adapter.notifyDataSetChanged();
    }

    private void displayLits2(String code) {
        dbHelper.opendb();
        Cursor c1 = dbHelper.Viewtm2(code);
        if (c1.moveToFirst()) {
            try {
                while (!c1.isAfterLast()) {
                    String time = c1.getString(c1.getColumnIndex(Dbhandler.KEY_TMS));
                    String timeCode = c1.getString(c1.getColumnIndex(Dbhandler.KEY_TCS));
                    // Rows with an empty time are skipped together with their code, so both lists
                    // stay the same length and index i in each still belongs to one row.
                    if (!time.equals("")) {
                        times.add(time);
                        timeCodes.add(timeCode);
                    }
                    c1.moveToNext();
                }
            } finally {
                c1.close();
            }
        } else {
            c1.close();
        }
        dbHelper.close();
        adapter.notifyDataSetChanged();
    }
}
