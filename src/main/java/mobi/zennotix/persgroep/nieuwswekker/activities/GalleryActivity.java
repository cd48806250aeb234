/*
 * Adapts the shared gallery screen to this app by naming the fragment it hosts and the activity
 * that Up returns to, HomeActivity.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import android.app.Activity;

import mobi.zennotix.persgroep.common.gallery.activities.AbstractGalleryActivity;
import mobi.zennotix.persgroep.common.gallery.fragments.AbstractGalleryFragment;
import mobi.zennotix.persgroep.nieuwswekker.fragments.ArticleGalleryFragment;

/**
 * Photo album, started with "articleId" and "picture_count".
 */
public class GalleryActivity extends AbstractGalleryActivity<ArticleGalleryFragment> {

    @Override
    public Class<? extends AbstractGalleryFragment> getFragmentClass() {
        // Matches the type argument passed to AbstractGalleryActivity.
        return ArticleGalleryFragment.class;
    }

    @Override
    public Class<? extends Activity> getParentActivityClass() {
        return HomeActivity.class;
    }
}
