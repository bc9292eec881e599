/*
 * Result callback for a request: onSuccess gets the parsed data, onError a code and a message.
 */
package com.brimelio.homeinsurance.backend.requests;

public interface APICallback<T> {

    void onSuccess(T data);

    void onError(int errorCode, String errorMessage);
}
