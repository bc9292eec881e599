/*
 * Binds a searchable list of insurance providers and reports the user's choice through one
 * callback. The full provider list and the callback are handed in by newInstance. Once the
 * fragment is ready, the list is shown with dividers, and each edit in the search field rebuilds
 * the adapter over a filtered copy. Row taps (through the adapter), the cancel button and a
 * free-text custom entry all report through the same callback.
 */
package com.brimelio.homeinsurance.fragments.insurance.policy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.adapters.InsuranceProvidersAdapter;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceProviders;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.interfaces.insurance.ItemSelectedCallback;
import com.brimelio.homeinsurance.ui.SimpleDividerItemDecoration;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.List;

public class PolicyProvidersFragment extends BaseFragment {
    public static final String TAG = "PolicyProvidersFragment";
    @BindView(R.id.insurance_providers_list)
    RecyclerView insuranceFragmentRecyclable;
    @BindView(R.id.search_input)
    EditText searchInputField;
    /**
     * Full, unfiltered provider list from newInstance; filtering reads it but never changes it.
     */
    private List<InsuranceProviders> providers;
    /**
     * Shared by the adapter and both toolbar actions, so every outcome reaches the caller through
     * this one object.
     */
    private ItemSelectedCallback itemSelected;

    /**
     * Both values are stored straight on the new fragment, and the list is shown unfiltered when
     * the view first becomes ready.
     */
    public static PolicyProvidersFragment newInstance(List<InsuranceProviders> providers, ItemSelectedCallback callback) {
        PolicyProvidersFragment fragment = new PolicyProvidersFragment();
        fragment.providers = providers;
        fragment.itemSelected = callback;
        return fragment;
    }

    @Override
    protected void onFragmentReady() {
        initRecyclerView();
        initSearchInput();
    }

    @OnClick(R.id.provider_toolbar_cancel)
    void onCancelClick() {
        // Cancel reports index -1 with an empty name.
        itemSelected.onItemSelected(-1, "");
    }

    @OnClick(R.id.provider_toolbar_custom)
    void onCustomClick() {
        // A custom provider reports index 0 with whatever text the user typed in the dialog.
        DialogHelper.showInputDialog(getContext(),
                getString(R.string.provider_chooser_custom_dialog_title),
                getString(R.string.provider_chooser_custom_dialog_subtitle),
                getString(R.string.provider_chooser_custom_dialog_hint),
                (dialog, input) -> itemSelected.onItemSelected(0, input.toString()));
    }

    private void initRecyclerView() {
        insuranceFragmentRecyclable.setLayoutManager(new LinearLayoutManager(getContext()));
        insuranceFragmentRecyclable.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        initRecyclerViewAdapter(providers);
    }

    /**
     * Each call builds a fresh adapter over the given list and replaces the previous one, passing
     * the callback on so row taps still report.
     */
    private void initRecyclerViewAdapter(List<InsuranceProviders> providers) {
        InsuranceProvidersAdapter adapter = new InsuranceProvidersAdapter(providers, itemSelected);
        insuranceFragmentRecyclable.setAdapter(adapter);
    }


    private void initSearchInput() {
        searchInputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering always starts from the full list, not the last result, so deleting
                // characters brings earlier matches back.
                initRecyclerViewAdapter(getFilteredInsurance(s.toString()));
            }
        });
    }

    private List<InsuranceProviders> getFilteredInsurance(String search) {
        // A null or whitespace-only search returns the full list. The trim only drives this check:
        // matching uses the untrimmed text, so "cover " matches only names containing "cover"
        // followed by a space.
        if (search != null && search.trim().length() > 0) {
            List<InsuranceProviders> filteredProviders = new ArrayList<>();
            for (InsuranceProviders provider : providers)
                if (provider.getName().toLowerCase().contains(search.toLowerCase()))
                    filteredProviders.add(provider);

            return filteredProviders;
        } else
            return providers;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_provider_chooser;
    }
}
