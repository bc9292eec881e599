/*
 * Builds string maps for a Roost device's id request, its network scan and Wi-Fi provisioning, and
 * sends each through ApiService on the provider's schedulers. Each call then passes through
 * BaseApiClient's refresh-token and error-response handlers. getRoostDeviceId sends thing_type and
 * home_id. The scan and provision bodies carry fixed command values, and provisioning adds the
 * ssid, obid, sec and pwd values from a RoostDeviceConnectDataModel. Nothing is stored between
 * calls.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.models.RoostDeviceConnectDataModel;
import com.brimelio.homeinsurance.models.RoostDeviceNetworksModel;
import com.brimelio.homeinsurance.models.RoostDeviceResultModel;
import com.brimelio.homeinsurance.models.RoostRegisterModel;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import rx.Observable;

/**
 * @see ApiService
 * @see DataManager
 */
public class RoostApiClient extends BaseApiClient {

    public RoostApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
    }

    /**
     * The id argument is sent under home_id, so callers must pass the home's id here.
     */
    public Observable<RoostRegisterModel> getRoostDeviceId(String thingType, String id) {
        HashMap<String, String> body = new HashMap<>();
        body.put("thing_type", thingType);
        body.put("home_id", id);
        return apiService.getRoostDeviceId(body)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<RoostRegisterModel>addRefreshTokenErrorHandler(new TypeToken<RoostRegisterModel>() {
                }.getType()))
                .compose(handleErrorResponse());
    }


    /**
     * The scan command is sent with fixed cc and sct values. Every value is a string, the
     * numeric-looking ones included.
     */
    public Observable<RoostDeviceNetworksModel> getRoostDeviceNetworks() {
        HashMap<String, String> body = new HashMap<>();
        body.put("cmd", "scan");
        body.put("cc", "16967");
        body.put("sct", "0");
        return apiService.getRoostDeviceNetworks(body)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<RoostDeviceNetworksModel>addRefreshTokenErrorHandler(new TypeToken<RoostDeviceNetworksModel>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Provisioning sends the same cc value as the scan plus fixed clc and enc values. The other
     * four entries come from the model's getters, so a null getter result is stored in the map as
     * a null value.
     */
    public Observable<RoostDeviceResultModel> connectDeviceWithNetwork(RoostDeviceConnectDataModel deviceConnectDataModel) {
        HashMap<String, String> body = new HashMap<>();
        body.put("cmd", "provision");
        body.put("cc", "16967");
        body.put("ssid", deviceConnectDataModel.getSsid());
        body.put("obid", deviceConnectDataModel.getObid());
        body.put("clc", "1");
        body.put("sec", deviceConnectDataModel.getSec());
        body.put("enc", "0");
        body.put("pwd", deviceConnectDataModel.getPwd());
        return apiService.connectDeviceWithNetwork(body)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<RoostDeviceResultModel>addRefreshTokenErrorHandler(new TypeToken<RoostDeviceResultModel>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

}
