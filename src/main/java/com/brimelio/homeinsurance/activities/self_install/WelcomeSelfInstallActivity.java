/*
 * Shows a welcome screen that can start a new device install, open support chat or log the user
 * out. The layout depends on the app flavor. Several bound views may be missing from a layout, so
 * they are null-checked before use. onActivityReady passes visitor data to the chat, sets up the
 * toolbar, fills in the logo and chat text, sends the token and attaches the install listener. The
 * toolbar arrow and the chat button both open chat instead of navigating back.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.DimensionsHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.utils.PropertiesUtils;
import com.brimelio.homeinsurance.utils.menu.MenuTintUtils;
import com.aviva.connectedhome.R;

import io.reactivex.subjects.PublishSubject;

public class WelcomeSelfInstallActivity extends BaseActivity {

    @BindView(R.id.welcome_client_logo)
    ImageView clientLogo;

    @BindView(R.id.welcome_logo_area)
    View logoArea;
    @BindView(R.id.login_neos_logo)
    View neosLogo;
    @BindView(R.id.login_powered_by_text)
    View neosLogoText;

    @BindView(R.id.self_install_button)
    View selfInstallButton;

    @BindView(R.id.self_install_chat_text)
    CustomTextView chatText;

    @BindView(R.id.self_install_chat)
    View chatButton;

    private PublishSubject<Boolean> clickSubject = PublishSubject.create();

    @Override
    protected int getLayout() {

        // These flavors use the base welcome layout, and every other variant uses the client
        // layout.
        if(FlavorsUtils.isNeosOrANWBAppVariant() || FlavorsUtils.isAmFamAppVariant()) {
            return R.layout.activity_welcome_self_install;
        }

        return R.layout.activity_welcome_self_install_client;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {

        supportChat.provideVisitorData();
        initToolbar();
        initView();
        sendTokenIfNeeded();
        initListeners();
    }

    @OnClick(R.id.self_install_chat)
    void onNotDeliveredButtonCLicked() {

        supportChat.showChat();
    }

    private void initListeners() {
        // Tapping install runs onConfirmButtonClicked through OnSingleClickListener.onSingleClick.
        selfInstallButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onConfirmButtonClicked();
            }
        });
    }

    private void onConfirmButtonClicked() {
        Intent intent = new Intent(WelcomeSelfInstallActivity.this, InstallNewDeviceActivity.class);
        // Opens the install activity with the boolean extra "device.install.intent.data" set to
        // true.
        intent.putExtra("device.install.intent.data", true);
        startActivity(intent);
    }

    private void initToolbar() {
        // The title is the display name of the selected home for the current user.
        setToolbarTitle(PrepareDataHelper.getHomeName(dataManager.getDataContainer().getSelectedHome(),
                dataManager.getCurrentUser()), true);

        if (toolbar != null) {
            // The navigation arrow is repurposed to open support chat instead of going back.
            toolbar.setNavigationOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    supportChat.showChat();

                }
            });
        }

        if (getSupportActionBar() != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_speaker_notes_white_24dp);
            // Swaps the up indicator for a notes icon tinted in the accent colour, so the arrow
            // looks like a chat action.
            getSupportActionBar().setHomeAsUpIndicator(MenuTintUtils.tintIcon(drawable, ContextCompat.getColor(this, R.color.accent)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_logout_user, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_logout) {
            logoutUser();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void logoutUser() {
        // logOutUser runs only after the user confirms, and dismissing the dialog leaves the
        // session untouched.
        DialogHelper.showConfirmationMessage(
                this,
                getString(R.string.my_profile_logout_confirmation_title),
                getString(R.string.my_profile_logout_confirmation_message),
                (dialog, which) -> {
                    logOutUser();
                }
        );
    }

    private void initView() {

        // Only layouts that contain the client logo view get the logo and the size check.
        if (clientLogo != null) {
            clientLogo.setImageDrawable(PropertiesUtils.getClientLogo(this));
            prepareLogo();
        }

        if (chatText != null) {
            chatText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorDrawerPrimaryText));
        }
    }

    private void prepareLogo() {
        if (logoArea != null) {
            // The logo area's height is known only after layout, so the check waits for the first
            // global layout pass.
            logoArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The listener removes itself first, so the check runs once and not on every
                    // later layout.
                    logoArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // hide the powered-by logo when the logo area is too small
                    if (logoArea.getHeight() < DimensionsHelper.convertDpToPixel(100, WelcomeSelfInstallActivity.this)) {
                        // Both views must be present. For example, if 100 dp converts to 200 px on
                        // a device, a logo area 180 px tall hides both.
                        if(neosLogo != null && neosLogoText != null) {

                            neosLogoText.setVisibility(View.GONE);
                            neosLogo.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }
}
