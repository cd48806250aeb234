/*
 * Builds a request signature by concatenating bundle entries in sorted key order with a secret and
 * hashing the result with MD5.
 */
package mobi.zennotix.android.common.utils;

import android.os.Bundle;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

public class ApiUtils {
	
	public static String getITPSignature(String inSecret, Bundle inBundle) {
		String result = "";
		Object object;
		
		// inBundle must be non-null; an empty bundle signs the secret alone.
		if(inBundle.size() > 0) {
			Set<String> set = inBundle.keySet();
			// Sorting keys makes the string independent of bundle order, e.g. {b=2, a=1} with
			// secret "s" hashes "a1b2s".
			TreeSet<String> ts = new TreeSet<String>(set);
			
			for (String key : ts) {
				object = inBundle.get(key);
				
			    // File values are left out of the signature, while null values append the text
			    // "null".
			    if( !(object instanceof File)) {
				    result += key + object;
			    }
			}
		}
		
		try {
			result = MD5.get(result + inSecret);
		} catch (Exception e) {
			Log.e(ApiUtils.class.getSimpleName(), e.getMessage(), e);
		}
		
		return result;
	}
}
