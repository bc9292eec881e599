/*
 * Holds the in-memory state for the signed-in user: homes, things, events, incidents, trustees,
 * invitations, rooms and insurance, plus the selected home and the hub thing. Callers push fresh
 * data through the setters and update methods. The container then republishes changes through
 * RxJava PublishSubjects, so subscribers see thing updates, alarm changes, incident lists, new
 * events, hub connection and Wi-Fi state, and home selection. The selected home id is persisted in
 * shared preferences under "home_id" and read back in the constructor. thingList and eventsList
 * are final and guarded by locking on themselves; the other fields have no lock. clearAll resets
 * the cached data and the saved home id.
 */
package com.brimelio.homeinsurance.data;

import android.content.Context;
import android.util.Log;

import com.brimelio.homeinsurance.backend.models.Attribute;
import com.brimelio.homeinsurance.backend.models.HomeMembership;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.IncidentResponse;
import com.brimelio.homeinsurance.backend.models.Trustee;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.backend.models.activity_feed.Event;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.insurance.policy.Insurance;
import com.brimelio.homeinsurance.backend.models.thing.Room;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.models.thing.ThingState;
import com.brimelio.homeinsurance.backend.models.thing.hub_state.FirmwareVersion;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.helpers.comparators.EventsComparator;
import com.brimelio.homeinsurance.helpers.comparators.HubVersionCompare;
import com.brimelio.homeinsurance.models.self_install.SSIDData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.subjects.PublishSubject;

public class DataContainer {

    /**
     * Final so the same list object serves as the lock for every thing operation; its contents are
     * replaced in place rather than the field being reassigned.
     */
    private final List<Thing> thingList = new ArrayList<>();
    /**
     * Re-sorted by EventsComparator after each addEvents call, while setEventsList keeps the order
     * it is given.
     */
    private final List<Event> eventsList = new ArrayList<>();


    /**
     * Null until set; the getters then return a new empty list each time, so adding to that list
     * does not fill the container.
     */
    private List<Trustee> trusteeList;
    private List<User> invitationsList;
    private List<Room> roomList;
    private List<Insurance> insuranceList;
    private List<Home> homesList;
    private List<Incident> activeIncidents;
    private List<IncidentResponse> incidentResponses;

    /**
     * Set whenever a thing of generic type "Home alarm" (exact case) is stored, and each such set
     * emits on thingAlarmChangeObservable.
     */
    private Thing alarmThing;
    /**
     * The hub thing. It is also assigned as a side effect of isHubOrCameraOrLeakbotInstalled, and
     * its attributes drive isHubConnected and the Wi-Fi and connection observables.
     */
    private Thing hubThing;

    /**
     * Starts with null features and takes the active features of each home passed to
     * setSelectedHome.
     */
    private FeaturesFlags featuresFlags;

    /**
     * Cached selection, filled lazily by getSelectedHome and reset to null by clearAll.
     */
    private Home selectedHome;
    /**
     * Compared case-insensitively with home ids; if it matches no home, getLastSelectedHome falls
     * back to the first active home.
     */
    private String selectedHomeId = "";

    /**
     * Starts true and is overwritten from the hub's "connected" attribute in setHubThing; clearAll
     * restores true.
     */
    private boolean isHubConnected = true;
    private Context context;


    /**
     * PublishSubjects deliver only to current subscribers and replay nothing, so a subscriber sees
     * only the changes made after it subscribes.
     */
    private PublishSubject<Thing> thingUpdateObservable = PublishSubject.create();
    private PublishSubject<Thing> thingAlarmChangeObservable = PublishSubject.create();
    private PublishSubject<List<Incident>> activeIncidentObservable = PublishSubject.create();
    private PublishSubject<Event> addEventObservable = PublishSubject.create();
    private PublishSubject<Boolean> hubConnectionStateObservable = PublishSubject.create();
    private PublishSubject<String> hubWifiSSIDObservable = PublishSubject.create();
    private PublishSubject<Home> homeObservable = PublishSubject.create();

    /**
     * Sets saved home id
     */
    DataContainer(Context context) {
        // Package-private constructor. The feature flags start with null features, and the home id
        // is read back from preferences, so a null context leaves the id empty.
        this.context = context;
        featuresFlags = new FeaturesFlags(null);
        selectedHomeId = getSavedHomeId();
    }

