/*
 * Alarm screen that starts the alarm sound as soon as it is created and stores the ring time. It
 * takes the shared NieuwsAlarmManager from the application, so sound and schedule are driven
 * there. Either button stops the sound and then closes the screen. Snooze reschedules before
 * stopping. Stop re-applies the saved alarm settings and opens HomeActivity.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import mobi.zennotix.android.common.views.TextView;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;
import mobi.zennotix.persgroep.nieuwswekker.managers.NieuwsAlarmManager;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;
import mobi.zennotix.persgroep.nieuwswekker.utils.Utils;
import mobi.zennotix.persgroep.nieuwswekker.views.DigitalClockView;

/**
 * Rings the alarm over the lock screen. Snooze rings again after the snooze minutes; stop keeps a
 * repeating alarm armed for its next day and opens the news.
 */
public class AlarmActivity extends Activity implements View.OnClickListener {

    private NieuwsAlarmManager nieuwsAlarmManager;
    private DigitalClockView digitalClockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags show this window over the keyguard, turn the screen on and keep it on
        // while it rings, so the user need not unlock first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_alarm);

        // The background picture is picked from the current hour of day each time the screen is
        // created.
        findViewById(R.id.layout_container).setBackgroundResource(Utils.getDrawableBackgoundWithHourOfDay(Utils.hourOfDay()));
        digitalClockView = (DigitalClockView) findViewById(R.id.textView_clock);
        digitalClockView.setSuffixTextView((TextView) findViewById(R.id.textView_suffix));
        findViewById(R.id.button_snooze).setOnClickListener(this);
        findViewById(R.id.button_stop).setOnClickListener(this);

        nieuwsAlarmManager = ((NieuwswekkerApplication) getApplication()).getNieuwsAlarmManager();
        nieuwsAlarmManager.startMediaPlayerForAlarm();
        // Saved in epoch milliseconds at the moment the screen opens, not when the sound is
        // stopped.
        PreferencesHelper.saveLastAlarm(this, System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only after onCreate, so the clock restarts
        // after any pause.
        digitalClockView.resume();
    }

    /**
     * As on a device's alarm clock, Back does not leave the ringing screen: snooze or stop does.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_snooze:
            // Snooze is scheduled before the sound stops; the regular repeating schedule is
            // restored only by the stop branch.
            nieuwsAlarmManager.snooze();
            nieuwsAlarmManager.stopMediaPlayer();
            break;
        case R.id.button_stop:
            nieuwsAlarmManager.stopMediaPlayer();
            // A snooze replaced the repeating schedule, so an active alarm is set again for its next day.
            nieuwsAlarmManager.updateAlarmFromSettings();
            startActivity(new Intent(this, HomeActivity.class));
            break;
        }
        // Reached after either button, so both close the ringing screen; a click from any other
        // view id only finishes.
        finish();
    }
}
