/*
 * Field marker kept at runtime so reflection can read its path and its notnull flag.
 */
package mobi.zennotix.android.common.http.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ITPJsonObjectAnnotation {

	public boolean notnull() default false;
	
	public String path();
		
}
