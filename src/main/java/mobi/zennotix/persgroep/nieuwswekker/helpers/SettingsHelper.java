/*
 * Converts snooze and repeat settings between the labels shown in lists and the integers kept in
 * preferences. The constructor loads parallel resource arrays, where label i corresponds to value
 * i. Position lookups turn a stored value into a list index, falling back to 0. The put methods
 * turn a chosen label into its value, falling back to a default.
 */
package mobi.zennotix.persgroep.nieuwswekker.helpers;

import android.content.Context;

import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class SettingsHelper 
{
	private Context context;
	
	private String[] snoozeEntries;
	private String[] repeatEntries;
	
	private int[] snoozeValues;
	private int[] repeatValues;
	
	/**
	 * These defaults are saved when the given label matches no entry: 5 for snooze and 0 for
	 * repeat.
	 */
	private final int DEFAULT_SNOOZE_VALUE = 5;
	private final int DEFAULT_REPEAT_VALUE = 0;
	
	public SettingsHelper(Context context)
	{
		this.context = context;
		
		snoozeEntries = this.context.getResources().getStringArray(R.array.settings_list_snooze);
		repeatEntries = this.context.getResources().getStringArray(R.array.settings_list_repeat);
		
		snoozeValues = this.context.getResources().getIntArray(R.array.snoozeValues);
		repeatValues = this.context.getResources().getIntArray(R.array.repeatValues);
	}
	
	public int getSnoozePositionInList() 
	{
		int snoozeValue = PreferencesHelper.getSnooze(context);
		
		for (int i = 0; i < snoozeValues.length; i++)
		{
			if (snoozeValues[i] == snoozeValue)
				return i;
		}
		
		return 0;
	}
	
	public int getRepeatPositionInList()
	{
		int repeatValue = PreferencesHelper.getRepeat(context);
		
		for (int i = 0; i < repeatValues.length; i++)
		{
			if (repeatValues[i] == repeatValue)
				return i;
		}
		
		return 0;
	}
	
	public void putSnoozeInPreferences(String snooze)
	{
		int value = DEFAULT_SNOOZE_VALUE;
		
		for (int i = 0; i < snoozeEntries.length; i++)
		{
			// There is no break, so with duplicate labels the last match wins. The value array
			// must be at least as long as the label array.
			if (snoozeEntries[i].equals(snooze))
				value = snoozeValues[i];
		}
		
		PreferencesHelper.saveSnooze(context, value);
	}
	
	public void putRepeatInPreferences(String repeat)
	{
		int value = DEFAULT_REPEAT_VALUE;
		
		for (int i = 0; i < repeatEntries.length; i++)
		{
			if (repeatEntries[i].equals(repeat))
				value = repeatValues[i];
		}
		
		PreferencesHelper.saveRepeat(context, value);
		
	}

}
