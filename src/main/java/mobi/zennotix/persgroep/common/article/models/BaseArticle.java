/*
 * Holds one article as parsed from JSON by Gson, whose annotated keys map onto the link and main
 * picture fields, with a typed array of content blocks and a main picture. The picture count is
 * not read from JSON and is filled in afterwards through its setter. The database hooks are empty,
 * so nothing is read from a cursor or written to ContentValues.
 */
package mobi.zennotix.persgroep.common.article.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.database.AbstractDatabaseObject;
import mobi.zennotix.persgroep.common.general.models.BasePicture;

public class BaseArticle<T extends BaseArticleContainer> extends AbstractDatabaseObject {
	protected String id;
	protected String title;
	@SerializedName("link")
	protected String url;
	@SerializedName("main_picture")
	protected BasePicture picture;
    /**
     * Marked transient so Gson skips it during parsing; only setPictureCount fills it.
     */
    protected transient int pictureCount;
	protected T[] containers;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getURL() {
		return url;
	}

	public BasePicture getPicture() {
		return picture;
	}

    public int getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

	public T[] getContainers() {
		return containers;
	}

	@Override
	public void constructFromCursor(Cursor inCursor) {
	}
	
	@Override
	public ContentValues getContentValues() {
	    return null;
	}
}