    /**
     * Saved home id access to the shared preferences, if it was saved already,
     * empty string if id was not saved
     */
    public String getSavedHomeId() {
        // Without a context there is no preferences access, so the empty string stands for no
        // saved home.
        if (context != null) {
            final PrefsHelper prefsHelper = new PrefsHelper(context);
            return prefsHelper.getString("home_id", "");
        }

        return "";
    }

    /**
     * Store home id to data container and to SharedPreferences
     */
    public void saveHomeId(String homeId) {
        // A null homeId or a null context leaves both the field and the stored preference
        // unchanged; clearAll passes an empty string to wipe the stored choice.
        if ((context != null) && (homeId != null)) {
            this.selectedHomeId = homeId;
            final PrefsHelper prefsHelper = new PrefsHelper(context);
            prefsHelper.setString("home_id", homeId);
        }
    }

    /**
     * Get saved hub ID
     */
    private String getSavedHubId() {
        // Reads the in-memory hub thing, not preferences; a hub with a null id counts the same as
        // no hub.
        if ((context != null) && (hubThing != null) && (hubThing.getId() != null))
            return hubThing.getId();

        return "";
    }

    /**
     * Store hub thing in data container
     */
    public void setSavedHubId(Thing hubThing) {
        // Stores the hub thing only when a context exists; setHubThing calls this after it has
        // already assigned the field itself.
        if (context != null) {
            this.hubThing = hubThing;
        }
    }

    public boolean isFeatureEnable(String feature) {
        // Precondition: setHomesList must have run, because the two-argument overload iterates
        // homesList directly.
        return isFeatureEnable(getLastSelectedHome().getId(), feature);
    }

    public boolean isFeatureEnable(String homeId, String feature) {

        // The "smartercam" feature is reported enabled for any home, before any lookup happens.
        if ("smartercam".equals(feature)) {
            return true;
        }
        boolean isFeatureEnable = false;
        // Only the first home whose id matches, ignoring case, is consulted; an unknown home id or
        // a null argument yields false.
        if (homeId != null && feature != null) {
            for (Home home : homesList) {
                if (homeId.equalsIgnoreCase(home.getId())) {
                    isFeatureEnable = featuresFlags.isFeatureEnable(feature, home.getActiveFeatures());
                    break;
                }
            }
        }

        return isFeatureEnable;
    }

    /**
     * Check whether a hub id is known for the current hub
     */
    public boolean isHubIdSaved() {
        String hubId = getSavedHubId();
        return ((hubId != null) && (hubId.length() > 0));
    }

    public boolean isNetworkSectionSupported() {

        String firmwareVersion = getHubFirmwareVersion();
        // With no readable firmware attribute, the hub is treated as version "0.2.43" for the
        // support check.
        String hubVersion = firmwareVersion == null ? "0.2.43" : firmwareVersion;

        return HubVersionCompare.isNetworkSettingsSupported(hubVersion);
    }

    public String getHubFirmwareVersion() {
        // Returns the version from the first "firmware" attribute whose value parses as JSON to a
        // non-null FirmwareVersion; a missing state, missing attribute list or malformed JSON ends
        // in null.
        if (hubThing != null) {
            try {
                for (Attribute stateAttribute : hubThing.getThingState().getAttributes()) {
                    if ("firmware".equalsIgnoreCase(stateAttribute.getId())) {
                        Gson gson = new Gson();
                        FirmwareVersion firmwareVersion = gson.fromJson(stateAttribute.getValue(), FirmwareVersion.class);
                        if (firmwareVersion != null) {
                            return firmwareVersion.getVersion();
                        }
                    }
                }
            } catch (NullPointerException | JsonParseException e) {
                //do nothing
            }
        }
        return null;
    }

