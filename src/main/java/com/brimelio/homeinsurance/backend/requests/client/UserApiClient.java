/*
 * Wraps the user and OAuth endpoints. Notification-token registration and token revocation are
 * RxJava observables passed through the refresh-token and error transformers. The password login
 * observable only sets up schedulers. Password reset uses callback-style Retrofit calls: it reuses
 * a saved reset token, or first fetches and saves a client-credentials token, then sends the reset
 * request and reports the outcome through APICallback.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.LoginPOJO;
import com.brimelio.homeinsurance.backend.models.OAuthTokenRequest;
import com.brimelio.homeinsurance.backend.models.OAuthTokenRequestPassword;
import com.brimelio.homeinsurance.backend.models.TokenResponse;
import com.brimelio.homeinsurance.backend.models.notification.NotificationTarget;
import com.brimelio.homeinsurance.backend.requests.APICallback;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;

public class UserApiClient extends BaseApiClient {


    public UserApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
    }

    /**
     * Posts the notification target and returns the raw response, whose body is not parsed.
     */
    public Observable<Response<ResponseBody>> registerNewToken(NotificationTarget target) {
        return apiService.postNewToken(target)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(handleErrorResponse());
    }


    /**
     * Combines the app's client id and secret from KeyUtils with the user's email and password in
     * a password-grant request. No refresh-token or error-response transformer is applied, so
     * errors reach the subscriber as the service emits them.
     */
    public Observable<TokenResponse> getPasswordToken(String email, String password) {
        OAuthTokenRequestPassword request = new OAuthTokenRequestPassword();
        request.setClientId(KeyUtils.getClientId());
        request.setClientSecret(KeyUtils.getClientSecret());
        request.setUsername(email);
        request.setPassword(password);
        return apiService.oauthTokenPassword(request)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler());
    }



    /**
     * The saved-token check decides whether one or two network calls are made.
     */
    public void resetPassword(String email, APICallback<Boolean> apiCallback) {
        if (dataManager.getTokenManger().isResetPasswordTokenSaved()) {
            resetPasswordRequest(email, apiCallback);
        } else {
            getResetPasswordToken(email, apiCallback);
        }
    }

    /**
     * The token request carries only the client id and secret, with no user credentials. The token
     * body is saved before the reset call, so later resetPassword calls take the saved-token
     * branch and skip this request.
     */
    private void getResetPasswordToken(String email, APICallback<Boolean> apiCallback) {
        OAuthTokenRequest request = new OAuthTokenRequest(KeyUtils.getClientId(), KeyUtils.getClientSecret());
        Call<TokenResponse> call = apiService.oauthToken(request);

        call.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (response.isSuccessful()) {
                    dataManager.getTokenManger().setResetPasswordTokenToken(response.body());
                    resetPasswordRequest(email, apiCallback);
                } else
                    apiCallback.onError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                // A code of -1 marks a failure with no HTTP response, keeping it apart from real
                // status codes.
                apiCallback.onError(-1, t.getMessage());
            }
        });
    }

    private void resetPasswordRequest(String email, APICallback<Boolean> apiCallback) {
        // A 2xx status reports true, and any other status reports its code and message, so
        // onSuccess is never given false.
        Call<Void> call = apiService.resetPassword(new LoginPOJO(email));

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful())
                    apiCallback.onSuccess(true);
                else
                    apiCallback.onError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                apiCallback.onError(-1, t.getMessage());
            }
        });
    }

    /**
     * Sends client_id, client_secret and token as a map and returns the raw response without
     * parsing a body.
     */
    public Observable<Response<ResponseBody>> revokeOauth(String clientId, String clientSecret, String token) {
        HashMap<String, String> request = new HashMap<>();
        request.put("client_id", clientId);
        request.put("client_secret", clientSecret);
        request.put("token", token);
        return apiService.revokeOauth(request)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(handleErrorResponse());
    }
}
