/*
 * Binds a list of alert view models to rows that show a title and a description, with a section
 * header only on the first row and a distinct divider on the last. The adapter keeps its own copy
 * of the list. The constructor and addIncidents both clear and refill it, and addIncidents then
 * asks the RecyclerView to rebind every row.
 */
package com.brimelio.homeinsurance.adapters.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.ActiveAlertsViewHolder;
import com.brimelio.homeinsurance.viewmodels.ActiveAlertViewModel;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.List;

public class ActiveAlertsAdapter extends RecyclerView.Adapter<ActiveAlertsViewHolder> {

    public ActiveAlertsAdapter(List<ActiveAlertViewModel> activeAlertViewModels)
    {
        // The field initializer has already run, so the list exists here. Its contents are copied,
        // so later changes to the caller's list show only through addIncidents.
        this.activeAlertViewModels.clear();
        this.activeAlertViewModels.addAll(activeAlertViewModels);
    }



    private List<ActiveAlertViewModel> activeAlertViewModels = new ArrayList<>();

    @Override
    public ActiveAlertsViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_active_alert, parent, false);

        return new ActiveAlertsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ActiveAlertsViewHolder holder, final int position) {

        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // state.
        if (position != 0) {
            holder.activeAlertHeader.setVisibility(View.GONE);
            holder.activeAlertHeaderDivider.setVisibility(View.GONE);
        } else {
            holder.activeAlertHeader.setVisibility(View.VISIBLE);
            holder.activeAlertHeaderDivider.setVisibility(View.VISIBLE);
        }

        // Example: with three alerts, row 2 gets the last-item divider and rows 0 and 1 get the
        // ordinary one. With one alert, row 0 shows both the header and the last-item divider.
        if(position ==  (activeAlertViewModels.size()-1))
        {
            holder.activeAlertLastItemDivider.setVisibility(View.VISIBLE);
            holder.activeAlertItemDivider.setVisibility(View.GONE);
        }
        else
        {
            holder.activeAlertLastItemDivider.setVisibility(View.GONE);
            holder.activeAlertItemDivider.setVisibility(View.VISIBLE);
        }


        holder.activeAlertTitle.setText(activeAlertViewModels.get(position).getActiveAlertTitle());
        holder.activeAlertDescription.setText(activeAlertViewModels.get(position).getActiveAlertDescription());
        // Each row's click handling comes from its own view model.
        holder.itemView.setOnClickListener(activeAlertViewModels.get(position).getOnClickListener());
    }

    @Override
    public int getItemCount() {
        return activeAlertViewModels.size();
    }

    public void addIncidents(final List<ActiveAlertViewModel> activeAlertViewModels) {
        this.activeAlertViewModels.clear();
        this.activeAlertViewModels.addAll(activeAlertViewModels);
        notifyDataSetChanged();
    }




}
