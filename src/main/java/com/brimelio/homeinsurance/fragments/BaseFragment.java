/*
 * Base for screens hosted by a BaseActivity: subclasses supply a layout id and an onFragmentReady
 * hook, and this class handles view binding, injection, subscription cleanup and screen
 * orientation. onViewCreated binds the views, creates fresh subscription containers, injects the
 * services and sets the orientation. Only then does it call onFragmentReady, so subclass setup can
 * use the bound views, the injected fields and compositeDisposable. onDestroyView disposes and
 * unbinds. The navigation helpers forward to the host activity, which must be a BaseActivity or
 * the cast fails.
 */
package com.brimelio.homeinsurance.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.data.ServicesStateManager;
import com.brimelio.homeinsurance.fragments.insurance.InsuranceFragment;
import com.brimelio.homeinsurance.fragments.insurance.policy.PolicyFragment;
import com.brimelio.homeinsurance.helpers.ProgressHelper;
import com.brimelio.homeinsurance.managers.chat.SupportChatManger;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

public abstract class BaseFragment extends Fragment {

    @Inject protected ApiClient apiClient;
    @Inject protected DataManager dataManager;
    @Inject protected ServicesStateManager servicesStateManager;
    @Inject public SupportChatManger supportChat;
    /**
     * Recreated in every onViewCreated and set to null in onDestroyView, so subclasses may add to
     * it only between those two calls.
     */
    protected CompositeDisposable compositeDisposable;

    private Unbinder unbinder;

    /**
     * Same lifetime as compositeDisposable, but holds subscriptions from the older rx package.
     */
    protected List<Subscription> subscriptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's own context instead of the passed inflater; attachToRoot is
        // false because the framework attaches the returned view itself.
        return LayoutInflater.from(getContext()).inflate(getLayout(), container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        subscriptions = new ArrayList<>();
        compositeDisposable = new CompositeDisposable();
        ((NeosApplication) getActivity().getApplication()).getComponent().inject(this);

        // Runs on every view creation, so the most recently created fragment view decides the
        // activity's orientation.
        changeRotationSettings();
        // Called last, so subclass setup finds the views bound, the services injected and both
        // containers ready.
        onFragmentReady();
    }

    @Override public void onDestroyView() {
        // Subscriptions are stopped before the bound view fields are cleared, so their callbacks
        // stop before those fields become null.
        unsubscribe();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Each container is released at most once; setting it to null makes a repeated call do
     * nothing.
     */
    private void unsubscribe() {
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
            subscriptions = null;
        }

        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    protected abstract int getLayout();

    protected abstract void onFragmentReady();

    public void runActivity(Class<?> target) {
        ((BaseActivity) getActivity()).runActivity(target, null);
    }

    public void runActivity(Class<?> target, Bundle extras) {
        ((BaseActivity) getActivity()).runActivity(target, extras);
    }

    public void runActivityWithoutFinish(Class<?> target, Bundle extras) {
        ((BaseActivity) getActivity()).runActivityWithoutFinish(target, extras);
    }

    public void runActivityForResult(Class<?> target, Bundle extras, int requestCode) {
        ((BaseActivity) getActivity()).runActivityForResult(target, extras, requestCode);
    }

    public void showFragment(BaseFragment f, String tag, boolean addToBackStack) {
        ((BaseActivity) getActivity()).showFragment(f, tag, addToBackStack);
    }

    public void showFragmentWithAnimation(BaseFragment f, String tag, int inAnim, int outAnim, boolean addToBackStack) {
        ((BaseActivity) getActivity()).showFragmentWithAnimation(f, tag, inAnim, outAnim, addToBackStack);
    }

    /**
     * Replaces the content of the parent's child container and pushes the change onto the parent's
     * child back stack, so Back undoes it.
     */
    public void showChildFragment(BaseFragment parentFragment, BaseFragment childFragment, String tag) {
        FragmentTransaction transaction = parentFragment.getChildFragmentManager().beginTransaction();
        transaction.replace(parentFragment.getChildFragmentContainerId(), childFragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The default -1 names no container; a fragment that hosts children through showChildFragment
     * must override it.
     */
    protected int getChildFragmentContainerId() {
        return -1;
    }

    /*
     * preparing and choosing when the device can rotate
     */
    private void changeRotationSettings() {
        int orientation = isRotationEnable() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        getActivity().setRequestedOrientation(orientation);
    }

    /*
     * representing the fragments that supports rotation, others no
     */
    private boolean isRotationEnable() {
        // Only these two fragment types and their subclasses may rotate freely; every other
        // fragment locks the activity to portrait.
        return this instanceof PolicyFragment || this instanceof InsuranceFragment;
    }

    public ProgressHelper getProgressHelper() {
        return ((BaseActivity) getActivity()).getProgressHelper();
    }
}
