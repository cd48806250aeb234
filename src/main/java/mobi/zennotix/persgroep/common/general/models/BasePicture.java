package mobi.zennotix.persgroep.common.general.models;

import android.database.Cursor;

import lombok.Getter;
import mobi.zennotix.persgroep.common.general.utils.PictureUtils;

public class BasePicture
{

	protected String url;

	@Getter
	protected String copyright;

	@Getter
	protected String caption;

	@Getter
	protected double width;

	@Getter
	protected double height;
	
	/**
	 * Transient, so it is left out of Java serialization; it stays 0.0 until something assigns it.
	 */
	protected transient double ratio;
	
	public String getURL()
	{
		return this.url;
	}
	
	/**
	 * Computes height / width on each call. It does not store the result in ratio.
	 */
	public double calculateRatio()
	{
		return PictureUtils.getRatio(width, height);
	}
	
	public double getRatio()
	{
		return this.ratio;
	}

	public BasePicture()
	{

	}

	/**
	 * Fills this picture from a cursor row. Does nothing here; subclasses
	 * override it.
	 * 
	 * @param cursor
	 * @param projection
	 */
	public void constructFromCursor(Cursor cursor, String projection)
	{

	}
}
