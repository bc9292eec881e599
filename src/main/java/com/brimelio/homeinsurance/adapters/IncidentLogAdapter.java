/*
 * Renders an incident log as one flat list of date headers and log entries, reading each row from
 * an IncidentsLogSectionsViewModel by position. A row is a header when its date is non-null.
 * Otherwise its itemData is shown as an entry with content, time and an author name looked up in
 * the given user list.
 */
package com.brimelio.homeinsurance.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.BaseViewHolder;
import com.brimelio.homeinsurance.adapters.holders.IncidentLogItemViewHolder;
import com.brimelio.homeinsurance.adapters.holders.LogHeaderViewHolder;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.viewmodels.IncidentLogItemViewModel;
import com.brimelio.homeinsurance.viewmodels.IncidentsLogSectionsViewModel;
import com.aviva.connectedhome.R;

import java.util.List;

public class IncidentLogAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM = 0;

    private IncidentsLogSectionsViewModel incidentLogs;

    private List<User> usersList;
    private String systemMessageString;

    public IncidentLogAdapter(IncidentsLogSectionsViewModel incidentLogs,
                              List<User> usersList,
                              String systemMessageString) {
        this.incidentLogs = incidentLogs;
        this.usersList = usersList;
        this.systemMessageString = systemMessageString;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            View itemView = inflater.inflate(R.layout.list_incident_log_header, parent, false);
            return new LogHeaderViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.list_incident_log, parent, false);
            return new IncidentLogItemViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null date is the only thing that marks a header. The view type picks both the
        // layout in onCreateViewHolder and the branch in onBindViewHolder.
        return incidentLogs.getItem(position).date != null ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_ITEM:
                IncidentLogItemViewModel data = incidentLogs.getItem(position).itemData;
                IncidentLogItemViewHolder dataHolder = (IncidentLogItemViewHolder) holder;

                dataHolder.textViewContent.setText(data.getContent());
                dataHolder.textViewTime.setText(data.getTime());
                dataHolder.textViewAuthor.setText(getAuthorUsername(data));

                // The connector line above an entry is hidden at positions 0 and 1 and shown from
                // position 2 onward.
                dataHolder.topLinePiece.setVisibility(position <= 1 ? View.INVISIBLE: View.VISIBLE);
                break;
            case TYPE_HEADER:
                // A header at position 0 keeps its row but hides its title. Any later header makes
                // the row and title visible and shows the date, which undoes a hidden title that a
                // recycled holder may carry over from position 0.
                if (position != 0) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    ((LogHeaderViewHolder) holder).titleTextView.setVisibility(View.VISIBLE);
                    String date = incidentLogs.getItem(position).date;
                    ((LogHeaderViewHolder) holder).titleTextView.setText(date);
                } else {
                    ((LogHeaderViewHolder) holder).titleTextView.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        return incidentLogs.getAllItemsSize();
    }

    private String getAuthorUsername(IncidentLogItemViewModel data) {
        // An entry without a user id gets the system label: a fixed prefix followed by
        // systemMessageString.
        if (data.getUserID() == null) {
            return "aviva " + systemMessageString;
        } else {
            User userData = null;

            // The scan skips null users and does not stop at a match, so if several users share
            // the id, the last one in the list wins.
            for (User model : usersList) {
                if (model != null && model.getId().equals(data.getUserID())) {
                    userData = model;
                }
            }

            if (userData != null) {
                return userData.getFirstName() + " " + userData.getLastName();
            } else {
                // A user id with no match in usersList falls back to the same system label.
                return "aviva " + systemMessageString;
            }
        }
    }
}
