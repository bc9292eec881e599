/*
 * Binds the camera settings fragment's view fields to its layout and clears them again. Bound
 * views include the info dialog parts, night vision and image quality selectors, toggle switches
 * with their info views, motion and loud-noise sensitivity groups, smoke and CO alarm rows, and
 * the name, location, firmware, Wi-Fi, diagnostics, reboot, remove and save controls. The
 * constructor must run before the fragment touches any of these fields, and unbind resets every
 * field it assigns to null. Each lookup stops at once with the field's name when the layout lacks
 * the id.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.brimelio.homeinsurance.ui.text_views.SettingsEditText;
import com.aviva.connectedhome.R;

public class HualaiCameraSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Refers to the fragment only between construction and unbind; a null target afterwards marks
   * the bindings as cleared.
   */
  private HualaiCameraSettingsFragment target;

  public HualaiCameraSettingsFragment_ViewBinding(HualaiCameraSettingsFragment target, View source) {
    this.target = target;

    // The info dialog container and every view whose name ends in Info are bound as plain View, so
    // no type check applies. The title, body and button inside the dialog are checked as
    // CustomTextView.
    target.infoDialog = Utils.findRequiredView(source, R.id.camera_settings_info_dialog, "field 'infoDialog'");
    target.infoDialogTitle = Utils.findRequiredViewAsType(source, R.id.camera_settings_info_dialog_title, "field 'infoDialogTitle'", CustomTextView.class);
    target.infoDialogBody = Utils.findRequiredViewAsType(source, R.id.camera_settings_info_dialog_body, "field 'infoDialogBody'", CustomTextView.class);
    target.infoDialogButton = Utils.findRequiredViewAsType(source, R.id.camera_settings_info_dialog_button, "field 'infoDialogButton'", CustomTextView.class);
    target.nightVisionInfo = Utils.findRequiredView(source, R.id.camera_night_vision_info, "field 'nightVisionInfo'");
    // Night vision uses three separate text views, auto, on and off, rather than one switch; image
    // quality likewise uses separate HD and SD views.
    target.nightVisionAuto = Utils.findRequiredViewAsType(source, R.id.camera_night_vision_switch_auto, "field 'nightVisionAuto'", CustomTextView.class);
    target.nightVisionOn = Utils.findRequiredViewAsType(source, R.id.camera_night_vision_switch_on, "field 'nightVisionOn'", CustomTextView.class);
    target.nightVisionOff = Utils.findRequiredViewAsType(source, R.id.camera_night_vision_switch_off, "field 'nightVisionOff'", CustomTextView.class);
    target.imageQualityInfo = Utils.findRequiredView(source, R.id.camera_image_quality_info, "field 'imageQualityInfo'");
    target.imageQualityHd = Utils.findRequiredViewAsType(source, R.id.camera_image_quality_switch_hd, "field 'imageQualityHd'", CustomTextView.class);
    target.imageQualitySd = Utils.findRequiredViewAsType(source, R.id.camera_image_quality_switch_sd, "field 'imageQualitySd'", CustomTextView.class);
    target.timestampInfo = Utils.findRequiredView(source, R.id.camera_timestamp_watermark_info, "field 'timestampInfo'");
    // Boolean settings use SwitchCompat from the support library; a layout that declares another
    // widget type under these ids fails the typed lookup.
    target.timestampSwitch = Utils.findRequiredViewAsType(source, R.id.camera_timestamp_watermark_switch, "field 'timestampSwitch'", SwitchCompat.class);
    target.statusLightInfo = Utils.findRequiredView(source, R.id.camera_status_light_info, "field 'statusLightInfo'");
    target.statusLightSwitch = Utils.findRequiredViewAsType(source, R.id.camera_status_light_switch, "field 'statusLightSwitch'", SwitchCompat.class);
    target.rotateImageInfo = Utils.findRequiredView(source, R.id.camera_rotate_image_info, "field 'rotateImageInfo'");
    target.rotateImageSwitch = Utils.findRequiredViewAsType(source, R.id.camera_rotate_image_switch, "field 'rotateImageSwitch'", SwitchCompat.class);
    target.motionTaggingInfo = Utils.findRequiredView(source, R.id.camera_motion_tagging_info, "field 'motionTaggingInfo'");
    target.motionTaggingSwitch = Utils.findRequiredViewAsType(source, R.id.camera_motion_tagging_switch, "field 'motionTaggingSwitch'", SwitchCompat.class);
    // Motion and loud-noise detection each get a switch, a RelativeLayout holding the sensitivity
    // row, and a SeekBar for the level.
    target.motionDetectionSwitch = Utils.findRequiredViewAsType(source, R.id.camera_motion_detection_switch, "field 'motionDetectionSwitch'", SwitchCompat.class);
    target.motionDetectionSensitivityLayout = Utils.findRequiredViewAsType(source, R.id.camera_motion_detection_sensitivity_layout, "field 'motionDetectionSensitivityLayout'", RelativeLayout.class);
    target.motionDetectionSeekBar = Utils.findRequiredViewAsType(source, R.id.camera_motion_detection_sensitivity_seek_bar, "field 'motionDetectionSeekBar'", SeekBar.class);
    target.loudNoiseDetectionSwitch = Utils.findRequiredViewAsType(source, R.id.camera_loud_noise_detection_switch, "field 'loudNoiseDetectionSwitch'", SwitchCompat.class);
    target.loudNoiseDetectionSensitivityLayout = Utils.findRequiredViewAsType(source, R.id.camera_loud_noise_detection_sensitivity_layout, "field 'loudNoiseDetectionSensitivityLayout'", RelativeLayout.class);
    target.loudNoiseDetectionSeekBar = Utils.findRequiredViewAsType(source, R.id.camera_loud_noise_detection_sensitivity_seek_bar, "field 'loudNoiseDetectionSeekBar'", SeekBar.class);
    // For the smoke and CO alarm rows, the RelativeLayout container and the switch are bound as
    // separate fields.
    target.smokeAlarmDetectionLayout = Utils.findRequiredViewAsType(source, R.id.camera_smoke_alarm_detection_layout, "field 'smokeAlarmDetectionLayout'", RelativeLayout.class);
    target.smokeAlarmDetectionSwitch = Utils.findRequiredViewAsType(source, R.id.camera_smoke_alarm_detection_switch, "field 'smokeAlarmDetectionSwitch'", SwitchCompat.class);
    target.coAlarmDetectionLayout = Utils.findRequiredViewAsType(source, R.id.camera_co_alarm_detection_layout, "field 'coAlarmDetectionLayout'", RelativeLayout.class);
    target.coAlarmDetectionSwitch = Utils.findRequiredViewAsType(source, R.id.camera_co_alarm_detection_switch, "field 'coAlarmDetectionSwitch'", SwitchCompat.class);
    // These two ids and camera_remove_device_button are the same resource constants the offline
    // binder uses, with the same view types, so each layout must define them with matching
    // widgets.
    target.name = Utils.findRequiredViewAsType(source, R.id.camera_device_name_value, "field 'name'", SettingsEditText.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.camera_location_value, "field 'location'", CustomTextView.class);
    // Firmware uses three views: the tappable text, a status label and an arrow ImageView.
    target.firmwareUpdateButton = Utils.findRequiredViewAsType(source, R.id.camera_firmware_text, "field 'firmwareUpdateButton'", CustomTextView.class);
    target.firmwareUpdateStatus = Utils.findRequiredViewAsType(source, R.id.camera_firmware_status, "field 'firmwareUpdateStatus'", CustomTextView.class);
    target.firmwareArrow = Utils.findRequiredViewAsType(source, R.id.camera_firmware_arrow, "field 'firmwareArrow'", ImageView.class);
    target.wifiUpdateButton = Utils.findRequiredViewAsType(source, R.id.camera_update_wifi_network_text, "field 'wifiUpdateButton'", CustomTextView.class);
    target.advancedDiagnosticsButton = Utils.findRequiredViewAsType(source, R.id.camera_advanced_diagnostics_text, "field 'advancedDiagnosticsButton'", CustomTextView.class);
    target.rebootDeviceButton = Utils.findRequiredViewAsType(source, R.id.camera_reboot_device_button, "field 'rebootDeviceButton'", CustomTextView.class);
    target.removeDeviceButton = Utils.findRequiredViewAsType(source, R.id.camera_remove_device_button, "field 'removeDeviceButton'", CustomTextView.class);
    // Bound as a plain TextView rather than CustomTextView; the quoted field name appears as it
    // stands in any lookup error.
    target.cameraClipRecordingSettingsSectionDescriotionThree = Utils.findRequiredViewAsType(source, R.id.camera_clip_recording_settings_section_description_three, "field 'cameraClipRecordingSettingsSectionDescriotionThree'", TextView.class);
    // Bound last. A failed lookup earlier aborts the constructor, so later fields stay unassigned.
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.camera_save_settings_button, "field 'saveButton'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    // Reads and clears the target first; a second call finds it null and throws instead of
    // touching the fragment.
    HualaiCameraSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields dereferences null and throws NullPointerException.
    target.infoDialog = null;
    target.infoDialogTitle = null;
    target.infoDialogBody = null;
    target.infoDialogButton = null;
    target.nightVisionInfo = null;
    target.nightVisionAuto = null;
    target.nightVisionOn = null;
    target.nightVisionOff = null;
    target.imageQualityInfo = null;
    target.imageQualityHd = null;
    target.imageQualitySd = null;
    target.timestampInfo = null;
    target.timestampSwitch = null;
    target.statusLightInfo = null;
    target.statusLightSwitch = null;
    target.rotateImageInfo = null;
    target.rotateImageSwitch = null;
    target.motionTaggingInfo = null;
    target.motionTaggingSwitch = null;
    target.motionDetectionSwitch = null;
    target.motionDetectionSensitivityLayout = null;
    target.motionDetectionSeekBar = null;
    target.loudNoiseDetectionSwitch = null;
    target.loudNoiseDetectionSensitivityLayout = null;
    target.loudNoiseDetectionSeekBar = null;
    target.smokeAlarmDetectionLayout = null;
    target.smokeAlarmDetectionSwitch = null;
    target.coAlarmDetectionLayout = null;
    target.coAlarmDetectionSwitch = null;
    target.name = null;
    target.location = null;
    target.firmwareUpdateButton = null;
    target.firmwareUpdateStatus = null;
    target.firmwareArrow = null;
    target.wifiUpdateButton = null;
    target.advancedDiagnosticsButton = null;
    target.rebootDeviceButton = null;
    target.removeDeviceButton = null;
    target.cameraClipRecordingSettingsSectionDescriotionThree = null;
    target.saveButton = null;
  }
}
