/*
 * Lists insurance provider names as tappable text rows and reports each tap to an
 * ItemSelectedCallback. The list passed in is used as it is, replacing the empty default.
 */
package com.brimelio.homeinsurance.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimelio.homeinsurance.adapters.holders.ProvideItemViewHolder;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceProviders;
import com.brimelio.homeinsurance.helpers.SoftKeyboardHelper;
import com.brimelio.homeinsurance.interfaces.insurance.ItemSelectedCallback;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.List;

public class InsuranceProvidersAdapter extends RecyclerView.Adapter<ProvideItemViewHolder> {
    private List<InsuranceProviders> providers = new ArrayList<>();
    private ItemSelectedCallback onItemClick;

    public InsuranceProvidersAdapter(List<InsuranceProviders> providers,
                                     ItemSelectedCallback onItemClick) {
        this.providers = providers;
        this.onItemClick = onItemClick;
    }

    @Override
    public ProvideItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_provider, parent, false);
        return new ProvideItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProvideItemViewHolder holder, int position) {
        holder.itemText.setText(providers.get(position).getName());
        holder.itemText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hides the soft keyboard before reporting the choice.
                new SoftKeyboardHelper().hide(v);
                // The index argument is always 0, and the value is the tapped row's text, which is
                // the provider name bound above; receivers get the name, not the position.
                onItemClick.onItemSelected(0, ((TextView)v).getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }
}
