/*
 * Wraps the insurance-policy and valuable endpoints of ApiService in RxJava observables. Each one
 * subscribes on the provider's subscriber scheduler, delivers on its observer scheduler and passes
 * through handleErrorResponse, and most also pass through a refresh-token transformer. Reads turn
 * parsed models into view models or InsuredValuable entries, and getInsurances also stores the raw
 * policy list in the DataManager's data container. Attachment uploads send a multipart file part
 * plus a hand-built JSON metadata part, with escapeJson keeping the title inside its quotes. The
 * combined methods chain calls: an item is created first and its returned id feeds each upload, or
 * providers are fetched before categories.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.insurance.policy.Insurance;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceAttachment;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceAttachmentResponse;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceCategory;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceProviders;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceRequest;
import com.brimelio.homeinsurance.backend.models.insurance.valuable.InsuredValuable;
import com.brimelio.homeinsurance.backend.models.insurance.valuable.Valuable;
import com.brimelio.homeinsurance.backend.models.insurance.valuable_request.ValuableDataRequest;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.viewmodels.AttachmentViewModel;
import com.brimelio.homeinsurance.viewmodels.insurance.InsuranceDetailsViewModel;
import com.brimelio.homeinsurance.viewmodels.insurance.InsuranceViewModel;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public class InsuranceApiClient extends BaseApiClient {

    public InsuranceApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
    }

    // escapes backslashes and quotes so the value stays a single JSON string
    private static String escapeJson(String value) {
        // A null title returns null, which string concatenation in the callers then writes as the
        // text null inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled before quotes are escaped. For the input say "hi" \o/ the
        // result is say \"hi\" \\o/. In the reverse order, the backslash added for each quote
        // would itself be doubled into \\", which leaves the quote unescaped and ends the string
        // early.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * flatMapIterable splits the parsed list into single policies, and flatMap over
     * Observable.just wraps each one in an InsuranceViewModel. toList then gathers them into one
     * list, emitted when the source completes. An empty response gives an empty list.
     */
    public Observable<List<InsuranceViewModel>> getInsurances() {
        return apiService.getInsurancePolicies()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Insurance>addRefreshTokenErrorHandlerArray(new TypeToken<List<Insurance>>() {}.getType()))
                .compose(this.handleErrorResponse())
                .flatMapIterable(insurances -> {
                    // This side effect runs inside the iterable mapper. The container gets the raw
                    // Insurance list, not the view models, every time a list is emitted.
                    dataManager.getDataContainer().setInsuranceList(insurances);
                    return insurances;
                })
                .flatMap(insurance -> Observable.just(new InsuranceViewModel(context, insurance)))
                .toList();
    }

    /**
     * Calls the same endpoint as getInsurances, but keeps only the id, name and end date of each
     * policy, in response order. The data container is not updated.
     */
    public Observable<List<InsuredValuable>> getValuablePolicies() {
        return apiService.getInsurancePolicies()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Insurance>addRefreshTokenErrorHandlerArray(new TypeToken<List<Insurance>>() {}.getType()))
                .compose(this.handleErrorResponse())
                .flatMap(insurances -> {
                    List<InsuredValuable> valuableList = new ArrayList<>();
                    for(Insurance insurance : insurances) {
                        valuableList.add(new InsuredValuable(insurance.getId(), insurance.getName(), insurance.getEndDate()));
                    }
                    return Observable.just(valuableList);
                });
    }

    /**
     * Works like getInsurances without the caching: each attachment is wrapped in an
     * AttachmentViewModel and the results are collected with toList.
     */
    public Observable<List<AttachmentViewModel>> getInsuranceAttachments(String insuranceId) {
        return apiService.getInsuranceAttachments(insuranceId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<InsuranceAttachment>addRefreshTokenErrorHandlerArray(new TypeToken<List<InsuranceAttachment>>() {}.getType()))
                .compose(this.handleErrorResponse())
                .flatMapIterable(insuranceAttachments -> insuranceAttachments)
                .flatMap(insuranceAttachment -> Observable.just(new AttachmentViewModel(context, insuranceAttachment)))
                .toList();
    }

    /**
     * Uploads compose only handleErrorResponse, with no refresh-token transformer.
     */
    public Observable<InsuranceAttachmentResponse> postPolicyAttachment(String insuranceId, String title, String mimeType, File file) {
        // RequestBody.create with a File reads the file when the body is written, not here.
        // MediaType.parse returns null for a string it cannot parse.
        RequestBody requestFile = RequestBody.create(
                MediaType.parse(mimeType),
                file
        );

        HashMap<String, RequestBody> map = new HashMap<>();
        // The key carries its own quote and filename fragment. Used as a quoted part name, it
        // produces name="file"; filename="...", which sets the file name without a separate
        // header. The name first passes through PrepareDataHelper.prepareFileNameForSend.
        map.put("file\"; filename=\"" + PrepareDataHelper.prepareFileNameForSend(file.getName()) + "\"", requestFile);

        // The metadata travels as a text/plain part holding JSON built by hand. For example, the
        // title My "red" policy gives { "title" : "My \"red\" policy"}.
        RequestBody attachmentDataRequestBody = RequestBody.create(
                MediaType.parse("text/plain"),
                " { \"title\" : \"" + escapeJson(title) + "\"}"
        );

        return apiService.postAttachment(insuranceId, attachmentDataRequestBody, map)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.handleErrorResponse());
    }

    public Observable<InsuranceAttachmentResponse> postValuableAttachment(String valuableId,
                                                                          String title,
                                                                          String mimeType,
                                                                          boolean isImage,
                                                                          File file) {
        RequestBody requestFile = RequestBody.create(
                MediaType.parse(mimeType),
                file
        );

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("file\"; filename=\"" + PrepareDataHelper.prepareFileNameForSend(file.getName()) + "\"", requestFile);

        // Same shape as the policy metadata, plus attachment_type, which is image when isImage is
        // true and document otherwise.
        RequestBody attachmentDataRequestBody = RequestBody.create(
                MediaType.parse("text/plain"),
                " { \"title\" : \"" + escapeJson(title) + "\" , \"attachment_type\" : \"" + (isImage ? "image" : "document") +"\"}"
        );

        return apiService.postValuablesAttachment(valuableId, attachmentDataRequestBody, map)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.handleErrorResponse());
    }

    /**
     * The delete and update calls use the transformer variant without a parse type, so callers get
     * the raw Retrofit Response.
     */
    public Observable<Response<ResponseBody>> deletePolicyAttachment(String insuranceId, String attachmentId) {
        return apiService.deletePolicyAttachment(insuranceId, attachmentId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(this.handleErrorResponse());
    }

    /**
     * Runs strictly in sequence: categories are requested only after providers arrive, so a failed
     * provider request means categories are never fetched. The passed view model is changed in
     * place, and that same instance is emitted.
     */
    public Observable<InsuranceDetailsViewModel> getInsuranceDetailsWithCategoryAndProviders(InsuranceDetailsViewModel insuranceDetailsViewModel) {
        return getInsuranceProviders()
                .flatMap(insuranceProviders -> {
                    insuranceDetailsViewModel.setProviders(insuranceProviders);
                    return getInsuranceCategory()
                            .flatMap(insuranceCategories -> {
                                insuranceDetailsViewModel.setCategories(insuranceCategories);
                                return Observable.just(insuranceDetailsViewModel);
                            });
                });
    }

    /**
     * Errors are not turned into an empty list here, so a failure ends
     * getInsuranceDetailsWithCategoryAndProviders with an error.
     */
    public Observable<List<InsuranceProviders>> getInsuranceProviders() {
        return apiService.getInsuranceProviders()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<InsuranceProviders>addRefreshTokenErrorHandlerArray(new TypeToken<List<InsuranceProviders>>() {}.getType()))
                .compose(this.handleErrorResponse());
    }

    public Observable<List<InsuranceCategory>> getInsuranceCategory() {
        return apiService.getInsuranceCategory()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<InsuranceCategory>addRefreshTokenErrorHandlerArray(new TypeToken<List<InsuranceCategory>>() {}.getType()))
                .compose(this.handleErrorResponse());
    }

    public Observable<Response<ResponseBody>> deleteInsurance(String insuranceId) {
        return apiService.deleteInsurance(insuranceId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(this.handleErrorResponse());
    }

    public Observable<Response<ResponseBody>> saveInsurance(String insuranceId, InsuranceRequest insuranceRequest) {
        return apiService.putInsurance(insuranceId, insuranceRequest)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(this.handleErrorResponse());
    }

    /**
     * Returns the created Insurance parsed from the response; addPolicyWithAttachments takes its
     * id from this.
     */
    public Observable<Insurance> addInsurance(InsuranceRequest insuranceRequest) {
        return apiService.postInsurance(insuranceRequest)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Insurance>addRefreshTokenErrorHandler(new TypeToken<Insurance>() {}.getType()))
                .compose(this.handleErrorResponse());
    }

    /**
     * The policy is created first, and its returned id is used for every upload. The inner flatMap
     * subscribes to all uploads without waiting for each one, so the result list need not follow
     * the order of attachmentList. toList emits once all uploads complete, and an empty
     * attachmentList yields an empty list. A single upload error fails the whole result, even
     * though the policy request has already gone through.
     */
    public Observable<List<InsuranceAttachmentResponse>> addPolicyWithAttachments(InsuranceRequest insuranceRequest,
                                                                                  List<AttachmentViewModel> attachmentList) {
        return addInsurance(insuranceRequest)
                .flatMap(insurance -> Observable.from(attachmentList)
                        .flatMap(attachmentViewModel -> postPolicyAttachment(
                                insurance.getId(),
                                attachmentViewModel.getTitle(),
                                attachmentViewModel.getAttachment().getMimeType(),
                                attachmentViewModel.getAttachmentFile()))
                        .toList());
    }

    public Observable<Response<ResponseBody>> deletedValuable(String valuableId) {
        return apiService.deleteValuable(valuableId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(this.handleErrorResponse());
    }

    /**
     * Returns the created Valuable parsed from the response; addValuablesWithAttachments uses its
     * id for the uploads.
     */
    public Observable<Valuable> addNewValuable(ValuableDataRequest valuableDataRequest) {
        return apiService.postValuable(valuableDataRequest)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Valuable>addRefreshTokenErrorHandler(new TypeToken<Valuable>() {}.getType()))
                .compose(this.handleErrorResponse());
    }

    public Observable<Response<ResponseBody>> updateValuable(String valuableId, ValuableDataRequest valuableDataRequest) {
        return apiService.putValuable(valuableId, valuableDataRequest)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(this.handleErrorResponse());
    }

    public Observable<List<InsuranceAttachmentResponse>> addValuablesWithAttachments(ValuableDataRequest valuableDataRequest,
                                                                                     List<AttachmentViewModel> imageAttachmentList,
                                                                                     List<AttachmentViewModel> documentAttachmentList) {
        // Double-brace initialisation builds an anonymous ArrayList subclass, with documents added
        // before images. The lists are read when the method is called, not at subscription, so
        // later changes to them are not seen and a null list throws at once.
        List<AttachmentViewModel> attachments = new ArrayList<AttachmentViewModel>() {{
            addAll(documentAttachmentList);
            addAll(imageAttachmentList);
        }};

        // Same flow as addPolicyWithAttachments. The new valuable's id goes to each upload,
        // isImageAttachment picks the attachment_type, and toList collects the results, not
        // necessarily in input order.
        return addNewValuable(valuableDataRequest)
                .flatMap(valuable -> Observable.from(attachments)
                        .flatMap(attachmentViewModel -> postValuableAttachment(
                                valuable.getId(),
                                attachmentViewModel.getTitle(),
                                attachmentViewModel.getAttachment().getMimeType(),
                                attachmentViewModel.isImageAttachment(),
                                attachmentViewModel.getAttachmentFile()))
                        .toList());
    }

    public Observable<Response<ResponseBody>> deleteValuableAttachment(String valuableId, String attachmentId) {
        return apiService.deleteValuableAttachment(valuableId, attachmentId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(this.handleErrorResponse());
    }
}
