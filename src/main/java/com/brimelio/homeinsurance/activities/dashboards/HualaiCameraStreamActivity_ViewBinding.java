/*
 * Finds each view of the camera stream screen by resource id under one root view and stores it in
 * the matching field of the activity, then clears those fields again on unbind. Both constructors
 * go through the same binding path, and the one-argument form simply supplies the activity's
 * window decor view as the root. The only state is the target reference: a constructor sets it and
 * unbind clears it. Each instance can therefore be unbound exactly once, and a second unbind
 * fails.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.brimelio.homeinsurance.ui.zoomables.ZoomableIjkVideoView;
import com.brimelio.homeinsurance.ui.zoomables.ZoomableViewGroup;
import com.aviva.connectedhome.R;

/**
 * Implements the Unbinder contract, so the activity can hold this object and call unbind when its
 * views should no longer be referenced.
 */
public class HualaiCameraStreamActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled, and becomes null after unbind. It doubles as the
   * flag that detects a repeated unbind.
   */
  private HualaiCameraStreamActivity target;

  public HualaiCameraStreamActivity_ViewBinding(HualaiCameraStreamActivity target) {
    // Searches the whole window hierarchy. Every id below must therefore already be present in the
    // activity's content view when this runs, which normally means after the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing id, or any view whose class does not match the field's declared type, makes the
   * lookup throw an exception during construction. The quoted field description becomes part of
   * that error message, so if a field is renamed, its string should change with it.
   */
  public HualaiCameraStreamActivity_ViewBinding(HualaiCameraStreamActivity target, View source) {
    this.target = target;

    // The typed lookup casts the found view to the given class. A layout that uses a plain view
    // group here instead of ZoomableViewGroup would fail at bind time rather than later.
    target.cameraStreamLayout = Utils.findRequiredViewAsType(source, R.id.camera_stream_layout, "field 'cameraStreamLayout'", ZoomableViewGroup.class);
    target.cameraStreamView = Utils.findRequiredViewAsType(source, R.id.camera_stream_view, "field 'cameraStreamView'", ImageView.class);
    target.cameraPlaybackVideoViewLayout = Utils.findRequiredViewAsType(source, R.id.camera_stream_playback_layout, "field 'cameraPlaybackVideoViewLayout'", RelativeLayout.class);
    target.cameraPlaybackVideoView = Utils.findRequiredViewAsType(source, R.id.camera_stream_playback_view, "field 'cameraPlaybackVideoView'", ZoomableIjkVideoView.class);
    target.cameraPlaybackReplay = Utils.findRequiredViewAsType(source, R.id.camera_stream_playback_replay, "field 'cameraPlaybackReplay'", ImageView.class);
    // The untyped lookup returns a plain View, so these fields can be declared as View. Only
    // visibility or click handling is then needed on them.
    target.cameraOfflineView = Utils.findRequiredView(source, R.id.camera_stream_offline_layout, "field 'cameraOfflineView'");
    target.cameraViewProgressbar = Utils.findRequiredView(source, R.id.camera_stream_view_initial_progress_bar, "field 'cameraViewProgressbar'");
    target.cameraViewReconnectProgressbar = Utils.findRequiredView(source, R.id.camera_stream_view_progress_bar, "field 'cameraViewReconnectProgressbar'");
    target.cameraLiveInfo = Utils.findRequiredView(source, R.id.camera_stream_live_info, "field 'cameraLiveInfo'");
    target.cameraLiveInfoImage = Utils.findRequiredViewAsType(source, R.id.camera_stream_live_info_image, "field 'cameraLiveInfoImage'", ImageView.class);
    target.cameraLiveInfoText = Utils.findRequiredViewAsType(source, R.id.camera_stream_live_info_text, "field 'cameraLiveInfoText'", CustomTextView.class);
    target.cameraActionsInactiveView = Utils.findRequiredView(source, R.id.camera_stream_actions_inactive_layout, "field 'cameraActionsInactiveView'");
    // The five action buttons are bound in three parallel sets: the container, its image and its
    // text. A new action needs an entry in each set and a matching null assignment in unbind.
    target.cameraStreamSpeakButton = Utils.findRequiredView(source, R.id.camera_stream_speak_button, "field 'cameraStreamSpeakButton'");
    target.cameraStreamDownloadButton = Utils.findRequiredView(source, R.id.camera_stream_download_button, "field 'cameraStreamDownloadButton'");
    target.cameraStreamSnapshotButton = Utils.findRequiredView(source, R.id.camera_stream_snapshot_button, "field 'cameraStreamSnapshotButton'");
    target.cameraStreamRecordButton = Utils.findRequiredView(source, R.id.camera_stream_record_button, "field 'cameraStreamRecordButton'");
    target.cameraStreamGoLiveButton = Utils.findRequiredView(source, R.id.camera_stream_go_live_button, "field 'cameraStreamGoLiveButton'");
    target.cameraStreamSpeakButtonImage = Utils.findRequiredViewAsType(source, R.id.camera_stream_speak_button_image, "field 'cameraStreamSpeakButtonImage'", ImageView.class);
    target.cameraStreamDownloadButtonImage = Utils.findRequiredViewAsType(source, R.id.camera_stream_download_button_image, "field 'cameraStreamDownloadButtonImage'", ImageView.class);
    target.cameraStreamSnapshotButtonImage = Utils.findRequiredViewAsType(source, R.id.camera_stream_snapshot_button_image, "field 'cameraStreamSnapshotButtonImage'", ImageView.class);
    target.cameraStreamRecordButtonImage = Utils.findRequiredViewAsType(source, R.id.camera_stream_record_button_image, "field 'cameraStreamRecordButtonImage'", ImageView.class);
    target.cameraStreamGoLiveButtonImage = Utils.findRequiredViewAsType(source, R.id.camera_stream_go_live_button_image, "field 'cameraStreamGoLiveButtonImage'", ImageView.class);
    target.cameraStreamSpeakButtonText = Utils.findRequiredViewAsType(source, R.id.camera_stream_speak_button_text, "field 'cameraStreamSpeakButtonText'", CustomTextView.class);
    target.cameraStreamDownloadButtonText = Utils.findRequiredViewAsType(source, R.id.camera_stream_download_button_text, "field 'cameraStreamDownloadButtonText'", CustomTextView.class);
    target.cameraStreamSnapshotButtonText = Utils.findRequiredViewAsType(source, R.id.camera_stream_snapshot_button_text, "field 'cameraStreamSnapshotButtonText'", CustomTextView.class);
    target.cameraStreamRecordButtonText = Utils.findRequiredViewAsType(source, R.id.camera_stream_record_button_text, "field 'cameraStreamRecordButtonText'", CustomTextView.class);
    target.cameraStreamGoLiveButtonText = Utils.findRequiredViewAsType(source, R.id.camera_stream_go_live_button_text, "field 'cameraStreamGoLiveButtonText'", CustomTextView.class);
    // The list is only located here. Its adapter and layout manager are not touched, so the
    // activity has to configure them after binding.
    target.cameraEventsList = Utils.findRequiredViewAsType(source, R.id.camera_stream_events_list, "field 'cameraEventsList'", RecyclerView.class);
    target.cameraNoClipsView = Utils.findRequiredView(source, R.id.camera_stream_no_clips_view, "field 'cameraNoClipsView'");
    target.reconnectStreamButton = Utils.findRequiredView(source, R.id.camera_stream_reconnect_button, "field 'reconnectStreamButton'");
    // These three lookups use ids without the camera_stream prefix. They still have to exist in
    // the same layout, because the lookup is strict.
    target.replayWithAddLayout = Utils.findRequiredViewAsType(source, R.id.playback_replay_with_add_layout, "field 'replayWithAddLayout'", LinearLayout.class);
    target.replayWithAddButton = Utils.findRequiredViewAsType(source, R.id.camera_stream_playback_replay_ads, "field 'replayWithAddButton'", ImageView.class);
    target.adsMoreInfoButton = Utils.findRequiredViewAsType(source, R.id.find_more_about_sub, "field 'adsMoreInfoButton'", TextView.class);
  }

  /**
   * Releases the activity's view references so they are not reachable through this binding after
   * the screen is torn down.
   */
  @Override
  public void unbind() {
    HualaiCameraStreamActivity target = this.target;
    // Calling unbind twice, or after a previous unbind, throws instead of silently doing nothing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step failed, a retry would hit the
    // guard above.
    this.target = null;

    // Nulls every field the constructor assigned, in the same order. Any field added to the
    // constructor must also be added here, or it keeps its view after unbind.
    target.cameraStreamLayout = null;
    target.cameraStreamView = null;
    target.cameraPlaybackVideoViewLayout = null;
    target.cameraPlaybackVideoView = null;
    target.cameraPlaybackReplay = null;
    target.cameraOfflineView = null;
    target.cameraViewProgressbar = null;
    target.cameraViewReconnectProgressbar = null;
    target.cameraLiveInfo = null;
    target.cameraLiveInfoImage = null;
    target.cameraLiveInfoText = null;
    target.cameraActionsInactiveView = null;
    target.cameraStreamSpeakButton = null;
    target.cameraStreamDownloadButton = null;
    target.cameraStreamSnapshotButton = null;
    target.cameraStreamRecordButton = null;
    target.cameraStreamGoLiveButton = null;
    target.cameraStreamSpeakButtonImage = null;
    target.cameraStreamDownloadButtonImage = null;
    target.cameraStreamSnapshotButtonImage = null;
    target.cameraStreamRecordButtonImage = null;
    target.cameraStreamGoLiveButtonImage = null;
    target.cameraStreamSpeakButtonText = null;
    target.cameraStreamDownloadButtonText = null;
    target.cameraStreamSnapshotButtonText = null;
    target.cameraStreamRecordButtonText = null;
    target.cameraStreamGoLiveButtonText = null;
    target.cameraEventsList = null;
    target.cameraNoClipsView = null;
    target.reconnectStreamButton = null;
    target.replayWithAddLayout = null;
    target.replayWithAddButton = null;
    // After this line the activity must not touch any of these fields until a new binding is
    // created.
    target.adsMoreInfoButton = null;
  }
}
