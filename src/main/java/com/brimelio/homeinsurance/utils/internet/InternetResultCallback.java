/*
 * Receives the reachability result from InternetConnectionUtils on the main thread.
 */
package com.brimelio.homeinsurance.utils.internet;

public interface InternetResultCallback
{
    void onInternetResult(Boolean result);
}
