/*
 * Shows the leak state of a device passed in the launching intent, and lets the user phone support
 * or open the device's detail screen. When the screen is ready, it scans the device's state
 * attributes to pick a fast-leak, slow-leak or no-leak message. The call button is visible only
 * for the two leak cases. Placing a call needs CALL_PHONE: call() records the number and asks for
 * the permission if it is missing, and onRequestPermissionsResult retries the stored number once
 * the permission has been granted.
 */
package com.brimelio.homeinsurance.activities.self_install.leakbot;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.dashboards.DeviceDetailActivity;
import com.brimelio.homeinsurance.backend.models.Attribute;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

import java.util.List;

public class LeakBotLeakActivity extends BaseActivity {
    /**
     * Intent extra key under which the launching screen must put the device as a Parcelable;
     * onActivityReady reads it back from here.
     */
    public static String THING_DATA_KEY = "thing_data";

    /**
     * Request code that links the permission result back to call(); onRequestPermissionsResult
     * ignores results with any other code.
     */
    private final int CALL_PERMISSION_REQUEST = 19421;
    private final String SUPPORT_PHONE = "01632960123";

    @BindView(R.id.title) CustomTextView title;
    @BindView(R.id.leakbot_leak_description_1) CustomTextView descriptionFirst;
    @BindView(R.id.leakbot_leak_description_2) CustomTextView descriptionSecond;
    @BindView(R.id.leakbot_leak_description_3) CustomTextView descriptionThird;
    @BindView(R.id.leakbot_leak_call_button) CustomTextView callButton;

    /**
     * Number from the most recent call() attempt, kept so the call can still be placed after the
     * permission dialog returns.
     */
    private String lastUsedNumber;

    private Thing thing;

    @Override
    protected int getLayout() {
        return R.layout.activity_leakbot_leak;
    }

    @OnClick(R.id.leakbot_leak_call_button)
    public void onCallClicked(){
        call(SUPPORT_PHONE);
    }

    @OnClick(R.id.leakbot_leak_settings_button)
    public void onDeviceDetailsClicked(){
        Intent intent = new Intent(LeakBotLeakActivity.this, DeviceDetailActivity.class);
        Bundle bundle = new Bundle();
        // Passes the same device on as a Parcelable extra under the "thing.data" key.
        bundle.putParcelable("thing.data", thing);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // The rest of the setup reads this device's state, so the caller must supply the extra.
        thing = getIntent().getParcelableExtra(THING_DATA_KEY);
        setToolbarTitle("", true);
        title.setText(getString(R.string.leakbot_leak_title));

        // Example: attributes [SLOW_LEAK = "TRUE"] give SLOW_LEAK, so the small-leak texts appear
        // and the call button is shown.
        LeakType leakType = determineLeakType(thing.getThingState().getAttributes());
        if(leakType == LeakType.SLOW_LEAK){
            descriptionFirst.setText(R.string.leakbot_small_leak_title);
            descriptionSecond.setText(R.string.leakbot_small_leak_desc);
            callButton.setVisibility(View.VISIBLE);
        }else if(leakType == LeakType.FAST_LEAK){
            descriptionFirst.setText(R.string.leakbot_fast_leak_title);
            descriptionSecond.setText(R.string.leakbot_fast_leak_desc);
            callButton.setVisibility(View.VISIBLE);
        }else{
            descriptionFirst.setText(R.string.leakbot_noleak_leak_title);
            descriptionSecond.setText(R.string.leakbot_noleak_leak_desc);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            callButton.setVisibility(View.INVISIBLE);
        }
        descriptionThird.setText("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Retries only for this request code and only when a number was recorded. The permission
        // is re-read from the system instead of from grantResults, so a denial does nothing.
        if (requestCode == CALL_PERMISSION_REQUEST && lastUsedNumber != null && lastUsedNumber.length() > 0) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                call(lastUsedNumber);
            }
        }
    }

    /**
     * Returns the first flag, in list order, whose id matches a leak constant's toString() and
     * whose value is "true", both ignoring case. For example, [SLOW_LEAK=true, FAST_LEAK=true]
     * yields SLOW_LEAK because the loop returns on the first hit. An empty list, or one with no
     * true flags, gives NO_LEAK.
     */
    private LeakType determineLeakType(List<Attribute> attributesList) {
        for(Attribute attribute : attributesList){
            if(attribute.getId().equalsIgnoreCase(LeakType.FAST_LEAK.toString()) && attribute.getValue().equalsIgnoreCase("true")){
                return LeakType.FAST_LEAK;
            }else if(attribute.getId().equalsIgnoreCase(LeakType.SLOW_LEAK.toString()) && attribute.getValue().equalsIgnoreCase("true")){
                return LeakType.SLOW_LEAK;
            }
        }
        return LeakType.NO_LEAK;
    }

    private void call(String phoneNumber){
        // Stored before the permission check so that the permission callback can dial the same
        // number.
        lastUsedNumber = phoneNumber;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so nothing is dialled now; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    CALL_PERMISSION_REQUEST);
        } else {
            String uri = "tel:" + phoneNumber;
            // ACTION_CALL dials straight away instead of opening the dialler, which is why
            // CALL_PHONE must be granted first.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }
    }
}
