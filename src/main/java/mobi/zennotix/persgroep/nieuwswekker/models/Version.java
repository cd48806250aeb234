/*
 * Carries app version and configuration data parsed from JSON: a dynamic and a static config URL,
 * each with a last-modified time, plus per-platform update thresholds. The transient isDynamic
 * switch decides which config pair getConfigURL, getConfigLastModified and setConfigLastModified
 * use. setDynamic must therefore be called before those methods for the dynamic pair to apply. The
 * update thresholds are read from the nested Android entry, falling back to "0". Parceling carries
 * the config fields and the two plain version strings, but not the nested versions object.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.ITPParcelable;

/**
 * Version object.
 */
public class Version implements ITPParcelable
{
    /**
     * The Parcelable contract needs this public static field named CREATOR. It builds an empty
     * Version and fills it with readFromParcel, so the read order there must mirror writeToParcel.
     */
    public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>()
    {
        public Version createFromParcel(Parcel in)
        {
            Version version = new Version();
            version.readFromParcel(in);
            return version;
        }

        public Version[] newArray(int size)
        {
            return new Version[size];
        }
    };

    @SerializedName("config_url")
    private String configURL;
    @SerializedName("config_last_modified")
    private long configLastModified;
    @SerializedName("config_static_url")
    private String configStaticUrl;
    @SerializedName("config_static_last_modified")
    private long configStaticLastModified;

    /**
     * Being transient keeps Gson from reading or writing this flag. A freshly parsed Version is
     * therefore in static mode (false) until setDynamic(true) is called.
     */
    private transient boolean isDynamic;
    /**
     * These two are set only through the setters and travel through the parcel. The matching
     * getters below do not read them; they read the nested versions data instead.
     */
    private String updateRecommendedVersion;
    private String updateRequiredVersion;

    @SerializedName("versions")
    private Versions versions;

    public Versions getVersions()
    {
        return versions;
    }

    /**
     * Returns the Android recommended version only when versions, its Android entry and the value
     * are all present and the value is non-empty. For example, JSON with no "android" key, or with
     * an empty string there, yields "0".
     */
    public String getUpdateRecommendedVersion()
    {
        if (getVersions() != null && getVersions().getVersionFieldAndroid() != null && !TextUtils.isEmpty(getVersions().getVersionFieldAndroid().getUpdateRecommendedVersion()))
        {
            return getVersions().getVersionFieldAndroid().getUpdateRecommendedVersion();
        }
        else
        {
            return "0";
        }
    }

    public void setUpdateRecommendedVersion(String updateRecommendedVersion)
    {
        this.updateRecommendedVersion = updateRecommendedVersion;
    }

    /**
     * Uses the same fallback as the recommended version: missing or empty Android data yields "0".
     */
    public String getUpdateRequiredVersion()
    {
        if (getVersions() != null && getVersions().getVersionFieldAndroid() != null &&  !TextUtils.isEmpty(getVersions().getVersionFieldAndroid().getUpdateRequiredVersion()))
        {
            return getVersions().getVersionFieldAndroid().getUpdateRequiredVersion();
        }
        else
        {
            return "0";
        }
    }

    public void setUpdateRequiredVersion(String updateRequiredVersion)
    {
        this.updateRequiredVersion = updateRequiredVersion;
    }

    public String getConfigURL()
    {
        return isDynamic ? configURL : configStaticUrl;
    }

    public long getConfigLastModified()
    {
        return isDynamic ? configLastModified : configStaticLastModified;
    }

    /**
     * Writes to whichever timestamp getConfigLastModified reads. A set followed by a get under the
     * same isDynamic value therefore returns the value that was set.
     */
    public void setConfigLastModified(long configLastModified)
    {
        if (isDynamic)
        {
            this.configLastModified = configLastModified;
        }
        else
        {
            this.configStaticLastModified = configLastModified;
        }
    }

    public void setDynamic(boolean isDynamic)
    {
        this.isDynamic = isDynamic;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(updateRecommendedVersion);
        dest.writeString(updateRequiredVersion);
        dest.writeString(configURL);
        dest.writeLong(configLastModified);
        dest.writeString(configStaticUrl);
        dest.writeLong(configStaticLastModified);
        // The flag is stored inverted: true becomes 0 and false becomes 1. readFromParcel turns 0
        // back into true, so the pair round-trips, and both sides must change together.
        dest.writeInt(isDynamic ? 0 : 1);
    }

    /**
     * Reads in exactly the write order: two strings, then a string and a long for the dynamic
     * config, then a string and a long for the static config, then the flag int. versions is not
     * in the parcel, so after unparceling both update getters return "0".
     */
    @Override
    public void readFromParcel(Parcel in)
    {
        updateRecommendedVersion = in.readString();
        updateRequiredVersion = in.readString();
        configURL = in.readString();
        configLastModified = in.readLong();
        configStaticUrl = in.readString();
        configStaticLastModified = in.readLong();
        isDynamic = in.readInt() == 0;
    }

    public String toString()
    {
        String str = "";

        str += "updateRecommendedVersion  " + updateRecommendedVersion;
        str += " updateRequiredVersion " + updateRequiredVersion;
        str += " config_url " + configURL;
        str += " config_last_modified " + configLastModified;
        str += " config_static_url " + configStaticUrl;
        str += " config_static_last_modified " + configStaticLastModified;

        return str;
    }

    /**
     * Holds one VersionField per platform, from the ios and android JSON keys. Only the Android
     * entry is read by the outer getters.
     */
    private class Versions
    {
        @SerializedName("ios")
        private VersionField versionFieldiOS;
        @SerializedName("android")
        private VersionField versionFieldAndroid;


        public VersionField getVersionFieldiOS()
        {
            return versionFieldiOS;
        }

        public void setVersionFieldiOS(final VersionField versionFieldiOS)
        {
            this.versionFieldiOS = versionFieldiOS;
        }

        public VersionField getVersionFieldAndroid()
        {
            return versionFieldAndroid;
        }

        public void setVersionFieldAndroid(final VersionField versionFieldAndroid)
        {
            this.versionFieldAndroid = versionFieldAndroid;
        }
    }


    /**
     * Holds the per-platform thresholds from update_recommended_version and
     * update_required_version. An absent or empty value makes the outer getter fall back to "0".
     */
    private class VersionField
    {
        @SerializedName("update_recommended_version")
        private String updateRecommendedVersion;
        @SerializedName("update_required_version")
        private String updateRequiredVersion;

        public String getUpdateRecommendedVersion()
        {
            return updateRecommendedVersion;
        }

        public void setUpdateRecommendedVersion(String updateRecommendedVersion)
        {
            this.updateRecommendedVersion = updateRecommendedVersion;
        }

        public String getUpdateRequiredVersion()
        {
            return updateRequiredVersion;
        }

        public void setUpdateRequiredVersion(String updateRequiredVersion)
        {
            this.updateRequiredVersion = updateRequiredVersion;
        }
    }
}
