/*
 * Sets up the settings screen. It hides the news section for some app variants, shows the geofence
 * and network sections only when they are enabled, links four rows to their detail activities, and
 * handles logout and the marketing-consent switch. All setup runs once from onFragmentReady, in
 * initView's order. The consent switch reflects the current user's stored value and changes only
 * through a server round trip, after which the returned user replaces the cached one.
 */
package com.brimelio.homeinsurance.fragments.menu;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.settings.AboutActivity;
import com.brimelio.homeinsurance.activities.settings.NetworkStatusActivity;
import com.brimelio.homeinsurance.activities.settings.SoftwareLicenseActivity;
import com.brimelio.homeinsurance.activities.settings.geo_fence.GeoFenceDetailsActivity;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.aviva.connectedhome.R;

import rx.Subscriber;

public class SettingsFragment extends BaseFragment {
    public static final String TAG = "SettingsFragment";

    @BindView(R.id.settings_geo_fence_status)
    View geoFenceStatus;
    @BindView(R.id.settings_about)
    View aboutSection;
    @BindView(R.id.settings_software)
    View settingsSoftwareSection;
    @BindView(R.id.geo_fence_section)
    View geoFenceSection;
    @BindView(R.id.network_status_section)
    View networkStatusSection;
    @BindView(R.id.settings_network_status)
    View networkStatus;
    @BindView(R.id.settings_news_and_information)
    View newsAndInformation;
    @BindView(R.id.settings_news_information_header)
    View settingsNewsInformationHeader;
    @BindView(R.id.settings_news_information_contents)
    View settingsNewsInformationContents;
    @BindView(R.id.news_and_information_switch)
    SwitchCompat newsAndInformationSwitch;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void onFragmentReady() {
        initView();
    }

    private void initView() {
        hideSectionIfNeeded();
        setGeoFenceSection();
        setNetworkSettingSection();
        setAboutSection();
        setSoftwareSection();
        setNewsAndInformationSection();
    }

    private void hideSectionIfNeeded() {
        // Three variants hide both the header and the contents of the news section; the consent
        // listener is still set up further down.
        if (FlavorsUtils.isANWBAppVariant() || FlavorsUtils.isAvivaAppVariant() || FlavorsUtils.isAmFamAppVariant()) {
            settingsNewsInformationContents.setVisibility(View.GONE);
            settingsNewsInformationHeader.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.settings_logout})
    void onLogOutUserClick() {
        // Logout runs only after the user confirms. It requires the host activity to be a
        // BaseActivity, otherwise the cast throws.
        DialogHelper.showConfirmationMessage(getContext(), getString(R.string.my_profile_logout_confirmation_title),
                getString(R.string.my_profile_logout_confirmation_message),
                (d, w) -> ((BaseActivity) getActivity()).logOutUser());
    }

    private void setGeoFenceSection() {
        // Visible only when the data container reports the geofencing feature as enabled; the
        // click listener is set either way.
        geoFenceSection.setVisibility(dataManager.getDataContainer().isFeatureEnable("geofencing") ? View.VISIBLE : View.GONE);
        geoFenceStatus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(getContext(), GeoFenceDetailsActivity.class));
            }
        });
    }

    private void setNetworkSettingSection(){
        // All three conditions must hold: the network section is supported, the app is not the
        // retail variant, and the hub id is non-empty. For example, an empty hub id hides the
        // section even when it is supported.
        networkStatusSection.setVisibility(dataManager.getDataContainer().isNetworkSectionSupported()
                && !FlavorsUtils.isRetailAppVariant() && !dataManager.getDataContainer().getHubId().isEmpty()? View.VISIBLE : View.GONE);
        networkStatus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(getContext(), NetworkStatusActivity.class));
            }
        });
    }

    private void setAboutSection() {
        aboutSection.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(getContext(), AboutActivity.class));
            }
        });
    }

    private void setSoftwareSection() {
        settingsSoftwareSection.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(new Intent(getContext(), SoftwareLicenseActivity.class));
            }
        });
    }

    private void setNewsAndInformationSection(){

        // Without a current user or a stored consent value, the switch is left as laid out and the
        // row gets no listener.
        if(dataManager.getCurrentUser() != null){
            if(dataManager.getCurrentUser().getMarketingConsent()!=null) {
                newsAndInformationSwitch.setChecked(dataManager.getCurrentUser().getMarketingConsent());
                newsAndInformation.setOnClickListener(view -> {
                    // The request body is a fresh User that carries only the flipped consent. The
                    // value is read at click time, so repeated taps each flip the latest cached
                    // value.
                    User user = new User();
                    user.setMarketingConsent(!dataManager.getCurrentUser().getMarketingConsent());
                    apiClient.putUser(user).subscribe(new Subscriber<User>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure this code leaves the cached user and the switch unchanged
                            // and shows a general error dialog.
                            DialogHelper.showGeneralErrorMessage(getContext());
                        }

                        @Override
                        public void onNext(User user) {
                            // The server's returned user replaces the cached one, and the switch
                            // is then set from it. The switch therefore shows the stored value
                            // rather than the requested one.
                            dataManager.setCurrentUser(user);
                            newsAndInformationSwitch.setChecked(dataManager.getCurrentUser().getMarketingConsent());
                        }
                    });
                });
            }
        }
    }
}
