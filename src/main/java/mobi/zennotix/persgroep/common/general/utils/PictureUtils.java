package mobi.zennotix.persgroep.common.general.utils;

public class PictureUtils
{

	/**
	 * Returns the ratio of height to width
	 * 
	 * @param width The picture width
	 * @param height The picture height
	 * @return The ratio
	 */
	public static double getRatio(double width, double height)
	{
		return height / width;
	}

}
