/*
 * Parcelable whose instances start empty and are then filled from a Parcel.
 */
package mobi.zennotix.android.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable that refills an instance made by its no-arg constructor (see ITPParcelableCreator).
 */
public interface ITPParcelable extends Parcelable {

	/**
	 * Must read the fields in the order writeToParcel wrote them.
	 */
	void readFromParcel(Parcel inParcel);
}
