/*
 * Holds a region with its id, name, postal code and town. It is parsed by Gson from the annotated
 * JSON keys, stored as a database row and passed between Android components as a Parcel. The
 * database column names differ from the JSON keys: for example, JSON town_name maps to field city
 * and column city. The CREATOR builds an empty Region and lets readFromParcel fill it, so parcel
 * reading and writing must stay in step.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.ITPParcelable;
import mobi.zennotix.android.common.utils.database.AbstractDatabaseObject;
import mobi.zennotix.android.common.utils.database.DatabaseUtils;

public class Region extends AbstractDatabaseObject implements ITPParcelable {
    @SerializedName("region_id")
    private String regionId;
    @SerializedName("region_name")
    private String regionName;
    @SerializedName("town_postal_code")
    private String postalCode;
    @SerializedName("town_name")
    private String city;

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public void constructFromCursor(Cursor cursor) {
        // Reads the same four columns that getContentValues writes.
        this.city = DatabaseUtils.getString(cursor, "city", "regions");
        this.postalCode = DatabaseUtils.getString(cursor, "postalCode", "regions");
        this.regionId = DatabaseUtils.getString(cursor, "regionId", "regions");
        this.regionName = DatabaseUtils.getString(cursor, "regionName", "regions");
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("city", city);
        cv.put("postalCode", postalCode);
        cv.put("regionId", regionId);
        cv.put("regionName", regionName);
        return cv;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        city = parcel.readString();
        postalCode = parcel.readString();
        regionId = parcel.readString();
        regionName = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(postalCode);
        dest.writeString(regionId);
        dest.writeString(regionName);
    }

    /**
     * Required by Parcelable so Android can recreate Region objects from a Parcel.
     */
    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {

        @Override
        public Region createFromParcel(Parcel in) {
            Region region = new Region();
            region.readFromParcel(in);
            return region;
        }

        @Override
        public Region[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new Region[size];
        }
    };
}
