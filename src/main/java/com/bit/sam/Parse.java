/*
 * Builds and checks frames that share one layout: AA AA AA 96 69, a two-byte big-endian length
 * counting the bytes after index 6, a body, and a trailing XOR checksum over every byte from index
 * 5 to the one before it. isValidSDTCmd classifies an incoming byte command as one of the READ_ID
 * codes or 0. The samSearial methods wrap a hex payload in a success frame and return it as hex.
 * samSearialAddr and any payload of the wrong length produce errResonse frames instead.
 */
package com.bit.sam;

import com.bit.rfid.LogUtil;
import com.bit.rfid.Ulitily;

public class Parse {
    /**
     * Values returned by isValidSDTCmd, where 0 stands for a rejected command; these constants are
     * not final.
     */
    public static int READ_ID_TEXT_PHOTO = 1;
    public static int READ_ID_TEXT_PHOTO_FINGER = 0x10;
    public static int READ_ID_ADDR = 3;

    private static String TAG = "Parse";
    public static int SAM_ID_READER_ERR_READ_CARD_FAIL = 0x41;//同时有多张IC卡或无卡
    public static int SAM_ID_READER_ERR_INVALID_FIELD = 0x91;//非法区域异常（非身份证阅读终端有效访问区域）

    /**
     * Checks run in the order length, header, length field, checksum, type, so a short buffer is
     * rejected before an index it lacks is read; each rejection logs a warning and returns 0, and
     * a null buf throws.
     */
    public static int isValidSDTCmd(byte[] buf) {
        if ((buf.length < 7)) {
            LogUtil.w(TAG, "isValidSDTCmd err length < 7");
            return 0;
        }

        if ((buf[0] != (byte) 0xAA) || (buf[1] != (byte) 0xAA) || (buf[2] != (byte) 0xAA) || (buf[3] != (byte) 0x96) || (buf[4] != (byte) 0x69)) {
            LogUtil.w(TAG, "isValidSDTCmd err: invalid head" + buf[0] + ":" + buf[1]);
            return 0;
        }

        // Big-endian unsigned count of the bytes after index 6; it must reach the command type and
        // flag at 7 and 8, and the buffer must hold at least that many.
        int cmdLen = (buf[5] & 0xFF) * 256 + (buf[6] & 0xFF);
        if (cmdLen < 2 || cmdLen + 7 > buf.length) {
            LogUtil.w(TAG, "isValidSDTCmd err: invalid length field");
            return 0;
        }
        // check sum
        byte cc = 0x0;
        // The XOR covers the whole buffer after the header, not just cmdLen bytes. Example: AA AA
        // AA 96 69 00 03 30 01 32 has cmdLen 3, and 00^03^30^01 = 0x32 matches the last byte, so
        // the method returns READ_ID_TEXT_PHOTO.
        for (int i = 5; i < buf.length - 1; i++) {
            cc = (byte) (cc ^ buf[i]);
        }
        if (cc != buf[buf.length - 1]) {
            LogUtil.w(TAG, "isValidSDTCmd err: invalid check sum");
            return 0;
        }

        // check specified command type and read card flag
        if ((buf[7] != 0x30) && (buf[7] != 0x20) && (buf[7] != 0x10) && (buf[7] != 0x11)) {
            LogUtil.w(TAG, "isValidSDTCmd err: invalid command type");
            return 0;
        }
        if ((buf[7] == 0x30) && (buf[8] == 0x01)) {
            return READ_ID_TEXT_PHOTO;
        }
        if ((buf[7] == 0x30) && (buf[8] == 0x10)) {
            return READ_ID_TEXT_PHOTO_FINGER;
        }
        if ((buf[7] == 0x30) && (buf[8] == 0x03)) {
            return READ_ID_ADDR;
        }

        LogUtil.w(TAG, "isValidSDTCmd err: unknow err");
        return 0;
    }


    /**
     * str must be non-null; only exactly 2560 hex characters (1280 bytes) yield a success frame,
     * and any other length yields an error frame with code 0x41.
     */
    public static String samSearial(String str) {
        LogUtil.i(TAG, "samSearial " + str);
        if (str.length() == 2560) { // 只读人像照
            // 1295 = 14 header bytes + 1280 payload + 1 checksum, and the length field 0x0508 =
            // 1288 = 1295 - 7, matching the cmdLen + 7 rule in isValidSDTCmd; the fields at 10 and
            // 12, 0x0100 = 256 and 0x0400 = 1024, sum to the 1280 payload bytes.
            byte[] results = new byte[1295];
            results[0] = (byte) 0xAA;
            results[1] = (byte) 0xAA;
            results[2] = (byte) 0xAA;
            results[3] = (byte) 0x96;
            results[4] = (byte) 0x69;
            results[5] = (byte) 0x05;
            results[6] = (byte) 0x08;
            results[7] = (byte) 0x00;
            results[8] = (byte) 0x00;
            results[9] = (byte) 0x90;
            results[10] = (byte) 0x01;
            results[11] = (byte) 0x00;
            results[12] = (byte) 0x04;
            results[13] = (byte) 0x00;
            byte[] tmp = Ulitily.hexStringToByteArray(str);
            // A decoded payload longer than 1280 bytes would overrun the checksum slot, and
            // System.arraycopy would throw.
            System.arraycopy(tmp, 0, results, 14, tmp.length);
            LogUtil.i(TAG, "tmp " + tmp.length);
            // 校验校验和

            byte cc = 0x0;
            LogUtil.i(TAG, "samSearial11 " + str);
            // The checksum is taken after the payload copy, over indexes 5 to 1293, and stored in
            // the last slot.
            for (int i = 5; i < results.length - 1; i++) {
                cc = (byte) (cc ^ results[i]);
            }
            results[results.length - 1] = cc;
            LogUtil.i(TAG, "samSearial22 " + str);

            return Ulitily.byteArrayToHexString(results);
        } else {
            return errResonse(SAM_ID_READER_ERR_READ_CARD_FAIL);
        }
    }

