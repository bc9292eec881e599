package com.DravoMex.CameraAPI.media;

/**
 * 4-bit ADPCM codec on 16-bit little-endian PCM. pre_sample and index carry over between calls and
 * are shared by encode and decode, so call init() before each new stream.
 */
public class AdpcmNum {


    public long tim;

    static int index_adjust[] = {-1, -1, -1, -1, 2, 4, 6, 8};

    /**
     * 89 step sizes, so index must always stay within 0..88.
     */
    static int step_table[] = {
            7, 8, 9, 10, 11, 12, 13, 14,
            16, 17,
            19, 21, 23, 25, 28,
            31, 34, 37, 41, 45,
            50, 55, 60, 66, 73,
            80, 88, 97, 107, 118,
            130, 143, 157, 173, 190,
            209, 230, 253, 279, 307,
            337, 371, 408, 449, 494,
            544, 598, 658, 724, 796,
            876, 963, 1060, 1166, 1282,
            1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327,
            3660, 4026, 4428, 4871, 5358,
            5894, 6484, 7132, 7845, 8630,
            9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385,
            24623, 27086, 29794, 32767
    };

    public int pre_sample, index;

    /**
     * Shared by every instance. shortToByteArray returns this same array, so copy its bytes before
     * the next call.
     */
    static byte shortBufB[] = new byte[2];

    public AdpcmNum() {
        init();
    }

    public void init() {
        this.pre_sample = 0;
        /* Stateful decoder */
        this.index = 0; /* must be clipped in range 0...88 */
    }

    private static byte[] shortToByteArray(short i) {

        shortBufB[0] = (byte) (i & 0xff);

        shortBufB[1] = (byte) ((i >>> 8) & 0xff);


        return shortBufB;
    }

    public void adpcm_encode(byte[] in, int l, byte[] out) {

        short val;
        int step, diff, vpdiff;
        int diffneg;
        int len;

        // l is the input byte count at two bytes per sample. out needs (len + 1) / 2 bytes, e.g.
        // 320 bytes in give 160 samples and 80 bytes out.
        len = (int) (l >> 1);
        int inIndex = 0;
        for (int j = 0; j < len; j++) {

            // Java evaluates arguments left to right, so the first byte read is passed as the low
            // byte.
            val = ByteArrayToshort(in[inIndex++], in[inIndex++]);

            diff = val - pre_sample;
            if (diff < 0) { /* check for sign of difference */
                diff = -diff;
                diffneg = 8;
            } else {
                diffneg = 0;
            }
            step = AdpcmNum.step_table[index]; /* base step size on current state	*/
            /* quantize the difference to 3 bits */
            diff = diff * 4 / step;
            if (diff > 7)
                diff = 7;
            // Rebuilt exactly as adpcm_decode does, so both predictors stay equal. E.g. at step 7
            // a difference of 10 gives code 40 / 7 = 5 and vpdiff 35 / 4 + 7 / 8 = 8.
            vpdiff = step * diff / 4 + step / 8;
            if (diffneg != 0)
                vpdiff = -vpdiff;
			/* Check for overflow */
            pre_sample = pre_sample + vpdiff;  /* by checking to see if the sum is */
            if (pre_sample > 32767)
                pre_sample = 32767;       /* greater than the 16bit word, and   */

            else if (pre_sample < -32768)  /* has a negative or positive sign */
                pre_sample = -32768;
			/* Find new index value (for later) change the index table. */
            index += AdpcmNum.index_adjust[diff];
			/* check for new index value within range 0..88. */
            if (index < 0)
                index = 0;
            else if (index > 88)
                index = 88;

            if (j % 2 == 1) { /* odd samples go into the low nibble */
                out[j >> 1] = (byte) (diff | diffneg | out[(int) (j >> 1)]);
            } else {
                // Even samples overwrite the whole byte, setting the high nibble and clearing the
                // low one.
                out[(int) (j >> 1)] = (byte) ((diff | diffneg) << 4);
            }

        }
    }

    public void adpcm_decode(byte[] in, int l, byte[] out) {

        short val;
        // l is the input byte count. Each byte holds two codes, high nibble first, and each code
        // becomes two output bytes, so out needs 4 * l bytes.
        for (int i = 0, outIndex = 0, len = (int) (l << 1); i < len; i++) {
            int step, diff, vpdiff, signval;

			/* =====读取一个数据=====*/
            if (i % 2 == 1) {
                val = (byte) (in[i >> 1] & 0x0F);
            } else {
                // The signed shift can bring in sign bits; the 0x0f mask below removes them.
                val = (byte) (in[i >> 1] >> 4);
            }
            val = (short) (val & 0x0f); //屏蔽隐匿位数

            signval = val & 0x8;
            diff = val & 0x7;
            step = AdpcmNum.step_table[index];
            vpdiff = step * diff / 4 + step / 8;
			
			/* Change the sign of the difference, if negative */
            if (signval != 0)
                vpdiff = (-vpdiff);
			
			/* Adjust predrom using the vpdifference */
            pre_sample = pre_sample + vpdiff;
			/* check if new word is out of bounds and clip. */
            if (pre_sample > 32767)
                pre_sample = 32767;
            else if (pre_sample < -32768)
                pre_sample = -32768;
			
			/*Find new index value (for later)*/
            index += AdpcmNum.index_adjust[diff];
            if (index < 0)
                index = 0;
            if (index > 88)
                index = 88;
			/* ------翻译并保存数据----*/
            val = (short) pre_sample;
            byte bytes[] = shortToByteArray(val);
            System.arraycopy(bytes, 0, out, outIndex, 2);
            outIndex += 2;
        }
    }

    /**
     * b1 is the low byte and b2 the high byte (little-endian).
     */
    private short ByteArrayToshort(byte b1, byte b2) {
        short i = (short) (((b2 & 0xff) << 8) | b1 & 0xff);
        return i;
    }

}
