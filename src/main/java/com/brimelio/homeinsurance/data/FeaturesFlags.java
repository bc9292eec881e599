/*
 * Keeps a list of active feature ids and checks, ignoring case, whether one id appears in a list
 * of ids.
 */
package com.brimelio.homeinsurance.data;

import java.util.ArrayList;
import java.util.List;

public class FeaturesFlags {

    private List<String> activeFeatures = new ArrayList<>();

    public FeaturesFlags(List<String> activeFeatures) {
        setActiveFeatures(activeFeatures);
    }

    /**
     * A null list is ignored, so the previous list stays; at first that is the empty list.
     */
    public void setActiveFeatures(List<String> features) {
        if(features != null) {
            activeFeatures = features;
        }
    }

    /**
     * Only the list passed in is searched. For example, with ["Alarm"] the id "alarm" gives true,
     * and a null list gives false.
     */
    public boolean isFeatureEnable(String featureId, List<String> activeFeatures) {
        if (activeFeatures != null) {
            for (String feature : activeFeatures) {
                if (feature.equalsIgnoreCase(featureId)) {
                    return true;
                }
            }
        }

        return false;
    }
}
