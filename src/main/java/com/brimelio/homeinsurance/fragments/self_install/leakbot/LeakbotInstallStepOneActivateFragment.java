/*
 * Shows an instruction step that plays the activate_battery raw resource as an animation. When the
 * ready-to-connect button is clicked, it moves the flow on through FlowManagerCallback.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public class LeakbotInstallStepOneActivateFragment extends BaseFragment {

    public static final String TAG = "LeakbotInstallStepOneActivateFragment";

    private FlowManagerCallback flowManagerCallback;

    @BindView(R.id.leakbot_install_step_one_activate_gif)
    ImageView activateGif;

    public static LeakbotInstallStepOneActivateFragment newInstance(FlowManagerCallback flowManagerCallback) {
        LeakbotInstallStepOneActivateFragment fragment = new LeakbotInstallStepOneActivateFragment();

        fragment.flowManagerCallback = flowManagerCallback;

        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_step_one_activate;
    }

    @Override
    protected void onFragmentReady() {
        initInstructionGif();
    }

    private void initInstructionGif() {
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(activateGif);
        // Glide.with(this) ties the load to this fragment's lifecycle, so it is paused and cleared
        // along with the fragment. The drawable target plays the raw resource as an animated GIF.
        Glide.with(this)
                .load(R.raw.activate_battery)
                .into(imageViewTarget);
    }

    @OnClick(R.id.leakbot_install_step_one_ready_to_connect_button)
    void onNextClick() {
        // Only the click moves the flow on. Nothing waits for the animation to finish.
        flowManagerCallback.onNextClick();
    }
}
