/*
 * Shows the insurance summary screen: a pager with one policy page and swiping turned off, a pie
 * chart whose six legend labels each show a monthly figure, and a list of policies. When the base
 * fragment reports it is ready, one insurances request starts and the pager is built. The first
 * list the request emits fills the chart, the legend and the list together. Tapping a policy opens
 * the detail activity for a result, and an OK result repeats the request so all three views are
 * rebuilt from fresh data. selectedTab carries the chosen page from the pager listener to the next
 * pager setup.
 */
package com.brimelio.homeinsurance.fragments.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;

import com.brimelio.homeinsurance.activities.insurance.InsuranceDetailActivity;
import com.brimelio.homeinsurance.adapters.InsuranceAdapter;
import com.brimelio.homeinsurance.backend.models.insurance.policy.Insurance;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.fragments.insurance.policy.PolicyFragment;
import com.brimelio.homeinsurance.helpers.ChartsHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.ui.CustomViewPager;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.brimelio.homeinsurance.viewmodels.insurance.InsuranceViewModel;
import com.aviva.connectedhome.R;
import com.github.mikephil.charting.charts.PieChart;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

import rx.Subscriber;

/**
 * Hosts the policy pager, a pie chart with six legend labels and the list of policies. The chart,
 * legend and list are filled from one insurances request made when the fragment is ready.
 */
public class InsuranceFragment extends BaseFragment {

    public static final String TAG = InsuranceFragment.class.getSimpleName();
    /**
     * Request code that links startActivityForResult in openPolicy to the check in
     * onActivityResult; any other code, and any result other than OK, is ignored.
     */
    private static final int REQUEST_POLICY = 1031;
    /**
     * These views are bound as optional, so each may be null when the layout lacks it, and every
     * use checks for null first.
     */
    @BindView(R.id.insurance_view_pager)
    CustomViewPager viewPager;
    @BindView(R.id.insurance_chart)
    protected PieChart pieChartInsurance;
    @BindView(R.id.insurance_policies_list)
    RecyclerView policiesList;
    /**
     * Page last chosen by the user, applied without animation when the pager is set up; it starts
     * at 0.
     */
    private int selectedTab;

    /**
     * Order matters: label i shows element i of the chart data array, so these six IDs must stay
     * aligned with the order of that array.
     */
    @BindViews({R.id.insurance_home_data, R.id.insurance_motor_data, R.id.insurance_health_data, R.id.insurance_life_data, R.id.insurance_travel_data, R.id.insurance_other_data})
    List<CustomTextView> legendItems;

    public static InsuranceFragment newInstance() {
        return new InsuranceFragment();
    }

    @Override
    protected void onFragmentReady() {
        apiRequest();
        prepareViewPager();
    }

    void prepareViewPager() {
        if (viewPager != null) {
            Bundle bundle = new Bundle();
            // The adapter uses the child fragment manager, so the policy page is owned by this
            // fragment; its argument bundle is empty.
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                    getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                    .add(R.string.insurance_main_pager_policy, PolicyFragment.class, bundle)
                    .create());
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(selectedTab, false);
            // With swiping off, the page only changes through setCurrentItem.
            viewPager.setPagingEnabled(false);
            // The listener is registered after the first setCurrentItem, so only later page
            // changes update selectedTab.
            setViewPagerChangeListener();
        }
    }

    private void setViewPagerChangeListener() {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectedTab = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_insurance;
    }

    /**
     * The chart gets the raw array, while each legend label shows that value divided by 12 and
     * rounded. If the array has fewer than six values, the remaining labels keep their text.
     */
    private void initChart(List<InsuranceViewModel> insuranceViewModels) {
        if (insuranceViewModels != null) {
            ChartsHelper.initInsurancePieChart(getContext(), pieChartInsurance,
                    PrepareDataHelper.prepareInsuranceChartData(insuranceViewModels));
        }
        if (legendItems != null) {
            // The chart data is computed a second time here for the labels.
            int[] monthlyData = PrepareDataHelper.prepareInsuranceChartData(insuranceViewModels);
            for (int i = 0; i < legendItems.size(); i++) {
                if (legendItems.get(i) != null && i < monthlyData.length) {
                    // Example: 1250 gives 104.17, which rounds to 104; 1254 gives 104.5, which
                    // Math.round rounds up to 105. The long result fills the currency format
                    // string.
                    legendItems.get(i).setText(String.format(getString(R.string.insurance_list_chart_data_with_currency), Math.round(monthlyData[i] / 12.0)));
                }
            }
        }
    }

    private void initPolicies(List<InsuranceViewModel> insuranceViewModels) {
        if (policiesList != null) {
            // Each load sets a new layout manager and adapter, so a reload replaces the whole list
            // instead of updating it in place.
            policiesList.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter calls openPolicy with the Insurance of the tapped item.
            policiesList.setAdapter(new InsuranceAdapter(insuranceViewModels, this::openPolicy));
        }
    }

    /**
     * A null insurance opens an empty policy to add. A saved, changed or deleted policy reloads
     * the chart and the list.
     */
    private void openPolicy(Insurance insurance) {
        Intent intent = new Intent(getContext(), InsuranceDetailActivity.class);
        // Because it travels as an Intent extra, Insurance must be Serializable or Parcelable.
        intent.putExtra(InsuranceDetailActivity.INSURANCE_DATA, insurance);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_POLICY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_POLICY && resultCode == Activity.RESULT_OK) {
            apiRequest();
        }
    }

    private void apiRequest() {
        // Each call makes a new subscription. Both onNext and onError unsubscribe, so only the
        // first list is handled. On error or a null list, the views keep what they showed before.
        apiClient.getInsurances()
                .subscribe(new Subscriber<List<InsuranceViewModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        this.unsubscribe();
                    }

                    @Override
                    public void onNext(List<InsuranceViewModel> insuranceViewModels) {
                        this.unsubscribe();
                        if (insuranceViewModels != null) {
                            initChart(insuranceViewModels);
                            initPolicies(insuranceViewModels);
                        }
                    }
                });
    }
}
