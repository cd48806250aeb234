/*
 * Integer IDs for loaders; IDs must differ among loaders in the same LoaderManager, and 4, 7 and 8
 * are not used.
 */
package mobi.zennotix.persgroep.nieuwswekker.constants;

public class LoaderIDs {
	public static final int tiles_loader = 1;
	public static final int weather_loader = 2;
	public static final int news_loader = 3;
	public static final int region_news_loader = 5;
	public static final int traffic_loader = 6;
	public static final int todaynews_loader = 9;
	public static final int statistics_loader = 10;
	public static final int weather_details_loader = 12;
	/**
	 * Listed out of order, but 11 is still distinct from the other IDs.
	 */
	public static final int articles_loader = 11;
    public static final int regions = 13;
    public static final int   sso_teaser_loader = 14;
    public static final int  regio_teaser_loader = 15;
	public static final int photo_album_loader = 16;
}
