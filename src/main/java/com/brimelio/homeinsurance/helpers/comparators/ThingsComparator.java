package com.brimelio.homeinsurance.helpers.comparators;

import com.brimelio.homeinsurance.backend.models.thing.Thing;

import java.util.Comparator;

public class ThingsComparator implements Comparator<Thing> {

    @Override
    public int compare(Thing thing1, Thing thing2) {
        // Categories that match ignoring case count as equal.
        if (thing1.getCategory().equalsIgnoreCase(thing2.getCategory())) {
            return 0;
        }
        // An empty category sorts after any other.
        if (thing1.getCategory() == null || thing1.getCategory().length() < 1) {
            return 1;
        }
        // Past the case-insensitive check, ordering is case-sensitive.
        return thing1.getCategory().compareTo(thing2.getCategory());
    }
}
