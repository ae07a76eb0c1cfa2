/*
 * Creates and versions the SQLite database file holding the place_media table that PlaceDao reads
 * and writes. onCreate builds the table from string pieces, and onUpgrade discards it and rebuilds
 * it empty.
 */
package app.place.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlaceDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes the framework call onUpgrade on an existing database, which deletes every
     * stored row.
     */
    private static final int VERSION = 1;

    public static String dbName = "g_place.db";
    private static String CREATE_TABLE = "CREATE TABLE ";
    private static String DROP_TABLE = "DROP TABLE IF EXISTS ";
    /**
     * A TEXT column's type. The trailing comma separates columns, so the last
     * column, type, closes with ")" instead.
     */
    private static String TEXT_TYPE = " TEXT,";

    /**
     * No cursor factory is given, so default cursors are used; the file is opened only on the
     * first getWritableDatabase or getReadableDatabase call.
     */
    public PlaceDbHelper(Context context) {
        super(context, dbName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // id autoincrements and path is the only other constrained column, UNIQUE, which
        // PlaceDao's insert relies on to skip duplicates. Every other column, date and size
        // included, is TEXT, so values sort and compare as strings.
        StringBuilder mediaTable = new StringBuilder();
        mediaTable.append(CREATE_TABLE)
                .append("place_media")
                .append(" (")
                .append("id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("title")
                .append(TEXT_TYPE)
                .append("path")
                .append(" TEXT UNIQUE,")
                .append("size")
                .append(TEXT_TYPE)
                .append("folder")
                .append(TEXT_TYPE)
                .append("folder_id")
                .append(TEXT_TYPE)
                .append("folder_path")
                .append(TEXT_TYPE)
                .append("area")
                .append(TEXT_TYPE)
                .append("city")
                .append(TEXT_TYPE)
                .append("state")
                .append(TEXT_TYPE)
                .append("country")
                .append(TEXT_TYPE)

                .append("date")
                .append(TEXT_TYPE)
                .append("type")
                .append(" TEXT)");
        db.execSQL(mediaTable.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is attempted: the table is dropped and recreated with the current schema,
        // so an upgrade from any older version loses all rows.
        db.execSQL(DROP_TABLE + "place_media");
        onCreate(db);
    }


}
