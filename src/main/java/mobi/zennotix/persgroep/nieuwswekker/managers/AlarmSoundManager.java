/*
 * Loads the alarm sounds offered to the user from two sources: a JSON list in the app assets and
 * the device's alarm ringtones, queried through RingtoneManager. Both lists are built once in the
 * constructor. Every lookup afterwards is by display title, with custom sounds checked before
 * device sounds, so a title present in both resolves to the custom entry. Callers get titles for
 * display, the name needed to play a title (an asset path for custom sounds, a URI string for
 * device sounds) and which source a title came from.
 */
package mobi.zennotix.persgroep.nieuwswekker.managers;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class AlarmSoundManager {

	/**
	 * Returned by getRingtoneType; callers compare against these values on an instance.
	 */
	public final int TYPE_CUSTOM = 0;
	public final int TYPE_DEFAULT = 1;
	public final int TYPE_UNKNOWN = 2;
	
	private List<Ringtone> customRingtones;
	private List<Ringtone> defaultRingtones;
	private Context context;
	
	public AlarmSoundManager(Context context) {
		
		this.context = context;
		// The custom list is built first because device ringtones are numbered from its highest
		// position.
		customRingtones = createRingtoneList("ringtones.json"); 
		int lastCustomRingtonePosition = getMaximumPosition(customRingtones);
		
		defaultRingtones = getDefaultRingtones(lastCustomRingtonePosition);		
	}

	/**
	 * Gives every custom title, then every device title, so the array length is the sum of both
	 * list sizes.
	 */
	public String[] getRingtoneTitles() {
		
		int totalRingtones = customRingtones.size() + defaultRingtones.size(); 
		int counter = 0;
		
		String[] ringtones = new String[totalRingtones];
		
		for(int i=0; i<customRingtones.size(); i++) {
			ringtones[counter] = customRingtones.get(i).title;
			counter++;
		}
		
		for(int i=0; i<defaultRingtones.size(); i++) {
			ringtones[counter] = defaultRingtones.get(i).title;
			counter++;
		}
		
		return ringtones;		
	}
	
	/**
	 * Returns null when no entry has this title.
	 */
	public String getRingtoneNameByTitle(String title) {
		
		for(Ringtone r: customRingtones) {
			if(r.title.equals(title)) return r.name;
		}
		
		for(Ringtone r: defaultRingtones) {
			if(r.title.equals(title)) return r.name;
		}
		
		return null;
	}
	
	/**
	 * Gives the first custom title, else the first device title, else null when both lists are
	 * empty.
	 */
	public String getDefaultRingtone() {
		
		if(customRingtones != null && !customRingtones.isEmpty() && customRingtones.get(0) != null) return customRingtones.get(0).title;
		else if(defaultRingtones != null && !defaultRingtones.isEmpty() && defaultRingtones.get(0) != null) return defaultRingtones.get(0).title;
		
		return null;
	}
	
	public int getRingtoneType(String title) {
		
		for(Ringtone r: customRingtones) {
			if(r.title.equals(title)) return TYPE_CUSTOM;
		}
		
		for(Ringtone r: defaultRingtones) {
			if(r.title.equals(title)) return TYPE_DEFAULT;
		}
		
		return TYPE_UNKNOWN;
	}
	
	/**
	 * Joins the asset's lines with no separators and parses them with Gson. If opening or reading
	 * fails, the exception is dropped and whatever text was read gets parsed.
	 */
	private List<Ringtone> createRingtoneList(String jsonLocation) {
		
		InputStreamReader reader = null;
        InputStream is = null;
        BufferedReader br = null;
        String line;
        StringBuilder text = new StringBuilder();
        Ringtone[] ret = null;
		
        try {
        	is = context.getResources().getAssets().open(jsonLocation);
            reader = new InputStreamReader(is);
            br = new BufferedReader(reader);

            while ((line = br.readLine()) != null) { text.append(line); }

        }catch (Exception e) {
			e.getMessage();
		}
        finally {
        	try { 
        		if(reader != null) reader.close();
        		if(is != null) is.close();
        		if(br != null) br.close();
        	} catch (Exception e) {
				e.getMessage();
			}
        }
        
        ret = new Gson().fromJson(text.toString(), Ringtone[].class);
        
        List<Ringtone> list;
        
        // A null or empty parse result becomes an empty mutable list, so lookups can iterate
        // without null checks.
        if(ret == null || ret.length < 1) list = new ArrayList<Ringtone>();
        else list = new ArrayList<Ringtone>(Arrays.asList(ret));
        
        return list;
	}
	
	/**
	 * Each device alarm ringtone takes its title from the cursor's title column and its name from
	 * its content URI string. Positions count up from the given start, so a start of 3 numbers
	 * three sounds 3, 4 and 5.
	 */
	private List<Ringtone> getDefaultRingtones(int lastCustomRingtonePosition) {
		
		List<Ringtone> list = new ArrayList<Ringtone>();
		
		RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_ALARM);
        
        Cursor cursor = manager.getCursor();

        if(cursor.moveToFirst()) {
        	do {
	            Ringtone r = new Ringtone();
	            r.title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
	            r.name = manager.getRingtoneUri(cursor.getPosition()).toString();
	            r.position = lastCustomRingtonePosition++;
	            
	            list.add(r);
        	}
        	while(cursor.moveToNext());
        }

        cursor.close();
        
        return list;
	}
	
	/**
	 * Yields 0 for an empty list, or when no position exceeds 0.
	 */
	private int getMaximumPosition(List<Ringtone> list) {
		
		int maxPosition = 0;
		
		for(Ringtone r: list) {
			if(r.position > maxPosition) maxPosition = r.position;
		}
				
		return maxPosition;
	}

	private class Ringtone {

		String title;
		int position;
		String name;
	}
	
	private class RingtoneComparator implements Comparator<Ringtone> {

		@Override
		public int compare(Ringtone ringtone1, Ringtone ringtone2) {
			
			// Orders by ascending position, returning -1, 1 or 0.
			return (ringtone1.position < ringtone2.position) ? -1 : (ringtone1.position > ringtone2.position) ? 1 : 0 ;
		}
	}

}
