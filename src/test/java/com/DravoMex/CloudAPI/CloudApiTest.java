/*
 * Exercises CloudApi against the backend: listing the seed camera, binding a newly added camera by
 * binding token and then deleting it, reading the latest firmware, and two refusals. Each call
 * posts its answer to a Recorder, and the tests check that message's arg1, arg2 or obj by its
 * number.
 */
package com.DravoMex.CloudAPI;

import android.os.Bundle;
import android.os.Message;

import com.DravoMex.CameraSdkTest;
import com.DravoMex.Obj.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudApiTest extends CameraSdkTest {

    @Test
    @SuppressWarnings("unchecked")
    public void findMyCameras() {
        CloudApi.instance().getDeviceList(handler);

        Message answer = handler.await(21013);
        assertEquals(1, answer.arg1);
        List<CameraInfo> cameras = (List<CameraInfo>) answer.obj;
        assertEquals(1, cameras.size());
        assertEquals(MAC, cameras.get(0).getMac());
        assertEquals("STANDINCAM0000000007", cameras.get(0).getP2pID());
        assertEquals("4.0.0.10", cameras.get(0).getFirmwareVersion());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bindANewCameraThenDeleteIt() {
        // Adds the camera to the backend only; it belongs to no account until bind is called.
        backend.cameras.add("00:1a:2b:3c:4d:99");
        CloudApi.instance().getBindingToken(handler);
        String token = (String) handler.await(21010).obj;

        // Before the camera has used the token, the binding is not done.
        Recorder early = new Recorder();
        // A fresh Recorder, so this early 21011 with arg2 0 is not what handler.find returns for
        // the later query.
        CloudApi.instance().getBindingResult(early, token);
        assertEquals(0, early.await(21011).arg2);

        // bind acts as the camera using the token; true means the backend accepted it.
        assertTrue(backend.cameras.bind(token, "00:1a:2b:3c:4d:99"));
        CloudApi.instance().getBindingResult(handler, token);
        Message result = handler.await(21011);
        assertEquals(1, result.arg2);
        // Once bound, arg2 turns to 1 and obj carries the bound MAC.
        assertEquals("00:1a:2b:3c:4d:99", result.obj);

        CloudApi.instance().getDeviceInfo(handler, "00:1a:2b:3c:4d:99");
        assertEquals("00:1a:2b:3c:4d:99", ((CameraInfo) handler.await(21051).obj).getMac());

        CloudApi.instance().deleteDevice(handler, "00:1a:2b:3c:4d:99");
        assertEquals(1, handler.await(21012).arg1);
        Recorder list = new Recorder();
        CloudApi.instance().getDeviceList(list);
        // After deleting, only the seed camera remains, as before binding.
        assertEquals(1, ((List<CameraInfo>) list.await(21013).obj).size());
    }

    @Test
    public void latestFirmware() {
        CloudApi.instance().getLatestFirmVer(handler, listedCamera());

        Bundle firmware = (Bundle) handler.await(21025).obj;
        assertEquals("4.0.0.12", firmware.getString("latestversion"));
        assertEquals("1", firmware.getString("upgrade"));
        assertEquals("cam1-4.0.0.12.bin", firmware.getString("fileInfo"));
    }

    @Test
    public void cloudRefusals() {
        // A camera on no one's account.
        backend.cameras.add("00:1a:2b:3c:4d:98");
        CloudApi.instance().getDeviceInfo(handler, "00:1a:2b:3c:4d:98");
        // The camera belongs to no account, and the request is answered with message 20005.
        handler.await(20005);

        // A token the backend does not know.
        CloudApi.instance().setToken("not-a-token");
        CloudApi.instance().getDeviceList(handler);
        // The unknown token is reported through handleControlMsg rather than handleMessage, so the
        // wait checks controlCodes.
        waitUntil(() -> handler.controlCodes.contains(20002));
    }
}
