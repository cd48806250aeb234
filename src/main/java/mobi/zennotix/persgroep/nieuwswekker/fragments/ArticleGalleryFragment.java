/*
 * Connects an article's photo gallery to the articles content provider. The base gallery fragment
 * loads the pictures from the pictures URI. A separate loader with the id LoaderIDs.article fills
 * the article field from the first row of the article URI. onViewCreated starts that loader and,
 * unless the "refresh" argument is false, an API call that fetches the article as a photo album.
 * onCreateLoader and onLoadFinished handle only the article loader id and pass every other id to
 * the base class.
 */
package mobi.zennotix.persgroep.nieuwswekker.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;

import mobi.zennotix.persgroep.common.gallery.fragments.AbstractGalleryFragment;
import mobi.zennotix.persgroep.common.general.utils.LoaderIDs;
import mobi.zennotix.persgroep.nieuwswekker.adapters.GalleryCursorAdapter;
import mobi.zennotix.persgroep.nieuwswekker.adapters.GalleryViewPagerAdapter;
import mobi.zennotix.persgroep.nieuwswekker.api.ArticleApiCall;
import mobi.zennotix.persgroep.nieuwswekker.constants.Api;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.ArticlesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.Article;

/**
 * Gallery for one article. The article loader fills `article` from the articles provider, and the
 * pictures come from the base class loaders.
 */
public class ArticleGalleryFragment extends AbstractGalleryFragment<GalleryViewPagerAdapter, GalleryCursorAdapter> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = new Bundle();
        // The loader gets the article row's URI through its args, because onCreateLoader reads the
        // URI from "paramContentUri" and not from a field.
        b.putParcelable("paramContentUri", Uri.withAppendedPath(ArticlesContentProvider.CONTENT_URI, String.valueOf(articleId)));
        // restartLoader makes the loader use these args even if the article loader already exists.
        getLoaderManager().restartLoader(LoaderIDs.article, b, this);

        // only do the album api call when the "refresh" argument asks for it (default: true)
        boolean doApiCall = getArguments().getBoolean("refresh", true);
        // Leaving out the "refresh" argument counts as true. Only an explicit false skips the
        // network call and shows what the provider already holds.
        if (doApiCall) {
            Bundle bundle = new Bundle();
            bundle.putString("articleId", articleId);
            // isPhotoAlbumCall marks this as an album request, as opposed to the plain article
            // call that ArticleFragment makes.
            bundle.putBoolean("isPhotoAlbumCall", true);
            apiMessenger.startApiCallForResult(Api.article, ArticleApiCall.class, null,
                    bundle);
        }
    }

    @Override
    public Uri getGalleryContentUri() {
        // The pictures URI uses the same articleId path segment as the article URI, so both
        // loaders follow the same article.
        return Uri.withAppendedPath(ArticlesContentProvider.CONTENT_URI_PICTURES, String.valueOf(articleId));
    }

    @Override
    public GalleryViewPagerAdapter getViewPagerAdapter(Context mContext) {
        return new GalleryViewPagerAdapter();
    }

    @Override
    public GalleryCursorAdapter getCursorAdapter(Context mContext) {
        return new GalleryCursorAdapter(mContext);
    }

    // ################ LOADER ################

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // Read for every loader id before the switch. Loaders handled by the base class may have
        // other args, so this value is used only in the article case.
        Uri uri = args.getParcelable("paramContentUri");

        Loader<Cursor> loader;
        switch (loaderId) {
            case LoaderIDs.article:
                // Passes null projection, selection and sort, so the provider's defaults for the
                // article URI decide the columns and rows.
                loader = new CursorLoader(getActivity(), uri, null, null, null, null);
                break;

            default:
                loader = super.onCreateLoader(loaderId, args);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LoaderIDs.article:
                // When the cursor is empty, article is left as it was, either null or a copy from
                // an earlier load.
                if (data.moveToFirst()) {

                    article = new Article();
                    // A new Article is built on each load, so a reload replaces the old object and
                    // does not merge into it.
                    article.constructFromCursor(data);
                }
                break;
            default:
                // Other loaders are handled by the base gallery fragment.
                super.onLoadFinished(loader, data);
                break;
        }

    }
}
