/*
 * Holds user settings parsed by Gson: a uaid and a nested settings object carrying a Region.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import com.google.gson.annotations.SerializedName;

public class Settings {
	private class SettingsField{
		@SerializedName("region")
		private Region region;

		public Region getRegion() {
			return region;
		}
	}
	@SerializedName("uaid")
	private String uaid;
	@SerializedName("settings")
	private SettingsField settingsField;

	private String regionId;
	private String regionName;

	public void setRegionId(String value) {
		this.regionId = value;
	}
	public void setRegionName(String value) {
		this.regionName = value;
	}
	/**
	 * Returns the name passed to setRegionName, not the parsed one.
	 */
	public String getRegion()
	{
		return regionName;
	}
	/**
	 * Reads through the parsed settings object, so settings and its region must be present or this
	 * throws NullPointerException.
	 */
	public String getRegionName() {
		return settingsField.getRegion().getRegionName();
	}
	public String getRegionId() {
		return settingsField.getRegion().getRegionId();
	}
}
