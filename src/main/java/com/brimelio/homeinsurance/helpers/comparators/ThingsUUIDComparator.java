/*
 * Orders things by id in the id type's natural order. Things without an id sort last, and two
 * things without ids compare equal.
 */
package com.brimelio.homeinsurance.helpers.comparators;

import com.brimelio.homeinsurance.backend.models.thing.Thing;

import java.util.Comparator;

public class ThingsUUIDComparator implements Comparator<Thing> {

    @Override
    public int compare(Thing thing1, Thing thing2) {
        if (thing1.getId() == null && thing2.getId() == null) {
            return 0;
        } else if (thing1.getId() == null) {
            return 1;
        } else if (thing2.getId() == null) {
            return -1;
        } else {
            return thing1.getId().compareTo(thing2.getId());
        }
    }
}
