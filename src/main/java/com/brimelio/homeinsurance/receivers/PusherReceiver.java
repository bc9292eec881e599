/*
 * Keeps one realtime connection to the selected home's private channel and turns its pushed events
 * into refreshes of the shared DataContainer. Starting requires a saved token and a selected home;
 * registerPusher then builds options, connects, subscribes and binds one handler per event name on
 * that channel. Internet changes, access-token changes and unexpected drops all lead back to
 * disconnectPusher followed by startPusher. The pendingState field records whether the last
 * request was to connect or disconnect, so the connection listener can tell a requested disconnect
 * from a dropped one. Connection status and incident-log incident ids are published through two
 * PublishSubjects.
 */
package com.brimelio.homeinsurance.receivers;

import android.util.Log;

import com.brimelio.homeinsurance.backend.deserializers.ThingStateCustomDeserializer;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.IncidentLog;
import com.brimelio.homeinsurance.backend.models.activity_feed.Event;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.thing.ThingState;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.data.ServicesStateManager;
import com.brimelio.homeinsurance.data.ThingDownloader;
import com.brimelio.homeinsurance.models.PusherData;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.subjects.PublishSubject;

import static com.pusher.client.connection.ConnectionState.CONNECTED;
import static com.pusher.client.connection.ConnectionState.DISCONNECTED;

public class PusherReceiver {

    /**
     * Event names bound with channel.bind on the single home channel, not separate channels.
     */
    private static final String CHANEL_THING_STATE = "thing-state";
    private static final String CHANEL_THING = "thing";
    private static final String CHANEL_INCIDENT = "incident";
    private static final String CHANEL_INCIDENT_LOG_ENTRY = "incident_log_entry";
    private static final String CHANEL_HOME = "home";
    private static final String CHANEL_EVENT = "event";

    /**
     * Compared case-insensitively with the pushed type, so "DELETED" also matches.
     */
    private static final String EVENT_TYPE_DELETE = "deleted";

    private Pusher pusher;
    private PusherOptions options;
    /**
     * Set by subscribePusherChannel on every register; each update method binds to it, so it must
     * be set before any of them runs.
     */
    private Channel channel;

    private PublishSubject<String> incidentLogEntryObservable = PublishSubject.create();
    private PublishSubject<ConnectionState> pusherStateChangeObservable = PublishSubject.create();

    private ApiClient apiClient;
    private DataManager dataManager;
    /**
     * Each item requests a reconnect; throttleLast collapses bursts within 1500 ms into one.
     */
    private PublishSubject<Boolean> pusherReconnectThrottler = PublishSubject.create();
    /**
     * CONNECTED after registerPusher starts, DISCONNECTED after disconnectPusher; read by the
     * connection listener to decide whether a drop was requested.
     */
    private ConnectionState pendingState;
    private ServicesStateManager servicesStateManager;
    private ConnectionEventListener connectionEventListener;

    /**
     * Wires the three observers but does not connect; a connection starts from startPusher or from
     * one of those observers.
     */
    public PusherReceiver(DataManager dataManager, ApiClient apiClient, ServicesStateManager servicesStateManager) {
        this.dataManager = dataManager;
        this.apiClient = apiClient;
        this.servicesStateManager = servicesStateManager;
        initReconnectThrottler();
        initInternetStateObserver();
        initTokenObserver();
    }

    public boolean startPusher() {
        // Both checks matter: initPusherOptions and subscribePusherChannel dereference the
        // selected home, and the authorizer sends the saved token.
        if (dataManager.getTokenManger().isSavedToken() && dataManager.getDataContainer().getSelectedHome() != null) {
            return registerPusher();
        }
        return false;
    }

    private void initInternetStateObserver() {
        // Every change, up or down, tears the connection down first; only true reconnects, so a
        // lost network leaves the client disconnected.
        servicesStateManager.getInternetStateChangeObservable().subscribe(aBoolean -> {
            disconnectPusher();
            if (aBoolean) {
                startPusher();
            }
        });
    }

