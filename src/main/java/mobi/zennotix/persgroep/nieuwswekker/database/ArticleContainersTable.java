/*
 * Defines the SQLite schema of the articleContainers table as public column-name constants and a
 * create statement, and lets the database helper build it or rebuild it. Other code gets column
 * names from the constants instead of spelling them out. onCreate runs the statement; onUpgrade
 * drops the table and then recreates it empty, so every stored container row is lost on a version
 * change.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ArticleContainersTable {
    // Database vars
    public static final String TABLE_NAME = "articleContainers";

    // Table columns
    public static final String COLUMN_ARTICLE_ID = "articleId";
    public static final String COLUMN_TITLE = "title";
    /**
     * Created as a numeric column, so under SQLite numeric affinity a number given as text, such
     * as "3", is stored as the integer 3.
     */
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_CAPTION = "caption";
    public static final String COLUMN_COPYRIGHT = "title";
    public static final String COLUMN_RATIO = "ratio";
    public static final String COLUMN_WIDTH = "width";
    public static final String COLUMN_HEIGHT = "height";

    /**
     * Text column, so an id made only of digits keeps any leading zeros instead of being turned
     * into a number.
     */
    public static final String COLUMN_VIDEO_ID = "video_external_id";
    public static final String COLUMN_VIDEO_TEXT = "video_text";
    public static final String COLUMN_VIDEO_SOURCE = "ratio";
    public static final String COLUMN_VIDEO_SNIPPET = "content";

    /**
     * Created as text, not numeric, so a position written as the integer 2 is stored and read back
     * as the string "2".
     */
    public static final String COLUMN_AD_POSITION = "adPosition";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + " (" +
                    BaseColumns._ID + " integer primary key autoincrement, " +
                    COLUMN_ARTICLE_ID + " text, " +
                    COLUMN_TYPE + " numeric, " +
                    COLUMN_CONTENT + " text, " +

                    COLUMN_TITLE + " text, " +
                    COLUMN_URL + " text, " +
                    COLUMN_CAPTION + " text, " +
                    COLUMN_RATIO + " numeric, " +
                    COLUMN_WIDTH + " numeric, " +
                    COLUMN_HEIGHT + " numeric, " +

                    COLUMN_VIDEO_ID + " text, " +
                    COLUMN_VIDEO_TEXT + " text, " +

                    COLUMN_AD_POSITION + " text " +
                    ");";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        // IF NOT EXISTS makes this a no-op when the table is already there, even if its columns
        // differ from CREATE_TABLE.
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The drop has to come first: with IF NOT EXISTS, onCreate alone would keep the old table
        // and its old columns.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        // IF EXISTS stops this from failing when the table was never created.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
