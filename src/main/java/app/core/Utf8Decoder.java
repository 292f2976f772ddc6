/*
 * Decodes UTF-8 sequences of one to four bytes into chars, writing into a caller-supplied array at
 * a given slot and throwing DecodeException on a bad continuation byte or a forbidden lead and
 * second-byte pair. A four-byte sequence fills two slots with a surrogate pair. The handle methods
 * forward straight to the decode methods, and the lead tests compare signed bytes, so each assumes
 * that the lower ranges were ruled out first.
 */
package app.core;

/**
 * Decodes UTF-8 byte sequences into chars.
 */
public final class Utf8Decoder {

    /**
     * The shifted-sum test rejects code points below U+10000 and above U+10FFFF. For example, F0
     * 90 80 80 gives code point 0x10000, so the high char is (0x10000 >>> 10) + 0xD7C0 = 0xD800
     * and the low char is 0xDC00.
     */
    public static void decodeFourBytes(final byte byte0, final byte byte1, final byte trailingByte1, final byte trailingByte2, final char[] resultArr,
            final int resultPos) throws DecodeException {
        if (isContinuationInvalid(byte1)
            || (((byte0 << 28) + (byte1 + 112)) >> 30) != 0
            || isContinuationInvalid(trailingByte1)
            || isContinuationInvalid(trailingByte2)) {
            throw DecodeException.invalidUtf8();
        } else {
            int codePoint = ((byte0 & 0x07) << 18)
                | ((byte1 & 0x3F) << 12)
                | ((trailingByte1 & 0x3F) << 6)
                | (trailingByte2 & 0x3F);
            resultArr[resultPos] = (char) ((codePoint >>> 10) + 0xD7C0);
            resultArr[resultPos + 1] = (char) ((codePoint & 0x03FF) + 0xDC00);
        }
    }

    public static void decodeThreeBytes(final byte byte0, final byte byte1, final byte continuation, final char[] resultArr, final int resultPos)
            throws DecodeException {
        // E0 with a second byte below A0 would be an overlong form, and ED with A0 or above would
        // decode to a surrogate in D800..DFFF; both throw.
        if (isContinuationInvalid(byte1)
            || (byte0 == (byte) 0xE0 && byte1 < (byte) 0xA0)
            || (byte0 == (byte) 0xED && byte1 >= (byte) 0xA0)
            || isContinuationInvalid(continuation)) {
            throw DecodeException.invalidUtf8();
        } else {
            resultArr[resultPos] = (char) (((byte0 & 0x0F) << 12) | ((byte1 & 0x3F) << 6) | (continuation & 0x3F));
        }
    }

    public static void decodeTwoBytes(final byte byte0, final byte continuation, final char[] resultArr, final int resultPos) throws DecodeException {
        // Leads C0 and C1 can only encode overlong ASCII, so any lead below C2 throws. For
        // example, C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
        if (byte0 < (byte) 0xC2 || isContinuationInvalid(continuation)) {
            throw DecodeException.invalidUtf8();
        } else {
            resultArr[resultPos] = (char) (((byte0 & 0x1F) << 6) | (continuation & 0x3F));
        }
    }

    /**
     * Meant only for non-negative bytes; a negative byte would widen to a char of 0xFF80 or above.
     */
    public static void decodeOneByte(final byte byte0, final char[] resultArr, final int resultPos) {
        resultArr[resultPos] = (char) byte0;
    }

    public static boolean isAsciiByte(final byte b) {
        return b >= 0;
    }

    public static void handleFourBytes(final byte byte0, final byte byte1, final byte trailingByte1, final byte trailingByte2, final char[] resultArr,
            final int resultPos) throws DecodeException {
        decodeFourBytes(byte0, byte1, trailingByte1, trailingByte2, resultArr, resultPos);
    }

    public static void handleThreeBytes(final byte byte0, final byte byte1, final byte continuation, final char[] resultArr, final int resultPos)
            throws DecodeException {
        decodeThreeBytes(byte0, byte1, continuation, resultArr, resultPos);
    }

    public static void handleTwoBytes(final byte byte0, final byte continuation, final char[] resultArr, final int resultPos) throws DecodeException {
        decodeTwoBytes(byte0, continuation, resultArr, resultPos);
    }

    public static void handleOneByte(final byte byte0, final char[] resultArr, final int resultPos) {
        decodeOneByte(byte0, resultArr, resultPos);
    }

    public static boolean isAsciiLead(final byte b) {
        return isAsciiByte(b);
    }

    public static boolean isMultiByteLead(final byte b) {
        // Because the comparison is signed, this is true for 0x00..0x7F as well as 0x80..0xDF, so
        // isAsciiLead must be tested first.
        return b < (byte) 0xE0;
    }

    public static boolean isTwoByteLead(final byte b) {
        return isMultiByteLead(b);
    }

    public static boolean isFourByteLead(final byte b) {
        // True for every byte below F0, which separates four-byte leads only once the lower ranges
        // are excluded.
        return b < (byte) 0xF0;
    }

    public static boolean isFourByteLeadChecked(final byte b) {
        return isFourByteLead(b);
    }

    public static boolean isContinuationInvalid(final byte b) {
        // Valid continuation bytes are 0x80..0xBF, which are negative as signed bytes; anything
        // above (byte) 0xBF is rejected, including every non-negative byte.
        return b > (byte) 0xBF;
    }

}
