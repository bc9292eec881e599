/*
 * Serves the people data of a home: its trustees, the invitations and the signed-in user, each
 * fetched through ApiService on the provider's schedulers and passed through BaseApiClient's
 * handlers. Single-object calls use the typed refresh-token handler and list calls use its Array
 * variant. Calls returning a raw Response<ResponseBody> use the variant that parses no object.
 * deleteTrustee and putUser compose only the error-response handler. getPeople and getUser() write
 * into DataManager (the container's lists and the current user), so unlike the other calls they
 * change shared state.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.Trustee;
import com.brimelio.homeinsurance.backend.models.TrusteeToPut;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.models.PeopleDataModel;
import com.brimelio.homeinsurance.viewmodels.LoginWithHomeViewModel;
import com.brimelio.homeinsurance.viewmodels.PeopleViewModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * @see ApiService
 * @see DataManager
 */
public class PeopleApiClient extends BaseApiClient {

    public PeopleApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
    }

    /**
     * The result carries no body value, and unlike most calls here no refresh-token handler is
     * composed.
     */
    public Observable<Void> deleteTrustee(String homeId, String trusteeId) {
        return apiService.deleteTrustee(homeId, trusteeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(handleErrorResponse());
    }

    /**
     * updateTrustee addresses an existing trustee by homeId and trusteeId, while postTrustee below
     * addresses only the home; both send a TrusteeToPut and parse a Trustee back.
     */
    public Observable<Trustee> updateTrustee(TrusteeToPut trusteeToPut, String homeId, String trusteeId) {
        return apiService.updateTrustee(trusteeToPut, homeId, trusteeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Trustee>addRefreshTokenErrorHandler(new TypeToken<Trustee>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    public Observable<Trustee> postTrustee(TrusteeToPut trusteeToPut, String homeId) {
        return apiService.postTrustee(trusteeToPut, homeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Trustee>addRefreshTokenErrorHandler(new TypeToken<Trustee>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * The Array handler's type parameter names the element, Trustee, while the TypeToken describes
     * the whole List<Trustee> the response is parsed into.
     */
    public Observable<List<Trustee>> getTrustees(String homeId) {
        return apiService.getTrusteesObservable(homeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Trustee>addRefreshTokenErrorHandlerArray(new TypeToken<List<Trustee>>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    public Observable<List<User>> getInvitations() {
        return apiService.getInvitations()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<User>addRefreshTokenErrorHandlerArray(new TypeToken<List<User>>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    public Observable<User> postInvitation(User user) {
        return apiService.postInvitation(user)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<User>addRefreshTokenErrorHandler(new TypeToken<User>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * This call and the two revoke calls below parse no model, so the caller gets the whole
     * Response, status code included.
     */
    public Observable<Response<ResponseBody>> resendInvitation(String invitationId) {
        return apiService.resendInvitation(invitationId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(handleErrorResponse());
    }

    public Observable<Response<ResponseBody>> revokeUserAccess(String homeId, String trusteeId) {
        return apiService.revokeUserAccess(homeId, trusteeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(handleErrorResponse());
    }

    public Observable<Response<ResponseBody>> revokeInvitationAccess(String invitationId) {
        return apiService.revokeInvitationAccess(invitationId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(handleErrorResponse());
    }

    /**
     * Any error from requestUser becomes an emitted null, so subscribers see a null User instead
     * of onError and must check for it. The current user in DataManager is left untouched either
     * way.
     */
    public Observable<User> getOnlyUser() {
        return requestUser()
                .onErrorReturn(error -> null);
    }

    /**
     * The signed-in user, errors passed on.
     */
    private Observable<User> requestUser() {
        return apiService.user()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<User>addRefreshTokenErrorHandler(new TypeToken<User>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * As in getOnlyUser, a failure ends as an emitted null. onErrorReturn comes after
     * handleErrorResponse, so the handlers still see the error first.
     */
    public Observable<User> getUser(String userId) {
        return apiService.getUser(userId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<User>addRefreshTokenErrorHandler(new TypeToken<User>() {
                }.getType()))
                .compose(handleErrorResponse())
                .onErrorReturn(error -> null);
    }

    /**
     * zip waits for one item from each source. An error from the user, trustees or invitations
     * call fails the whole result. Each source already observes on the
     * observer scheduler, so the combiner runs there too.
     */
    public Observable<PeopleViewModel> getPeople(Home home, boolean isEditable) {
        // requestUser is used rather than getOnlyUser so that a failed user call fails the zip
        // instead of passing a null user into the combiner.
        return Observable.zip(this.getTrustees(home.getId()),
                requestUser(),
                this.getInvitations(),
                (trustees, loggedUser, invitedUsers) -> {
                    // The data container's trustee and invitation lists are set to the fresh
                    // results before the view model is built, so what is stored matches what this
                    // call returns.
                    dataManager.getDataContainer().setTrusteeList(trustees);
                    dataManager.getDataContainer().setInvitationsList(invitedUsers);
                    // A failed user call fails the zip, so only a received user is stored here.
                    dataManager.setCurrentUser(loggedUser);
                    // The view model gets the invitations after
                    // PrepareDataHelper.prepareInvitedUsers has processed them with the home,
                    // while the data container was given the list as the service returned it.
                    return new PeopleViewModel(context, new PeopleDataModel(loggedUser, PrepareDataHelper.prepareInvitedUsers(home, invitedUsers), trustees), isEditable);
                });
    }

    /**
     * Only handleErrorResponse is composed, so no refresh-token handler is attached to this
     * update.
     */
    public Observable<User> putUser(User user) {
        return apiService.updateUser(user)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(handleErrorResponse());
    }

    /**
     * Makes the same request as getOnlyUser, but errors reach the subscriber. On success the user
     * is saved as the current user first and then wrapped in a LoginWithHomeViewModel; flatMap
     * with Observable.just acts as a plain map here.
     */
    public Observable<LoginWithHomeViewModel> getUser() {
        return requestUser()
                .flatMap(user -> {
                    dataManager.setCurrentUser(user);
                    return Observable.just(new LoginWithHomeViewModel(user));
                });
    }

}
