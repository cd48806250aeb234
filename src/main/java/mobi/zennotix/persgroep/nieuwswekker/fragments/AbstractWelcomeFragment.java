/*
 * Base for welcome screens that share one layout with a single "next" button. Each subclass
 * supplies the action for that button by implementing onNextClicked.
 */
package mobi.zennotix.persgroep.nieuwswekker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import mobi.zennotix.persgroep.nieuwswekker.R;

public abstract class AbstractWelcomeFragment extends BaseFragment {


    protected Button button;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_startscreen_welcome, container, false);

        // Kept in a protected field so subclasses can change the button after the view is created.
        button = (Button)view.findViewById(R.id.button_next);

        button.setText(button.getText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });

        return view;
    }

    /**
     * Runs on the UI thread for each tap of button_next.
     */
    public abstract void onNextClicked();

}
