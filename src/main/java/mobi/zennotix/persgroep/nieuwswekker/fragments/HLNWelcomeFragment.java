/*
 * Changes the shared welcome layout and sets the next step. The title is centred and the logo is
 * anchored above it. Next opens the skippable SSO web view screen with values read from
 * preferences and a skip_sso message.
 */
package mobi.zennotix.persgroep.nieuwswekker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.activities.SSOWebViewSkippableActivity;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class HLNWelcomeFragment extends AbstractWelcomeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);
        final View textViewTitle = view.findViewById(R.id.textView_welcome_title);
        final View imageViewLogo = view.findViewById(R.id.imageView_bg);

        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) textViewTitle.getLayoutParams();
        RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) imageViewLogo.getLayoutParams();

        // center the title and put the logo above it
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        // An anchor of 0 removes the BELOW rule, so the title is no longer placed under another
        // view and can be centred.
        titleLayoutParams.addRule(RelativeLayout.BELOW, 0);
        logoLayoutParams.addRule(RelativeLayout.ABOVE, R.id.textView_welcome_title);

        RelativeLayout parent = (RelativeLayout) textViewTitle.getParent();
        // Both views are removed and added again with their changed params, so the parent lays
        // them out with the new rules. They end up last in child order and are drawn above their
        // siblings.
        parent.removeView(textViewTitle);
        parent.removeView(imageViewLogo);

        parent.addView(textViewTitle, titleLayoutParams);
        parent.addView(imageViewLogo, logoLayoutParams);

        view.requestLayout();

        return view;
    }

    @Override
    public void onNextClicked() {
        // Every extra is read from PreferencesHelper when Next is clicked, so the values saved at
        // that moment are passed; the message comes from the skip_sso string resource.
        final Intent intent = new Intent(getActivity(), SSOWebViewSkippableActivity.class);
        intent.putExtra("extraSSOCookieURL", PreferencesHelper.getConfigSSOCookieURI(getActivity()));
        intent.putExtra("extraSSOUAID", PreferencesHelper.getUAID(getActivity()));
        intent.putExtra("extraURL", PreferencesHelper.getConfigSSODetailWebViewURI(getActivity()));
        intent.putExtra("extraSSORedirectURL", PreferencesHelper.getConfigSSOLoginRedirectURI(getActivity()));
        intent.putExtra("extraSSOAccessToken", PreferencesHelper.getAccessToken(getActivity()));
        intent.putExtra("extraSSOMessage", getResources().getString(R.string.skip_sso));
        startActivity(intent);
    }
}
