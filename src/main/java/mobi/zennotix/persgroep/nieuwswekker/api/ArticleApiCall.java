/*
 * Fetches one article, or its photo album, as JSON and stores it through the articles content
 * provider. Three kinds of data are written, each under the article id: the article row, its
 * picture rows and its container rows. Pictures and containers are deleted before being written
 * again, so repeated fetches replace rather than add rows. Ad rows are added into the container
 * list, one after each intro container and one at the end. On error, the HTTP status code is put
 * into the result bundle for the caller.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.ArticlesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.Article;

/**
 * Always sends the auth headers and the scale parameter, because both flags are switched on in the
 * constructor.
 */
public class ArticleApiCall extends BaseJsonApiCall {

	public static final String	PARAM_ARTICLE_ID		= "articleId";
	public static final String	PARAM_IS_PHOTO_ALBUM_CALL	= "isPhotoAlbumCall";

	private String				articleId;
	private boolean				isPhotoAlbumCall;

	public ArticleApiCall(Bundle inParams) {
		super(inParams);
		setRequestWithAuthenticationTokenHeader(true);
		setRequestWithScaleValue(true);

		// A missing key gives a null id, which would yield the path "articles/null".
		articleId = inParams.getString(PARAM_ARTICLE_ID);
		isPhotoAlbumCall = inParams.getBoolean(PARAM_IS_PHOTO_ALBUM_CALL);
	}

	/**
	 * Adds nothing of its own; the base class does the setup.
	 */
	@Override
	public void onTaskPreExecute(Context inContext) {
		super.onTaskPreExecute(inContext);
	}

	@Override
	public void getRequestParams(Bundle inBundle) {
		super.getRequestParams(inBundle);
	}

	@Override
	public String getUriPath() {
		// For id "42" this gives "articles/42", or "articles/42/photo-album" when the photo-album
		// flag is set.
		String uriPath = "articles/" + articleId;
		if (isPhotoAlbumCall) {
			uriPath = uriPath.concat("/photo-album");
		}
		return uriPath;
	}

	@Override
	protected void onTaskPostExecuteWithSuccess(Context inContext, Bundle inData, int inStatusCode, JsonReader inJsonReader) {
		super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inJsonReader);
		try {
			// Only a JSON object is handled. Any other top-level token leaves the stored article
			// untouched.
			if (inJsonReader.peek() == JsonToken.BEGIN_OBJECT) {		
				
				Gson gson = new Gson();
				Article article = gson.fromJson(inJsonReader, Article.class);				
				// The id comes from the request, not the response body, so rows are keyed by the
				// id that was asked for.
				article.setId(articleId);

				// insert the article itself
				Uri uriArticle = Uri.withAppendedPath(ArticlesContentProvider.CONTENT_URI, String.valueOf(articleId));
				inContext.getContentResolver().bulkInsert(uriArticle, new ContentValues[] { article.getContentValues() });
				
				// delete and insert the pictures 
				Uri uriPictures = Uri.withAppendedPath(ArticlesContentProvider.CONTENT_URI_PICTURES, String.valueOf(articleId));
				inContext.getContentResolver().delete(uriPictures, null, null);

				if (article.getPictures() != null) {
					List<ContentValues> pictureContentValues = new ArrayList<ContentValues>();
					// Null entries in the picture array are skipped, and each kept picture is
					// tagged with the article id.
					for (int i = 0; i < article.getPictures().length; i++) {
						if (article.getPictures()[i] != null) {
							ContentValues cv = article.getPictures()[i].getContentValues();
							cv.put("articleId", articleId);
							pictureContentValues.add(cv);
						}
					}
					// bulk insert the pictures
					inContext.getContentResolver().bulkInsert(uriPictures, pictureContentValues.toArray(new ContentValues[pictureContentValues.size()]));
				}
				// delete and insert the containers for this article
				List<ContentValues> containerContentValues = new ArrayList<ContentValues>();
				// The type of the container just added. An INTRO seen here makes the next loop
				// step put a 320x100 ad first. For containers [INTRO, TEXT] the stored order is
				// INTRO, ad 320x100, TEXT, ad 320x250. An INTRO in last place gets no 320x100 ad
				// after it.
				BaseArticleContainer.Type previousType = null;
				for (int i = 0; i < article.getContainers().length; i++) {
					// Comparing ordinals here gives the same result as comparing the enum values.
					if(previousType != null && previousType.ordinal() == BaseArticleContainer.Type.INTRO.ordinal()){
						ContentValues adContentValues = new ContentValues();
						adContentValues.put("articleId", articleId);
						adContentValues.put("type", BaseArticleContainer.Type.AD_320X100.ordinal());
						adContentValues.put("width", 320);
						adContentValues.put("height", 100);
						adContentValues.put("adPosition", "leader1");
						containerContentValues.add(adContentValues);
					}
					ContentValues cv = article.getContainers()[i].getContentValues();
					cv.put("articleId", articleId);
					containerContentValues.add(cv);
					previousType = article.getContainers()[i].getType();
				}
				
				//always add ad at the end
				ContentValues adContentValues = new ContentValues();
				adContentValues.put("articleId", articleId);
				adContentValues.put("type", BaseArticleContainer.Type.AD_320X250.ordinal());
				adContentValues.put("width", 320);
				adContentValues.put("height", 250);
				adContentValues.put("adPosition", "mimu1");
				containerContentValues.add(adContentValues);		
				
				Uri uriContainers = Uri.withAppendedPath(ArticlesContentProvider.CONTENT_URI_CONTAINERS, String.valueOf(articleId));
				// The container delete runs after the full list is built and just before the
				// insert.
				inContext.getContentResolver().delete(uriContainers, null, null);
				inContext.getContentResolver().bulkInsert(uriContainers, containerContentValues.toArray(new ContentValues[containerContentValues.size()]));
			}

		} catch (IOException e) {
			// Only IOException from peek or reading is caught. Exceptions from Gson and the
			// content provider that are not IOException pass to the caller.
			Log.e(getClass().getSimpleName(), e.getMessage());
		}
	}

	@Override
	public void onTaskPostExecuteWithError(Context inContext, Bundle inData, int inStatusCode, Exception inException) {
		super.onTaskPostExecuteWithError(inContext, inData, inStatusCode, inException);

		// Lets whoever reads the result bundle tell HTTP failures apart by status code.
		inData.putInt(DATA_STATUS_CODE, inStatusCode);
	}
}
