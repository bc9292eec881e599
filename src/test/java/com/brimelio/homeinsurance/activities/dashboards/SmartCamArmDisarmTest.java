package com.brimelio.homeinsurance.activities.dashboards;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.camera.Camera;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmartCamArmDisarmTest extends SmartCamAppTest {

    // The cameras follow the alarm

    @Test
    public void armingTurnsTheCamerasAlarmsOnAndDisarmingTurnsThemOffAgain() throws Exception {
        Camera camera = backend.cameras.find(MAC);
        camera.setParam(13, "2");
        DashboardActivity dashboard = (DashboardActivity) open(signIn());
        waitFrames(() -> views(dashboard.findViewById(R.id.devices_camera_scrollview), R.id.main_view).size() == 2);
        SwitchButton arming = dashboard.findViewById(R.id.status_switch_alarm);

        arming.performClick();
        waitFrames(() -> "1".equals(camera.param(13)) && "1".equals(camera.param(15)));
        // The app reads the camera's settings back once both alarms are set.
        waitFrames(() -> ConnectControl.instance(MAC).getMotionAlarmEnable());

        Thread.sleep(2100);
        arming.performClick();
        waitFrames(() -> "2".equals(camera.param(13)));
        // That the camera's motion alarm was on while armed is kept, to be put back at the next arming.
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getBoolean("smart_cam_motion_alarm_enable_key_" + MAC, false));
    }
}
