/*
 * Holds the app configuration read from JSON: base URLs for the API, sounds and pictures, the tile
 * types listed under "hidden_tile_types", sound and traffic-axis lists, severity mappings, single
 * sign-on settings and the ad unit root id. It can be passed between Android components as a
 * Parcelable. However, writeToParcel and readFromParcel carry only the three base URL strings, so
 * every other field is null in a copy rebuilt through CREATOR.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.ITPParcelable;

public class Config implements ITPParcelable {

    @SerializedName("base_url")
    private String base_url;

    @SerializedName("sound_base_url")
    private String sound_base_url;

    @SerializedName("picture_base_url")
    private String picture_base_url;

    @SerializedName("hidden_tile_types")
    private String[] removableTilesTypes;

    @SerializedName("sounds")
    private Sound[] sounds;

    @SerializedName("traffic_axes")
    private TrafficAxes[] trafficAxeses;

    @SerializedName("severity_mapping")
    private SeverityMapping[] severityMappings;

    @SerializedName("sso")
    private SSO SSO;

    @SerializedName("ad_unit_root_id")
    private String advertisementUnitRootId;

    public Config() {
    }

    public String getBase_url() {
        return base_url;
    }

    public String getSound_base_url() {
        return sound_base_url;
    }

    public String getPicture_base_url() {
        return picture_base_url;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in readFromParcel, because a Parcel stores
        // values by position, not by name.
        dest.writeString(this.base_url);
        dest.writeString(this.sound_base_url);
        dest.writeString(this.picture_base_url);
    }

    @Override
    public void readFromParcel(Parcel in) {
        this.base_url = in.readString();
        this.sound_base_url = in.readString();
        this.picture_base_url = in.readString();
    }

    /**
     * Rebuilds a Config by creating an empty instance and filling it through readFromParcel.
     */
    public static final Parcelable.Creator<Config> CREATOR = new Parcelable.Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel source) {
            Config config = new Config();
            config.readFromParcel(source);
            return config;
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    public String[] getRemovableTilesTypes() {
        return removableTilesTypes;
    }

    public void setRemovableTilesTypes(String[] removableTilesTypes) {
        this.removableTilesTypes = removableTilesTypes;
    }

    public TrafficAxes[] getTrafficAxeses() {
        return trafficAxeses;
    }

    public void setTrafficAxeses(TrafficAxes[] trafficAxeses) {
        this.trafficAxeses = trafficAxeses;
    }

    public Sound[] getSounds() {
        return sounds;
    }

    public void setSounds(Sound[] sounds) {
        this.sounds = sounds;
    }

    public mobi.zennotix.persgroep.nieuwswekker.models.SeverityMapping[] getSeverityMappings() {
        return severityMappings;
    }

    public void setSeverityMappings(mobi.zennotix.persgroep.nieuwswekker.models.SeverityMapping[] severityMappings) {
        this.severityMappings = severityMappings;
    }

    public SSO getSSO() {
        return SSO;
    }

    public void setSSO(SSO SSO) {
        this.SSO = SSO;
    }

    public String getAdvertisementUnitRootId() {
        return advertisementUnitRootId;
    }

}
