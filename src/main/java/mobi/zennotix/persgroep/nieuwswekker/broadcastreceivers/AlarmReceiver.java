/*
 * Handles the alarm broadcast. Only when the app's NieuwsAlarmManager reports an alarm set for
 * today does it deactivate a non-repeating alarm and open AlarmActivity.
 */
package mobi.zennotix.persgroep.nieuwswekker.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zennotix.persgroep.nieuwswekker.activities.AlarmActivity;
import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;
import mobi.zennotix.persgroep.nieuwswekker.managers.NieuwsAlarmManager;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        NieuwsAlarmManager nieuwsAlarmManager = ((NieuwswekkerApplication) context.getApplicationContext()).getNieuwsAlarmManager();
        if (nieuwsAlarmManager.isAlarmSetForToday()) {
            nieuwsAlarmManager.deactivateAlarmIfNotRepeating();
            Intent alarmActivity = new Intent();
            alarmActivity.setClass(context, AlarmActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            alarmActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alarmActivity);
        }
	}
}
