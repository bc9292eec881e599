/*
 * Shows one instruction step. When the fragment is ready, Glide plays the button_press raw
 * animation in the bound image view. A tap on the continue button goes straight to the flow
 * callback given to newInstance.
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

public class LeakbotInstallStepOnePressFragment extends BaseFragment {

    public static final String TAG = LeakbotInstallStepOnePressFragment.class.getSimpleName();

    @BindView(R.id.leakbot_install_step_one_press_gif)
    ImageView pressGif;

    private FlowManagerCallback flowManagerCallback;

    /**
     * This is the only place the callback is set, so create the fragment through this method to
     * give onNextClick a target.
     */
    public static LeakbotInstallStepOnePressFragment newInstance(FlowManagerCallback flowManagerCallback) {
        LeakbotInstallStepOnePressFragment fragment = new LeakbotInstallStepOnePressFragment();
        fragment.flowManagerCallback = flowManagerCallback;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_step_one_press;
    }

    @Override
    protected void onFragmentReady() {
        initInstructionGif();
    }

    private void initInstructionGif(){
        // Wrapping the view in this target lets Glide start the animated drawable once it is set,
        // instead of showing it as a still image.
        GlideDrawableImageViewTarget gifTarget = new GlideDrawableImageViewTarget(pressGif);
        Glide.with(this)
                .load(R.raw.button_press)
                .into(gifTarget);
    }

    @OnClick(R.id.leakbot_install_step_one_ready_to_connect_button)
    void onNextClick() {
        flowManagerCallback.onNextClick();
    }
}