    public Boolean isHubUpdating() {
        // Reads the first "firmware" attribute as a raw string and reports true when its
        // lower-cased value contains "true"; no hub or a missing state gives false.
        if (hubThing != null) {
            try {
                for (Attribute stateAttribute : hubThing.getThingState().getAttributes()) {
                    if ("firmware".equalsIgnoreCase(stateAttribute.getId())&& stateAttribute != null) {
                            return stateAttribute.getValue().toLowerCase().contains("true");
                    }
                }
            } catch (NullPointerException | JsonParseException e) {
                //do nothing
            }
        }
        return false;
    }

    public List<Trustee> getTrusteeList() {
        if (trusteeList == null)
            return new ArrayList<>();
        return trusteeList;
    }

    public void setTrusteeList(List<Trustee> trusteeList) {
        this.trusteeList = trusteeList;
    }

    public List<User> getInvitationsList() {
        if (invitationsList == null) return new ArrayList<>();
        return invitationsList;
    }

    public void setIncidentResponses(List<IncidentResponse> incidentResponses) {
        this.incidentResponses = incidentResponses;
    }

    public List<IncidentResponse> getIncidentResponses() {
        if (incidentResponses == null) return new ArrayList<>();
        return incidentResponses;
    }

    public void setInvitationsList(List<User> invitationsList) {
        this.invitationsList = invitationsList;
    }

    public List<Incident> getActiveIncidents() {
        if (activeIncidents == null) return new ArrayList<>();
        return activeIncidents;
    }

    public Incident getActiveIncidentById(String id) {
        // Matches ids ignoring case and returns the first hit; a null id or an unset list gives
        // null.
        if (activeIncidents != null && id != null) {
            for (Incident incident : activeIncidents)
                if (id.equalsIgnoreCase(incident.getId()))
                    return incident;
        }
        return null;
    }

    public void setActiveIncidents(List<Incident> activeIncidents) {
        // The list is emitted exactly as given, so subscribers receive null if null was set, even
        // though getActiveIncidents substitutes an empty list.
        this.activeIncidents = activeIncidents;
        activeIncidentObservable.onNext(activeIncidents);
    }

    public List<Room> getRoomList() {
        if (roomList == null)
            return new ArrayList<>();
        return roomList;
    }

    public void setRoomList(List<Room> roomList) {
        // A null list is ignored, so the previous rooms stay cached until clearAll.
        if (roomList != null)
            this.roomList = roomList;
    }

    public List<Event> getEventsList() {
        // Returns the live list, not a copy; code reading it while another thread calls
        // setEventsList or addEvents should lock on it as those methods do.
        return eventsList;
    }

    public void setEventsList(List<Event> eventsList) {
        // Contents are copied into the final list so that the lock object and any references
        // already handed out stay valid.
        synchronized (this.eventsList) {
            this.eventsList.clear();
            this.eventsList.addAll(eventsList);
        }
    }

    public void addEvents(Event eventsList) {
        synchronized (this.eventsList) {

            this.eventsList.add(eventsList);
            // Re-sorted on every add, so the whole list is in EventsComparator order before
            // subscribers hear about the new event.
            Collections.sort(this.eventsList, new EventsComparator());
            addEventObservable.onNext(eventsList);
        }
    }

    public String getHomeId() {
        // Calls getLastSelectedHome twice, and each call scans homesList; a home without an id
        // yields the empty string.
        return getLastSelectedHome().getId() != null ? getLastSelectedHome().getId() : "";
    }

    public boolean isGeoFenceOn() {
        // Works on the resolved home object; when no home is active this is a new Home, so a value
        // set through setGeoFenceOn is not kept in homesList.
        return getLastSelectedHome().getAutoArming();
    }

    public void setGeoFenceOn(boolean geoFenceOn) {
        getLastSelectedHome().setAutoArming(geoFenceOn);
    }

    public String getHubId() {

        // Returns the hub's uuid, which is a different value from the id that isHubIdSaved checks.
        return (hubThing != null) ? hubThing.getUuid() : "";
    }

    public String getSelectedHomeId() {
        return selectedHomeId;
    }

    public Home getSelectedHome() {
        // Fills the cache lazily; once set, it is returned even if homesList later changes, until
        // setSelectedHome or clearAll replaces it.
        if (selectedHome == null) {
            Home home = getLastSelectedHome();
            if (home == null) {
                return new Home();
            }
            selectedHome = home;
        }

        return selectedHome;
    }

