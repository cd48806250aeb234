/*
 * On the boot-completed broadcast, reads the stored alarm from the application's
 * NieuwsAlarmManager and asks that manager to schedule it again, but only when an alarm exists and
 * is activated.
 */
package mobi.zennotix.persgroep.nieuwswekker.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;
import mobi.zennotix.persgroep.nieuwswekker.managers.NieuwsAlarmManager;
import mobi.zennotix.persgroep.nieuwswekker.models.Alarm;

/**
 * Re-arms the stored alarm after a reboot. Enabled only while an alarm is set.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // The cast requires the application context to be a NieuwswekkerApplication, or it
            // throws ClassCastException.
            NieuwsAlarmManager nieuwsAlarmManager = ((NieuwswekkerApplication) context.getApplicationContext()).getNieuwsAlarmManager();
            Alarm alarm = nieuwsAlarmManager.getAlarm();
            if (alarm != null && alarm.isAlarmActivated()) {
                nieuwsAlarmManager.setAlarmAfterBoot();
            }
        }
    }
}
