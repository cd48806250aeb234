/*
 * Static string helpers: joining arrays or lists with a separator, changing letter case per
 * locale, testing for blank text, collecting URLs with a regular expression, replacing HTML
 * entities from a fixed table, and stripping tab and line-break characters. The entity table is
 * filled once in a static initializer and only read afterwards, by unescapeHTML. Null input to
 * implode, unescapeHTML or removeMakeupChars throws a NullPointerException.
 */
package mobi.zennotix.android.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** This class provides static utility methods for string manipulation.
 *
 */
public class StringUtils
{
	/**
	 * Maps each entity, written with its leading '&' and trailing ';', to the text that replaces
	 * it; unescapeHTML looks keys up in exactly that form, so an entity without the semicolon is
	 * not matched.
	 */
	private static HashMap<String, String> htmlEntities = new HashMap<String, String>();

	static 
	{
		htmlEntities.put("&lt;", "<");
		htmlEntities.put("&gt;", ">");
		htmlEntities.put("&amp;", "&");
		htmlEntities.put("&quot;", "\"");
		htmlEntities.put("&agrave;", "\ufffd");
		htmlEntities.put("&Agrave;", "\ufffd");
		htmlEntities.put("&acirc;", "\ufffd");
		htmlEntities.put("&auml;", "\ufffd");
		htmlEntities.put("&Auml;", "\ufffd");
		htmlEntities.put("&Acirc;", "\ufffd");
		htmlEntities.put("&aring;", "\ufffd");
		htmlEntities.put("&Aring;", "\ufffd");
		htmlEntities.put("&aelig;", "\ufffd");
		htmlEntities.put("&AElig;", "\ufffd");
		htmlEntities.put("&ccedil;", "\ufffd");
		htmlEntities.put("&Ccedil;", "\ufffd");
		htmlEntities.put("&eacute;", "\ufffd");
		htmlEntities.put("&Eacute;", "\ufffd");
		htmlEntities.put("&egrave;", "\ufffd");
		htmlEntities.put("&Egrave;", "\ufffd");
		htmlEntities.put("&ecirc;", "\ufffd");
		htmlEntities.put("&Ecirc;", "\ufffd");
		htmlEntities.put("&euml;", "\ufffd");
		htmlEntities.put("&Euml;", "\ufffd");
		htmlEntities.put("&iuml;", "\ufffd");
		htmlEntities.put("&Iuml;", "\ufffd");
		htmlEntities.put("&ocirc;", "\ufffd");
		htmlEntities.put("&Ocirc;", "\ufffd");
		htmlEntities.put("&ouml;", "\ufffd");
		htmlEntities.put("&Ouml;", "\ufffd");
		htmlEntities.put("&oslash;", "\ufffd");
		htmlEntities.put("&Oslash;", "\ufffd");
		htmlEntities.put("&szlig;", "\ufffd");
		htmlEntities.put("&ugrave;", "\ufffd");
		htmlEntities.put("&Ugrave;", "\ufffd");
		htmlEntities.put("&ucirc;", "\ufffd");
		htmlEntities.put("&Ucirc;", "\ufffd");
		htmlEntities.put("&uuml;", "\ufffd");
		htmlEntities.put("&Uuml;", "\ufffd");
		htmlEntities.put("&nbsp;", " ");
		htmlEntities.put("&copy;", "\u00a9");
		htmlEntities.put("&reg;", "\u00ae");
		htmlEntities.put("&euro;", "\u20ac");
	}

	private StringUtils() { }

	/** Compiles the elements of an array into a single string provided a delimiter.
	 *
	 * @param inList
	 *        A list of strings.
	 * @param inGlue
	 *        The separator between the elements in inList.
	 */
	public static final String implode(String[] inList, String inGlue)
	{
		final StringBuilder strbuilder = new StringBuilder();
		final int size = inList.length;

		for (int i = 0; i < size; ++i)
		{
			// The glue goes only between elements: {"a","b","c"} with ", " gives "a, b, c", and an
			// empty array gives an empty string.
			if (i > 0)
			{
				strbuilder.append(inGlue);
			}
			strbuilder.append(inList[i]);
		 }

		 return strbuilder.toString();
	 }

