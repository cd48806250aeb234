package mobi.zennotix.android.common.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

public class LocaleUtils 
{
	/**
	 * Obtain the localization locale set - set by the system
	 * 
	 * @param context
	 * @return
	 */
	public static Locale getAppLocale(Context context)
	{
		// This is the resources configuration locale, which can differ from Locale.getDefault() as
		// used by allCountries().
		return context.getResources().getConfiguration().locale;
	}
	/**
	 * Obtain a HashMap containing country abbreviation to country names mapping in the current mobile system default locale.
	 * 
	 * Example: 
	 * BE => Belgium 
	 * FR => France 
	 * IN => India
	 * NL => Netherlands 
	 * PL => Poland 
	 * RU => Russia 
	 * US => United States
	 * 
	 * @see LocaleUtils#allCountries(Locale)
	 * 
	 * @return : the HashMap with country abbreviation to country names mapping.
	 */
	public static HashMap<String, String> allCountries() 
	{
		return LocaleUtils.allCountries(Locale.getDefault());
	}

	/**
	 * Obtain a HashMap containing country abbreviation to country names mapping in the given locale
	 * 
	 * Example format with Locale.US: 
	 * BE => Belgium 
	 * FR => France 
	 * IN => India
	 * NL => Netherlands 
	 * PL => Poland 
	 * RU => Russia 
	 * US => United States
	 * 
	 * @return : the HashMap with country abbreviation to country names mapping, or null if the given locale is null.
	 */
	public static HashMap<String, String> allCountries(Locale locale)
	{
		if (locale == null)
		{
			return null;
		}

		HashMap<String, String> result = new HashMap<String, String>();
		Locale[] locales = Locale.getAvailableLocales();
		
		for (Locale item : locales)
		{
			// Language-only locales have an empty country and are skipped. Locales sharing a
			// country overwrite the same key with the same display name.
			String country = item.getCountry().trim();
			String countryName = item.getDisplayCountry(locale).trim();
			
			if ((country != null) && (countryName != null) && (country.length() != 0) && (countryName.length() != 0))
			{
				result.put(country, countryName);
			}
		}

		return result;
	}
}
