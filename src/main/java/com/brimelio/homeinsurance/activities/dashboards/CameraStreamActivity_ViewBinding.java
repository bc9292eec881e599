/*
 * Looks up the camera stream screen's views under a root view and assigns them to fields of a
 * CameraStreamActivity, and wires two click handlers that call the activity's goLiveClicked and
 * onSoundButtonCLicked. The constructor does all lookups and listener wiring in one pass. unbind
 * reverses it by nulling the activity's fields and detaching both listeners, and may run only once
 * per instance.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.ijk_player.IjkVideoView;
import com.brimelio.homeinsurance.ui.timeline.TimelineRecyclerView;
import com.aviva.connectedhome.R;

public class CameraStreamActivity_ViewBinding implements Unbinder {
  private CameraStreamActivity target;

  /**
   * Kept only so unbind can detach the go-live button's click listener.
   */
  private View view7f0a01a2;

  /**
   * The sound control has no field on the activity, so this is its only stored reference, used to
   * detach its listener.
   */
  private View view7f0a01bc;

  public CameraStreamActivity_ViewBinding(CameraStreamActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  public CameraStreamActivity_ViewBinding(final CameraStreamActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is absent from the
    // tree, so the layout must contain all of them.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoView.class);
    target.cameraFullScreenBg = Utils.findRequiredView(source, R.id.camera_stream_video_full_screen_background, "field 'cameraFullScreenBg'");
    target.timelineRecyclerView = Utils.findRequiredViewAsType(source, R.id.camera_stream_timeline_recycler, "field 'timelineRecyclerView'", TimelineRecyclerView.class);
    target.selectedTime = Utils.findRequiredViewAsType(source, R.id.camera_stream_selected_time, "field 'selectedTime'", TextView.class);
    target.selectedDate = Utils.findRequiredViewAsType(source, R.id.camera_stream_selected_date, "field 'selectedDate'", TextView.class);
    target.liveInfo = Utils.findRequiredView(source, R.id.camera_stream_live_info, "field 'liveInfo'");
    target.playbackInfo = Utils.findRequiredView(source, R.id.camera_stream_playback_info, "field 'playbackInfo'");
    view = Utils.findRequiredView(source, R.id.camera_stream_go_to_live_button, "field 'goLiveButton' and method 'goLiveClicked'");
    target.goLiveButton = view;
    view7f0a01a2 = view;
    // Debouncing drops rapid repeat clicks, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLiveClicked();
      }
    });
    target.videoSection = Utils.findRequiredView(source, R.id.camera_stream_timeline_section, "field 'videoSection'");
    target.soundIcon = Utils.findRequiredViewAsType(source, R.id.camera_stream_sound_icon, "field 'soundIcon'", ImageView.class);
    target.videoProblemMessage = Utils.findRequiredView(source, R.id.camera_stream_video_problem_message, "field 'videoProblemMessage'");
    target.toolbarUnderline = Utils.findRequiredView(source, R.id.toolbar_underline, "field 'toolbarUnderline'");
    // This control is bound only for its click method; its view is never assigned to the activity.
    view = Utils.findRequiredView(source, R.id.camera_stream_sound, "method 'onSoundButtonCLicked'");
    view7f0a01bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoundButtonCLicked();
      }
    });
  }

  @Override
  public void unbind() {
    CameraStreamActivity target = this.target;
    // Calling unbind a second time throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.cameraFullScreenBg = null;
    target.timelineRecyclerView = null;
    target.selectedTime = null;
    target.selectedDate = null;
    target.liveInfo = null;
    target.playbackInfo = null;
    target.goLiveButton = null;
    target.videoSection = null;
    target.soundIcon = null;
    target.videoProblemMessage = null;
    target.toolbarUnderline = null;

    // The anonymous listeners capture target, so removing them lets the activity be released even
    // if the views outlive it.
    view7f0a01a2.setOnClickListener(null);
    view7f0a01a2 = null;
    view7f0a01bc.setOnClickListener(null);
    view7f0a01bc = null;
  }
}
