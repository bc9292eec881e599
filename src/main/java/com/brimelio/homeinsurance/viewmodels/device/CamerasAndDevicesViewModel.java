/*
 * Groups a list of things into one list per category, sorts those groups by category name, then
 * moves the group holding "Cameras" items to the front. Callers set the things and call the
 * aggregate method, then read one group by position through getCameras and getDevices. Those two
 * methods split the group into camera items and all other items. For the retail variant without
 * the smartercam feature, getCameras may insert an "Ad" placeholder as the second entry, at most
 * once per interval. The interval is counted from a stored preference day. clearData resets the
 * map and the grouped list but keeps the things.
 */
package com.brimelio.homeinsurance.viewmodels.device;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CamerasAndDevicesViewModel extends BaseViewModel {

    private List<Thing> things = new ArrayList<>();
    private HashMap<String, List<Thing>> camerasAndDevicesWithinSameRoomMap = new HashMap<>();
    private List<List<Thing>> camerasAndDevicesWithinSameRoomList = new ArrayList<>();
    /**
     * Number of days after the ad was last shown during which it is not shown again.
     */
    private int subscriptionAdShowDayInterval = 7;
    private Boolean isUserSubscribed;

    public CamerasAndDevicesViewModel(Context context, DataManager dataManager) {
        super(context);
        isUserSubscribed = dataManager.getDataContainer().isFeatureEnable("smartercam");
    }

    //We need to aggregate data here (hashmap)
    public void aggregateCamerasAndDevicesWithinSameRoom() {

        //First we need to put all the things in the respective category
        for (Thing thing : things) {
            // Every thing in a group shares the same category, and a null category gets its own
            // group under the null key. Groups are added to the existing map and list, so without
            // clearData a second aggregation adds every thing again.
            List<Thing> camerasAndDevicesWithinSameRoom = camerasAndDevicesWithinSameRoomMap.get(thing.getCategory());

            if (camerasAndDevicesWithinSameRoom == null) {
                camerasAndDevicesWithinSameRoom = new ArrayList<>();
                camerasAndDevicesWithinSameRoomMap.put(thing.getCategory(), camerasAndDevicesWithinSameRoom);
            }

            camerasAndDevicesWithinSameRoom.add(thing);
        }

        //Then we need to get the category grouped list
        for (Map.Entry<String, List<Thing>> entry : camerasAndDevicesWithinSameRoomMap.entrySet()) {
            // HashMap iteration order is unspecified, so the sort below is what fixes the group
            // order.
            camerasAndDevicesWithinSameRoomList.add(entry.getValue());
        }

        //Sort by category
        sortRoomsAlphabetically();

        //Move the group with cameras to the top
        moveRoomWithCamerasToTheTop();
    }

    private void sortRoomsAlphabetically() {
        // Each group has at least one item, so get(0) is always present and stands for the whole
        // group. A group with a null category compares as equal to any other group.
        Collections.sort(camerasAndDevicesWithinSameRoomList, (us1, us2) -> us1.get(0).getCategory() != null && us2.get(0).getCategory() != null ? us1.get(0).getCategory().compareTo(us2.get(0).getCategory()) : 0);
    }

    private void moveRoomWithCamerasToTheTop() {

        // Reorders a copy so that the loop keeps indexing the unchanged original. Only one group
        // can have the "Cameras" category, so that group ends up at index 0 and the rest keep
        // their order. For example, [Alarms, Cameras, Lights] becomes [Cameras, Alarms, Lights].
        List<List<Thing>> tmpList = new ArrayList<>(camerasAndDevicesWithinSameRoomList);

        for (int i = camerasAndDevicesWithinSameRoomList.size() - 1; i >= 0; i--) {
            List<Thing> thingList = camerasAndDevicesWithinSameRoomList.get(i);
            for (Thing item : thingList) {
                if ("Cameras".equals(item.getCategory())) {
                    tmpList.remove(thingList);
                    tmpList.add(0, thingList);
                }
            }
        }

        camerasAndDevicesWithinSameRoomList = tmpList;
    }

    /**
     * The position indexes the grouped list built by the aggregation, and a position out of range
     * throws IndexOutOfBoundsException.
     */
    public List<Thing> getCameras(int position) {
        List<Thing> camerasList = new ArrayList<>();

        for (Thing item : camerasAndDevicesWithinSameRoomList.get(position)) {
            if ("Cameras".equals(item.getCategory())) {
                camerasList.add(item);
            }
        }

        // Sorts by uuid in descending order, because right is compared to left.
        Collections.sort(camerasList, new Comparator<Thing>() {
            public int compare(Thing left, Thing right) {
                return right.getUuid().compareTo(left.getUuid());
            }
        });

        if (FlavorsUtils.isRetailAppVariant() && !isUserSubscribed) {
            addSubscriptionAdToCamerasListIfNeeded(camerasList);
        }

        return camerasList;
    }

    private void addSubscriptionAdToCamerasListIfNeeded(List<Thing> camerasList) {
        // The ad needs at least one camera, so that index 1 is a valid insert position directly
        // after the first camera.
        if (!haveAdBeenShownThisWeek() && camerasList.size() > 0) {
            // The helper returns true when an Ad entry is already there, so the negation adds at
            // most one ad per list.
            if (!adNotAdded(camerasList)) {
                camerasList.add(1, Thing.createDummyThing("Ad"));
            }
        }
    }

    // Returns true when an ad entry is already present in the list
    private boolean adNotAdded(List<Thing> camerasList) {
        boolean adNotAdded = false;
        for (Thing thing : camerasList) {
            if (thing.getCategory().equals("Ad")) {
                adNotAdded = true;
            }
        }

        return adNotAdded;
    }

    private boolean haveAdBeenShownThisWeek() {
        // The value is a day counted from 1 January 1970, so it carries the year; -1 means the ad
        // was never shown. This class only reads it.
        int shownOn = new PrefsHelper(context).getInt("adLastShownOn", -1);
        // Today as whole days since the epoch in UTC, on the same scale as the stored preference
        // value.
        int justNow = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());

        // Example with an interval of 7: if the ad was shown on day 20000, it counts as shown up
        // to and including day 20007.
        return shownOn == -1 ? false : shownOn >= justNow - subscriptionAdShowDayInterval;
    }

    /**
     * Keeps every non-camera item, including items with a null category, in group order.
     */
    public List<Thing> getDevices(int position) {
        List<Thing> devicesList = new ArrayList<>();

        for (Thing item : camerasAndDevicesWithinSameRoomList.get(position)) {
            if (!"Cameras".equals(item.getCategory())) {
                devicesList.add(item);
            }
        }
        return devicesList;
    }

    public List<List<Thing>> getCamerasAndDevicesWithinSameRoomList() {
        // Returns the live list, so changes made by the caller affect this view model.
        return camerasAndDevicesWithinSameRoomList;
    }

    public void clearData() {
        // The things set by setThings are kept, so aggregating again regroups the same input.
        camerasAndDevicesWithinSameRoomMap = new HashMap<>();
        camerasAndDevicesWithinSameRoomList = new ArrayList<>();
    }

    public void setThings(List<Thing> things) {
        // Keeps the caller's list reference, and aggregation reads it only when it is called.
        this.things = things;
    }

}
