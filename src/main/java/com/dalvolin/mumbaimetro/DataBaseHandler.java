/*
 * Serves fare and route lookups from table mmdata in a prebuilt SQLite file, metrodata.db, shipped
 * under assets/database. The first call to either database getter finds no file at the database
 * path, lets SQLiteOpenHelper create one, and copies the asset over it; later calls just return
 * the helper's database. onCreate and onUpgrade stay empty because the schema and rows come only
 * from the copied file. Callers open with opendb, run getAllFrom or retrieveRecords, and close
 * both the cursor and the helper.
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

public class DataBaseHandler extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "mmdata";
    private static final String KEY_ID = "id";
    private static final String KEY_TO = "tos";
    private static final String KEY_FROM = "fro";
    private static final String FARE1 = "fare1";
    private static final String FARE3 = "fare3";
    private static final String FARE2 = "fare2";
    private static final String FARE4 = "fare4";
    private static final String KM = "km";
    private static final String TIME = "tm";
    private static final String STOPS = "stops";
    private static final String SNAMES = "snames";
    private static final String dbName = "metrodata.db";
    private static int dbVersion = 1;
    private Context context;
    private File dbFile;

    public DataBaseHandler(Context context) {
        super(context, dbName, null, dbVersion);
        this.context = context;
        // The path is resolved once, and whether this file exists is the only test that decides a
        // copy.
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
        // disableWriteAheadLogging exists only from API 16, hence the version check; with it,
        // SQLite writes changes into the main file rather than a separate log file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            db.disableWriteAheadLogging();
        }
    }

    // Copies the bundled database from the assets on first access
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (!dbFile.exists()) {
            // The super call creates and opens an empty database at the real path, which gives
            // copyDataBase its target path before the asset is written.
            SQLiteDatabase db = super.getWritableDatabase();
            String dbPath = db.getPath();
            copyDataBase(dbPath);
        }
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (!dbFile.exists()) {
            SQLiteDatabase db = super.getReadableDatabase();
            String dbPath = db.getPath();
            copyDataBase(dbPath);
        }
        return super.getReadableDatabase();
    }

    /**
     * Overwrites dbPath with assets/database/metrodata.db in 1024-byte chunks. On an IOException
     * the partial or empty file is closed and deleted, so that the next open copies it again, and
     * an SQLiteException is thrown.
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

    /**
     * Only forces the open, and so the first-time copy; the returned database is discarded.
     */
    public void opendb() {
        getReadableDatabase();
    }

    public void closedb() {
        close();
    }


    /**
     * The from value is joined into the WHERE clause unquoted, so text must already be a valid SQL
     * literal. The to value is not used.
     */
    public Cursor getAllFrom(String from, String to) {
        // Returns all eleven columns of each matching row; the caller must close the cursor.
        return getReadableDatabase().query(TABLE_NAME, new String[]{KEY_ID, KEY_FROM, KEY_TO, FARE1, FARE2,
                        FARE3, FARE4, KM, TIME, STOPS, SNAMES}, KEY_FROM + " = " + from,
                null, null, null, null);
    }

    /**
     * Both values are bound as parameters. The cursor holds eight columns, without id, fare2 and
     * fare4, and the caller must close it.
     */
    public Cursor retrieveRecords(String frm, String t) {
        SQLiteDatabase db = getReadableDatabase();

        // Perform your select query
        Cursor results = db.rawQuery("select " + KEY_FROM + "," + KEY_TO + "," + FARE1 + "," + FARE3 + "," + KM + "," + TIME + "," + STOPS + "," + SNAMES + " from " + TABLE_NAME + " where " + KEY_FROM + "=?" + " and " + KEY_TO + "=?", new String[]{frm, t});
        return results;
    }
}