	/** Compiles the elements of a list into a single string provided a delimiter.
	 *
	 * @param inList
	 *        A list of strings.
	 * @param inGlue
	 *        The separator between the elements in inList.
	 */
	 public static final String implode(List<String> inList, String inGlue)
	 {
		final StringBuilder strbuilder = new StringBuilder();
		// Works as a first-element flag, set to 1 after the first element so every later one gets
		// the glue in front.
		int i = 0;

		for (String el : inList)
		{
			if (i > 0)
			{
				strbuilder.append(inGlue);
			}
			else
			{
				i = 1;
			}

			strbuilder.append(el);
		}

		return strbuilder.toString();
	}

    public static String capitalizeFirstLetter(String inString, Locale inLocale)
    {
        if (inString != null && inString.length() >= 1)
        {
            // The whole string is lowercased first, so "hELLO" becomes "Hello"; an empty or null
            // string is returned unchanged.
            inString = inString.toLowerCase(inLocale);
            inString =inString. substring(0, 1).toUpperCase(inLocale) + inString.substring(1);
        }

        return inString;
    }

    public static String capitalizeWords(String inString, Locale inLocale)
    {
        if (inString != null && inString.length() >= 0)
        {
            StringBuilder sb = new StringBuilder(inString.length());
            // Splits on spaces only; runs of spaces give no empty tokens, so "new  york" comes
            // back as "New York" with one space, and tabs stay inside words.
            StringTokenizer tok = new StringTokenizer(inString.toLowerCase(inLocale), " ");

            while (tok.hasMoreTokens())
            {
                String el = tok.nextToken();

                sb.append(el.substring(0, 1).toUpperCase(inLocale)).append(el.substring(1));

                if (tok.hasMoreElements())
                {
                    sb.append(' ');
                }
            }

            inString = sb.toString();
        }

        return inString;
    }
	
    public static boolean isEmpty(String inString)
    { 
    	return inString == null ? true : inString.trim().equals("");
    }
    
    
    public static ArrayList<String> pullLinks(String text)
    {
      ArrayList<String> links = new ArrayList<String>();

      String regex = "\\(?\\b(http(s)?://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(text);
      while(m.find()) 
      {
        String urlStr = m.group();
        links.add(urlStr);
      }
      
      return links;
    }
    
    public static final String unescapeHTML(String source)
	{
    	boolean continueLoop = false;
    	int skip = 0;
    	
    	do 
    	{
    		continueLoop = false;
    		
    		// escape code found?
	    	int i = source.indexOf("&", skip);
	    	if (i > -1) 
	    	{
	    		int j = source.indexOf(";", i);
	    		// Without a ';' after the '&', j is -1 and the loop ends, leaving the rest of the
	    		// text as it is. Example: "a &lt; b" gives i = 2, j = 5, key "&lt;", result "a <
	    		// b", and scanning resumes at 3.
	    		if (j > i) 
	    		{
	    			// The key includes both delimiters, for example "&lt;".
	    			String entityToLookFor = source.substring(i, j + 1);
	    			String value = StringUtils.htmlEntities.get(entityToLookFor);
	    			if (value != null) 
	    			{
	    				source = source.substring(0, i) + value + source.substring(j + 1);
	    				// Scanning resumes after the replacement, so it is not unescaped again.
	    				skip = i + value.length();
	    				continueLoop = true;
	    			} 
	    			else if (value == null) 
	    			{
	    				// An unknown entity such as "&foo;" stays in place; the search restarts
	    				// one character after its '&'.
	    				skip = i + 1;
	    				continueLoop = true;
	    			}
	    		}
	    	}
    	}
    	while(continueLoop == true);
    	
    	return source;
	}
    
    
    public static final String removeMakeupChars(String source)
    {
    	// Only tabs, line feeds and carriage returns are removed; spaces remain, so "a\tb c"
    	// becomes "ab c".
    	return source.replaceAll("(\\t|\\n|\\r)", "");
    }
}