    public void setSelectedHome(Home selectedHome) {
        // Null is ignored; otherwise the selection, feature flags, persisted id and homeObservable
        // are updated in that order, so subscribers see state that is already saved.
        if (selectedHome != null) {
            this.selectedHome = selectedHome;
            featuresFlags.setActiveFeatures(selectedHome.getActiveFeatures());
            saveHomeId(selectedHome.getId());
            homeObservable.onNext(selectedHome);
        }
    }

    public Home getLastSelectedHome() {
        // Two passes: the saved home is returned only if it is active, and otherwise the first
        // active home in list order is used. For example, a saved id "b" with homes [a active, b
        // inactive] resolves to a. No active home gives a new empty Home.
        for (Home home : getHomesList()) {
            if (getSelectedHomeId().equalsIgnoreCase(home.getId())) {
                if (home.isActive()) return home;
                else break;
            }
        }
        for (Home home : getHomesList()) {
            if (home.isActive()) return home;
        }
        return new Home();
    }

    public Thing getAlarmThing() {
        // Returns a blank Thing instead of null when no alarm thing has been stored.
        if (alarmThing == null)
            return new Thing();
        return alarmThing;
    }

    private void setAlarmThing(Thing alarmThing) {
        this.alarmThing = alarmThing;

        // Emits on every store, even when the same alarm thing is stored again.
        thingAlarmChangeObservable.onNext(alarmThing);
    }

    public boolean isHubOrCameraOrLeakbotInstalled() {
        // The short-circuit order matters: when the hub field is unset, findAndSetHubThing runs
        // first and, if it finds a hub, assigns it and emits hub SSID and connection events as a
        // side effect.
        return hubThing != null || findAndSetHubThing() != null || findCameraThing() != null ||
                findLeakbotThing() != null || findRoostFloodSensorThing() != null ||
                findRoostSmartBatteryThing() != null || findRoostGarageSensorThing() != null;
    }

    private void setHubThing(Thing hubThing) {
        this.hubThing = hubThing;
        setSavedHubId(hubThing);

        // Needs a thing state with an attribute list. Each "connected" attribute overwrites the
        // flag, so the last one wins, and Boolean.valueOf gives false for anything but "true" in
        // any case.
        ThingState thingState = hubThing.getThingState();
        List<Attribute> hubAttributes = thingState.getAttributes();

        for (Attribute stateAttribute : hubAttributes) {
            if ("connected".equalsIgnoreCase(stateAttribute.getId())) {
                final boolean isConnected = Boolean.valueOf(stateAttribute.getValue());
                isHubConnected = isConnected;
            }
        }
        // The SSID is emitted before the connection state, and both read the flag that was just
        // updated.
        hubWifiSSIDObservable.onNext(getWifiHubSSID());
        hubConnectionStateObservable.onNext(isHubConnected());
    }

    public PublishSubject<Boolean> getHubConnectionStateObservable() {
        return hubConnectionStateObservable;
    }

    public PublishSubject<String> getHubWifiSSIDObservable() {
        return hubWifiSSIDObservable;
    }

    public PublishSubject<Home> getHomeObservable() {
        return homeObservable;
    }

    public boolean isHubConnected() {
        // Reported as connected only when the hub flag is true and at least one supported device
        // is found; that check may itself assign the hub.
        return isHubConnected && isHubOrCameraOrLeakbotInstalled();
    }

