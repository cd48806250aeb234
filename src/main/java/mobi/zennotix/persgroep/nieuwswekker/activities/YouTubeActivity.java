/*
 * Hands the YouTube player base class its API key, read from string resources each time it is
 * asked for.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import mobi.zennotix.persgroep.common.article.activities.AbstractYouTubeActivity;
import mobi.zennotix.persgroep.nieuwswekker.R;

/**
 * YouTube player screen with the app's API key.
 */
public class YouTubeActivity extends AbstractYouTubeActivity {

    @Override
    public String getYouTubeApiKey() {
        return getString(R.string.youtube_api_key);
    }
}
