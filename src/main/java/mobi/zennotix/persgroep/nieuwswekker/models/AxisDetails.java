/*
 * Read-only traffic axis: start and end names, travel time in seconds and an angle. It has no
 * setters or constructor, so fields stay null or 0 unless filled reflectively.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

/**
 * The axis of a traffic item: its endpoints, travel time in seconds and the indicator's angle.
 */
public class AxisDetails {

    private String from;
    private String to;
    private int travelTimeSec;
    private int angle;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * Note the double t in the name; callers must use this spelling.
     */
    public int getTravelTtimeSec() {
        return travelTimeSec;
    }

    public int getAngle() {
        return angle;
    }
}
