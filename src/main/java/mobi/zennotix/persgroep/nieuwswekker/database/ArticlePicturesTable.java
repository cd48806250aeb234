package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ArticlePicturesTable {
    // Database vars
    public static final String TABLE_NAME = "articlePictures";

    // Table columns
    public static final String COLUMN_ARTICLE_ID = "articleId";
    public static final String COLUMN_CAPTION = "caption";
    public static final String COLUMN_COPYRIGHT = "copyright";

    public static final String COLUMN_BIG_PICTURE_URL = "bigPictureURL";
    /**
     * Numeric column, so a ratio such as 1.5 is kept as a real number and can be sorted and
     * compared as a number.
     */
    public static final String COLUMN_BIG_PICTURE_RATIO = "bigPictureRatio";
    public static final String COLUMN_SMALL_PICTURE_URL = "smallPictureURL";
    public static final String COLUMN_SMALL_PICTURE_RATIO = "smallPictureRatio";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + " (" +
                    BaseColumns._ID + " integer primary key autoincrement, " +
                    COLUMN_ARTICLE_ID + " text, " +
                    COLUMN_CAPTION + " text, " +
                    COLUMN_COPYRIGHT + " text, " +

                    COLUMN_BIG_PICTURE_URL + " text, " +
                    COLUMN_BIG_PICTURE_RATIO + " numeric, " +
                    COLUMN_SMALL_PICTURE_URL + " text, " +
                    COLUMN_SMALL_PICTURE_RATIO + " numeric " +
                    ");";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        // Safe to run more than once: IF NOT EXISTS skips creation when the table already exists.
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Both version arguments are ignored; any upgrade drops the stored pictures and rebuilds
        // the table from CREATE_TABLE.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        // IF EXISTS lets the drop succeed on a database that never had this table.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
