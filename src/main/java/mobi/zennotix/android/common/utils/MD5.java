package mobi.zennotix.android.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 
{
	/**
	 * Returns the MD5 hash of the given string. Only the characters 
	 * [0..9][a..f] are used to represent the hash value.
	 * 
	 * @param inText
	 * 	the string to convert
	 * 
	 * @return the MD5 hash, or an empty string if something went wrong
	 */
	public static String get(String inText) 
	{
		String result = "";
		
		try 
		{
			// UTF-8 is fixed so the hash does not depend on the platform charset.
			byte[] theBytes = inText.getBytes("UTF-8");
			
			// create a new messagedigest
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			 
			// updating the messagedigest with the input
			algorithm.update(theBytes);
			      
			// compute the final MD5 string
			byte[] outputBytes = algorithm.digest();
			
			// Build string of Hex-values from bytes
			StringBuffer hexString = new StringBuffer();
			for (int i=0; i < outputBytes.length; i++) 
			{
				// Bytes are signed, so masking maps them to 0..255. For example, -1 becomes "ff"
				// rather than "ffffffff".
				String toAppend = Integer.toHexString(0xFF & outputBytes[i]);
				
				// Single-digit values are padded, so 0x0a becomes "0a" and the result is always 32
				// characters.
				if (toAppend.length() == 1) 
				{
					toAppend = "0" + toAppend;
				}
				
				hexString.append(toAppend);
			}
			
			result = hexString.toString();
		} 
		catch (NoSuchAlgorithmException e) 
		{
			Log.e("Utils", e.getMessage(), e);
		} 
		catch (UnsupportedEncodingException e) 
		{
			Log.e("Utils", e.getMessage(), e);
		}
		
		return result;
	}
}
