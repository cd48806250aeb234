package mobi.zennotix.android.common.http.http.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class RawBody implements Parcelable {

	private String mimeType;
	private String charset;
	private final String raw;

	/**
	 * Constructor for plain text with utf-8 charset
	 * 
	 * @param inRawString
	 */
	public RawBody(String inRawString) {
		// Defaults to text/plain with UTF-8.
		this(inRawString, "text/plain");
	}

	/**
	 * Constructor for a specific mimetype with default utf-8 charset
	 * 
	 * @param inRawString
	 * @param inMimeType
	 */
	public RawBody(String inRawString, String inMimeType) {
		this(inRawString, inMimeType, "UTF-8");
	}

	/**
	 * Constructor for a specific mimetype and charset
	 * 
	 * @param inRawString
	 * @param inMimeType
	 * @param inCharset
	 */
	public RawBody(String inRawString, String inMimeType, String inCharset) {
		raw = inRawString;
		mimeType = inMimeType;
		charset = inCharset;
	}

	/**
	 * @return the charset
	 */
	public String getCharset() {
		return charset;
	}

	/**
	 * @return the mimeType
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * @return the raw
	 */
	public String getRaw() {
		return raw;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must match the read order in createFromParcel: raw, mimeType, charset.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(raw);
		dest.writeString(mimeType);
		dest.writeString(charset);
	}

	public static final Parcelable.Creator<RawBody> CREATOR = new Parcelable.Creator<RawBody>() {
		public RawBody createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the three reads line up with the writes.
			return new RawBody(source.readString(), source.readString(), source.readString());
		}

		public RawBody[] newArray(int size) {
			return new RawBody[size];
		}
	};

	@Override
	public String toString()
	{
		// Returns only the raw text; mime type and charset are dropped, and a null raw gives null.
		return raw;
	}
	
}
