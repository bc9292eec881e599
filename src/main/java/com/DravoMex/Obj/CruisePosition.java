/*
 * Represents a camera position with a vertical angle clamped to 0..40, a horizontal angle clamped
 * to 0..350 and a wait time clamped to 10..255 seconds. A blank flag marks an unused slot.
 * Positions convert to a 4-byte record (signed vertical byte, two horizontal bytes via
 * ByteOperator, unsigned wait byte), to a protocol buffer that starts with a count, and to a text
 * form "ver_hor_wait" joined by "-" for storage. Blank slots are skipped when counting, when
 * encoding for the protocol and when converting to lists. Each position can also have a cached PNG
 * named by its two angles.
 */
package com.DravoMex.Obj;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.DravoMex.utils.ByteOperator;
import com.DravoMex.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class CruisePosition implements Serializable {
    private static final String TAG = "CruisePosition";
    private int verAngle = 0;//0~40
    private int horAngle = 0;//0~350
    private int waitTimeInSecond = 0;//10~255s
    /**
     * True only for instances made by getBlank. Every constructor and setter clears it, while
     * setData leaves it unchanged.
     */
    private boolean isBlankPst = false;
    /**
     * Tolerance used by hasProximatePoint; the difference on both axes must be strictly below it.
     */
    private static final int error = 5;
    public CruisePosition() {
        this(0, 0, 0);
    }

    /**
     * Each value is clamped rather than rejected, so (50, -3, 300) becomes (40, 0, 255).
     */
    public CruisePosition(int verAngle, int horAngle, int waitTimeInSecond) {
        if (verAngle < 0) {
            this.verAngle = 0;
        } else if (verAngle > 40) {
            this.verAngle = 40;
        } else {
            this.verAngle = verAngle;
        }

        if (horAngle < 0) {
            this.horAngle = 0;
        } else if (horAngle > 350) {
            this.horAngle = 350;
        } else {
            this.horAngle = horAngle;
        }

        if (waitTimeInSecond < 10) {
            this.waitTimeInSecond = 10;
        } else if (waitTimeInSecond > 255) {
            this.waitTimeInSecond = 255;
        } else {
            this.waitTimeInSecond = waitTimeInSecond;
        }
        isBlankPst = false;
    }

    /**
     * The three parses share one try block, so a failure skips the parses after it and those
     * values stay 0 before clamping. ("x", "100", "30") gives (0, 0, 10), while ("20", "x", "30")
     * gives (20, 0, 10).
     */
    public CruisePosition(String verAngle, String horAngle, String waitTimeSecond) {
        int verAngleInt = 0;
        int horAngleInt = 0;
        int waitTimeSecondInt = 0;

        try {
            verAngleInt = Integer.parseInt(verAngle);
            horAngleInt = Integer.parseInt(horAngle);
            waitTimeSecondInt = Integer.parseInt(waitTimeSecond);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (verAngleInt < 0) {
            this.verAngle = 0;
        } else if (verAngleInt > 40) {
            this.verAngle = 40;
        } else {
            this.verAngle = verAngleInt;
        }

        if (horAngleInt < 0) {
            this.horAngle = 0;
        } else if (horAngleInt > 350) {
            this.horAngle = 350;
        } else {
            this.horAngle = horAngleInt;
        }

        if (waitTimeSecondInt < 10) {
            this.waitTimeInSecond = 10;
        } else if (waitTimeSecondInt > 255) {
            this.waitTimeInSecond = 255;
        } else {
            this.waitTimeInSecond = waitTimeSecondInt;
        }
        isBlankPst = false;
    }

    /**
     * A blank slot carries the values (0, 0, 10), because the default constructor clamps the wait
     * time up to 10.
     */
    public static CruisePosition getBlank(){
        CruisePosition cruisePosition = new CruisePosition();
        cruisePosition.isBlankPst = true;
        return  cruisePosition;
    }

    public int getVerAngle() {
        return verAngle;
    }

    public void setVerAngle(int verAngle) {
        if (verAngle < 0) {
            this.verAngle = 0;
        } else if (verAngle > 40) {
            this.verAngle = 40;
        } else {
            this.verAngle = verAngle;
        }
        isBlankPst = false;
    }

    public int getHorAngle() {
        return horAngle;
    }

    public void setHorAngle(int horAngle) {
        if (horAngle < 0) {
            this.horAngle = 0;
        } else if (horAngle > 350) {
            this.horAngle = 350;
        } else {
            this.horAngle = horAngle;
        }
        isBlankPst = false;
    }

    public int getWaitTimeInSecond() {
        return waitTimeInSecond;
    }

    public void setWaitTimeInSecond(int waitTimeInSecond) {
        if (waitTimeInSecond < 10) {
            this.waitTimeInSecond = 10;
        } else if (waitTimeInSecond > 255) {
            this.waitTimeInSecond = 255;
        } else {
            this.waitTimeInSecond = waitTimeInSecond;
        }
        isBlankPst = false;
    }

    public boolean isBlankPst() {
        return isBlankPst;
    }

    /**
     * Reads count consecutive 4-byte records starting at startIndex. Records that would run past
     * the end of bytes become default (0, 0, 10) positions instead of throwing.
     */
    public static CruisePosition[] getFromByteArray(byte[] bytes, int startIndex, int count) {
        CruisePosition[] cruisePositions = new CruisePosition[count];
        for (int i = 0; i < cruisePositions.length; i++) {
            cruisePositions[i] = CruisePosition.getFromByte(bytes, startIndex + i * 4);
        }
        return cruisePositions;
    }

    public static CruisePosition getFromByte(byte[] bytes) {
        return getFromByte(bytes, 0);
    }

    public static CruisePosition getFromByte(byte[] bytes, int startPosition) {
        // Fewer than four bytes from startPosition yields a default position.
        if (bytes.length < startPosition + 4) {
            return new CruisePosition();
        }
        // The vertical byte is read signed, so 0xFF becomes -1 and is then clamped to 0. The wait
        // byte is masked, so 0xC8 reads as 200.
        int verAngle = (int) (bytes[startPosition]);
        int horAngle = ByteOperator.byteArray2int(bytes,startPosition+1);//0~350
        int waitTimeInSecond = bytes[startPosition + 3] & 0xFF;//10~255s

        return new CruisePosition(verAngle, horAngle, waitTimeInSecond);
    }

    /**
     * Unlike getFromByte, this stores the values without clamping. A short buffer sets all three
     * fields to 0, including a wait time below 10.
     */
    public void setData(byte[] bytes, int startPosition) {
        if (bytes.length < startPosition + 4) {
            verAngle = 0;
            horAngle = 0;
            waitTimeInSecond = 0;
            return;
        }
        verAngle = (int) (bytes[startPosition]);
        horAngle = ByteOperator.byteArray2int(bytes,startPosition+1);//0~350
        waitTimeInSecond = bytes[startPosition + 3] & 0xFF;//10~255s
    }

    /**
     * Wait times up to 255 fit in one byte. For example, 200 is stored as a negative byte and
     * reads back as 200 through the & 0xFF in getFromByte.
     */
    public static byte[] toByte(CruisePosition cruisePosition) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) cruisePosition.verAngle;
        byte[] bytes1 = ByteOperator.intToByteArray2(cruisePosition.getHorAngle());

        bytes[1] = bytes1[0];
        bytes[2] = bytes1[1];
        bytes[3] = (byte) cruisePosition.waitTimeInSecond;

        return bytes;
    }

    public byte[] toByte() {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) this.verAngle;
        byte[] bytes1 = ByteOperator.intToByteArray2(getHorAngle());

        bytes[1] = bytes1[0];
        bytes[2] = bytes1[1];
        bytes[3] = (byte) this.waitTimeInSecond;

        return bytes;
    }

    public static byte[] toByteArray(CruisePosition[] arrCruisePosition) {
        byte[] bytes = new byte[arrCruisePosition.length * 4];
        for (int i = 0; i < arrCruisePosition.length; i++) {
            ByteOperator.byteArrayCopy(bytes, i * 4, arrCruisePosition[i].toByte(), 0, 3);
        }
        return bytes;
    }

    /**
     * The layout is one count byte followed by 4 bytes per non-blank position, in array order.
     * Only the first 10 entries are scanned, but the buffer size comes from getCount over the
     * whole array. Example: four entries with the second blank give count 3, a 13-byte buffer, and
     * records at offsets 1, 5 and 9.
     */
    public static byte[] toProtocolByteArray(CruisePosition[] arrCruisePosition) {
        int count = getCount(arrCruisePosition);
        int fullLength = arrCruisePosition.length > 10 ? 10 : arrCruisePosition.length;
        byte[] bytes = new byte[4 * count + 1];
        bytes[0] = (byte) count;
        int index = 0;
        for (int i = 0; i < fullLength; i++) {
            if (!arrCruisePosition[i].isBlankPst) {
                ByteOperator.byteArrayCopy(bytes, index * 4 + 1, arrCruisePosition[i].toByte(), 0, 3);
                index++;
            }
        }
        return bytes;
    }

    /**
     * The four defaults all have vertical angle 20, horizontal angles 90 apart starting at 40, and
     * a 10-second wait. isDefaultArray checks a list against exactly these values in this order.
     */
    public static CruisePosition[] defaultArray() {
        return new CruisePosition[]{new CruisePosition(20, 40, 10),
                new CruisePosition(20, 130, 10),
                new CruisePosition(20, 220, 10),
                new CruisePosition(20, 310, 10)};
    }

    /**
     * A null obj gives false; the blank flag is not considered.
     */
    public static boolean equalsValue(CruisePosition obj, int verAngle,int horAngle, int waitTimeInSecond) {
        if (obj == null) return false;

        return (obj.getHorAngle() == horAngle &&
                obj.getVerAngle() == verAngle &&
                obj.getWaitTimeInSecond() == waitTimeInSecond);
    }

    @Override
    public String toString() {
        return "CruisePosition{" +
                "verAngle=" + verAngle +
                ", horAngle=" + horAngle +
                ", waitTimeInSecond=" + waitTimeInSecond +
                '}';
    }

    public static boolean isDefaultArray(ArrayList<CruisePosition> list) {
        // Requires exactly four entries, each matching the defaultArray values in order.
        if (list == null || list.size() != 4) return false;

        if (!equalsValue(list.get(0), 20, 40, 10)) {
            return false;
        } else if (!equalsValue(list.get(1), 20, 130, 10)) {
            return false;
        } else if (!equalsValue(list.get(2), 20, 220, 10)) {
            return false;
        } else {
            return equalsValue(list.get(3), 20, 310, 10);
        }
    }

    public static CruisePosition[] getBlankArray(){
        return new CruisePosition[]{
                CruisePosition.getBlank(),
                CruisePosition.getBlank(),
                CruisePosition.getBlank(),
                CruisePosition.getBlank()};
    }

    public static void readValue(ArrayList<CruisePosition> list,String value) {
        // value has the form "20_40_10-20_130_10". Each part that getFromStr can parse is
        // appended. Parts without exactly three "_" fields, and empty parts, are skipped.
        if(list==null){
            list = new ArrayList<>();
        }
        if (value == null || value.equalsIgnoreCase(""))return;

        String[] strings = value.split("-");
        if (strings == null || strings.length <= 0) return;
        for (int i = 0; i < strings.length; i++) {
            CruisePosition cruisePosition = CruisePosition.getFromStr(strings[i]);
            if (cruisePosition != null) {
                list.add(cruisePosition);
            }
        }
    }

    public static void readValue(CruisePosition[] listCruisePosition, String value) {
        // Part i of value fills slot i of the array. A skipped part leaves its slot unchanged, and
        // parts beyond the array length are ignored.
        if(listCruisePosition ==null){
            listCruisePosition = CruisePosition.getBlankArray();
        }
        if (value == null || value.equalsIgnoreCase(""))return;

        String[] strings = value.split("-");
        if (strings == null || strings.length <= 0) return;

        for (int i = 0; i < strings.length &&i<listCruisePosition.length; i++) {
            CruisePosition cruisePosition = CruisePosition.getFromStr(strings[i]);
            if (cruisePosition != null) {
                listCruisePosition[i]=cruisePosition;
            }
        }
    }

    private static CruisePosition getFromStr(String str) {
        // Returns null for empty text or for a field count other than three. Numeric parse errors
        // are absorbed by the String constructor, which clamps whatever it got.
        if (str == null || str.equalsIgnoreCase("")) return null;
        String[] strings = str.split("_");
        if (strings == null || strings.length != 3) return null;

        CruisePosition cruisePosition = new CruisePosition(strings[0], strings[1], strings[2]);
        if (cruisePosition != null) {
            return cruisePosition;
        } else {
            return null;
        }
    }

    private String toStr() {
        return verAngle + "_" + horAngle + "_" + waitTimeInSecond;
    }

    public static String listToStr(ArrayList<CruisePosition> list) {
        // Each position is written as "ver_hor_wait" and the trailing "-" is cut off, giving e.g.
        // "20_40_10-20_130_10", the form readValue parses. Blank entries are written with their
        // values like any other.
        if (list == null || list.size() == 0) return "";
        StringBuilder buffer = new StringBuilder();
        for (CruisePosition cruisePosition : list) {
            buffer.append(cruisePosition.toStr()).append("-");
        }

        String str = buffer.toString();
        return str.substring(0, str.length() - 1);
    }
    public static String arrayToStr(CruisePosition[] listCruisePosition) {
        // Same text form as listToStr, written for every array slot including blank ones.
        if (listCruisePosition == null || listCruisePosition.length == 0) return "";
        StringBuilder buffer = new StringBuilder();
        for (CruisePosition cruisePosition : listCruisePosition) {
            buffer.append(cruisePosition.toStr()).append("-");
        }

        String str = buffer.toString();
        return str.substring(0, str.length() - 1);
    }

    /**
     * The name depends only on the two angles, so positions that differ only in wait time share
     * one cached image.
     */
    public String getImageFileName(){
        return verAngle+"_"+ horAngle+".png";
    }

    public Bitmap getImage(String imageCacheDir) {
        Bitmap bitmap = null;
        FileInputStream inputStream = null;
        // A separator is added only when it is missing, so "/cache" becomes "/cache/20_40.png".
        String path = imageCacheDir+(imageCacheDir.endsWith(File.separator)?"":File.separator) + getImageFileName();
        File file = new File(path);
        if (file.exists()) {
            try {
                inputStream = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "getImage: Exception 1="+e.getMessage() );
            }
            // decodeStream returns null when the file cannot be decoded, so a null result means
            // there is no usable cached image.
            bitmap = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "getImage: Exception 2="+e.getMessage() );
            }
        }
        Log.i(TAG, "getImage=" + path + "    image=" + bitmap);
        return bitmap;
    }

    public void clearCache(String dir){
        // Builds the path with the same rule as getImage, so it deletes exactly the file getImage
        // would read. A missing file is left alone.
        String path = dir+(dir.endsWith(File.separator)?"":File.separator) + getImageFileName();
        boolean deleted = false;
        File file = new File(path);
        if (file.exists()) {
            try {
                deleted = file.delete();
            }catch (Exception ex){
                ex.printStackTrace();
                Log.e(TAG, "clearCache: Exception ="+ex.getMessage() );
            }
            Log.i(TAG, "clearCache "+deleted+"  "+ file.getName());
        }
    }

    public static int getCount(CruisePosition[] listCruisePosition){
        // Counts non-null, non-blank entries; a null array gives 0.
        if(listCruisePosition==null) return 0;
        int count = 0;
        for(CruisePosition cruisePosition : listCruisePosition){
            if(cruisePosition!=null && !cruisePosition.isBlankPst){
                count++;
            }
        }
        return count;
    }

    public static boolean belongTo(ArrayList<CruisePosition> list, CruisePosition target){
        // Compares all three values through sameWith. A null list, a null target or a blank target
        // gives false.
        if(list==null || target==null || target.isBlankPst) return false;

        for (CruisePosition north: list) {
            if(north.sameWith(target)){
                return true;
            }
        }
        return false;
    }

    private boolean sameWith(CruisePosition obj){
        if(obj==null || obj.isBlankPst) return false;

        return verAngle == obj.verAngle &&
                horAngle == obj.horAngle &&
                waitTimeInSecond == obj.waitTimeInSecond;
    }

    public static int hasProximatePoint(CruisePosition[] listCruisePosition,int verAngle, int horAngle){
        // Returns the index of the first non-blank entry whose two angles each differ by less than
        // error (5) from the given ones, or -1 if none does. The wait time is ignored. Example: a
        // stored (20, 40) matches (23, 44) but not (20, 45).
        if(listCruisePosition==null ||listCruisePosition.length==0) return -1;
        for (int i = 0; i <listCruisePosition.length ; i++) {
            CruisePosition point = listCruisePosition[i];
            if(point.isBlankPst) continue;
            if(Math.abs(point.verAngle-verAngle)<error && Math.abs(point.horAngle-horAngle)<error){
                return i;
            }
        }
        return -1;
    }

    public static ArrayList<CruisePosition> arrayToList(CruisePosition[] cruisePositions){
        // Keeps non-blank entries in their original order. A null or empty array gives an empty
        // list, never null.
        ArrayList<CruisePosition> list = new ArrayList<>();
        if(cruisePositions==null || cruisePositions.length==0) return list;
        for (CruisePosition cruisePosition:cruisePositions ) {
            if(!cruisePosition.isBlankPst){
                list.add(cruisePosition);
            }
        }
        return list;
    }
}
