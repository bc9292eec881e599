/*
 * Orders things by their category text, placing things with a null or empty category after those
 * that have one.
 */
package com.brimelio.homeinsurance.helpers.comparators;

import com.brimelio.homeinsurance.backend.models.thing.Thing;

import java.util.Comparator;

public class ThingsComparator implements Comparator<Thing> {

    @Override
    public int compare(Thing thing1, Thing thing2) {
        boolean empty1 = thing1.getCategory() == null || thing1.getCategory().length() < 1;
        boolean empty2 = thing2.getCategory() == null || thing2.getCategory().length() < 1;
        if (empty1 || empty2) {
            // Boolean.compare puts false before true, so a thing with a category sorts first, and
            // two empty ones compare equal.
            return Boolean.compare(empty1, empty2);
        }
        // Categories that differ only in case count as equal; otherwise the case-sensitive String
        // order decides.
        if (thing1.getCategory().equalsIgnoreCase(thing2.getCategory())) {
            return 0;
        }
        return thing1.getCategory().compareTo(thing2.getCategory());
    }
}
