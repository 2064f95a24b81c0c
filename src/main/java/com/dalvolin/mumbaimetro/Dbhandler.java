/*
 * Reads station and timetable data from a prebuilt SQLite file, Mumbai.db, shipped under
 * assets/database, copying it to the app's database path on the first getter call that finds it
 * missing. Table Stations holds station ids and names with Fmetro and Lmetro values, and table
 * Mtimes holds per-station times in two column pairs, Tv/Tg and sTv/sTg. The public key constants
 * let callers such as Alltime look up cursor columns by name. The usual order is opendb, one query
 * method, closing the cursor, then close or closedb.
 */
package com.dalvolin.mumbaimetro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Dbhandler extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "Stations";
    public static final String TABLE_NAME2 = "Mtimes";
    public static final String KEY_STAID = "Id";
    public static final String KEY_STA = "Station";
    public static final String KEY_TMS = "sTv";
    public static final String KEY_TCS = "sTg";
    public static final String KEY_FM = "Fmetro";
    public static final String KEY_LM = "Lmetro";
    public static final String KEY_CC = "Ccc";
    public static final String KEY_CN = "Ccn";
    public static final String KEY_EB = "Ebsnl";
    public static final String KEY_EID = "Email";
    public static final String KEY_TM = "Tv";
    public static final String KEY_TC = "Tg";
    private static final String dbName = "Mumbai.db";
    private final static int dbVersion = 1;
    private Context context;
    private File dbFile;

    public Dbhandler(Context context) {
        super(context, dbName, null, dbVersion);
        this.context = context;
        // The existence check on this file, not the version number, decides when the asset is
        // copied.
        this.dbFile = context.getDatabasePath(dbName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // The method is only available from API 16; afterwards SQLite writes into the main file
        // instead of a separate log file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            db.disableWriteAheadLogging();
        }
    }

    // Copies the bundled database from the assets on first access
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (!dbFile.exists()) {
            SQLiteDatabase db = super.getWritableDatabase();
            String dbPath = db.getPath();
            copyDataBase(dbPath);
        }
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (!dbFile.exists()) {
            // Opening through super first creates an empty database file, and its path becomes the
            // copy target.
            SQLiteDatabase db = super.getReadableDatabase();
            String dbPath = db.getPath();
            copyDataBase(dbPath);
        }
        return super.getReadableDatabase();
    }

    /**
     * The asset is streamed over dbPath 1024 bytes at a time. On a failure the database is closed
     * and deleted, so that the next open copies it again, and an SQLiteException is thrown.
     */
    private void copyDataBase(String dbPath) {
        try (InputStream inputStream = context.getAssets().open("database/" + dbName);
             OutputStream outputStream = new FileOutputStream(dbPath, false)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } catch (IOException e) {
            close();
            context.deleteDatabase(dbName);
            throw new SQLiteException("Could not copy database/" + dbName, e);
        }
    }

    public void opendb() {
        getReadableDatabase();
    }

    public void closedb() {
        close();
    }
    /**
     * No ORDER BY is given, so rows come back in whatever order SQLite returns them.
     */
    public Cursor getAllstations() {
        return getReadableDatabase().query(TABLE_NAME, new String[]{KEY_STAID, KEY_STA},
                null,
                null, null, null, null);
    }

    /**
     * Deleting the file makes the next getter call find it missing and copy the asset again.
     */
    public boolean dropDatabase() {
        return context.deleteDatabase(dbName);
    }

    /**
     * Returns Id, Station, Fmetro and Lmetro of the rows whose Id matches the bound id; an unknown
     * id gives an empty cursor.
     */
    public Cursor Viewsta(String id) {
        SQLiteDatabase db = getReadableDatabase();

        // Perform your select query
        Cursor results = db.query(TABLE_NAME, new String[]{KEY_STAID, KEY_STA, KEY_FM, KEY_LM}, KEY_STAID + "=?", new String[]{id}, null, null, null);
        return results;
    }

    /**
     * Viewtm and Viewtm2 read the same Mtimes rows for one Id but different column pairs, Tv/Tg
     * here and sTv/sTg in Viewtm2; the id is bound as a parameter.
     */
    public Cursor Viewtm(String id) {
        SQLiteDatabase db = getReadableDatabase();

        // Perform your select query
        Cursor results = db.query(TABLE_NAME2, new String[]{KEY_STAID, KEY_TM, KEY_TC}, KEY_STAID + "=?", new String[]{id}, null, null, null);
        return results;
    }

    public Cursor Viewtm2(String id) {
        SQLiteDatabase db = getReadableDatabase();

        // Perform your select query
        Cursor results = db.query(TABLE_NAME2, new String[]{KEY_STAID, KEY_TMS, KEY_TCS}, KEY_STAID + "=?", new String[]{id}, null, null, null);
        return results;
    }
}
