/*
 * First install screen: shows text, an image and hints suited to the current device type, and
 * offers two ways forward. The first line is built from a string resource with a color value and
 * rendered as HTML. The LED note is shown only for roost.water, and the wait text gets a step
 * count of 3 or 2. Tapping the first line opens the reset step; Next shows the progress indicator
 * and asks the activity for the connect step.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.RoostDeviceInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class RoostDeviceInstallStepOneFragment extends BaseFragment {

    public static String TAG = "RoostDeviceInstallStepOneFragment";

    @BindView(R.id.roost_first_step_text)
    TextView firstLineText;
    @BindView(R.id.roost_first_step_led_text)
    TextView ledInfoText;
    @BindView(R.id.roost_first_step_click_next_text)
    TextView clickNextText;
    @BindView(R.id.next_button)
    TextView nextButton;
    @BindView(R.id.image)
    ImageView image;

    public static RoostDeviceInstallStepOneFragment newInstance() {
        return new RoostDeviceInstallStepOneFragment();
    }

    @Override
    protected void onFragmentReady() {
        formatText();
        setImage(RoostDeviceInstallActivity.getRoostType());
        initButtons();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_roost_device_install_step_one;
    }

    private void initButtons() {
        firstLineText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openResetDeviceFragment();
            }
        });
        nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openNextFragment();
            }
        });
    }

    private void formatText() {
        // getColor returns an int, which String.format puts into the resource text before
        // Html.fromHtml renders it.
        String firstLine = String.format(getString(R.string.roost_flood_sensor_install_step_one_text), getResources().getColor(R.color.neosLogoColor));
        firstLineText.setText(Html.fromHtml(firstLine));
        // GONE rather than INVISIBLE, so the note takes no space for other device types.
        ledInfoText.setVisibility(RoostDeviceInstallActivity.getRoostType().equals("roost.water")
                ? View.VISIBLE : View.GONE);
        String clickNextLine = String.format(getString(R.string.roost_install_first_fragment_wait_and_next_text),
                RoostDeviceInstallActivity.getRoostType().equals("roost.water") ? 3 : 2);
        clickNextText.setText(clickNextLine);
    }

    /**
     * Anything other than water or battery smoke gets the garage sensor photo.
     */
    private void setImage(String roostType) {
        if (roostType.equals("roost.water")) {
            image.setImageDrawable(getContext().getDrawable(R.drawable.roost_flood_sensor_step_one_photo));
        } else if (roostType.equals("roost.battery.smoke")) {
            image.setImageDrawable(getContext().getDrawable(R.drawable.roost_smart_battery_step_one_photo));
        } else {
            image.setImageDrawable(getContext().getDrawable(R.drawable.roost_garage_sensor_step_one_photo));
        }
    }

    private void openResetDeviceFragment() {
        // Both checks make a tap that arrives after the fragment is removed do nothing.
        if (isAdded() && getActivity() != null) {
            ((RoostDeviceInstallActivity) getActivity()).initResetDeviceFragment();
        }
    }

    private void openNextFragment() {
        if (isAdded() && getActivity() != null) {
            // The progress indicator is shown before the activity switches steps; nothing in this
            // class hides it.
            getProgressHelper().showProgress();
            ((RoostDeviceInstallActivity) getActivity()).initConnectDeviceFragment();
        }
    }
}