    private void initReconnectThrottler() {
        // Example: drops reported at 0, 400 and 1200 ms give one reconnectPusher call when the
        // 1500 ms window closes, not three.
        pusherReconnectThrottler.throttleLast(1500, TimeUnit.MILLISECONDS).subscribe(aBoolean -> {
            // Errors from reconnecting are only printed so the throttled subscription survives
            // them.
            try {
                reconnectPusher();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void initTokenObserver() {
        // The Authorization header is built from the token when options are set, so a new token
        // needs a full disconnect and register to take effect.
        dataManager.getTokenManger().getAccessTokenChangeObservable().subscribe(token -> {
            reconnectPusher();
        });
    }

    public PublishSubject<String> getIncidentLogEntryObservable() {
        return incidentLogEntryObservable;
    }

    public PublishSubject<ConnectionState> getPusherStateChangeObservable() {
        return pusherStateChangeObservable;
    }

    public void disconnectPusher() {
        try {
            // Set before disconnecting so the DISCONNECTED callback this causes is not treated as
            // a drop and does not queue a reconnect.
            pendingState = DISCONNECTED;
            Log.i("PUSHER_CHECK", " new pending " + pendingState);
            Home selectedHome = dataManager.getDataContainer().getSelectedHome();

            // With no client or no selected home nothing is sent; pendingState is still
            // DISCONNECTED.
            if (pusher != null && selectedHome != null) {
                pusher.unsubscribe(selectedHome.getPusherChannel());
                pusher.disconnect();
            }
        } catch (Exception e) {

        }
    }

    private void reconnectPusher() {
        disconnectPusher();
        startPusher();
    }

    /**
     * Order matters: subscribePusherChannel creates channel before the update methods bind to it.
     * Any exception, including a bad standins property, stops the steps and returns false, while
     * pendingState stays CONNECTED.
     */
    private boolean registerPusher() {
        try {
            pendingState = CONNECTED;
            initPusher();
            connectToPusher();
            subscribePusherChannel();
            updateThingState();
            updateThing();
            updateIncidents();
            updateEvents();
            updateIncidentLogEntry();
            updateHome();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The client is created once and reused by later reconnects; only the options are refreshed
     * each time.
     */
    private void initPusher() {
        initPusherOptions();
        if (pusher == null) {
            pusher = new Pusher(KeyUtils.getPusherKey(), options);
        }
    }

    private void initPusherOptions() {
        if (options == null) {
            options = new PusherOptions();
        }
        // A new authorizer and cluster are set on every register, picking up the current token and
        // the selected home's cluster.
        options.setAuthorizer(getPusherHttpAuthorization());
        options.setCluster(dataManager.getDataContainer().getSelectedHome().getPusherCluster());
        // -Dstandins=127.0.0.1:<port>: the Pusher stand-in listens on port + 1, unencrypted (README).
        if (System.getProperty("standins") != null) {
            // Example: "h:8080" sets host h and websocket port 8081; a value without a colon
            // throws here and registerPusher returns false.
            String[] standIns = System.getProperty("standins").split(":");
            options.setHost(standIns[0]).setWsPort(Integer.parseInt(standIns[1]) + 1).setEncrypted(false);
        }
    }

    private void connectToPusher() {
        // One listener is shared by every connect on the reused client.
        if (connectionEventListener == null) connectionEventListener = new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                // Only a drop while a connection is wanted counts; a drop with no internet is
                // reported but not retried, leaving the internet observer to restart later.
                if (change.getCurrentState() == DISCONNECTED && pendingState == CONNECTED) {
                    if (servicesStateManager.isInternetConnected()) {
                        pusherReconnectThrottler.onNext(true);
                    }
                    pusherStateChangeObservable.onNext(DISCONNECTED);
                }
            }

            @Override
            public void onError(String message, String code, Exception e) {

            }
        };
        pusher.connect(connectionEventListener);
    }

    private void subscribePusherChannel() {
        Home selectedHome = dataManager.getDataContainer().getSelectedHome();
        // CONNECTED is published only once this private subscription succeeds, not when the socket
        // connects.
        channel = pusher.subscribePrivate(selectedHome.getPusherChannel(), new PrivateChannelEventListener() {
            @Override
            public void onAuthenticationFailure(String message, Exception e) {
                Log.i("PUSHER_CHECK", "onAuthenticationFailure " + message);
            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
                pusherStateChangeObservable.onNext(CONNECTED);
                Log.i("PUSHER_CHECK", "SubscriptionSucceeded " + channelName);
            }

            @Override
            public void onEvent(String channelName, String eventName, final String data) {
                Log.i("PUSHER_CHECK", "Event " + eventName);
            }
        });
    }

    /**
     * Falls back to DISCONNECTED when the client, its connection or its state is null, or when
     * reading them throws.
     */
    private ConnectionState getCurrentPusherState() {
        try {
            if (pusher != null && pusher.getConnection() != null) {
                if (pusher.getConnection().getState() != null) {
                    return pusher.getConnection().getState();
                }
            }
        } catch (Exception e) {
            return DISCONNECTED;
        }
        return DISCONNECTED;
    }

    private HttpAuthorizer getPusherHttpAuthorization() {
        // The auth endpoint is the base URL joined with the Pusher path; the header is "Bearer "
        // plus the current access token, e.g. "Bearer abc".
        HttpAuthorizer authorization = new HttpAuthorizer(KeyUtils.getBaseUrl() + KeyUtils.getPusherURL());
        Map<String, String> headers = new TreeMap<>();
        headers.put("Authorization", "Bearer " + dataManager.getTokenManger().getAccessToken());
        authorization.setHeaders(headers);
        return authorization;
    }

    private void updateThingState() {
        channel.bind(CHANEL_THING_STATE, new PrivateChannelEventListener() {
            @Override
            public void onAuthenticationFailure(String message, Exception e) {

            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
            }

            @Override
            public void onEvent(String channelName, String eventName, final String data) {
                try {
                    JSONObject serverResponse = new JSONObject(data);
                    // Events without a "state" key are ignored.
                    if (serverResponse.has("state")) {
                        String state = serverResponse.getString("state");
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // registerTypeHierarchyAdapter makes the custom deserializer handle
                        // ThingState and its subclasses.
                        gsonBuilder.registerTypeHierarchyAdapter(ThingState.class, new ThingStateCustomDeserializer());
                        Gson customGson = gsonBuilder.create();
                        ThingState thing = customGson.fromJson(state, new TypeToken<ThingState>() {}.getType());
                        // For things of the camera type the pushed state is not applied; that
                        // thing's state is fetched again through apiClient instead.
                        if (!ThingDownloader.isNetatmoCameraType(thing.getThingId(), dataManager.getDataContainer())) {
                            ThingDownloader.updateThingsState(thing, dataManager.getDataContainer());
                        } else {
                            ThingDownloader.updateThingState(apiClient, dataManager.getDataContainer(), thing.getThingId());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateThing() {
        channel.bind(CHANEL_THING, new PrivateChannelEventListener() {
            @Override
            public void onAuthenticationFailure(String message, Exception e) {

            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
            }

            @Override
            public void onEvent(String channelName, String eventName, final String data) {
                PusherData pusherData = new PusherData(data);
                // A "deleted" type removes the thing locally; any other type, or none, makes
                // ThingDownloader fetch the thing by id.
                if (EVENT_TYPE_DELETE.equalsIgnoreCase(pusherData.getType())) {
                    dataManager.getDataContainer().removeThingById(pusherData.getId());
                } else {
                    ThingDownloader.updateThing(pusherData.getId(), apiClient, dataManager.getDataContainer());
                }
            }
        });
    }

    private void updateIncidents() {
        channel.bind(CHANEL_INCIDENT, new PrivateChannelEventListener() {
            @Override
            public void onAuthenticationFailure(String message, Exception e) {

            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
            }

            @Override
            public void onEvent(String channelName, String eventName, final String data) {
                // The payload is not read; every event reloads the full active incident list for
                // the current home.
                getNewIncidents();
            }
        });
    }

    private void updateEvents() {
        channel.bind(CHANEL_EVENT, new PrivateChannelEventListener() {
            @Override
            public void onAuthenticationFailure(String message, Exception e) {

            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
            }

            @Override
            public void onEvent(String channelName, String eventName, final String data) {
                PusherData pusherData = new PusherData(data);
                // Only the id is taken from the payload; the event itself is fetched and appended
                // through addEvents.
                getNewEvent(pusherData.getId());
            }
        });
    }

    private void updateIncidentLogEntry() {
        channel.bind(CHANEL_INCIDENT_LOG_ENTRY, new PrivateChannelEventListener() {
            @Override
            public void onAuthenticationFailure(String message, Exception e) {

            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
            }

            @Override
            public void onEvent(String channelName, String eventName, final String data) {
                IncidentLog log = new Gson().fromJson(data, IncidentLog.class);
                // A null parse or null incident id emits nothing; otherwise subscribers get the id
                // as text, e.g. 42 becomes "42".
                if (log != null && log.getIncidentId() != null) {
                    incidentLogEntryObservable.onNext(String.valueOf(log.getIncidentId()));
                }
            }
        });
    }

    private void getNewIncidents() {
        apiClient.getIncidents(dataManager.getDataContainer().getHomeId(), true).subscribe(new Subscriber<List<Incident>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are dropped, so the stored incidents keep their previous value.
                unsubscribe();
            }

            @Override
            public void onNext(List<Incident> incidents) {
                // Unsubscribing on the first list takes one result per request.
                unsubscribe();
                dataManager.getDataContainer().setActiveIncidents(incidents);
            }
        });
    }

    private void updateHome() {
        channel.bind(CHANEL_HOME, new PrivateChannelEventListener() {
            @Override
            public void onAuthenticationFailure(String message, Exception e) {

            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
            }

            @Override
            public void onEvent(String channelName, String eventName, final String data) {
                PusherData pusherData = new PusherData(data);
                // Pushes for any other home id are ignored; the match is case-insensitive.
                if (dataManager.getDataContainer().getHomeId().equalsIgnoreCase(pusherData.getId())) {
                    getNewHomeData(pusherData.getId());
                }
            }
        });
    }

    private void getNewHomeData(String homeId) {
        apiClient.getHomeApiClient().getHome(homeId).subscribe(new Subscriber<Home>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
            }

            @Override
            public void onNext(Home home) {
                unsubscribe();
                // The replaced home supplies the channel name and cluster used on the next
                // register.
                dataManager.getDataContainer().setSelectedHome(home);
            }
        });
    }

    private void getNewEvent(String eventId) {
        apiClient.getEvent(dataManager.getDataContainer().getHomeId(), eventId).subscribe(new Subscriber<Event>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch adds nothing and reports nothing.
                unsubscribe();
            }

            @Override
            public void onNext(Event event) {
                unsubscribe();
                dataManager.getDataContainer().addEvents(event);
            }
        });
    }
}
