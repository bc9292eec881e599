/*
 * Draws each InsuranceViewModel as a row filled from an InsuranceDetailsViewModel, plus one extra
 * row, and sends taps to PolicyClickListener. The row count is always one more than the list, and
 * onBindViewHolder picks the row kind by position. For example, 3 policies give 4 rows, and
 * position 3 is the add row.
 */
package com.brimelio.homeinsurance.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.InsuranceViewHolder;
import com.brimelio.homeinsurance.backend.models.insurance.policy.Insurance;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.viewmodels.insurance.InsuranceDetailsViewModel;
import com.brimelio.homeinsurance.viewmodels.insurance.InsuranceViewModel;
import com.aviva.connectedhome.R;

import java.util.List;

/**
 * Lists the user's policies. A trailing "add policy" row follows them; tapping it reports null.
 */
public class InsuranceAdapter extends RecyclerView.Adapter<InsuranceViewHolder> {

    public interface PolicyClickListener {
        void onPolicyClick(Insurance insurance);
    }

    private List<InsuranceViewModel> policies;
    private PolicyClickListener listener;

    /**
     * The list is kept by reference, so changes the caller makes to it show up after a notify
     * call.
     */
    public InsuranceAdapter(List<InsuranceViewModel> policies, PolicyClickListener listener) {
        this.policies = policies;
        this.listener = listener;
    }

    @Override
    public InsuranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance, parent, false);
        return new InsuranceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InsuranceViewHolder holder, int position) {
        // The row past the policies is the add row.
        Insurance insurance = position < policies.size() ? policies.get(position).getInsurance() : null;
        // A policy whose getInsurance() is null is also drawn as the add row, and a tap on it also
        // reports null.
        if (insurance != null) {
            InsuranceDetailsViewModel policy = new InsuranceDetailsViewModel(holder.mainView.getContext(), insurance);
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(holder.mainView.getContext(), R.drawable.insurance));
            holder.textViewTitle.setText(policy.getPolicyName());
            holder.textViewDesc.setText(policy.getProvider());
            holder.textViewStatus.setText(policy.getPremium());
            holder.textViewStatusTime.setText(policy.getRenewalDate());
        } else {
            // Every field is reset, because a recycled holder may still show a policy's text.
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(holder.mainView.getContext(), R.drawable.icon_add_file));
            holder.textViewTitle.setText(R.string.insurance_list_add_policy);
            holder.textViewDesc.setText("");
            holder.textViewStatus.setText("");
            holder.textViewStatusTime.setText("");
        }
        // A new listener is set on each bind and captures this row's insurance, so a recycled
        // holder reports the row it now shows.
        holder.mainView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onPolicyClick(insurance);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add row, so an empty list still shows one row.
        return policies.size() + 1;
    }
}
