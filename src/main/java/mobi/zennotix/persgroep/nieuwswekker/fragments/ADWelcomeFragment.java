/*
 * Handles the next button of the AD welcome screen. It logs a startscreen event, records in
 * preferences that the app has booted, and then opens the home screen.
 */
package mobi.zennotix.persgroep.nieuwswekker.fragments;

import android.content.Intent;

import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.tracker.Tracker;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/**
 * Welcome screen of the AD target: next goes straight to the home screen.
 */
public class ADWelcomeFragment extends AbstractWelcomeFragment {

    @Override
    public void onNextClicked() {
        Tracker.trackEvent("startscreen", "next", "", getActivity());
        PreferencesHelper.saveHasBootApp(getActivity(), true);
        startActivity(new Intent(getActivity(), HomeActivity.class));
    }
}
