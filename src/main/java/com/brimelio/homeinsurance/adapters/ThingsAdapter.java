/*
 * Drives a sticky-header sectioned list of devices from a view model that holds sections, each
 * with a title and a list of item view models. The sectioning base class asks for section and item
 * counts, then creates and binds header and item holders. Single devices are refreshed through the
 * view model, which reports the section to redraw. A whole new view model redraws every section.
 * Header visibility is one flag for all sections. A security-only mode swaps each section title
 * for a count of all devices.
 */
package com.brimelio.homeinsurance.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.SectionHeaderViewHolder;
import com.brimelio.homeinsurance.adapters.holders.ThingItemViewHolder;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.models.HeaderData;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.utils.stickyheaders.SectioningAdapter;
import com.brimelio.homeinsurance.viewmodels.device.SectionThingViewModel;
import com.brimelio.homeinsurance.viewmodels.device.ThingsViewModel;
import com.aviva.connectedhome.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class ThingsAdapter extends SectioningAdapter {

    private ThingsViewModel thingsData;
    private boolean shouldHeaderBeShown = true;
    /**
     * When true, every header shows the device count from the view model instead of its section
     * title.
     */
    private boolean onlySecurityDevices;

    public ThingsAdapter(ThingsViewModel thingsData) {
        this.thingsData = thingsData;
    }

    public ThingsAdapter(ThingsViewModel thingsData, boolean onlySecurityDevices) {
        this.thingsData = thingsData;
        this.onlySecurityDevices = onlySecurityDevices;
    }

    /**
     * The view model returns the index of the section holding the thing, or a negative value when
     * it is not found. Only that section is redrawn. The return value tells the caller whether
     * anything changed.
     */
    public boolean updateThing(Thing thing) {
        boolean updated = false;

        int i = thingsData.updateSection(thing);

        updated = i >= 0;

        if (updated)
            notifySectionDataSetChanged(i);

        return updated;
    }

    /**
     * Replaces the model wholesale, so counts and bindings after this read only the new sections.
     */
    public void updateThingsList(ThingsViewModel thingsViewModel) {
        this.thingsData = thingsViewModel;
        notifyAllSectionsDataSetChanged();
    }

    @Override
    public int getNumberOfSections() {
        return thingsData.getSections().size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return thingsData.getSections().get(sectionIndex).itemData.size();
    }

    /**
     * Ignores the index, because one flag controls the headers of all sections.
     */
    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return shouldHeaderBeShown;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public ThingItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_things, parent, false);
        return new ThingItemViewHolder(view);
    }

    @Override
    public SectionHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lists_header, parent, false);
        return new SectionHeaderViewHolder(view);
    }

    /**
     * Binds to a blank full-width view, so the space kept for a sticky header has no visible
     * content of its own.
     */
    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View mockView = new View(parent.getContext());
        mockView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(mockView);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        // Every field of the row comes from the item view model; the status color resource colors
        // the text, icon and side strip alike.
        SectionThingViewModel thing = thingsData.getSections().get(sectionIndex).itemData.get(itemIndex);

        ThingItemViewHolder holder = ((ThingItemViewHolder) viewHolder);
        Context context = holder.textViewTitle.getContext();

        holder.textViewTitle.setText(thing.getTitle());
        Glide.with(context).load(thing.getIcon()).into(holder.imageView);

        // This variant tints the device icon with a fixed item color after Glide starts loading
        // it.
        if (FlavorsUtils.isANWBAppVariant())
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorItem));

        holder.textViewDesc.setText(thing.getDesc());
        holder.textViewStatus.setText(thing.getStatusName());
        holder.textViewStatus.setTextColor(ContextCompat.getColor(context, thing.getStatusColor()));
        holder.linearLayout.setOnClickListener(thing.getItemClick());
        holder.statusColor.setBackgroundResource(thing.getStatusColor());

        holder.deviceStatusIcon.setColorFilter(ContextCompat.getColor(context, thing.getStatusColor()));
        holder.deviceStatusIcon.setImageResource(thing.getStatusIcon());
        holder.deviceStatusIcon.setVisibility(thing.isStatusIconVisible() ? View.VISIBLE : View.GONE);

        // The divider is hidden only under the last item of a section. Example: in a section of 3
        // items, the item at index 2 hides it, so rows don't end in a line above the next header.
        if (thingsData.getSections().get(sectionIndex).itemData.size() - 1 == itemIndex)
            holder.itemDivider.setVisibility(View.INVISIBLE);
        else
            holder.itemDivider.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        HeaderData headerData = thingsData.getSections().get(sectionIndex);
        SectionHeaderViewHolder sectionViewHolder = (SectionHeaderViewHolder) viewHolder;
        Context context = sectionViewHolder.titleTextView.getContext();

        String headerText = headerData.titleText;

        // Security-only mode always wins, even over a filled-in title. Otherwise a null or empty
        // title falls back to a generic header string.
        if (onlySecurityDevices)
            headerText = String.format(context.getString(R.string.device_list_unknown_header_x_devices), thingsData.getAllItemsSize());
        else if (headerText == null || headerText.length() < 1)
            headerText = context.getString(R.string.device_list_unknown_header);

        sectionViewHolder.titleTextView.setText(headerText);
    }

    /**
     * Headers are asked for by the base class, so existing headers may only change after the list
     * is redrawn.
     */
    public void shouldHeaderBeShown(Boolean flag) {
        shouldHeaderBeShown = flag;
    }

    public List<Thing> getThings() {
        return thingsData.getThings();
    }
}
