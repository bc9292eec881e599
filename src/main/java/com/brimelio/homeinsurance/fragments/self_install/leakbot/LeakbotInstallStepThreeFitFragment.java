/*
 * Shows a fitting instruction step. When the fragment is ready, Glide loads the fit_to_pipe raw
 * animation into the bound image view, and the fitting button forwards to the flow callback's
 * onNextClick.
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

public class LeakbotInstallStepThreeFitFragment extends BaseFragment {
    public static final String TAG = LeakbotInstallStepThreeFitFragment.class.getSimpleName();

    @BindView(R.id.leakbot_install_step_three_fitting_gif)
    ImageView fittingGif;

    private FlowManagerCallback flowManagerCallback;

    /**
     * Sets the callback directly on the new instance. onNextClick depends on it, so create the
     * fragment through this method.
     */
    public static LeakbotInstallStepThreeFitFragment newInstance(FlowManagerCallback flowManagerCallback) {
        LeakbotInstallStepThreeFitFragment fragment = new LeakbotInstallStepThreeFitFragment();
        fragment.flowManagerCallback = flowManagerCallback;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_step_three_fitting;
    }

    @Override
    protected void onFragmentReady() {
        initInstructionGif();
    }

    private void initInstructionGif(){
        // Loading into this target rather than the bare view lets Glide start the animated
        // drawable as soon as it arrives.
        GlideDrawableImageViewTarget gifTarget = new GlideDrawableImageViewTarget(fittingGif);
        Glide.with(this)
                .load(R.raw.fit_to_pipe)
                .into(gifTarget);
    }

    @OnClick(R.id.leakbot_install_step_three_fitting_button)
    void onNextClick() {
        flowManagerCallback.onNextClick();
    }
}
