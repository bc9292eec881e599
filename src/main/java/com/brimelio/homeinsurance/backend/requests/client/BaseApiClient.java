/*
 * Turns raw Retrofit responses into parsed results or typed errors, and gives the API clients that
 * extend it one shared retry policy. Subclasses pass each service call through one of the
 * addRefreshTokenErrorHandler transformers and then through handleErrorResponse. The first parses
 * a successful body with Gson, sometimes with a custom deserializer, and broadcasts that the
 * internet is reachable. It turns a failure into an exception, in most variants through
 * prepareErrorException, which reports every code except 401 to Rollbar. handleErrorResponse
 * reacts to those exceptions: a first authorization failure runs refreshToken, while kill-switch
 * and host-resolution errors end the stream with a localized message and a broadcast.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;
import android.util.Pair;

import com.brimelio.homeinsurance.backend.models.OAuthTokenRequestRefresh;
import com.brimelio.homeinsurance.backend.models.TokenResponse;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.RetrofitException;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.helpers.BroadcastHelper;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.aviva.connectedhome.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;
import com.rollbar.android.Rollbar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseApiClient {

    public static final String REFRESH_ERROR_LOGS = "REFRESH_TOKEN";
    /**
     * HTTP status that prepareErrorException maps to RetrofitException.killSwitchError instead of
     * a plain error.
     */
    public static final int KILL_SWITCH_ERROR_CODE = 402;

    /**
     * Shared with subclasses, which use them to build requests; dataManager also holds the token
     * state that handleErrorResponse and refreshToken read and change.
     */
    protected DataManager dataManager;
    protected ApiService apiService;
    protected SchedulersProvider schedulersProvider;
    protected Context context;

    public BaseApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider){
        this.context = context;
        this.dataManager = dataManager;
        this.apiService = apiService;
        this.schedulersProvider = schedulersProvider;
    }

    <T> Observable.Transformer<Response<ResponseBody>, T> addRefreshTokenErrorHandlerStreamDeserializer(Class<T> clazz, JsonDeserializer<T> deserializer, final Type type) {
        // Variant for types that need a custom Gson deserializer. A successful body is parsed with
        // it. A failure never goes through prepareErrorException, so the error body is not read
        // and nothing is reported to Rollbar.
        return observable -> observable.flatMap(response -> {
            try {
                if (response.isSuccessful()) {
                    sendInternetUpdateBroadcast(true);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // registerTypeHierarchyAdapter applies the deserializer to clazz and to all
                    // its subclasses, not only the exact type.
                    gsonBuilder.registerTypeHierarchyAdapter(clazz, deserializer);
                    // string() reads the whole body at once; an IOException from it lands in the
                    // catch and then falls through to the error below.
                    return Observable.just(gsonBuilder.create().fromJson(response.body().string(), type));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only 401 is told apart here: any other code, 402 included, becomes a bare
            // IOException, which handleErrorResponse rethrows as it is.
            return Observable.error(response.code() == 401 ? RetrofitException.authError(new IOException()) : new IOException());
        });
    }

    <T> Observable.Transformer<Response<ResponseBody>, List<T>> addRefreshTokenErrorHandlerStreamDeserializerArray(final Class<T> clazz, JsonDeserializer<T> deserializer, final Type type) {
        // List variant of the deserializer transformer. Unlike the one above, failures are mapped
        // by prepareErrorException using the error body text, and only IOException is caught.
        return observable -> observable.flatMap(response -> {
            try {
                if (response.isSuccessful()) {
                    sendInternetUpdateBroadcast(true);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeHierarchyAdapter(clazz, deserializer);
                    return Observable.just(gsonBuilder.create().fromJson(response.body().string(), type));
                } else {
                    return Observable.error(prepareErrorException(response.code(), response.errorBody().string()));
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The body could not be read, so the mapped error has no message; for a code other
                // than 401 or 402 this gives a plain IOException.
                return Observable.error(prepareErrorException(response.code(), null));
            }
        });
    }

    <T> Observable.Transformer<Response<ResponseBody>, T> addRefreshTokenErrorHandler(final Type type) {
        // General transformer: Gson parses the body into the given Type. For example, a 500 whose
        // error body is "oops" is reported to Rollbar as "Request error: code: 500, message: oops"
        // and emitted as Throwable("oops").
        return observable -> observable.flatMap(response -> {
            try {
                if (response.isSuccessful()) {
                    sendInternetUpdateBroadcast(true);
                    return Observable.just(new Gson().fromJson(response.body().string(), type));
                } else {
                    return Observable.error(prepareErrorException(response.code(), response.errorBody().string()));
                }
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                return Observable.error(prepareErrorException(response.code(), null));
            }
        });
    }

    <T> Observable.Transformer<Response<ResponseBody>, List<T>> addRefreshTokenErrorHandlerArray(final Type type) {
        // Same as addRefreshTokenErrorHandler, but the Type must describe a List, such as new
        // TypeToken<List<GeoFence>>().getType().
        return observable -> observable.flatMap(response -> {
            try {
                if (response.isSuccessful()) {
                    sendInternetUpdateBroadcast(true);
                    return Observable.just(new Gson().fromJson(response.body().string(), type));
                } else {
                    return Observable.error(prepareErrorException(response.code(), response.errorBody().string()));
                }
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                return Observable.error(prepareErrorException(response.code(), null));
            }
        });
    }

    /**
     * For calls whose body is not needed: a success passes the Response through untouched, and the
     * error body is read only on failure.
     */
    Observable.Transformer<Response<ResponseBody>, Response<ResponseBody>> addRefreshTokenErrorHandlerWithoutParseObject() {
        return observable -> observable.flatMap(response -> {
            if (response.isSuccessful()) {
                sendInternetUpdateBroadcast(true);
                return Observable.just(response);
            } else {
                try {
                    return Observable.error(prepareErrorException(response.code(), response.errorBody().string()));
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                    return Observable.error(prepareErrorException(response.code(), null));
                }
            }
        });
    }

    <T> Observable.Transformer<T, T> handleErrorResponse() {
        // retryWhen resubscribes to the whole upstream, including the API call, whenever the inner
        // stream emits an item. It ends the request when the inner stream emits an error. A
        // successful refresh emits one null item, so the request is replayed. A request is
        // refreshed and replayed once; a 401 on the replay ends it.
        return observable -> observable.retryWhen(observable1 -> observable1.zipWith(Observable.range(1, Integer.MAX_VALUE), Pair::create).flatMap(failure -> {
            // zipWith numbers the failures from 1, so failure.first is the error and
            // failure.second is how many failures this subscription has seen so far.
            Throwable throwable = failure.first;
            if (throwable instanceof RetrofitException) {
                RetrofitException retrofitError = (RetrofitException) throwable;
                // Refresh only when a token is stored and this is the first failure; otherwise an
                // authorization error drops to the generic branch below and ends the request.
                if (retrofitError.getKind() == RetrofitException.Kind.AUTHORIZATION && dataManager.getTokenManger().isSavedToken() && failure.second == 1) {
                    return refreshToken();
                } else if (retrofitError.getKind() == RetrofitException.Kind.KILL_SWITCH) {
                    // A kill-switch error is never retried: a broadcast goes out, and the stream
                    // ends with a localized message in place of the original error.
                    BroadcastHelper.sendErrorMessage(context, "com.aviva.connectedhome.broadcast.kill.switch.message", "", 0);
                    return Observable.error(new Throwable(context.getString(R.string.kill_switch_api_error_message)));
                }
            }
            // The match is case-insensitive on the message text; a host lookup failure marks the
            // internet as unavailable and ends the stream with a localized message.
            if (throwable != null && throwable.getMessage() != null && throwable.getMessage().toLowerCase().contains("Unable to resolve host".toLowerCase())) {
                sendInternetUpdateBroadcast(false);
                return Observable.error(new Throwable(context.getString(R.string.general_internet_connection_error)));
            }
            // Every other error, or a null one, ends the retry loop and reaches the subscriber.
            return throwable != null ? Observable.error(throwable) : Observable.error(new Throwable());
        }));
    }

    /**
     * Exchanges the stored refresh token for a new token pair. Emitting an item makes
     * handleErrorResponse replay the request; an error ends it.
     */
    private Observable<Void> refreshToken() {
        OAuthTokenRequestRefresh oAuthTokenRequestEntity = new OAuthTokenRequestRefresh();
        oAuthTokenRequestEntity.setClientId(KeyUtils.getClientId());
        oAuthTokenRequestEntity.setClientSecret(KeyUtils.getClientSecret());
        oAuthTokenRequestEntity.setRefreshToken(dataManager.getTokenManger().getRefreshToken());
        // The access token is cleared before the refresh request is sent, so it stays cleared if
        // the refresh fails.
        dataManager.getTokenManger().clearAccessToken();
        // The refresh call runs on the IO scheduler and its result is handled on the Android main
        // thread, whatever schedulers the failed request used.
        return apiService.oauthTokenRefresh(oAuthTokenRequestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    try {
                        if (response.isSuccessful() &&  response.body() != null) {
                            TokenResponse tokenResponse = new Gson().fromJson(response.body().string(), new TypeToken<TokenResponse>() {
                            }.getType());
                            // The new token is saved before the item is emitted, so it is already
                            // stored when the replay subscribes.
                            dataManager.getTokenManger().setToken(tokenResponse);
                            return Observable.just(null);
                        } else if (response.code() == 401) {
                            // Token was already refreshed by another request in the meantime
                            if (!oAuthTokenRequestEntity.getRefreshToken().equalsIgnoreCase(dataManager.getTokenManger().getRefreshToken())) {
                                return Observable.just(null);
                            }
                            // The refresh error broadcast is sent only for a 401 with the same
                            // refresh token; other failures skip it.
                            BroadcastHelper.sendErrorMessage(context, "com.aviva.connectedhome.broadcast.refresh.token.error", response.message(), response.code());
                        }
                        // Failures become a plain Throwable such as "500 Internal Server Error",
                        // which handleErrorResponse rethrows to the subscriber.
                        return Observable.error(new Throwable(response.code() + " " + response.message()));
                    } catch (IOException e) {
                        return Observable.error(new Throwable(response.code() + " " + response.message()));
                    }
                });
    }

    /**
     * Every successful response sends true and a host lookup failure sends false; a null context
     * skips the broadcast.
     */
    private void sendInternetUpdateBroadcast(boolean internetState) {
        if (context != null) {
            BroadcastHelper.sendDataBroadcast(context, "com.aviva.connectedhome.internet.state", internetState);
        }
    }

    private Throwable prepareErrorException(int errorCode, String errorMessage) {
        // A 401 is not reported, since handleErrorResponse may recover from it by refreshing the
        // token.
        if (errorCode != 401) {
            sendRollbarInformation(String.format("%s: code: %s, message: %s", "Request error", String.valueOf(errorCode), errorMessage));
        }

        switch (errorCode) {
            case 401:
                return RetrofitException.authError(new IOException());
            case KILL_SWITCH_ERROR_CODE:
                return RetrofitException.killSwitchError(new IOException());
            default:
                // The raw error body, when present, becomes the message of the Throwable the
                // subscriber sees.
                return errorMessage == null ? new IOException() : new Throwable(errorMessage);
        }
    }

    /**
     * Any exception thrown while reporting is swallowed, so logging never changes the outcome of
     * the request.
     */
    private void sendRollbarInformation(String payload) {
        try {
            Rollbar.instance().error(payload);
        } catch (Exception ignored) {
        }
    }
}
