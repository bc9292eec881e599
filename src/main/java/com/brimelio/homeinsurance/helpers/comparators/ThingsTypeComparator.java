/*
 * Orders section view models by status severity: "dead" first, then "danger", then "warning", then
 * any other status in case-sensitive String order. A null argument is replaced by a default-built
 * SectionThingViewModel before its status is read.
 */
package com.brimelio.homeinsurance.helpers.comparators;

import com.brimelio.homeinsurance.viewmodels.device.SectionThingViewModel;

import java.util.Comparator;

public class ThingsTypeComparator implements Comparator<SectionThingViewModel> {

    @Override
    public int compare(SectionThingViewModel sectionThingViewModel1, SectionThingViewModel sectionThingViewModel2) {
        // A null model is swapped for a new instance so the status getters can be called; only the
        // local parameter changes.
        sectionThingViewModel1 = initSectionModelIfNeeded(sectionThingViewModel1);
        sectionThingViewModel2 = initSectionModelIfNeeded(sectionThingViewModel2);

        // Statuses that are equal ignoring case end the comparison here, so the severity checks
        // below only see differing statuses.
        if (sectionThingViewModel1.getStatus().equalsIgnoreCase(sectionThingViewModel2.getStatus())) {
            return 0;
        }
        // Each severity is tested on the first model, then the second, so the more severe status
        // wins; e.g. "danger" vs "warning" passes both dead checks and returns -1 at the first
        // danger check.
        if ("dead".equalsIgnoreCase(sectionThingViewModel1.getStatus())) {
            return -1;
        }
        if ("dead".equalsIgnoreCase(sectionThingViewModel2.getStatus())) {
            return 1;
        }
        if ("danger".equalsIgnoreCase(sectionThingViewModel1.getStatus())) {
            return -1;
        }
        if ("danger".equalsIgnoreCase(sectionThingViewModel2.getStatus())) {
            return 1;
        }
        if ("warning".equalsIgnoreCase(sectionThingViewModel1.getStatus())) {
            return -1;
        }
        if ("warning".equalsIgnoreCase(sectionThingViewModel2.getStatus())) {
            return 1;
        }
        return sectionThingViewModel1.getStatus().compareTo(sectionThingViewModel2.getStatus());
    }

    private SectionThingViewModel initSectionModelIfNeeded(SectionThingViewModel sectionThingViewModel1) {
        if (sectionThingViewModel1 == null) {
            sectionThingViewModel1 = new SectionThingViewModel();
        }
        return sectionThingViewModel1;
    }
}
