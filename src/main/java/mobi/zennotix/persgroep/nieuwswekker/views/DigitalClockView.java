/*
 * A TextView clock that reschedules itself on the view's message queue at each minute boundary.
 * resume draws the time at once and starts the chain of ticks, and detaching from the window ends
 * it. In 12-hour mode the AM/PM marker goes into a separate suffix view, which must be set before
 * the first update.
 */
package mobi.zennotix.persgroep.nieuwswekker.views;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import java.util.Calendar;

import mobi.zennotix.android.common.views.TextView;
import mobi.zennotix.persgroep.nieuwswekker.R;

/**
 * Live clock that ticks each minute; in 12-hour mode AM/PM goes into the suffix view.
 */
public class DigitalClockView extends TextView {

    private TextView suffixTextView;

    /**
     * For example, at 42.3 s past a minute the delay is 60000 - 42300 = 17700 ms, which lands at
     * the start of the next minute.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // next tick on the next whole minute
            postDelayed(this, 60000 - System.currentTimeMillis() % 60000);
        }
    };

    public DigitalClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSuffixTextView(TextView suffixTextView) {
        this.suffixTextView = suffixTextView;
    }

    /**
     * Shows the time now and ticks from here.
     */
    public void resume() {
        // Removing the pending tick first keeps repeated resume calls from starting a second chain
        // of ticks.
        removeCallbacks(ticker);
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach no tick stays posted, so resume must be called again after the view is
        // reattached.
        removeCallbacks(ticker);
    }

    private void updateTime() {
        Calendar now = Calendar.getInstance();
        boolean is24Hour = DateFormat.is24HourFormat(getContext());
        setText(DateFormat.format(is24Hour ? "HH:mm" : "hh:mm", now));
        if (is24Hour) {
            // A null suffixTextView throws NullPointerException here and in the AM/PM branch.
            suffixTextView.setText("");
        } else {
            // Hour-of-day 0 to 11 counts as AM; at 00:30, for example, "hh:mm" shows 12:30 with
            // AM.
            suffixTextView.setText(now.get(Calendar.HOUR_OF_DAY) < 12 ? R.string.time_am : R.string.time_pm);
        }
    }
}
