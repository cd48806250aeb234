/*
 * Opens the app's single SQLite database through Android's SQLiteOpenHelper and hands schema work
 * to seventeen static table classes. When the database file is new, onCreate calls onCreate on
 * each table class. When the stored version is lower than DATABASE_VERSION, onUpgrade calls each
 * class's onUpgrade in the same order with the old and new numbers. A new table is only created on
 * existing installs if its class is added to both methods and the version is raised.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database vars
    public static final String DATABASE_NAME = "nieuwswekker";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: an install at version 1
     * that opens this code at 2 runs onUpgrade(db, 1, 2), and a fresh install runs only onCreate.
     */
    public static final int DATABASE_VERSION = 2;

    public DatabaseHelper(Context context) {
        // The null cursor factory makes queries return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Called once, the first time the database file is opened without a schema; every table
        // that needs to exist has to be listed here.
        WeatherTable.onCreate(database);
        NewsTable.onCreate(database);
        GraphicsTable.onCreate(database);
        TrafficTable.onCreate(database);
        BirthdayTable.onCreate(database);
        TodayNewsTable.onCreate(database);
        TilesTable.onCreate(database);
        TrafficAxesTable.onCreate(database);
        SoundsTable.onCreate(database);
        SeverityMappingTable.onCreate(database);
        ArticlesTable.onCreate(database);
        ArticleContainersTable.onCreate(database);
        WeatherForecastTable.onCreate(database);
        TeaserTable.onCreate(database);
        RegionsTable.onCreate(database);
        PhotoAlbumTable.onCreate(database);
        ArticlePicturesTable.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Order matches onCreate; the table classes shown here ignore the version numbers and drop
        // and recreate their table, so cached rows in them are lost after an upgrade.
        WeatherTable.onUpgrade(database, oldVersion, newVersion);
        NewsTable.onUpgrade(database, oldVersion, newVersion);
        GraphicsTable.onUpgrade(database, oldVersion, newVersion);
        TrafficTable.onUpgrade(database, oldVersion, newVersion);
        BirthdayTable.onUpgrade(database, oldVersion, newVersion);
        TodayNewsTable.onUpgrade(database, oldVersion, newVersion);
        TilesTable.onUpgrade(database, oldVersion, newVersion);
        TrafficAxesTable.onUpgrade(database, oldVersion, newVersion);
        SoundsTable.onUpgrade(database, oldVersion, newVersion);
        SeverityMappingTable.onUpgrade(database, oldVersion, newVersion);
        ArticlesTable.onUpgrade(database, oldVersion, newVersion);
        ArticleContainersTable.onUpgrade(database, oldVersion, newVersion);
        WeatherForecastTable.onUpgrade(database, oldVersion, newVersion);
        TeaserTable.onUpgrade(database, oldVersion, newVersion);
        RegionsTable.onUpgrade(database, oldVersion, newVersion);
        PhotoAlbumTable.onUpgrade(database, oldVersion, newVersion);
        ArticlePicturesTable.onUpgrade(database, oldVersion, newVersion);
    }
}
