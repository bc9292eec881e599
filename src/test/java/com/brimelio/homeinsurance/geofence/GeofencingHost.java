package com.brimelio.homeinsurance.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.internal.location.zzbh;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tests' part of the Play services host for geofencing (a Robolectric shadow of the client's
 * calls into Play services): it keeps the fences the app registers with the PendingIntent to send
 * their transitions to, removes them on request, and sends a transition as Play services does: the
 * PendingIntent filled in with the extras GeofencingEvent.fromIntent reads.
 */
@Implements(value = GeofencingClient.class, isInAndroidSdk = false)
public class GeofencingHost {

    /** The registered fences by request id, with the PendingIntent each reports to. */
    public static final Map<String, Geofence> fences = new LinkedHashMap<>();
    private static final Map<String, PendingIntent> receivers = new LinkedHashMap<>();

    @Implementation
    protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        for (Geofence fence : request.getGeofences()) {
            fences.put(fence.getRequestId(), fence);
            receivers.put(fence.getRequestId(), pendingIntent);
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeGeofences(List<String> requestIds) {
        for (String id : requestIds) {
            fences.remove(id);
            receivers.remove(id);
        }
        return Tasks.forResult(null);
    }

    @Resetter
    public static void reset() {
        fences.clear();
        receivers.clear();
    }

    /** The device crossed the fence: Play services sends the fence's PendingIntent. */
    public static void transition(Context context, String requestId, int transition) throws Exception {
        Geofence fence = fences.get(requestId);
        Parcel parcel = Parcel.obtain();
        ((zzbh) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> triggering = new ArrayList<>();
        triggering.add(parcel.marshall());
        parcel.recycle();
        Intent event = new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", triggering);
        receivers.get(requestId).send(context, 0, event);
    }
}
