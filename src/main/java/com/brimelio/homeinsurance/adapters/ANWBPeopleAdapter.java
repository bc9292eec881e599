/*
 * Extends the people list adapter with a user section and, when enabled at construction, a second
 * trustee section, each ending in a footer button that opens the add-user way chooser through the
 * callback. Row counts come from the inherited view model data, but a section with no items, or
 * one missing from that data, still reports one row. The item binder fills that row with the
 * empty-list info message instead of passing it to the parent. The footer binder treats index 1 as
 * the trustee section and every other index as the user section.
 */
package com.brimelio.homeinsurance.adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.PeopleItemViewHolder;
import com.brimelio.homeinsurance.adapters.holders.PeopleListButtonViewHolder;
import com.brimelio.homeinsurance.interfaces.addUser.AddUserWayChooserCallback;
import com.brimelio.homeinsurance.models.HeaderData;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.utils.stickyheaders.SectioningAdapter;
import com.brimelio.homeinsurance.viewmodels.PeopleViewModel;
import com.aviva.connectedhome.R;

public class ANWBPeopleAdapter extends PeopleAdapter {

    /**
     * Supplies the last chosen menu id for each footer and opens the chooser when a footer button
     * is clicked.
     */
    AddUserWayChooserCallback addUserCallback;
    boolean isTrusteeSectionVisible;
    boolean isAddUserVisible;

    /**
     * Both visibility flags are set only here, so the section count and the user button's
     * visibility stay fixed for the adapter's lifetime.
     */
    public ANWBPeopleAdapter(PeopleViewModel instance, AddUserWayChooserCallback callback, boolean isTrusteeSectionVisible, boolean isAddUserVisible) {
        super(instance);
        addUserCallback = callback;
        this.isTrusteeSectionVisible = isTrusteeSectionVisible;
        this.isAddUserVisible = isAddUserVisible;
    }

    @Override
    public int getNumberOfSections() {
        if(isTrusteeSectionVisible){
            return 2;
        }
        return 1;
    }

    @Override
    public int getNumberOfItemsInSection(int section) {
        int itemsCount;
        // A section index past the end of the data's section list counts as empty. For example,
        // with the trustee section shown (2 sections) but data holding one section, section 1 gets
        // zero items and so one info row.
        if(data.getSectionActions().size() > section) {
            itemsCount = data.getSectionActions().get(section).itemData.size();
        }else{
            itemsCount = 0;
        }
        if(itemsCount == 0){
            // an empty section still gets one row for the info message
            return 1;
        }
        return itemsCount;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        PeopleItemViewHolder holder = (PeopleItemViewHolder) viewHolder;
        // This test must match the emptiness test in getNumberOfItemsInSection, so the single
        // placeholder row counted there is bound as the info message. Visibility is set in both
        // branches because a recycled holder may last have shown the other kind of row.
        if(data.getSectionActions().size() > sectionIndex && data.getSectionActions().get(sectionIndex).itemData.size() > 0) {
            //default section details
            holder.personName.setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.person_hint_arrow).setVisibility(View.VISIBLE);
            super.onBindItemViewHolder(viewHolder, sectionIndex, itemIndex, itemType);
        }else{
            //custom trustee section empty data
            holder.personName.setVisibility(View.GONE);
            holder.personStatus.setText(holder.personStatus.getContext().getResources().getString(R.string.people_list_section_trustee_empty_list_info));
            holder.itemView.findViewById(R.id.person_hint_arrow).setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // Every section, including the trustee one, ends with a button footer.
        return true;
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        View buttonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people_list_bottom_button, parent, false);
        return new PeopleListButtonViewHolder(buttonView);
    }

    @Override
    public void onBindFooterViewHolder(FooterViewHolder footerViewHolder, int sectionIndex, int footerType) {
        PeopleListButtonViewHolder holder = (PeopleListButtonViewHolder) footerViewHolder;
        String buttonLabel;
        int buttonVisibility = View.VISIBLE;
        Resources res = holder.itemView.getContext().getResources();
        int lastSelectedMenuItem;
        if(sectionIndex != 1){
            // user section footer
            holder.info.setVisibility(View.GONE);
            buttonLabel = res.getString(R.string.people_list_section_user_button);
            lastSelectedMenuItem = addUserCallback.getAddUserUserSelectedId();
            if (!isAddUserVisible){
                buttonVisibility = View.GONE;
            }
        }else{
            // trustee section footer
            buttonLabel = res.getString(R.string.people_list_section_trustee_button);
            lastSelectedMenuItem = addUserCallback.getAddUserContactSelectedId();
            holder.info.setVisibility(View.VISIBLE);
        }
        holder.button.setVisibility(buttonVisibility);
        // The listener is attached only when the button is shown. lastSelectedMenuItem is read at
        // bind time, so a click passes the id the callback returned when this footer was last
        // bound, not a fresh one.
        if(buttonVisibility == View.VISIBLE) {
            holder.button.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    addUserCallback.showAddWayChooser(lastSelectedMenuItem);
                }
            });
        }
        holder.buttonLabel.setText(buttonLabel);
    }

}
