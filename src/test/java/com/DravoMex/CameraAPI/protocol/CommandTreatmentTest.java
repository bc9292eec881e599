/*
 * Checks frame handling beneath ConnectControl. It covers the length and header checks in
 * CamProtocolUtils.checkData, and CommandTreatment reassembling a frame that follows stray bytes
 * and arrives over two reads. It also checks that a login nobody answers ends in a timeout
 * message.
 */
package com.DravoMex.CameraAPI.protocol;

import android.os.Message;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CameraSdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommandTreatmentTest extends CameraSdkTest {

    @Test
    public void checkDataReadsTheAnnouncedLength() {
        byte[] frame = CamProtocolUtils.create(10032, 1, new byte[]{2});
        // With a one-byte payload, the whole frame is 16 bytes: checkData gives 1 at 16 bytes and
        // -1 at 15. Overwriting byte 0 also gives -1, so that byte is checked too.
        assertEquals(1, CamProtocolUtils.checkData(Arrays.copyOf(frame, 16), true));
        assertEquals(-1, CamProtocolUtils.checkData(Arrays.copyOf(frame, 15), true));
        frame[0] = 'X';
        assertEquals(-1, CamProtocolUtils.checkData(Arrays.copyOf(frame, 16), true));
    }

    @Test
    public void framesAreFoundAfterNoiseAndAcrossReads() {
        CommandTreatment treatment = new CommandTreatment(handler, MAC);
        byte[] frame = CamProtocolUtils.create(10033, 1, new byte[]{1});
        // The first read holds three stray bytes followed by only the frame's first 10 bytes; the
        // rest of the frame comes in the second processData call.
        byte[] first = new byte[3 + 10];
        first[0] = 0x11;
        first[1] = 0x48;
        first[2] = 0x00;
        System.arraycopy(frame, 0, first, 3, 10);

        treatment.processData(first);
        shadowIdle();
        // The frame is still incomplete after the first read, so no 10003 reply may appear yet.
        assertNull(handler.find(10003));

        treatment.processData(Arrays.copyOfRange(frame, 10, frame.length));
        assertEquals(true, handler.await(10003).obj);
    }

    @Test
    public void anUnansweredLoginTimesOut() {
        ConnectControl control = ConnectControl.instance(MAC);
        control.init(handler, listedCamera(), "test");
        // Queues a login command by hand without starting a camera connection, so nothing ever
        // answers it.
        control.cameraCmd.add(new CommandInfo(10000, CamCommand.K10000_connectRequest(), control.getP2pID(), MAC));

        control.controlVideo(true);

        Message timeout = handler.await(102);
        // The timeout arrives as message 102 with arg1 1 and arg2 -3. The refused login in
        // ConnectControlTest uses the same 102 with 3 and 6.
        assertEquals(1, timeout.arg1);
        assertEquals(-3, timeout.arg2);
    }

    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
