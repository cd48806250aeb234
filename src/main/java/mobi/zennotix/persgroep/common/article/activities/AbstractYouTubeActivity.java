/*
 * A full-screen player that reads a video id from the launching Intent and initializes the YouTube
 * player view with the key the subclass supplies. It starts that video once initialization
 * succeeds, and clicking the content view closes the activity.
 */
package mobi.zennotix.persgroep.common.article.activities;

import android.os.Bundle;
import android.view.View;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import mobi.zennotix.persgroep.common.R;

public abstract class AbstractYouTubeActivity extends YouTubeBaseActivity {

    public static final String EXTRA_YOUTUBE_ID = "extraYoutubeId";

    private YouTubePlayerView youTubePlayerView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        // Null when the Intent lacks EXTRA_YOUTUBE_ID, so whoever starts the activity must set it.
        String youTubeID = getIntent().getStringExtra(EXTRA_YOUTUBE_ID);

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);

        // Initialization is asynchronous, and the video is loaded only in the success callback.
        youTubePlayerView.initialize(getYouTubeApiKey(),
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                        YouTubePlayer youTubePlayer, boolean b) {
                        youTubePlayer.loadVideo(youTubeID);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                        YouTubeInitializationResult youTubeInitializationResult) {

                    }
                });

        // Tapping the surrounding content view finishes the activity and returns to the caller.
        findViewById(R.id.content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns the YouTube API key.
     *
     * @return String
     */
    public abstract String getYouTubeApiKey();

}
