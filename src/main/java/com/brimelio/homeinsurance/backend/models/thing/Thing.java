/*
 * Holds one thing record. Gson fills the annotated fields from JSON, while thingState,
 * hubStateData, streamSettings and cameraThumbnail are set through the constructors and setters.
 * Attaching a ThingState that carries hub data copies that data into hubStateData. That field can
 * also be set directly, and it is parceled on its own because ThingState does not write its hub
 * data. The whole object, thumbnail included, moves between Android components as a Parcelable, so
 * its write and read steps must stay in the same order.
 */
package com.brimelio.homeinsurance.backend.models.thing;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.brimelio.homeinsurance.backend.models.Summary;
import com.brimelio.homeinsurance.backend.models.camera.stream_settings.StreamSettings;
import com.brimelio.homeinsurance.backend.models.thing.hub_state.HubStateData;
import com.google.gson.annotations.SerializedName;

public class Thing implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("name")
    private String name;
    /**
     * This is a boxed Boolean, so a value missing from the JSON stays null instead of defaulting
     * to false; the parcel code keeps that null through writeValue and readValue.
     */
    @SerializedName("hidden")
    private Boolean hidden;
    /**
     * This is an Integer here, while ThingToPut carries room_id as a String, so a value read from
     * here must be converted before it goes into a ThingToPut.
     */
    @SerializedName("room_id")
    private Integer roomId;
    @SerializedName("room_name")
    private String roomName;
    @SerializedName("home_id")
    private String homeId;
    @SerializedName("hub_id")
    private String hubId;
    @SerializedName("thing_type")
    private String thingType;
    @SerializedName(("generic_type"))
    private String genericType;
    @SerializedName("category")
    private String category;
    @SerializedName("icon")
    private String icon;
    @SerializedName("setup_instructions")
    private String setupInstructions;
    @SerializedName("test_instructions")
    private String testInstructions;
    @SerializedName("connector_id")
    private String connectorId;
    @SerializedName("debug_instructions_url")
    private String debugInstructionsUrl;
    /**
     * Kept as the raw string from the JSON; nothing in this class parses it into a number.
     */
    @SerializedName("battery_level")
    private String batteryLevel;
    @SerializedName("external_id")
    private String externalId;
    @SerializedName("hardware_id")
    private String hardwareId;
    @SerializedName("key_attribute")
    private Summary keyAttribute;
    /**
     * This field and the next three have no SerializedName. The constructors and setters below are
     * how this class itself fills them.
     */
    private ThingState thingState;
    private HubStateData hubStateData; // read from thingState
    private StreamSettings streamSettings;
    /**
     * Bitmap is Parcelable, so writeToParcel sends the thumbnail along with the other fields.
     */
    private Bitmap cameraThumbnail;

    /**
     * Constructor for default creation of Thing.
     */
    public Thing() {
    }

    /**
     * Constructor for setup of ThingState
     *
     * @param thingState the ThingState of this Thing
     */
    public Thing(ThingState thingState) {
        // Hub data is copied out of the state only when both the state and its hub data are
        // non-null, so hubStateData stays null for a null state or for a state without hub data.
        this.thingState = thingState;
        if (this.thingState != null && this.thingState.getHubStateData() != null) {
            this.hubStateData = this.thingState.getHubStateData();
        }
    }

    /**
     * Constructor for both parameters.
     *
     * @param id   id of Thing.
     * @param name name of Thing.
     */
    public Thing(String id, String name) {
        // thingState and hubStateData stay null, as does every field other than id and name.
        this.id = id;
        this.name = name;
    }

    /**
     * Private, so createDummyThing is the only way to reach it; the result has category set and
     * every other field null.
     */
    private Thing(String category) {
        this.category = category;
    }

    public static Thing createDummyThing(String category) {
        return new Thing(category);
    }

    public Bitmap getCameraThumbnail() {
        return cameraThumbnail;
    }

    public void setCameraThumbnail(Bitmap cameraThumbnail) {
        this.cameraThumbnail = cameraThumbnail;
    }

    public HubStateData getHubStateData() {
        return hubStateData;
    }

    /**
     * Sets the hub data without touching thingState, so the two can differ until setThingState is
     * called with a state that carries hub data.
     */
    public void setHubStateData(HubStateData hubStateData) {
        this.hubStateData = hubStateData;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public ThingState getThingState() {
        return thingState;
    }

    public void setThingState(ThingState thingState) {
        this.thingState = thingState;
        // hubStateData is overwritten only when the new state has hub data; a null state, or a
        // state without hub data, leaves the previous value in place. For example, with
        // hubStateData H, setThingState(s) where s.getHubStateData() is null keeps H, while a
        // state carrying H2 replaces it with H2.
        if (this.thingState != null && this.thingState.getHubStateData() != null) {
            this.hubStateData = this.thingState.getHubStateData();
        }
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Integer getRoomId() {
        return this.roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public String getHomeId() {
        return this.homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHubId() {
        return this.hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public String getThingType() {
        return this.thingType;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public String getGenericType() {
        return this.genericType;
    }

    public void setGenericType(String genericType) {
        this.genericType = genericType;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSetupInstructions() {
        return this.setupInstructions;
    }

    public void setSetupInstructions(String setupInstructions) {
        this.setupInstructions = setupInstructions;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public String getBatteryLevel() {
        return this.batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getTestInstructions() {
        return testInstructions;
    }

    public void setTestInstructions(String testInstructions) {
        this.testInstructions = testInstructions;
    }

    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public StreamSettings getStreamSettings() {
        return streamSettings;
    }

    public void setStreamSettings(StreamSettings streamSettings) {
        this.streamSettings = streamSettings;
    }

    public String getDebugInstructionsUrl() {
        return debugInstructionsUrl;
    }

    public void setDebugInstructionsUrl(String debugInstructionsUrl) {
        this.debugInstructionsUrl = debugInstructionsUrl;
    }

    public Summary getKeyAttribute() {
        return keyAttribute;
    }

    public void setKeyAttribute(Summary keyAttribute) {
        this.keyAttribute = keyAttribute;
    }

    /**
     * Android uses this to rebuild Thing objects, and arrays of them, from a parcel through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<Thing> CREATOR = new Parcelable.Creator<Thing>() {
        public Thing createFromParcel(Parcel source) {
            return new Thing(source);
        }

        public Thing[] newArray(int size) {
            return new Thing[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel layout. The Parcel constructor reads the
        // fields back in exactly this order, so adding or moving a field means changing both
        // methods together.
        dest.writeString(this.id);
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        // writeValue is used instead of a primitive write, so a null Boolean or Integer is
        // recorded and comes back as null.
        dest.writeValue(this.hidden);
        dest.writeValue(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.homeId);
        dest.writeString(this.hubId);
        dest.writeString(this.thingType);
        dest.writeString(this.genericType);
        dest.writeString(this.category);
        dest.writeString(this.icon);
        dest.writeString(this.setupInstructions);
        dest.writeString(this.testInstructions);
        dest.writeString(this.connectorId);
        dest.writeString(this.debugInstructionsUrl);
        dest.writeString(this.batteryLevel);
        dest.writeString(this.externalId);
        dest.writeString(this.hardwareId);
        dest.writeParcelable(this.keyAttribute, flags);
        // ThingState's own parcel code leaves out its hub data, so hubStateData is written
        // separately here to keep it across the round trip.
        dest.writeParcelable(this.thingState, flags);
        dest.writeParcelable(this.hubStateData, flags);
        dest.writeParcelable(this.streamSettings, flags);
        dest.writeParcelable(this.cameraThumbnail, flags);
    }

    protected Thing(Parcel in) {
        this.id = in.readString();
        this.uuid = in.readString();
        this.name = in.readString();
        // The casts match the boxed types that writeValue stored at this position. If
        // writeToParcel were reordered, these casts would fail with a ClassCastException.
        this.hidden = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.roomId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.roomName = in.readString();
        this.homeId = in.readString();
        this.hubId = in.readString();
        this.thingType = in.readString();
        this.genericType = in.readString();
        this.category = in.readString();
        this.icon = in.readString();
        this.setupInstructions = in.readString();
        this.testInstructions = in.readString();
        this.connectorId = in.readString();
        this.debugInstructionsUrl = in.readString();
        this.batteryLevel = in.readString();
        this.externalId = in.readString();
        this.hardwareId = in.readString();
        this.keyAttribute = in.readParcelable(Summary.class.getClassLoader());
        // The restored ThingState has no hub data of its own; hubStateData is read back separately
        // on the next line rather than taken from it.
        this.thingState = in.readParcelable(ThingState.class.getClassLoader());
        this.hubStateData = in.readParcelable(HubStateData.class.getClassLoader());
        this.streamSettings = in.readParcelable(StreamSettings.class.getClassLoader());
        this.cameraThumbnail = in.readParcelable(Bitmap.class.getClassLoader());
    }

}
