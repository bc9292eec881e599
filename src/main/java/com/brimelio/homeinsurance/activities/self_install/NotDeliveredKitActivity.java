package com.brimelio.homeinsurance.activities.self_install;

import android.os.Bundle;

import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.aviva.connectedhome.R;

/**
 * Told when the self-install kit has not arrived yet; the only action is a chat with support.
 */
public class NotDeliveredKitActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_not_delivered_kit;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        supportChat.provideVisitorData();
    }

    @OnClick(R.id.self_install_not_received_kit_button)
    void onNotDeliveredButtonCLicked() {
        supportChat.showChat();
    }
}
