package mobi.zennotix.persgroep.nieuwswekker.broadcastreceivers;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class) @Config(application = TmpSignedApp.class)
public class TmpDebugTest {
	@Test
	public void debug() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("sounds/wektoon.wav");
		MediaPlayer mp = new MediaPlayer();
		mp.reset();
		mp.setAudioStreamType(AudioManager.STREAM_ALARM);
		mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
		mp.prepare();
		mp.setLooping(true);
		mp.start();
		mp.setVolume(1.0f, 1.0f);
		System.out.println("PLAYING " + mp.isPlaying());
	}
}
