/*
 * Serves article rows, the content containers that belong to an article and the article's pictures
 * from the shared SQLite database, through content URIs whose last path segment is the article id.
 * The static init builds the authority and the URIs from a package name and registers three path
 * patterns. It must run before any other call, because every URI-dispatching method looks the URI
 * up in the matcher that init creates. query picks a table by pattern and filters it on the id.
 * bulkInsert writes a whole batch in one transaction and notifies observers of the URI only when
 * at least one row was written, and delete removes the containers or pictures of one article.
 */
package mobi.zennotix.persgroep.nieuwswekker.contentproviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import mobi.zennotix.android.common.utils.database.ITPQueryHelper;
import mobi.zennotix.persgroep.nieuwswekker.database.DatabaseHelper;

/**
 * Handles the contentProvider methods for articles, their containers and their pictures
 */
public class ArticlesContentProvider extends ContentProvider {

    protected DatabaseHelper databaseHelper;

    /**
     * Writable connection opened once in onCreate and shared by the queries, inserts and deletes
     * of this provider.
     */
    protected SQLiteDatabase database;

    public static Uri CONTENT_URI;

    /**
     * Base URI for an article's containers; query, bulkInsert and delete expect the article id as
     * the segment after containers.
     */
    public static Uri CONTENT_URI_CONTAINERS;

    public static Uri CONTENT_URI_PICTURES;

    /**
     * Authority built by init from the package name passed in; getType also uses it as the MIME
     * subtype.
     */
    public static String PROVIDER_NAME;


    /**
     * Codes returned by uriMatcher; each "*" pattern accepts any single segment as the article id.
     */
    private static final int ARTICLE = 1;

    private static final int ARTICLE_CONTAINERS = 2;

    private static final int ARTICLE_PICTURES = 3;


    /**
     * Null until init runs, so every method that matches a URI depends on init having been called
     * first.
     */
    private static UriMatcher uriMatcher;

