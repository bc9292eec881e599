/*
 * Listener contract for StreamHandler: each method is called for one or more message codes there,
 * and onOpenSpeakFailed receives the message's arg1 unchanged.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.graphics.Bitmap;

import com.DravoMex.CameraAPI.connection.FrameHeadInfo;

public interface StreamHandlerCallback {

    void onBitmapReceived(Bitmap bitmap);

    void onConnectionFailed();

    void onCameraParametersReset();

    void onTimeZoneUpdated();

    void onGetAudioEncodeInfoSuccess(FrameHeadInfo frameHeadInfo);

    void onOpenSpeakFailed(int arg1);

    void onOpenAudioFailed();

    void onCloseAudioFailed();

    void onCloseSpeakFailed();
}
