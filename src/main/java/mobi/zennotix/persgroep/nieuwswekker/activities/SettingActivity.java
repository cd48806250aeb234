/*
 * Settings screen for snooze time, auto-repeat, login state and region. Both spinners start at the
 * stored positions and write each new choice back through SettingsHelper, with a tracking event.
 * setUserData rebuilds the login and region views from preferences, and it runs on creation, after
 * logout, after a region is chosen in RegionsActivity and on refreshData. Region controls appear
 * only for the HLN target and only while a user is stored.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import mobi.zennotix.android.common.views.Button;
import mobi.zennotix.android.common.views.TextView;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.appereance.NiewswekkerAppereance;
import mobi.zennotix.persgroep.nieuwswekker.helpers.SettingsHelper;
import mobi.zennotix.persgroep.nieuwswekker.models.Region;
import mobi.zennotix.persgroep.nieuwswekker.models.User;
import mobi.zennotix.persgroep.nieuwswekker.tracker.Tracker;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class SettingActivity extends BaseActivity implements android.widget.AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Request code that ties the RegionsActivity result back to onActivityResult; results with any
     * other code are ignored there.
     */
    private static final int REQUEST_CODE_REGION = 1999;

    /**
     * Supplies the initial spinner positions and stores the new selections.
     */
    private SettingsHelper settingsHelper;

    private Spinner spinnerSnooze;
    private Spinner spinnerRepeat;
    private Button buttonLogOut;
    private TextView textViewLoggedIn;
    private Button buttonRegion;
    private TextView textViewRegion;
    private ViewGroup layoutRegion;
    private TextView textViewRegionExplanation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        this.settingsHelper = new SettingsHelper(this);

        // actionBar
        this.setUpActionBar();
        NiewswekkerAppereance.actionBarApplyAppereance(getSupportActionBar(), this);
        // AD builds get a red back arrow; other builds keep the default up indicator.
        if (PreferencesHelper.isTargetAD(this)) {
            this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ab_back_holo_light_am_red);
        }
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        this.spinnerSnooze = (Spinner) this.findViewById(R.id.spinner_snooze);
        this.spinnerRepeat = (Spinner) this.findViewById(R.id.spinner_repeat);
        this.textViewRegion = (TextView) this.findViewById(R.id.textView_region);
        this.textViewLoggedIn = (TextView) this.findViewById(R.id.textView_loggedIn);
        this.buttonLogOut = (Button) this.findViewById(R.id.button_logOut);
        this.layoutRegion = (ViewGroup) this.findViewById(R.id.layout_region);
        this.buttonRegion = (Button) this.findViewById(R.id.button_region_choose);
        this.buttonRegion.setOnClickListener(this);
        this.textViewRegionExplanation = (TextView) this.findViewById(R.id.textView_region_explanation);

        // Spinners start at the positions worked out by settingsHelper, so the screen shows the
        // stored snooze and repeat values.
        this.spinnerSnooze.setSelection(this.settingsHelper.getSnoozePositionInList());
        this.spinnerRepeat.setSelection(this.settingsHelper.getRepeatPositionInList());

        this.spinnerSnooze.setOnItemSelectedListener(this);
        this.spinnerRepeat.setOnItemSelectedListener(this);
        this.textViewRegion.setOnClickListener(this);

        this.buttonLogOut.setOnClickListener(this);

        // region layout visibility
        this.layoutRegion.setVisibility(PreferencesHelper.isTargetHLN(this) ? View.VISIBLE : View.GONE);

        // set user data
        this.setUserData();

        // tracking
        Tracker.trackPageView("settings", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the login state and the region of the current user
     */
    private void setUserData() {

        User user = PreferencesHelper.getUser(this);

        // Without a stored user, the logout button and the whole region block are hidden, so
        // logout and region choice can be reached only while logged in; the not-logged-in text
        // differs between the AD target and the others.
        if (user == null) {
            this.buttonLogOut.setVisibility(View.GONE);

            if (PreferencesHelper.isTargetAD(this)) {
                this.textViewLoggedIn.setText(this.getString(R.string.not_logged_in_ad));
            } else {
                this.textViewLoggedIn.setText(this.getString(R.string.not_logged_in_hln));
            }
            this.layoutRegion.setVisibility(View.GONE);

        } else {
            // The logged_in_as string is a format pattern, and the user's name fills its
            // placeholder.
            String loggedInText = String.format(this.getString(R.string.logged_in_as), user.getName());
            this.textViewLoggedIn.setText(loggedInText);
            this.buttonLogOut.setVisibility(View.VISIBLE);

            // region
            this.layoutRegion.setVisibility(PreferencesHelper.isTargetHLN(this) ? View.VISIBLE : View.GONE);
            // TextUtils.isEmpty treats both null and an empty string as no region, which hides the
            // region text and shows the choose label; otherwise the stored region name is shown
            // with the change label.
            if (TextUtils.isEmpty(PreferencesHelper.getRegion(this))) {
                this.textViewRegion.setVisibility(View.GONE);
                this.buttonRegion.setText(R.string.region_choose);
                this.textViewRegionExplanation.setText(R.string.region_explanation);
            } else {
                this.textViewRegionExplanation.setText(R.string.region_selected_explanation);
                this.buttonRegion.setText(R.string.region_change);
                this.textViewRegion.setVisibility(View.VISIBLE);
                this.textViewRegion.setText(PreferencesHelper.getRegion(this));
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Both spinners share this listener, so the parent's id decides which setting changes; the
        // item's text, not its position, is what gets stored and tracked.
        switch (parent.getId()) {
        case R.id.spinner_snooze:
            String snoozeTime = parent.getItemAtPosition(position).toString();
            this.settingsHelper.putSnoozeInPreferences(snoozeTime);
            // tracking
            Tracker.trackEvent("settings", "snoozetime", snoozeTime, this);
            break;

        case R.id.spinner_repeat:
            String repeatTime = parent.getItemAtPosition(position).toString();
            this.settingsHelper.putRepeatInPreferences(repeatTime);
            // tracking
            Tracker.trackEvent("settings", "autorepeat", repeatTime, this);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE_REGION:
            switch (resultCode) {
            // Only a successful result that carries data refreshes the screen; setUserData then
            // reads the region from preferences again.
            case Activity.RESULT_OK:
                if (data != null) {
                    Region region = data.getParcelableExtra("resultRegion");
                    this.setUserData();
                }
                break;
            }
            break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // does nothing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.button_region_choose:
            Tracker.trackEvent("settings", "change_region", "", this);
            Intent intent = new Intent(this, RegionsActivity.class);
            this.startActivityForResult(intent, REQUEST_CODE_REGION);
            break;

        case R.id.button_logOut:
            // The logout button is visible only when a user is stored, so getUser is not null
            // here; the id is read for tracking before clearUser removes the user.
            Tracker.trackCustomDimension(Tracker.TRACKER_INDEX_UserIDLogout, PreferencesHelper.getUser(SettingActivity.this).getUserId(), this);
            Tracker.trackEvent("settings", "logout", "", this);
            PreferencesHelper.clearUser(this);
            PreferencesHelper.clearTokens(this);
            // After the user and tokens are cleared, setUserData switches the screen to the
            // logged-out state at once.
            this.setUserData();
            break;
        }
    }

    @Override
    public Class<? extends Activity> getParentActivityClass() {
        // Given to the base class as this screen's parent activity.
        return HomeActivity.class;
    }

    /**
     * Rebuilds the login and region display after the base class refresh.
     */
    @Override
    protected void refreshData() {
        super.refreshData();
        this.setUserData();
    }
}
