/*
 * Collects a home address, validates it and sends it to the backend, then moves on to the map
 * confirmation screen. onFragmentReady sets the title and attaches a text watcher that shows or
 * hides the error text and enables or disables the next button as the required fields change.
 * onNextClicked checks the fields again, builds two models from the same input and calls addHome
 * or editHome, depending on whether a home id is already saved. Both requests are stored in
 * homeSubscription, which onDestroyView cancels. The progress indicator shown on submit is hidden
 * here only on failure or cancellation; on success it stays up until RetailAppMapFragment hides it
 * in initMap.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.models.HomeInfoModel;
import com.brimelio.homeinsurance.models.RetailAppHomeModel;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.mikepenz.materialdrawer.util.KeyboardUtil;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;

public class RetailAppHomeInfoFragment extends BaseFragment {

    public static final String TAG = RetailAppHomeInfoFragment.class.getSimpleName();
    @BindView(R.id.toolbar_container)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.home_info_address_first_line)
    EditText firstAddressLine;
    @BindView(R.id.home_info_address_second_line)
    EditText secondAddressLine;
    @BindView(R.id.home_info_address_town)
    EditText town;
    @BindView(R.id.home_info_address_postcode)
    EditText postcode;
    @BindView(R.id.home_info_error_message)
    TextView errorMessage;
    @BindView(R.id.home_info_next_button)
    CustomTextView next;

    /**
     * Built again on each valid submit; the request callbacks add the home id to it and pass it to
     * RetailAppMapFragment.
     */
    private HomeInfoModel homeInfoModel;
    /**
     * Request body for both add and edit; the second address line is set only when non-empty, so
     * an empty field leaves it unset.
     */
    private RetailAppHomeModel retailAppHomeModel;
    /**
     * Holds the add or edit request most recently started, so onDestroyView can cancel it.
     */
    private Subscription homeSubscription;

    public static RetailAppHomeInfoFragment newInstance() {
        return new RetailAppHomeInfoFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_info;
    }

    @Override
    public void onDestroyView() {
        // Only a request that is still running needs its progress indicator hidden; a completed
        // request has already run its callbacks.
        if (homeSubscription != null && !homeSubscription.isUnsubscribed()) {
            homeSubscription.unsubscribe();
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).getProgressHelper().hideProgress();
            }
        }
        super.onDestroyView();
    }

    @Override
    protected void onFragmentReady() {
        initToolbar();
        initInputFields();
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.home_info_title);
    }

    @OnClick(R.id.home_info_next_button)
    public void onNextClicked() {
        KeyboardUtil.hideKeyboard(getActivity());
        // The second address line is optional and is not checked; the other three must contain
        // something other than spaces.
        if (checkText(firstAddressLine.getText().toString())
                && checkText(town.getText().toString())
                && checkText(postcode.getText().toString())) {
            homeInfoModel = new HomeInfoModel(firstAddressLine.getText().toString(),
                    secondAddressLine.getText().toString(), town.getText().toString(),
                    postcode.getText().toString());

            retailAppHomeModel = new RetailAppHomeModel();
            retailAppHomeModel.setAddressline1(firstAddressLine.getText().toString());
            if (secondAddressLine.getText() != null
                    && !secondAddressLine.getText().toString().isEmpty()) {
                retailAppHomeModel.setAddressline2(secondAddressLine.getText().toString());
            }

            retailAppHomeModel.setCity(town.getText().toString());
            retailAppHomeModel.setPostcode(postcode.getText().toString());
            ((BaseActivity) getActivity()).getProgressHelper().showProgress();
            // getSavedHomeId must not return null here; an empty string means no home has been
            // created yet. Once addHome has saved an id, a later submit, for example after
            // returning from the map screen, updates that home instead of adding another.
            if (!dataManager.getDataContainer().getSavedHomeId().isEmpty()) {
                editHome();
            } else {
                addHome();
            }
        } else {
            // On a fresh form the watcher has not fired yet, so the button is enabled and an empty
            // submit lands here; so does a field of only spaces, which the watcher accepts.
            // Because a field has failed to reach this branch, the flag is always true here, so
            // the error shows and the button stays disabled until the watcher enables it again.
            boolean nextEnabled = !checkText(firstAddressLine.getText().toString())
                    || !checkText(town.getText().toString())
                    || !checkText(postcode.getText().toString());

            errorMessage.setVisibility(nextEnabled ? View.VISIBLE : View.GONE);
            next.setEnabled(!nextEnabled);
        }
    }

    // Rejects empty and whitespace-only input
    private boolean checkText(String text) {
        if (text.isEmpty()) {
            return false;
        }
        // Only space characters are stripped: " 12 " becomes "12" and passes, "   " fails, and a
        // lone tab or newline passes.
        return !text
                .replace(" ", "")
                .isEmpty();
    }

    /**
     * On success the id returned by the server is saved in the data container and copied into
     * homeInfoModel, so the next submit goes through editHome and the map screen can attach a
     * location to this home.
     */
    public void addHome() {
        homeSubscription = apiClient.addRetailAppHome(retailAppHomeModel)
                .subscribe(new Subscriber<Home>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) getActivity()).getProgressHelper().hideProgress();
                        // The same text view that shows validation errors shows the request
                        // failure, with its text replaced by the exception message.
                        errorMessage.setText(e.getMessage());
                        errorMessage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Home response) {
                        // The progress indicator is left showing; RetailAppMapFragment hides it
                        // once its map is initialized.
                        errorMessage.setVisibility(View.GONE);
                        String id = response.getId();
                        dataManager.getDataContainer().saveHomeId(id);
                        homeInfoModel.setId(id);
                        showFragment(RetailAppMapFragment.newInstance(homeInfoModel),
                                RetailAppMapFragment.TAG, true);
                    }
                });
    }

    private void editHome() {
        // Retrofit delivers HTTP error statuses to onNext as an unsuccessful Response rather than
        // to onError, so failures are reported on both paths.
        homeSubscription = apiClient.editHome(dataManager.getDataContainer().getSavedHomeId(), retailAppHomeModel)
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) getActivity()).getProgressHelper().hideProgress();
                        errorMessage.setText(e.getMessage());
                        errorMessage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // isSuccessful is true only for 2xx codes; for any other code the HTTP
                        // reason phrase from response.message() is shown.
                        if (!response.isSuccessful()) {
                            ((BaseActivity) getActivity()).getProgressHelper().hideProgress();
                            errorMessage.setText(response.message());
                            errorMessage.setVisibility(View.VISIBLE);
                            return;
                        }
                        errorMessage.setVisibility(View.GONE);
                        // This call returns no id, so the saved one is reused for the map screen.
                        homeInfoModel.setId(dataManager.getDataContainer().getSavedHomeId());
                        showFragment(RetailAppMapFragment.newInstance(homeInfoModel),
                                RetailAppMapFragment.TAG, true);
                    }
                });
    }

    private void initInputFields() {
        // One watcher is shared by the three required fields; the optional second line is not
        // watched.
        TextWatcher textChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses plain isEmpty, which is looser than checkText: a field of spaces counts as
                // filled here and is rejected only on click. The flag is true when any required
                // field is empty, which shows the error and disables the button.
                boolean nextEnabled = firstAddressLine.getText().toString().isEmpty()
                        || town.getText().toString().isEmpty()
                        || postcode.getText().toString().isEmpty();

                errorMessage.setVisibility(nextEnabled
                        ? View.VISIBLE
                        : View.GONE);

                next.setEnabled(!nextEnabled);
            }
        };

        firstAddressLine.addTextChangedListener(textChangedListener);
        town.addTextChangedListener(textChangedListener);
        postcode.addTextChangedListener(textChangedListener);
    }
}
