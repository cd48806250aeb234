/*
 * Runs the alarm controls of a hosting fragment: sound, time and on/off buttons send their clicks
 * here, and each change goes to the application's shared alarm manager. The time button shows the
 * stored alarm time in the system's 12- or 24-hour style, shortened if it does not fit the button.
 * The text is drawn after the first layout, after a time is picked, and when system settings
 * change. The host must call onActivityCreated and onCreateView before onResume, any click or the
 * first layout, because the manager and the views are only assigned there. onDestroyView must
 * follow later to unregister the settings observer.
 */
package mobi.zennotix.persgroep.nieuwswekker.helpers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import mobi.zennotix.android.common.views.TextView;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;
import mobi.zennotix.persgroep.nieuwswekker.fragments.FeedsFragment;
import mobi.zennotix.persgroep.nieuwswekker.managers.AlarmSoundManager;
import mobi.zennotix.persgroep.nieuwswekker.managers.NieuwsAlarmManager;
import mobi.zennotix.persgroep.nieuwswekker.models.Alarm;
import mobi.zennotix.persgroep.nieuwswekker.tracker.Tracker;
import mobi.zennotix.persgroep.nieuwswekker.views.DigitalClockView;

public class AlarmHelper implements RadialTimePickerDialog.OnTimeSetListener, View.OnClickListener
{

    /**
     * Assigned only in onActivityCreated, so it is null until then, and every handler below
     * depends on it.
     */
    private NieuwsAlarmManager nieuwsAlarmManager;

    private final FeedsFragment feedsFragment;
    private final Context context;

    /* Alarm layout elements */
    private ToggleButton onOffButton;
    private Button timeButton;
    private ImageButton soundButton;
    private DigitalClockView digitalClockView;
    /**
     * Registered in onActivityCreated and unregistered in onDestroyView. Its callback re-reads the
     * alarm and redraws the time button.
     */
    private FormatChangeObserver mFormatChangeObserver;
    private ViewTreeObserver vto;

    /**
     * Only stores the references. No views or manager exist yet, so the lifecycle methods must run
     * before any other method.
     */
    public AlarmHelper(Context context, final FeedsFragment feedsFragment)
    {
        this.feedsFragment = feedsFragment;
        this.context = context;
    }

    /**
     * Method to be called in onActivityCreated of the hosting fragment.
     */
    public void onActivityCreated()
    {
        nieuwsAlarmManager = ((NieuwswekkerApplication) context.getApplicationContext()).getNieuwsAlarmManager();

        mFormatChangeObserver = new FormatChangeObserver();
        // Watches every system setting, including sub-URIs, so that a switch between 12- and
        // 24-hour format redraws the time button, until onDestroyView unregisters it. Callbacks
        // run on the thread that built the observer's Handler.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mFormatChangeObserver);
    }

    @SuppressLint("NewApi")
    public void onCreateView(View v)
    {
        soundButton = (ImageButton) v.findViewById(R.id.button_sound);
        soundButton.setOnClickListener(this);

        timeButton = (Button) v.findViewById(R.id.button_time);
        timeButton.setOnClickListener(this);

        onOffButton = (ToggleButton) v.findViewById(R.id.button_onOff);
        onOffButton.setOnClickListener(this);

        digitalClockView = (DigitalClockView) v.findViewById(R.id.textView_clock);
        TextView suffixTextView = (TextView) v.findViewById(R.id.textView_suffix);
        digitalClockView.setSuffixTextView(suffixTextView);

        /* Start alarm layout */

        vto = timeButton.getViewTreeObserver();

        // The time text depends on the button's measured width, which is zero before the first
        // layout, so drawing is deferred to the global-layout callback.
        if (vto.isAlive())
            vto.addOnGlobalLayoutListener(onGlobalLayoutListener);

    }