    /**
     * Same frame as samSearial plus a third two-byte field at 14, so the payload starts at index
     * 16.
     */
    public static String samSearialFinger(String str) {
        if (str.length() == 2560) { // 只读人像照
            // 1297 = 16 + 1280 + 1 and 0x050A = 1290 = 1297 - 7; the field at 14 stays zero
            // because no second block follows.
            byte[] results = new byte[1297];
            results[0] = (byte) 0xAA;
            results[1] = (byte) 0xAA;
            results[2] = (byte) 0xAA;
            results[3] = (byte) 0x96;
            results[4] = (byte) 0x69;
            results[5] = (byte) 0x05;
            results[6] = (byte) 0x0A;
            results[7] = (byte) 0x00;
            results[8] = (byte) 0x00;
            results[9] = (byte) 0x90;
            results[10] = (byte) 0x01;
            results[11] = (byte) 0x00;
            results[12] = (byte) 0x04;
            results[13] = (byte) 0x00;
            results[14] = (byte) 0x00;
            results[15] = (byte) 0x00;
            byte[] tmp = Ulitily.hexStringToByteArray(str);
            System.arraycopy(tmp, 0, results, 16, tmp.length);
            LogUtil.i(TAG, "tmp " + tmp.length);
            // 校验校验和

            byte cc = 0x0;
            LogUtil.i(TAG, "samSearial11 " + str);
            for (int i = 5; i < results.length - 1; i++) {
                cc = (byte) (cc ^ results[i]);
            }
            results[results.length - 1] = cc;
            LogUtil.i(TAG, "samSearial22 " + str);

            return Ulitily.byteArrayToHexString(results);
        } else if (str.length() == 2560+2048) { // 读照片和指纹
            // 4608 hex characters give 2304 bytes, which is 256 + 1024 + 1024 from the fields at
            // 10, 12 and 14; 2321 = 16 + 2304 + 1, and 0x090A = 2314 = 2321 - 7.
            byte[] results = new byte[2321];
            results[0] = (byte) 0xAA;
            results[1] = (byte) 0xAA;
            results[2] = (byte) 0xAA;
            results[3] = (byte) 0x96;
            results[4] = (byte) 0x69;
            results[5] = (byte) 0x09;
            results[6] = (byte) 0x0A;
            results[7] = (byte) 0x00;
            results[8] = (byte) 0x00;
            results[9] = (byte) 0x90;
            results[10] = (byte) 0x01;
            results[11] = (byte) 0x00;
            results[12] = (byte) 0x04;
            results[13] = (byte) 0x00;
            results[14] = (byte) 0x04;
            results[15] = (byte) 0x00;

            byte[] tmp = Ulitily.hexStringToByteArray(str);
            System.arraycopy(tmp, 0, results, 16, tmp.length);

            LogUtil.i(TAG, "tmp " + tmp.length);
            // 校验校验和

            byte cc = 0x0;
            LogUtil.i(TAG, "samSearial11 " + str);
            for (int i = 5; i < results.length - 1; i++) {
                cc = (byte) (cc ^ results[i]);
            }
            results[results.length - 1] = cc;
            LogUtil.i(TAG, "samSearial22 " + str);

            return Ulitily.byteArrayToHexString(results);
        }
        return errResonse(SAM_ID_READER_ERR_READ_CARD_FAIL);
    }

    /**
     * Never yields data: true gives an error frame with code 0x41, and false gives one with 0x91.
     */
    public static String samSearialAddr(boolean cardInvalid){
        if(cardInvalid){
            return errResonse(SAM_ID_READER_ERR_READ_CARD_FAIL);
        }
        return errResonse(SAM_ID_READER_ERR_INVALID_FIELD);
    }

    /**
     * Only the low 8 bits of errCode are kept, and the length field 4 covers indexes 7 to 10.
     * Example: errCode 0x41 gives checksum 00^04^00^00^41 = 0x45, while 0x91 gives 0x95.
     */
    public static String errResonse(int errCode) {
        byte[] results = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69, (byte) 0x00, (byte) 0x04, (byte) 0x00, (byte) 0x00, (byte) errCode, (byte) 0x0};
        // 校验校验和
        byte cc = 0x0;
        for (int i = 5; i < results.length - 1; i++) {
            cc = (byte) (cc ^ results[i]);
        }
        results[results.length - 1] = cc;

        return Ulitily.byteArrayToHexString(results);
    }

}
