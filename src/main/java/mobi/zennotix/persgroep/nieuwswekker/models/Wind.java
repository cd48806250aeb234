/*
 * Read-only holder of a wind direction, a speed as a double and the unit of that speed. It has no
 * setters.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

/**
 * The wind of a weather item: direction, speed and the speed's unit.
 */
public class Wind {

    private String direction;
    private double speed;
    private String unit;

    public String getDirection() {
        return direction;
    }

    public double getSpeed() {
        return speed;
    }

    public String getUnit() {
        return unit;
    }
}
