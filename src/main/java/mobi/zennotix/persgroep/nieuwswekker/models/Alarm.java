/*
 * Holds one wake-up alarm: an hour and minute, a ringtone name and an activated flag. A separate
 * flag records whether a time was ever given, because the no-argument constructor leaves hour and
 * minute at 0, the same values as a real midnight alarm.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

public class Alarm {

    private int hour;
    private int minute;
    private String ringtone;
    private boolean isAlarmActivated;
    /**
     * Set to true by the two-argument constructor or by either time setter, and never reset to
     * false.
     */
    private boolean isTimeSet;

    public Alarm() {
    }

    /**
     * Hour and minute are stored as given, with no range check.
     */
    public Alarm(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        isTimeSet = true;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
        isTimeSet = true;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
        isTimeSet = true;
    }

    public boolean isTimeSet() {
        return isTimeSet;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public boolean isAlarmActivated() {
        return isAlarmActivated;
    }

    public void setAlarmActivated(boolean isAlarmActivated) {
        this.isAlarmActivated = isAlarmActivated;
    }
}
