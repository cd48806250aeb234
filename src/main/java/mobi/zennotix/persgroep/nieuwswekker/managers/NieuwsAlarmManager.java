/*
 * Schedules, persists and sounds the app's single alarm. The Alarm object lives in Reservoir under
 * one key, and every method re-reads it from there rather than caching it. Scheduling goes through
 * AlarmManager with two broadcast PendingIntents to AlarmReceiver: one for the regular alarm and
 * one for snooze and missed-alarm rings, so neither replaces the other. The repeat mode and snooze
 * length come from PreferencesHelper. Playback uses one reused MediaPlayer, with sound titles
 * resolved by AlarmSoundManager. BootReceiver is enabled while an alarm is set, and
 * setAlarmAfterBoot rebuilds the schedule from the stored alarm.
 */
package mobi.zennotix.persgroep.nieuwswekker.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.anupcowkur.reservoir.Reservoir;

import java.util.Calendar;

import mobi.zennotix.persgroep.nieuwswekker.broadcastreceivers.AlarmReceiver;
import mobi.zennotix.persgroep.nieuwswekker.broadcastreceivers.BootReceiver;
import mobi.zennotix.persgroep.nieuwswekker.models.Alarm;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class NieuwsAlarmManager {

	/**
	 * Compared against the repeat code stored through PreferencesHelper.
	 */
	private final int REPEAT_NEVER = 0;
	private final int REPEAT_DAY = 1;
	private final int REPEAT_WEEKDAY = 2;
	
	private final String RESERVOIR_ALARM_KEY = "mobi.zennotix.persgroep.nieuwswekker.alarm";

	private Context context;
	/**
	 * Request code 0 for the regular alarm. Request code 1 gives oneTimeIntent a distinct
	 * PendingIntent for the same Intent, so cancelling or replacing one leaves the other alone.
	 */
	private PendingIntent resultIntent;
	/**
	 * For the one-time snooze and ring-now alarms, so they don't replace a repeating alarm.
	 */
	private PendingIntent oneTimeIntent;
	private AlarmManager alarmMgr;
	private MediaPlayer mMediaPlayer;
	private AlarmSoundManager alarmSoundManager;
	
	public NieuwsAlarmManager(Context context) {
		
		this.context = context;
		
		Intent intent = new Intent(this.context, AlarmReceiver.class);
		resultIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		oneTimeIntent = PendingIntent.getBroadcast(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmMgr = (AlarmManager)this.context.getSystemService(Context.ALARM_SERVICE);
		// Created once and reused; playMusic resets it before each new sound.
		mMediaPlayer = new MediaPlayer();
		alarmSoundManager = new AlarmSoundManager(this.context);
	}
	
	public void setAlarm() {
		
		Alarm alarm = getAlarm();
		
		// With no stored alarm nothing is scheduled and the stored state is left unchanged.
		if(alarm == null || alarmMgr == null) return;
	
		// Set the alarm time
		int hour = alarm.getHour();
		int minute = alarm.getMinute();
		Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        
        // if deadline is before now; add 1 day
        Calendar now = Calendar.getInstance();
        // For example, at 08:30 an alarm for 07:00 lands on 07:00 tomorrow, while one for 09:00
        // stays today.
        if(calendar.compareTo(now) < 0) calendar.add(Calendar.DAY_OF_MONTH, 1);

		int repeat = getRepeatcode();

		// REPEAT_DAY and REPEAT_WEEKDAY both repeat every day here. isAlarmSetForToday is what
		// reports whether a weekday alarm applies today.
		if(repeat == REPEAT_NEVER) alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), resultIntent);
		else alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, resultIntent);

		// Set the alarmActivated to true
		alarm.setAlarmActivated(true);
		// Persisting the flag lets saveAlarm, updateAlarmFromSettings and the boot path know the
		// alarm is live.
		saveAlarmInReservoir(alarm);
		
		// Enable BootReceiver
		ComponentName receiver = new ComponentName(context, BootReceiver.class);
		PackageManager pm = context.getPackageManager();
    	// AlarmManager schedules do not survive a reboot, so the boot receiver is switched on only
    	// while an alarm is set.
    	pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
	
	public void cancelAlarm() {
		
		if(alarmMgr == null) return;
		
		// Set the alarmActivated to false
		setAlarmActivated(false);
		
		// Both intents are cancelled, so a pending snooze or missed-alarm ring is dropped too.
		alarmMgr.cancel(resultIntent);
		alarmMgr.cancel(oneTimeIntent);
				
		// Disable BootReceiver
		ComponentName receiver = new ComponentName(context, BootReceiver.class);
    	context.getPackageManager().setComponentEnabledSetting(receiver,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
	}
	
	private void setAlarmActivated(boolean activated) {
		
		Alarm alarm = getAlarm();
		if(alarm != null) {
			alarm.setAlarmActivated(activated);
			saveAlarmInReservoir(alarm);
		}
	}
	
	/**
	 * Returns null when the key is absent or reading fails.
	 */
	public Alarm getAlarm() {
		
		Alarm alarm = null;
		
		try {
			if(Reservoir.contains(RESERVOIR_ALARM_KEY)) alarm = Reservoir.get(RESERVOIR_ALARM_KEY, Alarm.class); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return alarm;
	}

	public void saveAlarm(int hour, int minute) {
		
		Alarm alarm = getAlarm();
		if(alarm == null) alarm = new Alarm(hour, minute);
		else {
			alarm.setHour(hour);
			alarm.setMinute(minute);
		}
		
		// Must be saved before rescheduling, because cancelAlarm and setAlarm re-read the alarm
		// from Reservoir and would otherwise use the old time.
		saveAlarmInReservoir(alarm);
		
		// If alarm was active, reset it
		if(alarm.isAlarmActivated()){
			// Cancel possible existing Alarms
			cancelAlarm();

			// Set the new alarm
			setAlarm();
		}
	}
	
	private void saveAlarmInReservoir(Alarm alarm) {
		
		try { 
			Reservoir.put(RESERVOIR_ALARM_KEY, alarm); 
		}
		catch (Exception e) {}
	}
	
	public void setRingtone(String ringTone) {
		
		Alarm alarm = getAlarm();
		if(alarm == null) alarm = new Alarm();
		
		// Null is stored as an empty string, which startMediaPlayerForAlarm treats as "use the
		// default sound".
		if(ringTone != null) alarm.setRingtone(ringTone);
		else alarm.setRingtone("");
		
		saveAlarmInReservoir(alarm);
	}

	public void snooze() {

		int snooze = PreferencesHelper.getSnooze(context);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// For example, a snooze setting of 9 schedules the one-time ring nine minutes from now,
		// leaving any repeating alarm scheduled.
		calendar.add(Calendar.MINUTE, snooze);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), oneTimeIntent);
		
		// Set the alarmActivated to true
		setAlarmActivated(true);
	}
	
    public void playMusic(String sound, boolean looping) {
    	
    	stopMediaPlayer();
    	
    	if (mMediaPlayer == null || mMediaPlayer.isPlaying() || sound == null) return;

        int ringtoneType = alarmSoundManager.getRingtoneType(sound);
        // Titles found in neither sound list play nothing.
        if(ringtoneType == alarmSoundManager.TYPE_UNKNOWN) return;

    	String resName = alarmSoundManager.getRingtoneNameByTitle(sound);
    	
    	try {
    		// reset returns the player to its idle state, which setDataSource requires after
    		// earlier playback.
    		mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM); // For sleep mode
            
            // Custom sounds from the assets
            if(alarmSoundManager.getRingtoneType(sound) == alarmSoundManager.TYPE_CUSTOM) {
                
            	// For custom sounds, resName is an asset path. The player gets the file descriptor
            	// plus offset and length, because an asset can sit inside the APK file.
            	AssetFileDescriptor afd = context.getAssets().openFd(resName);
	            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	            afd.close();
            }
            // Default sounds of the device
            else {
            	mMediaPlayer.setDataSource(context, Uri.parse(resName));
            }
            	    	
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(looping);
	        mMediaPlayer.start();
	        mMediaPlayer.setVolume(1.0f, 1.0f);
	        
		} catch (Exception e) {}
    }
    
    public void startMediaPlayerForAlarm() {
    	
    	Alarm alarm = getAlarm();
    	String ringtone;
    	
    	// With no alarm or an empty ringtone, this falls back to AlarmSoundManager's first
    	// available title, and the sound loops until stopped.
    	if(alarm != null && !TextUtils.isEmpty(alarm.getRingtone())) ringtone = alarm.getRingtone();
    	else ringtone = alarmSoundManager.getDefaultRingtone();
    	
    	playMusic(ringtone, true);
	}
    
    public void stopMediaPlayer() {
    	
    	// Stops only an active playback; the player stays allocated for reuse.
    	if(mMediaPlayer != null && mMediaPlayer.isPlaying()) {
    		try { mMediaPlayer.stop(); }
    		catch (Exception e) {} 
    	}
    }
    
    public boolean isAlarmSetForToday() {
    	
    	// Never-repeating and daily alarms always count for today; weekday alarms count Monday to
    	// Friday. An unrecognised code gives false.
    	switch(getRepeatcode()) {
	    	case REPEAT_NEVER:
    		case REPEAT_DAY: return true;
	    	case REPEAT_WEEKDAY:
		    	Calendar now = Calendar.getInstance();
				now.setTimeInMillis(System.currentTimeMillis());
				int day = now.get(Calendar.DAY_OF_WEEK);
				if(day != Calendar.SATURDAY && day != Calendar.SUNDAY) return true;
				return false;
	    	default: return false;
    	}
    }
    
    /**
     * Keeps a one-shot alarm from staying marked active after it has rung.
     */
    public void deactivateAlarmIfNotRepeating() {
    	
    	if(getRepeatcode() == REPEAT_NEVER) setAlarmActivated(false);
    }
    
    private int getRepeatcode() {
    	
    	return PreferencesHelper.getRepeat(context);
    }

	/**
	 * Rebuilds the schedule after a settings change such as the repeat mode, but only for an
	 * active alarm.
	 */
	public void updateAlarmFromSettings() {
	
	    Alarm alarm = getAlarm();
		if(alarm != null && alarm.isAlarmActivated()) {
			// Recreate Alarm
			cancelAlarm();
			setAlarm();
		}
	}
	
	/**
	 * Expects a stored alarm. It finds the most recent occurrence of the alarm time, today or
	 * yesterday. If that occurrence fell in the last ten minutes and more than a minute after the
	 * last recorded alarm, it is treated as missed and rings ten seconds after now through
	 * oneTimeIntent.
	 */
	public void setAlarmAfterBoot() {
		
		Alarm alarm = getAlarm();
		
		boolean settingAlarm = true;
		boolean startRingNow = false;
		
		Calendar now = Calendar.getInstance();
		long nowMillis = System.currentTimeMillis();
		long tenMinutesAgo = nowMillis - (10 * 60 * 1000);
		long lastAlarm = PreferencesHelper.getLastAlarm(context);
		
		// Alarm time on today's date
		now.setTimeInMillis(nowMillis);
	    now.set(Calendar.SECOND, 0);
	    now.set(Calendar.MINUTE, alarm.getMinute());
	    now.set(Calendar.HOUR_OF_DAY, alarm.getHour());
	    
	    long ringTime = now.getTimeInMillis();
	    
	    // If the ringtime comparison is in the future
	    // Take the alarm time from yesterday
	    if(now.getTimeInMillis() > nowMillis) {
	    	now.add(Calendar.DAY_OF_MONTH, -1);
	    	ringTime = now.getTimeInMillis();
	    }
	    
		int repeat = getRepeatcode();
		
		// Checks the day of that most recent occurrence. A weekday alarm whose last occurrence
		// fell on a weekend is simply rescheduled.
		if(repeat == REPEAT_WEEKDAY && (now.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
			settingAlarm = true;
		}
		else if(ringTime > tenMinutesAgo && ringTime > (60000 + lastAlarm) && ringTime < nowMillis) {
			settingAlarm = false;
			startRingNow = true;
			// A one-shot alarm that is rung now is not rescheduled for tomorrow.
			if(repeat != REPEAT_NEVER) settingAlarm = true;
		}

		// Set alarm
		if(settingAlarm) setAlarm();
		if(startRingNow) alarmMgr.set(AlarmManager.RTC_WAKEUP, nowMillis + 10000, oneTimeIntent);
	}
}
