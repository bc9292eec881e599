/*
 * Builds the network stack in dependency order: DataManager feeds the OkHttpClient, the client
 * backs Retrofit, Retrofit creates the ApiService, and that service with the DataManager and
 * SchedulersProvider builds the ApiClient. Each request passes an auth interceptor that reads
 * tokens from the DataManager at call time. When the standins system property is set, a second
 * interceptor redirects two fixed device addresses to the host and port named in that property.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.utils.CustomJsonConverter;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiModule {

    @Singleton
    public SchedulersProvider provideSchedulersProvider() {
        return new SchedulersProvider();
    }

    @Singleton
    public OkHttpClient provideOkHttpClient(DataManager dataManager) {
        return prepareOkHttpClient(dataManager);
    }

    @Singleton
    public Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        // The base URL comes from KeyUtils; responses go through CustomJsonConverter over a
        // default Gson with no Expose filtering, and RxJavaCallAdapterFactory lets ApiService
        // methods return RxJava types.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(KeyUtils.getBaseUrl())
                .addConverterFactory(CustomJsonConverter.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient);

        return builder.build();
    }

    @Singleton
    public ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

    @Singleton
    public ApiClient provideApiManager(Application application, ApiService apiService,
                                DataManager dataManager, SchedulersProvider schedulersProvider) {
        return new ApiClient(application, apiService, dataManager, schedulersProvider);
    }

    private OkHttpClient prepareOkHttpClient(DataManager dataManager) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();

        // Application interceptors run in the order added, so the auth headers are set before the
        // address rewrite below sees the request. Connecting may take 20 s, and writing and
        // reading 30 s each.
        client.addInterceptor(new AuthInterceptor(dataManager))
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        // -Dstandins=127.0.0.1:<port>: the device addresses called during installs go to their
        // stand-ins, 192.168.1.1:81 to port + 2 and 192.168.7.1 to port + 3 (README).
        if (System.getProperty("standins") != null) {
            client.addInterceptor(chain -> {
                HttpUrl url = chain.request().url();
                int offset = url.host().equals("192.168.1.1") && url.port() == 81 ? 2 : url.host().equals("192.168.7.1") ? 3 : 0;
                String[] standIns = System.getProperty("standins").split(":");
                return chain.proceed(offset == 0 ? chain.request() : chain.request().newBuilder()
                        .url(url.newBuilder().host(standIns[0]).port(Integer.parseInt(standIns[1]) + offset).build()).build());
            });
        }

        return client.build();
    }

    /**
     * Adds Authorization and API-Version only to requests built with no headers at all; a request
     * carrying any header passes through untouched and gets no version header either.
     */
    private class AuthInterceptor implements Interceptor {
        private DataManager dataManager;

        AuthInterceptor(DataManager dataManager) {
            this.dataManager = dataManager;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request originalRequest = chain.request();
            Request.Builder builder = originalRequest.newBuilder();

            if (originalRequest.headers().size() < 1) {

                // Hosts whose name contains statuspage get no token but still get the version
                // header.
                if (!originalRequest.url().url().getHost().contains("statuspage")) {

                    // The access token wins, and the reset-password token is used only when no
                    // access token is stored; with neither, no Authorization header is sent.
                    // Tokens are read per request, so one stored after the client was built is
                    // still used.
                    if (dataManager.getTokenManger().getAccessToken() != null) {
                        builder.header("Authorization", "Bearer " + dataManager.getTokenManger().getAccessToken());
                    } else if (dataManager.getTokenManger().getResetPasswordToken() != null) {
                        builder.header("Authorization", "Bearer " + dataManager.getTokenManger().getResetPasswordToken());
                    }
                }

                builder.header("API-Version", "application/vnd.noon.v2");
            }

            return chain.proceed(builder.build());
        }
    }
}
