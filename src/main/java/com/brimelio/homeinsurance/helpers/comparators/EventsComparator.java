/*
 * Orders activity-feed events newest first. Each event's recorded string is parsed by DateHelper,
 * and the second event's date is compared against the first's, which reverses natural date order.
 */
package com.brimelio.homeinsurance.helpers.comparators;

import com.brimelio.homeinsurance.backend.models.activity_feed.Event;
import com.brimelio.homeinsurance.helpers.DateHelper;

import java.util.Comparator;
import java.util.Date;

public class EventsComparator implements Comparator<Event> {

    @Override
    public int compare(Event event1, Event event2) {
        Date event1Date = DateHelper.parserAllDateFormats(event1.getRecorded());
        Date event2Date = DateHelper.parserAllDateFormats(event2.getRecorded());
        return event2Date.compareTo(event1Date);
    }
}
