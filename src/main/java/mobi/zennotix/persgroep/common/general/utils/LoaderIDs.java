/*
 * Holds three distinct integer constants, named as loader IDs.
 */
package mobi.zennotix.persgroep.common.general.utils;

public class LoaderIDs
{

	// Loader IDs
	public static final int article = 20000;
	public static final int article_containers = 200001;

	public static final int article_pictures = 300001;
}
