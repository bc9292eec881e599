/*
 * Describes one notification target as a transport name plus a nested TransportAttributes object,
 * which Gson maps to the keys transport and transport_attributes.
 */
package com.brimelio.homeinsurance.backend.models.notification;

import com.google.gson.annotations.SerializedName;

public class NotificationTarget {

    @SerializedName("transport")
    private String transport;
    @SerializedName("transport_attributes")
    private TransportAttributes transportAttributes;

    /**
     * Leaves both fields null. They are filled by the setters, or by deserialization when Gson
     * builds the object through this constructor.
     */
    public NotificationTarget() {
    }

    public NotificationTarget(String transport, TransportAttributes transportAttributes) {
        this.transport = transport;
        this.transportAttributes = transportAttributes;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public TransportAttributes getTransportAttributes() {
        return transportAttributes;
    }

    public void setTransportAttributes(TransportAttributes transportAttributes) {
        this.transportAttributes = transportAttributes;
    }
}
