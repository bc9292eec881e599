/*
 * Shows people grouped into sections with sticky headers, built on SectioningAdapter. Sections
 * come from PeopleViewModel.getSectionActions() and each section's rows from its itemData. Every
 * section has a header titled with the section's titleText, and each row shows a name and an
 * optional status. Tapping a row opens a screen chosen by the row's type, and for invitations also
 * by status, passing the row's data as intent extras. updateData swaps the whole model and
 * refreshes all sections.
 */
package com.brimelio.homeinsurance.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.activities.account.MyProfileActivity;
import com.brimelio.homeinsurance.activities.people.ManageInvitationActivity;
import com.brimelio.homeinsurance.activities.people.ManageTrusteeActivity;
import com.brimelio.homeinsurance.activities.people.ManageUserActivity;
import com.brimelio.homeinsurance.adapters.holders.PeopleItemViewHolder;
import com.brimelio.homeinsurance.adapters.holders.PeopleSectionHeaderViewHolder;
import com.brimelio.homeinsurance.models.HeaderData;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.utils.stickyheaders.SectioningAdapter;
import com.brimelio.homeinsurance.viewmodels.PeopleSectionItemViewModel;
import com.brimelio.homeinsurance.viewmodels.PeopleViewModel;
import com.aviva.connectedhome.R;

public class PeopleAdapter extends SectioningAdapter {
    /**
     * Protected, so subclasses read and replace the same model.
     */
    protected PeopleViewModel data;

    public PeopleAdapter(PeopleViewModel data) {
        this.data = data;
    }

    public void updateData(PeopleViewModel data){
        this.data = data;
        notifyAllSectionsDataSetChanged();
    }

    @Override
    public int getNumberOfSections() {
        return data.getSectionActions().size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        HeaderData sectionData = data.getSectionActions().get(sectionIndex);
        // Counts are read from the current model on every call, so changes to the model need
        // updateData to reach the list.
        return sectionData.itemData.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section has a header, including one with no items.
        return true;
    }

    @Override
    public PeopleItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_people_list, parent, false);
        return new PeopleItemViewHolder(itemView);
    }

    @Override
    public PeopleSectionHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lists_header, parent, false);
        return new PeopleSectionHeaderViewHolder(itemView);
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        // An empty plain view with the parent's full width and wrap-content height.
        View v = new View(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(v);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        PeopleSectionItemViewModel item = data.getSectionActions()
                .get(sectionIndex).itemData.get(itemIndex);
        PeopleItemViewHolder holder = (PeopleItemViewHolder) viewHolder;


        holder.personName.setText(item.getTitleText());
        holder.personStatus.setText(item.getStatus());
        // Status visibility is set on every bind, so a recycled row never keeps the previous row's
        // state.
        holder.personStatus.setVisibility(item.isStatusVisible() ? View.VISIBLE : View.GONE);

        setOnItemClick(holder.mainView, item);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        // This local name hides the field, so the model is reached through this.data.
        HeaderData data = this.data.getSectionActions().get(sectionIndex);
        PeopleSectionHeaderViewHolder holder = (PeopleSectionHeaderViewHolder) viewHolder;

        holder.titleTextView.setText(data.titleText);
    }

    private void setOnItemClick(View v, final PeopleSectionItemViewModel itemData) {
        v.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Type 0 opens the user's own profile. Type 2 opens trustee management with
                // trustee_data and trustee_id. Every other type goes to user or invitation
                // details.
                if (itemData.getType() == 0) {
                    Intent myProfileIntent = new Intent(v.getContext(), MyProfileActivity.class);
                    v.getContext().startActivity(myProfileIntent);
                } else if (itemData.getType() == 2) {
                    Intent myProfileIntent = new Intent(v.getContext(), ManageTrusteeActivity.class);
                    myProfileIntent.putExtra("trustee_data", itemData.getThingToPut());
                    myProfileIntent.putExtra("trustee_id", itemData.getDataId());
                    v.getContext().startActivity(myProfileIntent);
                } else {
                    openUserDetailsActivity(v.getContext(), itemData);
                }
            }
        });
    }

    private void openUserDetailsActivity(Context context, PeopleSectionItemViewModel data) {
        Intent intent;
        // Calling equalsIgnoreCase on the literal means a null status, like any status other than
        // "accepted" in any letter case, opens the invitation screen instead of the user screen.
        if ("accepted".equalsIgnoreCase(data.getInvitationData().getStatus())) {
            intent = new Intent(context, ManageUserActivity.class);
        } else {
            intent = new Intent(context, ManageInvitationActivity.class);
        }
        // Both screens get the same invitation data under user_data; getInvitationData() must be
        // non-null for these row types.
        intent.putExtra("user_data", data.getInvitationData());
        context.startActivity(intent);
    }
}
