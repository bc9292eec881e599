/*
 * Asks the user to allow location use for geo-fencing. Opening the screen marks the geo-fence
 * message as displayed. Confirm turns on auto-arming when isMyHome is true, then closes at once if
 * location services and permission are both on. Otherwise it records the attempt and requests
 * permission, and onResume closes the screen once both are on. Cancel just closes.
 */
package com.brimelio.homeinsurance.activities.settings.geo_fence;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.helpers.PermissionsHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.aviva.connectedhome.R;

public class GeoFencePermissionActivity extends GeoFenceActivity {
    @BindView(R.id.geo_fence_permission_confirm_button)
    View buttonConfirm;

    @BindView(R.id.geo_fence_permission_cancel_button)
    View buttonCancel;

    /**
     * Set only when confirm found location off or unpermitted, so onResume closes the screen after
     * the user comes back having granted access, but not on the first resume.
     */
    private boolean wasGeoFenceEnabled;

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // Marked on opening, before any button is pressed, so just showing the screen counts.
        dataManager.getGeoFenceData().setGeoFenceMessageDisplayed(true);

        buttonConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (dataManager.isMyHome()) {
                    // Auto-arming is updated before the permission check, so it happens whether or
                    // not location is already allowed.
                    updateGeoFenceAutoArming(true);
                }
                if (isAllPermissionsAllowed()) {
                    enableLocationForGeoFence();
                    onBackPressed();
                } else {
                    wasGeoFenceEnabled = true;
                    askLocationPermissionIfNeeded();
                }
            }
        });

        buttonCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        setButtonCancelColour();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_geo_fence_permission;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isAllPermissionsAllowed() && wasGeoFenceEnabled) {
            onBackPressed();
        }
    }

    private boolean isAllPermissionsAllowed() {
        // Both the device location setting and the runtime permission must be on.
        return PermissionsHelper.checkLocationEnable(this) && PermissionsHelper.isLocationPermissionGranted(this);
    }

    private void setButtonCancelColour() {
        // Background resource chosen by app variant.
        int color = FlavorsUtils.isAmFamAppVariant() ? R.color.warring : R.color.colorButtonCancelBorder;
        buttonCancel.setBackgroundResource(color);
    }

}
