/*
 * Shows tenant contact actions: three call buttons and one button that opens another app or its
 * store page. When ready, it builds a TenantDetailsViewModel locally, requests tenant details to
 * replace it, and attaches the four click listeners. Each call button passes a fixed call type
 * that also serves as the CALL_PHONE permission request code. When the permission is missing, the
 * call waits for onRequestPermissionsResult, which repeats it with that code. Phone numbers come
 * from the view model per call type.
 */
package com.brimelio.homeinsurance.fragments.insurance.policy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.viewmodels.insurance.TenantDetailsViewModel;
import com.aviva.connectedhome.R;

import rx.Subscriber;

public class PolicyFragment extends BaseFragment {

    public static final String TAG = PolicyFragment.class.getSimpleName();
    @BindView(R.id.policy_tenant_call_claims)
    View callClaims;
    @BindView(R.id.policy_tenant_call_enquiries)
    View callEnquiries;
    @BindView(R.id.policy_tenant_call_support)
    View callSupport;
    @BindView(R.id.policy_tenant_account_access)
    View accountAccess;

    /**
     * Built locally when the fragment is ready and replaced by the model from the response once it
     * arrives; before that, or if the request fails, calls use the local one.
     */
    private TenantDetailsViewModel tenantDetailsViewModel;

    @Override
    protected int getLayout() {
        return R.layout.fragment_policy;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes that the view model recognises are handled, and the same code is then
        // used as the call type.
        if (tenantDetailsViewModel.isCallPermissionRequest(requestCode)) {
            // The result arrays are not read; the permission is checked again directly, so a
            // denial simply does nothing.
            if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                call(requestCode);
            }
        }
    }

    @Override
    protected void onFragmentReady() {
        tenantDetailsViewModel = new TenantDetailsViewModel(getContext());
        getTenantDetails();
        // Listeners are attached without waiting for the response, so an early tap uses the
        // locally built model.
        prepareViews();
    }

    private void getTenantDetails() {
        apiClient.getTenantDetails()
                .subscribe(new Subscriber<TenantDetailsViewModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        this.unsubscribe();
                    }

                    @Override
                    public void onNext(TenantDetailsViewModel insuranceViewModel) {
                        this.unsubscribe();
                        // The response replaces the whole model, including how it matches
                        // permission request codes; later emissions are not received because of
                        // the unsubscribe.
                        tenantDetailsViewModel = insuranceViewModel;
                    }
                });
    }

    private void prepareViews() {
        accountAccess.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openApp();
            }
        });
        callClaims.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // This number is passed to the view model as the call type and, when permission is
                // missing, used as the permission request code.
                call(19421);
            }
        });
        callEnquiries.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                call(19422);
            }
        });
        callSupport.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                call(19423);
            }
        });
    }

    private void call(int callType) {
        if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The call resumes in onRequestPermissionsResult, which receives callType as the
            // request code.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, callType);
        } else {
            String number = tenantDetailsViewModel.getPhoneNumberByCallType(callType);
            // For example, a number 0123 gives the URI tel:0123. ACTION_CALL dials without asking
            // the user, which is why CALL_PHONE is required.
            String uri = String.format("tel:%s", number);
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }
    }

    public void openApp() {
        // getLaunchIntentForPackage returns null when that package is not installed or has no
        // launcher activity.
        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("co.uk.aviva.myavivaapp");
        // falls back to the store when the app is not installed
        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(launchIntent);
        } else {
            openAndroidMarket("co.uk.aviva.myavivaapp");
        }

    }

    public void openAndroidMarket(String appPackageName) {
        Intent browseIntent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(String.format("market://details?id=%s", appPackageName)));
        getActivity().startActivity(browseIntent);
    }

}