    /**
     * Waits for the first layout so the button width is known,
     * because the setting of the time button's text is dependent on the width
     */
    @SuppressWarnings("deprecation")
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {

        @SuppressLint("NewApi")
        @Override
        public void onGlobalLayout()
        {
            setTimeButtonText();
            // Removed after the first run so later layout passes do not rebuild and reset the
            // text.
            removeOnGlobalLayoutListener(onOffButton, onGlobalLayoutListener);
        }
    };

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener)
    {
        // Before Jelly Bean (API 16) only the older removeGlobalOnLayoutListener name exists, so
        // the check picks the method the running platform has.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else
        {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id. Views other than the three bound buttons are ignored.
        switch (v.getId())
        {
            case R.id.button_sound:
                soundClicked();
                break;

            case R.id.button_time:
                timeClicked();
                break;

            case R.id.button_onOff:
                // Tracked before the state change, with the same "alarm/set" event whether the
                // toggle goes on or off.
                Tracker.trackEvent("alarm", "set", "", feedsFragment.getActivity());
                onOffClicked();
                break;
        }

    }

    public void onOffClicked()
    {
        // A ToggleButton flips its checked state before its click listener runs, so true here
        // means the user has just switched it on.
        boolean on = onOffButton.isChecked();
        if (on)
        {
            nieuwsAlarmManager.setAlarm();
        } else
        {
            nieuwsAlarmManager.cancelAlarm();
        }

    }

    /**
     * Method to be called in onDestroyView of the hosting fragment.
     */
    public void onDestroyView()
    {
        // Pairs with the registration in onActivityCreated. Without it the content resolver keeps
        // calling an observer that still references this helper and its views.
        context.getContentResolver().unregisterContentObserver(mFormatChangeObserver);
    }

    public void onResume()
    {
        digitalClockView.resume();

        Alarm alarm = nieuwsAlarmManager.getAlarm();
        if (alarm == null)
        {
            // With no stored alarm, a default of 08:00 is saved and read back, so alarm is
            // non-null below.
            nieuwsAlarmManager.saveAlarm(8, 0);
            alarm = nieuwsAlarmManager.getAlarm();
        }

        // setChecked does not fire the OnClickListener, so syncing the toggle here does not set or
        // cancel the alarm again.
        onOffButton.setChecked(alarm.isAlarmActivated());

    }

    private void setTimeButtonText()
    {
        Alarm alarm = nieuwsAlarmManager.getAlarm();

        int hourOfDay = alarm.getHour();
        int minute = alarm.getMinute();

        // In 12-hour mode an alarm at 13:05 gives hourActual 1, minuteString "05" and the PM
        // suffix from time_pm.
        int hourActual = convertHourToActualHourValue(hourOfDay);

        String minuteString;
        // Zero-pads minutes below 10: 7 becomes "07", while 30 stays "30".
        if (minute < 10)
        {
            minuteString = "0" + minute;
        } else
        {
            minuteString = "" + minute;
        }

        String timeText = String.format(context.getString(R.string.alarm_time), hourActual, minuteString);
        timeText += getTimeSuffix(hourOfDay);
        timeText = timeText.toUpperCase();

        // Only start this process if there has already been a layout, so we know the desired width.
        int desiredTextWidth = timeButton.getMeasuredWidth();
        // Stays 0 until the button has been laid out. In that case the full text is used
        // unchecked.
        if (desiredTextWidth > 0)
        {
            // A bare Paint carrying only the button's text size gives the width estimate that is
            // compared with the button's measured width.
            Paint textPaint = new Paint();
            float textSize = timeButton.getTextSize();
            textPaint.setTextSize(textSize);
            float textWidth = textPaint.measureText(timeText);
            // If the text is wider than the button, use the short time format instead.

            if (desiredTextWidth < textWidth)
            {
                timeText = String.format(context.getString(R.string.alarm_time_short), hourActual, minuteString);
                // In this short form only the suffix is upper-cased; the rest of the
                // alarm_time_short text keeps its case.
                timeText += getTimeSuffix(hourOfDay).toUpperCase();
            }
        }

        timeButton.setText(timeText);

    }

    /**
     * Maps 0–23 to the shown hour. In 24-hour mode the hour is unchanged. In 12-hour mode 13–23
     * lose 12 (15 becomes 3), 0 becomes 12, and 1–12 stay as they are.
     */
    private int convertHourToActualHourValue(int hour)
    {
        int hourActual = hour;
        if (!DateFormat.is24HourFormat(context))
        {
            if (hour >= 13 && hour <= 23)
            {
                hourActual = hour - 12;
            } else if (hour == 0)
            {
                hourActual = hour + 12;
            }
        }

        return hourActual;
    }

    @SuppressLint("NewApi")
    private String getTimeSuffix(int hour)
    {

        String ampm = "";
        if (!DateFormat.is24HourFormat(context))
        {
            // Hours 0–11 take the AM string and 12–23 the PM string. In 24-hour mode the suffix
            // stays empty.
            if (hour >= 0 && hour <= 11)
            {
                ampm = context.getString(R.string.time_am);
            } else
            {
                ampm = context.getString(R.string.time_pm);
            }
        }

        return ampm;
    }

    public void timeClicked()
    {
        FragmentManager fm = feedsFragment.getFragmentManager();

        // The picker starts at 08:00, matching the default saved in onResume, unless a stored
        // alarm reports its time as set.
        int hour = 8, minute = 0;
        Alarm alarm = nieuwsAlarmManager.getAlarm();
        if (alarm != null && alarm.isTimeSet())
        {
            hour = alarm.getHour();
            minute = alarm.getMinute();
        }

        // This helper is the listener, so the picked time arrives in onTimeSet. 24-hour mode
        // follows the system setting.
        RadialTimePickerDialog rtpd = RadialTimePickerDialog.newInstance(AlarmHelper.this, hour, minute, DateFormat.is24HourFormat(context));
        rtpd.show(fm, "fragment_time_picker_name");

    }

    @Override
    public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute)
    {
        // The order is save, then activate, then check the toggle, which keeps the schedule and
        // the button consistent. setChecked fires no click, so no second setAlarm or tracking
        // event follows.
        nieuwsAlarmManager.saveAlarm(hourOfDay, minute);

        // Immediately activate the alarm
        nieuwsAlarmManager.setAlarm();
        onOffButton.setChecked(true);

        // Redraws from the alarm just saved, using the button's already measured width.
        setTimeButtonText();
    }

    public void soundClicked()
    {

        final AlarmSoundManager alarmSoundManager = new AlarmSoundManager(context);
        Alarm alarm = nieuwsAlarmManager.getAlarm();

        String actualRingtone = null;
        // Index 0 is preselected when no ringtone is stored or the stored title is not in the
        // list.
        int currentlySelected = 0;

        // Get the ringtones (titles)
        final String[] allRingtones = alarmSoundManager.getRingtoneTitles();

        // get the selected ringtone
        if (alarm != null && alarm.getRingtone() != null)
        {
            actualRingtone = alarm.getRingtone();
            // Linear search with no break, so if titles repeat, the last matching index is
            // preselected.
            for (int i = 0; i < allRingtones.length; i++)
                if (allRingtones[i].equals(actualRingtone))
                    currentlySelected = i;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.ringtonepicker_title)
                .setSingleChoiceItems(allRingtones, currentlySelected,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                                int whichButton)
                            {
                                // Each tap only previews the tapped title; nothing is saved until
                                // the confirm button is pressed.
                                nieuwsAlarmManager.playMusic(allRingtones[whichButton], false);
                            }

                        })
                .setPositiveButton(R.string.ringtonepicker_confirm,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                int newChoice = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                // getCheckedItemPosition returns -1 when nothing is checked, and
                                // this range test skips saving in that case.
                                if (newChoice >= 0 && newChoice < allRingtones.length)
                                    nieuwsAlarmManager
                                            .setRingtone(allRingtones[newChoice]);
                            }

                        }
                )
                .setNegativeButton(R.string.ringtonepicker_cancel,
                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {

                            }
                        });
        AlertDialog mAlertDialog = builder.create();
        // Dismissal follows confirm, cancel and back alike, so any preview still playing is
        // stopped on every way out.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
                nieuwsAlarmManager.stopMediaPlayer();

            }
        });
        mAlertDialog.show();
    }

    /**
     * Calls back to the alert-free thread-bound Handler built in its constructor, which is the
     * thread calling onActivityCreated, so onChange can touch views only if that is the UI thread.
     */
    private class FormatChangeObserver extends ContentObserver
    {
        public FormatChangeObserver()
        {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange)
        {
            // Fires for any system setting change, not only the time format. onResume re-syncs the
            // clock and toggle and guarantees a stored alarm before the text is rebuilt.
            onResume();
            setTimeButtonText();
        }
    }

}
