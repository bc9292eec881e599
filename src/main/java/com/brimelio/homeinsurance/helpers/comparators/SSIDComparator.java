/*
 * Sorts SSIDData entries by descending level, because the second entry's level is compared against
 * the first's.
 */
package com.brimelio.homeinsurance.helpers.comparators;

import com.brimelio.homeinsurance.models.self_install.SSIDData;

import java.util.Comparator;

public class SSIDComparator implements Comparator<SSIDData> {

    @Override
    public int compare(SSIDData ssidData1, SSIDData ssidData2) {
        return Double.compare(ssidData2.getLevel(), ssidData1.getLevel());
    }
}
