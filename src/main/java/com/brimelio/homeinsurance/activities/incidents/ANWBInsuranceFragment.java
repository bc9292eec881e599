/*
 * Shows four buttons that open web pages for incidents, conditions and FAQ, or put the emergency
 * number into the dialer. The generated binding class wires the click handlers, and each handler
 * passes a fixed string to one of two intent helpers.
 */
package com.brimelio.homeinsurance.activities.incidents;

import android.content.Intent;
import android.net.Uri;

import butterknife.OnClick;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

/**
 * Fragment with links for reporting incidents, the emergency number, conditions and FAQ of the insurance
 */
public class ANWBInsuranceFragment extends BaseFragment {

    private final String incidentsURL = "https://www.insurer.example/verzekeringen/schade-melden";
    private final String emergancyNumber = "tel:0000000000";
    private final String conditionsURL = "https://www.insurer.example/verzekeringen/woonpakket/voorwaarden";
    private final String faqURL = "https://www.insurer.example/verzekeringen/woonpakket/veelgesteldevragen-woonpakket";

    public static ANWBInsuranceFragment newInstance() {
        return new ANWBInsuranceFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_insurance_anwb;
    }

    /**
     * Nothing to set up: the content is static and the clicks are bound by annotation.
     */
    @Override
    protected void onFragmentReady() {

    }

    @OnClick(R.id.anwb_incidents_faq_button)
    public void onFaqButtonClick() {
        openWebPage(faqURL);
    }

    @OnClick(R.id.anwb_report_description_button)
    public void onIncidentsButtonClick() {
        openWebPage(incidentsURL);
    }

    @OnClick(R.id.anwb_emergency_description_button)
    public void onEmergencyButtonClick() {
        initiateCall(emergancyNumber);
    }

    @OnClick(R.id.anwb_incidents_condition_description_button)
    public void onConditionsButtonClick() {
        openWebPage(conditionsURL);
    }

    private void openWebPage(String url) {
        // ACTION_VIEW with an https URI is handled by whichever browser the system picks.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    private void initiateCall(String number) {
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(number));
        startActivity(intent);
    }
}
