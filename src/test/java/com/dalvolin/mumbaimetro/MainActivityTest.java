/*
 * Drives MainActivity under Robolectric against the bundled databases and checks the station list,
 * the timings fragment, the info text and both database helpers. Helpers find a list row by
 * scrolling to it, click its button and read the fragment in the timings container. They can also
 * place a fragment with chosen arguments, so day-dependent behaviour can be tested on any day.
 * Each test starts from a newly created activity. Within one test, successive picks build on each
 * other through the activity's remembered previous station.
 */
package com.dalvolin.mumbaimetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Scrolling and then idling the main looper lays the row out. Without that, a row off screen
     * has no view holder and the lookup returns null.
     */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.stations);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pick(int position) {
        row(position).findViewById(R.id.start).performClick();
    }

    private Alltime timings() {
        return (Alltime) activity.getSupportFragmentManager().findFragmentById(R.id.timings);
    }

    /**
     * Uses the same argument keys as senddata but lets the test choose the day, so both the Sunday
     * and the weekday results are checked whatever today is.
     */
    private Alltime show(String set, String s) {
        Bundle args = new Bundle();
        args.putString("Set", set);
        args.putString("S", s);
        Alltime alltime = new Alltime();
        alltime.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.timings, alltime).commitNow();
        return alltime;
    }

    private String info() {
        return activity.<TextView>findViewById(R.id.info).getText().toString();
    }

    @Test
    public void startListsEveryStationWithIdNameAndButton() {
        RecyclerView list = activity.findViewById(R.id.stations);
        assertEquals(12, list.getAdapter().getItemCount());
        View first = row(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.cd)).getText().toString());
        assertEquals("Ghatkopar", ((TextView) first.findViewById(R.id.asset)).getText().toString());
        assertTrue(first.findViewById(R.id.start) instanceof Button);
        assertEquals("Versova", ((TextView) row(11).findViewById(R.id.asset)).getText().toString());
    }

    @Test
    public void rowButtonShowsThatStationsTimingsForToday() {
        pick(8);
        // The expected list follows the same Sunday check as senddata, so this passes on any day
        // of the week.
        boolean sunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        assertEquals(sunday ? Arrays.asList("08:16", "12:16", "23:16")
                : Arrays.asList("05:46", "09:16", "17:16", "23:46"), timings().times);
    }

    /**
     * The Sunday run has three times against four on weekdays, so blank Sunday slots are left out
     * rather than shown empty. Each time has its matching code at the same index.
     */
    @Test
    public void sundayReadsSundayColumnsAndHidesBlankSlots() {
        Alltime weekday = show("9", "day");
        assertEquals(Arrays.asList("05:46", "09:16", "17:16", "23:46"), weekday.times);
        assertEquals(Arrays.asList("05:36", "09:06", "17:06", "23:36"), weekday.timeCodes);
        Alltime sunday = show("9", "sun");
        assertEquals(Arrays.asList("08:16", "12:16", "23:16"), sunday.times);
        assertEquals(Arrays.asList("08:06", "12:06", "23:06"), sunday.timeCodes);
    }

    /**
     * At each end station one direction reads End Here. A middle station such as Andheri shows
     * both directions.
     */
    @Test
    public void endHereHeadsTheColumnTowardEachEnd() {
        Alltime ghatkopar = show("1", "day");
        assertEquals("Towards Versova", ghatkopar.tmsButton.getText().toString());
        assertEquals("End Here", ghatkopar.tcsButton.getText().toString());
        Alltime versova = show("12", "day");
        assertEquals("End Here", versova.tmsButton.getText().toString());
        assertEquals("Towards Ghatkopar", versova.tcsButton.getText().toString());
        Alltime andheri = show("9", "day");
        assertEquals("Towards Versova", andheri.tmsButton.getText().toString());
        assertEquals("Towards Ghatkopar", andheri.tcsButton.getText().toString());
    }

    @Test
    public void pickingTwoStationsShowsTrainsFareAndRoute() {
        // Trace: Versova is picked first with no earlier pick, so only its trains show. Andheri
        // then adds the fare and route from Versova. Picking Andheri again gives no fare line,
        // since the journey would run from Andheri to itself.
        pick(11);
        assertEquals("Versova: first train 05:30, last train 23:30", info());
        pick(8);
        assertEquals("Andheri: first train 05:36, last train 23:46\n"
                + "Fare Rs 10 (Rs 9 by card), 3 km, 6 min, 3 stops: "
                + "Versova - D.N. Nagar - Azad Nagar - Andheri", info());
        pick(8);
        assertEquals("Andheri: first train 05:36, last train 23:46", info());
    }

    @Test
    public void getAllFromListsEveryJourneyFromAStation() {
        // Versova is code 12 and there are 12 stations, so there is one journey to each of the
        // other 11, every one with fro 12.
        Cursor c = new DataBaseHandler(activity).getAllFrom("12", null);
        assertEquals(11, c.getCount());
        while (c.moveToNext()) {
            assertEquals(12, c.getInt(c.getColumnIndex("fro")));
        }
        c.close();
    }

    /**
     * Emptying the table and then reading zero stations shows that the copy is not redone while
     * the database file exists. After dropDatabase removes the file, the next read finds all 12
     * stations again.
     */
    @Test
    public void timetableIsCopiedOnlyWhenAbsentAndAgainAfterDropDatabase() {
        Dbhandler dbHelper = new Dbhandler(activity);
        dbHelper.getWritableDatabase().delete(Dbhandler.TABLE_NAME, null, null);
        dbHelper.closedb();
        assertEquals(0, dbHelper.getAllstations().getCount());
        dbHelper.closedb();
        assertTrue(dbHelper.dropDatabase());
        assertFalse(activity.getDatabasePath("Mumbai.db").exists());
        assertEquals(12, dbHelper.getAllstations().getCount());
    }
}
