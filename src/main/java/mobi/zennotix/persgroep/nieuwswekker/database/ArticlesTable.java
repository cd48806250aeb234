package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ArticlesTable {
    // Database vars
    public static final String TABLE_NAME = "articles";

    // Table columns
    public static final String COLUMN_ID = "id";
    /**
     * Besides the autoincrement _id row key, the table keeps COLUMN_ID as a separate text column,
     * so two rows can hold the same id unless callers prevent it.
     */
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_SUBTITLE = "subTitle";
    public static final String COLUMN_URL = "url";

    public static final String COLUMN_PICTURE_CAPTION = "pictureCaption";
    public static final String COLUMN_PICTURE_URL = "pictureUrl";
    /**
     * Numeric, so a ratio is stored as a number rather than as the text it may have been parsed
     * from.
     */
    public static final String COLUMN_PICTURE_RATIO = "pictureRatio";
    public static final String COLUMN_PICTURE_COPYRIGHT = "pictureCopyright";

    /**
     * One text column; the schema itself puts no limit on what is stored in it.
     */
    public static final String COLUMN_CONTAINERS = "containers";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + " (" +
                    BaseColumns._ID + " integer primary key autoincrement, " +
                    COLUMN_ID + " text, " +
                    COLUMN_TITLE + " text, " +
                    COLUMN_SUBTITLE + " text, " +
                    COLUMN_URL + " text, " +
                    COLUMN_PICTURE_CAPTION + " text, " +
                    COLUMN_PICTURE_URL + " text, " +
                    COLUMN_PICTURE_RATIO + " numeric, " +
                    COLUMN_PICTURE_COPYRIGHT + " text, " +
                    COLUMN_CONTAINERS + " text " +
                    ");";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        // IF NOT EXISTS means running this against an existing table leaves that table and its
        // data untouched.
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The drop runs before onCreate; otherwise IF NOT EXISTS would keep the old table and its
        // old columns.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
