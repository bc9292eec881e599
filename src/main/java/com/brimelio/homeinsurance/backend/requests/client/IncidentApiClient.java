/*
 * Wraps the incident, incident-log, event and PDF attachment endpoints. Most methods return RxJava
 * observables that subscribe on the provider's subscriber scheduler, deliver on its observer
 * scheduler, and then compose the base class's transformers. getArchivedIncidents builds on
 * getIncidents, so it inherits that method's empty-list fallback. getPdfFile is the exception: it
 * uses a Retrofit Callback and reports through a PdfDataListener instead of an observable. It
 * writes the downloaded body to a fixed file in the external cache directory.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.IncidentLog;
import com.brimelio.homeinsurance.backend.models.IncidentResponseObject;
import com.brimelio.homeinsurance.backend.models.activity_feed.Event;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.interfaces.insurance.PdfDataListener;
import com.brimelio.homeinsurance.viewmodels.IncidentsLogSectionsViewModel;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;

public class IncidentApiClient extends BaseApiClient {
    /**
     * Public state strings. updateIncidentState forwards whatever state string it receives without
     * checking it against these.
     */
    public static final String INCIDENT_STATE_ACKNOWLEDGE = "acknowledge";
    public static final String INCIDENT_STATE_CONFIRM = "confirm";
    public static final String INCIDENT_STATE_DISMISS = "dismiss";

    public IncidentApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
    }

    /**
     * The whole parsed list becomes one IncidentsLogSectionsViewModel built with the client's
     * context. flatMap over Observable.just acts as a plain map here.
     */
    public Observable<IncidentsLogSectionsViewModel> getIncidentsLog(String homeId, String incidentId) {
        return apiService.getIncidentsLog(homeId, incidentId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<IncidentLog>addRefreshTokenErrorHandlerArray(new TypeToken<List<IncidentLog>>() {}.getType()))
                .compose(this.handleErrorResponse())
                .flatMap(data -> Observable.just(new IncidentsLogSectionsViewModel(context, data)));
    }

    /**
     * Asks for non-live incidents and returns them in reverse order, so [a, b, c] becomes [c, b,
     * a]. A null list gives an empty one. Because getIncidents turns errors into an empty list, a
     * failed request also ends here as an empty result.
     */
    public Observable<List<Incident>> getArchivedIncidents(String homeId) {
        return getIncidents(homeId, false)
                .flatMap(incidents -> {
                    List<Incident> newIncidents = new ArrayList<>();
                    if (incidents != null)
                        for (int i = incidents.size() - 1; i >= 0; i--) {
                            // reverse incidents order
                            newIncidents.add(incidents.get(i));
                        }
                    return Observable.just(newIncidents);
                });
    }

    /**
     * isLive is passed straight to the service. Any error that survives the composed handlers is
     * replaced by an empty list.
     */
    public Observable<List<Incident>> getIncidents(String homeId, boolean isLive) {
        return apiService.incidents(homeId, isLive)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Incident>addRefreshTokenErrorHandlerArray(new TypeToken<List<Incident>>() {}.getType()))
                .compose(this.handleErrorResponse())
                .onErrorReturn(t -> new ArrayList<>());
    }

    /**
     * Only handleErrorResponse is composed here, with no refresh-token transformer. The result
     * type is Void, so subscribers act on completion or error rather than on a value.
     */
    public Observable<Void> updateIncidentState(String homeId, String incidentId, String state) {
        return apiService.postIncident(homeId, incidentId, state)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.handleErrorResponse());
    }

    public Observable<Event> getEvent(String homeId, String eventId) {
        return apiService.getEvent(homeId, eventId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Event>addRefreshTokenErrorHandler(new TypeToken<Event>() {}.getType()))
                .compose(this.handleErrorResponse());
    }

    /**
     * The fixed 20 is sent along with lastEventId unchanged. There is no onErrorReturn, so errors
     * reach the subscriber.
     */
    public Observable<List<Event>> getEvents(String homeId, String lastEventId) {
        return apiService.events(homeId, 20, lastEventId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Event>addRefreshTokenErrorHandlerArray(new TypeToken<List<Event>>() {}.getType()))
                .compose(this.handleErrorResponse());
    };

    public Observable<IncidentResponseObject> getIncidentResponses() {
        return apiService.getIncidentResponses()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<IncidentResponseObject>addRefreshTokenErrorHandler(new TypeToken<IncidentResponseObject>() {}.getType()))
                .compose(this.handleErrorResponse());
    };

    /**
     * Returns nothing; outcomes arrive through the listener once the enqueued call finishes. Every
     * download writes to the same attachment.pdf, opened with append set to false, so each call
     * replaces the previous file.
     */
    public void getPdfFile(String attachmentUrl, PdfDataListener listener) {
        apiService.getPDFFile(attachmentUrl)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A non-successful response or a missing body skips the write and
                            // reports onFail.
                            if (response.isSuccessful()
                                    && response.body() != null) {

                                //Save response body into file
                                File pdfCacheFile = new File(context.getExternalCacheDir(), "attachment.pdf");
                                FileOutputStream fileOutputStream = new FileOutputStream(pdfCacheFile.getAbsoluteFile(), false);

                                //Write response body bytes to cache
                                try {
                                    // bytes() reads the whole body into memory before writing. The
                                    // finally closes the stream even if the write throws, and that
                                    // exception then reaches the outer catch.
                                    fileOutputStream.write(response.body().bytes());
                                } finally {
                                    fileOutputStream.close();
                                }

                                //Call onFileReady with cache file
                                listener.onFileReady(pdfCacheFile);

                            } else {
                                listener.onFail();
                            }
                        } catch (Exception e) {
                            // Any exception in the try, including one thrown by
                            // listener.onFileReady itself, is turned into onFail. A listener can
                            // therefore see onFail after onFileReady.
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Failures where no response arrives at all also go to onFail.
                        listener.onFail();
                    }
                });
    }
}