    public static final void init(String inPackageName) {

        PROVIDER_NAME = inPackageName + ".contentproviders.ArticlesContentProvider";
        CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/article");
        CONTENT_URI_CONTAINERS = Uri.parse("content://" + PROVIDER_NAME + "/containers/");
        CONTENT_URI_PICTURES = Uri.parse("content://" + PROVIDER_NAME + "/pictures/");

        uriMatcher = new UriMatcher( UriMatcher.NO_MATCH );
        uriMatcher.addURI( PROVIDER_NAME, "article/*", ARTICLE );
        uriMatcher.addURI( PROVIDER_NAME, "containers/*", ARTICLE_CONTAINERS );
        uriMatcher.addURI( PROVIDER_NAME, "pictures/*", ARTICLE_PICTURES );
    }

    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        // onCreate reports success only when a writable connection was obtained.
        database = databaseHelper.getWritableDatabase();
        return database != null;
    }

    @Override
    public String getType(Uri uri) {

        // A single article gets an item type and a containers URI gets a dir type; pictures URIs
        // fall through to the default and get no type.
        switch( uriMatcher.match( uri ) ) {

            case ARTICLE:
                return "vnd.android.cursor.item/" + PROVIDER_NAME;

            case ARTICLE_CONTAINERS:
                return "vnd.android.cursor.dir/" + PROVIDER_NAME;

            default:
                return null;
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor;
        // Read before matching, because for every supported pattern the last segment is the
        // article id; containers/42, for example, gives "42".
        String articleId = uri.getLastPathSegment();

        switch( uriMatcher.match( uri ) ) {

            case ARTICLE:

                // A null projection returns all columns of the article whose id equals the
                // segment; the caller's projection, selection and sort order are not used.
                cursor = database.query("articles", null, "id = ?", new String[]{articleId}, null, null, null);
                break;

            case ARTICLE_CONTAINERS:

                // The left join keeps containers that have no tile whose tile_id equals their
                // articleId, and for those rows feed_type is null.
                StringBuilder tables = new StringBuilder();
                tables.append("articleContainers")
                        .append(" LEFT JOIN ")
                        .append("tiles")
                        .append(" ON ")
                        .append("articleId")
                        .append(" = ")
                        .append("tile_id");

                StringBuilder columns = new StringBuilder();
                columns.append("feed_type");

                // Returns every container column plus the joined tile's feed_type. LIKE with the
                // bare id acts as an ASCII case-insensitive equality, except that a % or _ in the
                // id works as a wildcard.
                cursor = database.query(tables.toString(),
                        new String[]{"articleContainers.*", columns.toString()},
                        "articleId LIKE ?",
                        new String[]{articleId}, null, null, null);
                break;

            case ARTICLE_PICTURES:

                cursor = database.query("articlePictures", null, "articleId = ?", new String[]{articleId}, null, null, null);
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);

        }

        // Observers of this cursor learn of the notifyChange that bulkInsert sends for the same
        // URI.
        cursor.setNotificationUri( getContext().getContentResolver(), uri );
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Writes nothing and returns null; rows are added through bulkInsert.
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] contentValues) {
        ITPQueryHelper queryHelper;
        int count = 0;

        switch( uriMatcher.match( uri ) ) {

            case ARTICLE:
                // Article rows bind id, title, subTitle and url for every row.
                queryHelper = new ITPQueryHelper(database, "articles");

                database.beginTransaction();

                try {
                    ContentValues tempContentValue;

                    for (int i = 0; i < contentValues.length; i++) {
                        tempContentValue = contentValues[i];

                        // The helper is prepared again for every row, keyed on "id", before that
                        // row's values are bound.
                        queryHelper.prepareForReplace("id");
                        queryHelper.bind("id", tempContentValue.getAsString("id"));
                        queryHelper.bind("title", tempContentValue.getAsString("title"));
                        queryHelper.bind("subTitle", tempContentValue.getAsString("subTitle"));
                        queryHelper.bind("url", tempContentValue.getAsString("url"));

                        // The four picture columns are bound only when pictureUrl is present, and
                        // pictureRatio is then required, because a missing ratio makes the
                        // unboxing throw and rolls back the batch.
                        if (tempContentValue.containsKey("pictureUrl")) {
                            queryHelper.bind("pictureUrl", tempContentValue.getAsString("pictureUrl"));
                            queryHelper.bind("pictureRatio", tempContentValue.getAsDouble("pictureRatio").doubleValue());
                            queryHelper.bind("pictureCopyright", tempContentValue.getAsString("pictureCopyright"));
                            queryHelper.bind("pictureCaption", tempContentValue.getAsString("pictureCaption"));
                        }

                        // A row counts only when execute returns something other than -1.
                        long insertId = queryHelper.execute();
                        if (insertId != -1L) {
                            count++;
                        }
                    }

                    // Reached only if no row threw; otherwise endTransaction rolls the whole batch
                    // back.
                    database.setTransactionSuccessful();
                }
                catch( Exception e ) {
                    e.printStackTrace();
                    // Reset so that a rolled-back batch reports 0 and sends no notification.
                    count = 0;
                }
                finally {
                    database.endTransaction();
                    queryHelper.close();
                }

                break;

            case ARTICLE_CONTAINERS:
                // Container rows always bind articleId, type, title and content; type must be
                // present, or its unboxing throws and rolls the batch back.
                queryHelper = new ITPQueryHelper(database, "articleContainers");

                database.beginTransaction();

                try {
                    ContentValues tempContentValue;

                    for (int i = 0; i < contentValues.length; i++) {
                        tempContentValue = contentValues[i];

                        queryHelper.prepareForInsert();
                        queryHelper.bind("articleId", tempContentValue.getAsString("articleId"));
                        queryHelper.bind("type", tempContentValue.getAsInteger("type").intValue());
                        queryHelper.bind("title", tempContentValue.getAsString("title"));
                        queryHelper.bind("content", tempContentValue.getAsString("content"));

                        // Each optional column is bound only when its key is present; ratio, width
                        // and height are read as doubles.
                        if (tempContentValue.containsKey("url")) {
                            queryHelper.bind("url", tempContentValue.getAsString("url"));
                        }

                        if (tempContentValue.containsKey("ratio")) {
                            queryHelper.bind("ratio", tempContentValue.getAsDouble("ratio").doubleValue());
                        }

                        if (tempContentValue.containsKey("width")) {
                            queryHelper.bind("width", tempContentValue.getAsDouble("width").doubleValue());
                        }

                        if (tempContentValue.containsKey("height")) {
                            queryHelper.bind("height", tempContentValue.getAsDouble("height").doubleValue());
                        }

                        if (tempContentValue.containsKey("caption")) {
                            queryHelper.bind("caption", tempContentValue.getAsString("caption"));
                        }

                        if (tempContentValue.containsKey("adPosition")) {
                            queryHelper.bind("adPosition", tempContentValue.getAsString("adPosition"));
                        }

                        if (tempContentValue.containsKey("video_text")) {
                            queryHelper.bind("video_text", tempContentValue.getAsString("video_text"));
                        }

                        if (tempContentValue.containsKey("video_external_id")) {
                            queryHelper.bind("video_external_id", tempContentValue.getAsString("video_external_id"));
                        }


                        long insertId = queryHelper.execute();
                        if (insertId != -1L) {
                            count++;
                        }
                    }

                    database.setTransactionSuccessful();
                }
                catch( Exception e ) {
                    e.printStackTrace();
                    count = 0;
                }
                finally {
                    database.endTransaction();
                    queryHelper.close();
                }

                break;

            case ARTICLE_PICTURES:
                // Picture rows bind every field unconditionally, so bigPictureRatio and
                // smallPictureRatio must be present in each row or the batch rolls back.
                queryHelper = new ITPQueryHelper(database, "articlePictures");

                database.beginTransaction();

                try {
                    ContentValues tempContentValue;

                    for (int i = 0; i < contentValues.length; i++) {
                        tempContentValue = contentValues[i];

                        queryHelper.prepareForInsert();
                        queryHelper.bind("articleId", tempContentValue.getAsString("articleId"));
                        queryHelper.bind("caption", tempContentValue.getAsString("caption"));
                        queryHelper.bind("copyright", tempContentValue.getAsString("copyright"));
                        queryHelper.bind("bigPictureURL", tempContentValue.getAsString("bigPictureURL"));
                        queryHelper.bind("bigPictureRatio", tempContentValue.getAsDouble("bigPictureRatio").doubleValue());
                        queryHelper.bind("smallPictureURL", tempContentValue.getAsString("smallPictureURL"));
                        queryHelper.bind("smallPictureRatio", tempContentValue.getAsDouble("smallPictureRatio").doubleValue());

                        long insertId = queryHelper.execute();
                        if (insertId != -1L) {
                            count++;
                        }
                    }

                    database.setTransactionSuccessful();
                }
                catch( Exception e ) {
                    e.printStackTrace();
                    count = 0;
                }
                finally {
                    database.endTransaction();
                    queryHelper.close();
                }

                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);

        }

        // Observers are notified once per batch, and only when a row was written; for example,
        // three rows of which two return -1 give a count of 1 and still notify.
        if( count > 0 ) {
            getContext().getContentResolver().notifyChange( uri, null );
        }

        return count;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        // The article id is the last segment; the caller's selection and its arguments are not
        // used.
        String articleId = uri.getLastPathSegment();
        int count = 0;

        // Only containers and pictures can be deleted; article URIs and unmatched URIs remove
        // nothing and return 0.
        switch( uriMatcher.match( uri ) ) {

            case ARTICLE_CONTAINERS:
                count = database.delete("articleContainers", "articleId = ?", new String[]{articleId});
                break;

            case ARTICLE_PICTURES:
                count = database.delete("articlePictures", "articleId = ?", new String[]{articleId});
                break;

        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        // Writes nothing and always returns 0.
        return 0;
    }
}
