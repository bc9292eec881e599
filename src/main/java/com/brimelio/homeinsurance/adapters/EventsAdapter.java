/*
 * Presents activity feed events as a sectioned list backed by an events view model. Each section
 * has a header with its title, each row shows title, status, place, time and icon, and the last
 * section can carry a footer. Archived mode is fixed at construction: it hides header titles and
 * starts with the footer off, while live mode starts with the footer on. addEvents passes new
 * events to the view model and redraws all sections. clearEventsData and setFooterVisible only
 * change state, which shows on the next refresh.
 */
package com.brimelio.homeinsurance.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.EventFooterViewHolder;
import com.brimelio.homeinsurance.adapters.holders.EventItemViewHolder;
import com.brimelio.homeinsurance.adapters.holders.SectionHeaderViewHolder;
import com.brimelio.homeinsurance.backend.models.activity_feed.Event;
import com.brimelio.homeinsurance.models.HeaderData;
import com.brimelio.homeinsurance.utils.stickyheaders.SectioningAdapter;
import com.brimelio.homeinsurance.viewmodels.EventsViewModel;
import com.brimelio.homeinsurance.viewmodels.SectionItemViewModel;
import com.aviva.connectedhome.R;

import java.util.List;

public class EventsAdapter extends SectioningAdapter {

    private EventsViewModel data;
    private boolean isFooterVisible;
    private boolean isArchivedData;

    public EventsAdapter(EventsViewModel instance, boolean isArchivedData) {
        this.data = instance;
        this.isArchivedData = isArchivedData;
        // The footer defaults to shown for live data and hidden for archived data.
        this.isFooterVisible = !isArchivedData;
    }

    public void clearEventsData() {
        // There is no notify call here, so the list shows the cleared data only on its next
        // refresh, for example after addEvents.
        data.clearEvents();
    }

    public void addEvents(List<Event> events) {
        data.addEvents(events);
        notifyAllSectionsDataSetChanged();
    }

    public String getLastActionDate() {
        return data.getLastActionDate();
    }

    public void setFooterVisible(boolean isEnabled) {
        // Only stores the flag; doesSectionHaveFooter reads it when the list next rebuilds its
        // layout.
        this.isFooterVisible = isEnabled;
    }

    @Override
    public int getNumberOfSections() {
        return data.getSectionActions().size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return data.getSectionActions().get(sectionIndex).itemData.size();
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // A footer appears only on the last section and only while the flag is on. With 4 sections
        // and the flag on, only index 3 gets one; with no sections, none does.
        return isFooterVisible && sectionIndex == data.getSectionActions().size() - 1;
    }

    @Override
    public EventItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        return new EventItemViewHolder(item);
    }

    @Override
    public SectionHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.lists_header, parent, false);
        return new SectionHeaderViewHolder(header);
    }

    @Override
    public EventFooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false);
        return new EventFooterViewHolder(header);
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View v = new View(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        final SectionItemViewModel model = data.getSectionActions().get(sectionIndex).itemData.get(itemIndex);
        final EventItemViewHolder holder = (EventItemViewHolder) viewHolder;
        holder.textViewTitle.setText(model.getTitle());
        holder.textViewStatus.setText(model.getStatus());
        holder.textViewLocation.setText(model.getPlace());
        holder.textViewTitle.setText(model.getTitle());
        holder.circleImageView.setBackgroundResource(model.getDrawable());
        holder.textViewTime.setText(model.getTime());
        // INVISIBLE rather than GONE keeps the arrow's space, so rows line up whether or not they
        // show it.
        holder.arrow.setVisibility(model.isArrowVisible() ? View.VISIBLE : View.INVISIBLE);

        // Click behaviour comes from each model, so the adapter holds no per-event click logic of
        // its own.
        holder.linearLayout.setOnClickListener(model.getOnItemClickListener());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        // The local variable named data shadows the view model field, which is why the lookup uses
        // this.data.
        final HeaderData data = this.data.getSectionActions().get(sectionIndex);
        final SectionHeaderViewHolder holder = (SectionHeaderViewHolder) viewHolder;
        // isArchivedData never changes after construction, so a holder never needs its title made
        // visible again in the else branch.
        if (isArchivedData)
            holder.titleTextView.setVisibility(View.GONE);
        else
            holder.titleTextView.setText(data.titleText);
    }

    public List<Event> getAllEvents() {
        return data.getEvents();
    }
}