    public boolean isHubCableConnected() {
        try {
            if (hubThing != null && hubThing.getThingState() != null) {
                // A null anywhere along the hub state chain is caught and yields false; a true
                // ethernet flag still needs the hub to be connected.
                return hubThing.getHubStateData().getNetwork().getConnection().getEthernet() && isHubConnected;
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public String getWifiHubSSID() {
        try {
            if (hubThing != null && hubThing.getThingState() != null) {
                // A hub that is not connected reports an empty SSID, even if its state data holds
                // one.
                return isHubConnected ? hubThing.getHubStateData().getNetwork().getConnection().getWifi() : "";
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return "";
    }


    public List<SSIDData> getHubSSIDs() {
        try {
            if (hubThing != null && hubThing.getHubStateData() != null) {
                // Returns the hub's stored SSID list as it is; a missing step along the chain
                // gives a new empty list.
                return hubThing.getHubStateData().getNetwork().getSsids();
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Unlike the other finders, finding a hub also calls setHubThing, which emits on the hub
     * observables; the nested lock is reentrant.
     */
    private Thing findAndSetHubThing() {
        synchronized (thingList) {
            for (Thing thing : thingList) {
                if ("hub".equalsIgnoreCase(thing.getGenericType())) {
                    setHubThing(thing);
                    return thing;
                }
            }

            return null;
        }
    }

    private Thing findCameraThing() {
        synchronized (thingList) {
            for (Thing thing : thingList) {
                // Matches either of two generic type strings, ignoring case, but skips things that
                // CameraDataHelper's camera check flags.
                if (("camera".equalsIgnoreCase(thing.getGenericType())
                        || "Neos SmartCam".equalsIgnoreCase(thing.getGenericType()))
                        && !CameraDataHelper.isNetatmoCamera(thing)) {
                    return thing;
                }
            }

            return null;
        }
    }

    /**
     * Like the two finders after it, returns the first thing whose generic type equals its label,
     * ignoring case; these finders are used only by the installed-device check.
     */
    private Thing findLeakbotThing() {
        synchronized (thingList) {
            for (Thing thing : thingList) {
                if ("Leak sensor".equalsIgnoreCase(thing.getGenericType())) {
                    return thing;
                }
            }

            return null;
        }
    }

    private Thing findRoostFloodSensorThing() {
        synchronized (thingList) {
            for (Thing thing : thingList) {
                if ("Flood sensor".equalsIgnoreCase(thing.getGenericType())) {
                    return thing;
                }
            }

            return null;
        }
    }

    private Thing findRoostSmartBatteryThing() {
        synchronized (thingList) {
            for (Thing thing : thingList) {
                if ("Smoke sensor".equalsIgnoreCase(thing.getGenericType())) {
                    return thing;
                }
            }

            return null;
        }
    }

    private Thing findRoostGarageSensorThing() {
        synchronized (thingList) {
            for (Thing thing : thingList) {
                if ("Door/window sensor".equalsIgnoreCase(thing.getGenericType())) {
                    return thing;
                }
            }

            return null;
        }
    }

    public void setThingList(List<Thing> thingList) {
        // A null list is ignored, and the current things stay in place.
        if (thingList == null)
            return;
        synchronized (this.thingList) {
            // Cleared and refilled in place under the lock, so the list object stays the same for
            // everyone holding it.
            this.thingList.clear();
            this.thingList.addAll(thingList);

            // Alarm matching is case-sensitive while hub matching is not; a later thing of either
            // type replaces an earlier one, and each replacement emits.
            for (Thing thing : thingList) {
                if ("Home alarm".equals(thing.getGenericType())) {
                    setAlarmThing(thing);
                } else if("hub".equalsIgnoreCase(thing.getGenericType())){
                    setHubThing(thing);
                }
            }
        }
    }

    void updateThingWithoutStateChange(Thing thing) {
        synchronized (this.thingList) {
            Log.d("HUB_SET_UP3"," updateThing ");
            // Copies the stored state and stream settings onto the incoming thing, so an update
            // without state does not wipe them; each stored thing needs a non-null id here.
            for (Thing existedThing : thingList) {
                if (existedThing.getId().equals(thing.getId())) {
                    thing.setThingState(existedThing.getThingState());
                    thing.setStreamSettings(existedThing.getStreamSettings());
                }
            }
            Log.d("HUB_STATE", " updateThingsState  " + (thing.getThingState() != null) );
            // updateThing then replaces the stored entry, or appends the thing if its id is new;
            // the lock is reentrant, so nesting it is allowed.
            updateThing(thing);
        }
    }

    public void updateThing(Thing thing) {
        synchronized (this.thingList) {
            // Hidden things are dropped entirely: nothing is replaced or added, and nothing is
            // emitted.
            if (!thing.getHidden()) {
                for (int i = 0; i < thingList.size(); i++) {
                    // Stored entries without an id are skipped, so they can never match.
                    if (thingList.get(i) == null || thingList.get(i).getId() == null) {
                        continue;
                    }
                    if (thingList.get(i).getId().equals(thing.getId())) {

                        // A null state or null stream settings on the incoming thing fall back to
                        // the stored entry's values, so partial updates keep them.
                        if (thing.getThingState() == null) {
                            thing.setThingState(thingList.get(i).getThingState());
                        }
                        if (thing.getStreamSettings() == null) {
                            thing.setStreamSettings(thingList.get(i).getStreamSettings());
                        }

                        // Replaces by position, so list order is kept.
                        thingList.set(i, thing);

                        if ("Home alarm".equals(thing.getGenericType())) {
                            setAlarmThing(thing);
                        }else if("hub".equalsIgnoreCase(thing.getGenericType())){
                            setHubThing(thing);
                            setSavedHubId(thing);
                        }

                        // Subscribers get the replacing thing after any alarm or hub side effects
                        // have run.
                        thingUpdateObservable.onNext(thing);

                        return;
                    }
                }
                // No stored thing had this id, so the thing is appended as new.
                addThing(thing);

            }
        }
    }

    void addThing(Thing thing) {
        synchronized (this.thingList) {
            // Has no duplicate check; updateThing calls this only after finding no matching id.
            this.thingList.add(thing);

            if ("Home alarm".equals(thing.getGenericType())) {
                setAlarmThing(thing);
            } else if("hub".equalsIgnoreCase(thing.getGenericType())){
                setHubThing(thing);
            }

            thingUpdateObservable.onNext(thing);
        }
    }

    public void removeThingById(String thingId) {
        synchronized (this.thingList) {
            for (int i = 0; i < thingList.size(); i++) {
                Thing thing = thingList.get(i);
                // Needs non-null ids on stored things. The removed thing is emitted on the same
                // update observable, so subscribers must check the list to tell a removal from an
                // update.
                if (thing.getId().equalsIgnoreCase(thingId)) {
                    thingList.remove(i);
                    thingUpdateObservable.onNext(thing);
                    return;
                }
            }
        }
    }

    public List<Thing> getThingList() {
        synchronized (this.thingList) {
            // The lock covers only the return; the live list is handed out, so callers that
            // iterate it should lock on it themselves.
            return thingList;
        }
    }

    /**
     * Synchronized
     */
    public Thing getThingById(String thingId) {
        if (thingId != null) {
            synchronized (this.thingList) {
                for (Thing thing : thingList) {
                    // Matches ids ignoring case and returns the first hit; a null id gives null.
                    if ((thing != null) && thingId.equalsIgnoreCase(thing.getId())) {
                        return thing;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Synchronized
     */
    public List<Thing> getThingsByCategory(String category) {
        synchronized (this.thingList) {
            if (category == null) {
                return new ArrayList<>();
            }
            // A new list is built, so later changes to the container do not alter the returned
            // result.
            List<Thing> things = new ArrayList<>();
            for (Thing thing : thingList) {
                if ((thing != null) && category.equalsIgnoreCase(thing.getCategory()))
                    things.add(thing);
            }
            return things;
        }

    }

    /**
     * Synchronized
     */
    public List<Thing> getThingsByType(String type) {
        synchronized (this.thingList) {
            if (type == null) {
                return new ArrayList<>();
            }
            List<Thing> things = new ArrayList<>();

            for (Thing thing : thingList) {
                if ((thing != null) && type.equalsIgnoreCase(thing.getGenericType()))
                    things.add(thing);
            }

            return things;
        }
    }

    /**
     * Synchronized
     */
    public List<Thing> getThingsVisibleToTheUsers() {
        synchronized (this.thingList) {
            List<Thing> things = new ArrayList<>();
            for (Thing thing : thingList) {
                // Visible means not hidden and either in the "Cameras" category, which needs no
                // state, or having a state whose summary allows display to end users.
                if ((thing != null) && !thing.getHidden() && (("Cameras".equals(thing.getCategory()) || (thing.getThingState() != null && thing.getThingState().getSummary().getDisplayToEndUsers()))))
                    things.add(thing);
            }

            return things;
        }
    }

    /**
     * Synchronized
     */
    void updateThingsState(ThingState thingState) {
        synchronized (this.thingList) {
            if (getHomeId() == null) return;

            // Every stored thing with the matching id gets the new state and is passed to
            // updateThing, which stores it again and emits.
            for (Thing parentThing : thingList) {
                if (parentThing.getId().equals(thingState.getThingId())) {
                    parentThing.setThingState(thingState);
                    updateThing(parentThing);
                }
            }

        }
    }

    /**
     * Synchronized
     */
    boolean isNetatmoCameraType(String thingId) {
        synchronized (this.thingList) {
            for (Thing thing : thingList) {
                // Returns the helper's camera check for the first id match, ignoring case; unknown
                // ids give false.
                if (thing.getId() != null && thing.getId().equalsIgnoreCase(thingId))
                    return CameraDataHelper.isNetatmoCamera(thing);
            }
        }
        return false;
    }

    public PublishSubject<Event> getAddEventObservable() {
        return addEventObservable;
    }

    public PublishSubject<Thing> getThingUpdateObservable() {
        return thingUpdateObservable;
    }

    public PublishSubject<Thing> getThingAlarmChangeObservable() {
        return thingAlarmChangeObservable;
    }

    public PublishSubject<List<Incident>> getActiveIncidentObservable() {
        return activeIncidentObservable;
    }

    public List<Home> getHomesList() {
        if (homesList == null)
            return new ArrayList<>();
        return homesList;
    }

    public void setHomesList(List<Home> homesList) {
        // Setting the homes at once resolves the selection again, so the saved id, feature flags
        // and homeObservable follow the new list.
        this.homesList = homesList;
        Home lastHome = getLastSelectedHome();
        setSelectedHome(lastHome);
    }

    public void updateHome(Home home) {
        // Requires homesList to be set. Only the name and address fields are copied onto the
        // stored home object, which keeps its other data; if it is the resolved selection, it is
        // selected again to notify subscribers.
        for (int i = 0; i < homesList.size(); i++) {
            Home existedHome = homesList.get(i);
            if (home.getId().equalsIgnoreCase(existedHome.getId())) {
                existedHome.setName(home.getName());
                existedHome.setAddressline1(home.getAddressline1());
                existedHome.setAddressline2(home.getAddressline2());
                existedHome.setCity(home.getCity());
                existedHome.setPostcode(home.getPostcode());
                if (existedHome.getId().equalsIgnoreCase(getLastSelectedHome().getId())) {
                    setSelectedHome(existedHome);
                }
                return;
            }
        }
    }

    public void updateMembership(String homeId, HomeMembership membership) {
        // The resolved selection is updated first, then the home with that id in homesList; when
        // both are the same object, the nickname is simply set twice.
        if (homeId.equalsIgnoreCase(getLastSelectedHome().getId())) {
            updateMembershipForHome(getLastSelectedHome(), membership);
        }
        for (Home home : homesList) {
            if (homeId.equalsIgnoreCase(home.getId())) {
                updateMembershipForHome(home, membership);
                return;
            }
        }
    }

    private void updateMembershipForHome(Home home, HomeMembership membership) {
        // Every membership whose id matches, ignoring case, gets the new nickname.
        for (HomeMembership homeMembership : home.getHomeMemberships()) {
            if (homeMembership.getId().equalsIgnoreCase(membership.getId())) {
                homeMembership.setNickname(membership.getNickname());
            }
        }
    }

    public void setInsuranceList(List<Insurance> insuranceList) {
        this.insuranceList = insuranceList;
    }

    void clearAll() {
        // The locked lists are cleared in place, while other fields go to null so their getters
        // return empty lists until data is loaded again.
        synchronized (thingList) {
            thingList.clear();
        }
        alarmThing = null;
        hubThing = null;
        selectedHome = null;
        synchronized (eventsList) {
            eventsList.clear();
        }
        roomList = null;
        homesList = null;
        activeIncidents = null;
        incidentResponses = null;
        invitationsList = null;
        trusteeList = null;
        insuranceList = null;
        // Writes an empty string to both the field and preferences, which drops the saved home
        // choice.
        saveHomeId("");
        isHubConnected = true;
    }
}
