/*
 * Builds the device-list screen model: the given things are sorted in place, those hidden or not
 * meant for end users are dropped, and the rest are grouped into titled sections by category, each
 * holding per-item view models. The sections are built once in the constructor, and updateSection
 * later patches a single item and re-sorts only its section. The sorted list passed in is kept by
 * reference, so the caller's list is reordered too.
 */
package com.brimelio.homeinsurance.viewmodels.device;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.helpers.comparators.ThingsComparator;
import com.brimelio.homeinsurance.helpers.comparators.ThingsTypeComparator;
import com.brimelio.homeinsurance.models.HeaderData;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ThingsViewModel extends BaseViewModel {
    private List<Thing> things = new ArrayList<>();
    /**
     * Each entry's titleText is a category and its itemData holds the visible items of that
     * category. A null or empty things list leaves this empty.
     */
    private ArrayList<HeaderData<SectionThingViewModel>> sections = new ArrayList<>();
    private boolean isListClickable;

    public ThingsViewModel(Context context, List<Thing> things, boolean isListClickable) {
        super(context);
        this.isListClickable = isListClickable;
        if (things != null) this.things = things;
        prepareSections();
    }

    private void prepareSections() {
        // Grouping below only merges consecutive items with an equal category, so a category forms
        // a single section only if this sort places its items next to each other. Otherwise the
        // same title can appear in several sections.
        Collections.sort(things, new ThingsComparator());
        HeaderData<SectionThingViewModel> sectionData = null;

        for (Thing item : things) {
            // Skipped items get no view model, so they are left out of both the sections and
            // getAllItemsSize.
            if (item.getHidden() || !isDeviceVisibleForUser(item)) continue;
                if (sectionData == null) {
                    sectionData = new HeaderData<>();
                    sectionData.titleText = item.getCategory();
                }
                if (Objects.equals(sectionData.titleText, item.getCategory())) {
                    sectionData.itemData.add(new SectionThingViewModel(context, item, isListClickable));
                } else {
                    sections.add(sectionData);
                    sectionData = new HeaderData<>();
                    sectionData.titleText = item.getCategory();
                    sectionData.itemData.add(new SectionThingViewModel(context, item, isListClickable));
                }
        }

        // Without this, the last run of items would never be added. If every item was skipped,
        // sectionData stays null and sections stays empty.
        if (sectionData != null) sections.add(sectionData);
        sortAllSections();
    }

    private boolean isDeviceVisibleForUser(Thing device) {
        // A device counts as visible unless its state summary says otherwise, so a missing state
        // or summary means it is shown.
        if (device.getThingState() != null && device.getThingState().getSummary() != null)
            return device.getThingState().getSummary().getDisplayToEndUsers();
        else
            return true;
    }

    /**
     * Matches by id across all sections, swaps in a fresh view model and re-sorts that section
     * only, returning its index, or -1 if the id is absent. The item keeps its old section even if
     * its category changed, the things list is not touched, and thing.getId() must not be null.
     */
    public int updateSection(Thing thing) {
        // find a section index and item index
        for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
            HeaderData<SectionThingViewModel> section = sections.get(sectionIndex);
            for (int itemIndex = 0; itemIndex < section.itemData.size(); itemIndex++) {
                SectionThingViewModel item = section.itemData.get(itemIndex);
                if (thing.getId().equals(item.getId())) { // we found Thing, then
                    section.itemData.set(itemIndex, new SectionThingViewModel(context, thing, isListClickable)); // replace with fresh Thing
                    sortDeviceInSection(section); // sort this section
                    return sectionIndex; // we found the thing, return section position
                }
            }
        }
        return -1;
    }

    private void sortAllSections() {
        for (HeaderData<SectionThingViewModel> section : sections) {
            sortDeviceInSection(section);
        }
    }

    private void sortDeviceInSection(HeaderData<SectionThingViewModel> section) {
        Collections.sort(section.itemData, new ThingsTypeComparator());
    }

    public int getAllItemsSize() {
        int size = 0;
        for (HeaderData<SectionThingViewModel> data :
                sections) {
            // A null itemData counts as zero.
            size += data.itemData != null ? data.itemData.size() : 0;
        }
        return size;
    }

    public ArrayList<HeaderData<SectionThingViewModel>> getSections() {
        return sections;
    }

    public List<Thing> getThings() {
        return things;
    }
}
