package crypto;

import java.util.Arrays;

public class Base642 {

    /**
     * Fast B64 encoding.
     *
     * @param newLines Whether or not lines are broken after 76 characters.
     */
    public static final String encodeToString(byte[] inputBytes, boolean newLines) {
        return new String(encode(inputBytes, newLines));
    }

    /**
     * Fast B64 encoding.
     *
     * @param newLines Whether or not lines are broken after 76 characters.
     */
    public static final char[] encode(byte[] inputBytes, boolean newLines) {
        // Quick handling of null.
        int inputLen = (inputBytes != null ? inputBytes.length : 0);

        // Null and empty input both give an empty array.
        if (inputLen == 0) {
            return new char[0];
        }

        int fullBlocks = (inputLen / 3) * 3;  // Truncate the "odd" bytes remaining;

        int extraBytes = inputLen - fullBlocks;
        // Four characters for each started 3-byte group. For example, 5 bytes give ((5-1)/3+1)*4 =
        // 8.
        int outLen = ((inputLen - 1) / 3 + 1) << 2;

        if (newLines) {
            // Leaves room for CRLF after every 76 characters except at the very end. For example,
            // 152 characters gain (151/76)*2 = 2.
            outLen += ((outLen - 1) / 76) << 1;
        }

        char[] out = new char[outLen];
        int inPos = 0;
        int outPos = 0;
        int lineLen = 0;

        while (inPos < fullBlocks) {
            // Combine 3 bytes into one int.
            int combined = ((inputBytes[inPos++] & 0xff) << 16)
                | ((inputBytes[inPos++] & 0xff) << 8)
                | (inputBytes[inPos++] & 0xff);

            // Format each set of six bits of the 3 bytes into base64 ASCII.
            out[outPos++] = ALPHABET[(combined >>> 18) & 0x3f];
            out[outPos++] = ALPHABET[(combined >>> 12) & 0x3f];
            out[outPos++] = ALPHABET[(combined >>> 6) & 0x3f];
            out[outPos++] = ALPHABET[combined & 0x3f];

            // Mark the end of the line if we're reached the limit.
            if (newLines && (++lineLen == 19) && (outPos < outLen - 2)) {
                out[outPos++] = (char) 13;  // \r
                out[outPos++] = (char) 10;  // \n
                lineLen = 0;
            }
        }

        // Format any remaining bytes.
        if (extraBytes > 0) {
            // The loop stops exactly 4 slots short of the end, so the tail is written there. The
            // leftover bits are shifted so the top 6 land at bits 12 to 17.
            int combined = (inputBytes[fullBlocks] & 0xff) << 10;

            // Format 2nd byte if it exists.
            if (extraBytes == 2) {
                combined |= (inputBytes[inputLen - 1] & 0xff) << 2;
            }

            out[outLen - 4] = ALPHABET[combined >> 12];
            out[outLen - 3] = ALPHABET[(combined >>> 6) & 0x3f];
            out[outLen - 2] = (extraBytes == 2 ? ALPHABET[combined & 0x3f] : '=');
            out[outLen - 1] = '=';
        }

        return out;
    }

    public static final char[] ALPHABET = (
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
        .toCharArray();

    public static final byte[] decode(String encoded) {
        // Check special case.
        int len = (encoded != null) ? encoded.length() : 0;

        if (len == 0) {
            return new byte[0];
        }

        // Count illegal characters (including '\r', '\n') to know what size the returned array will be,
        // so we don't have to reallocate & copy it later.
        int sepCnt = 0;  // Number of illegal characters.

        for (int i = 0; i < len; i++) {
            // Characters that map below zero, such as CR and LF, are not counted toward the length
            // and are skipped while decoding.
            if (DECODE_TABLE[encoded.charAt(i)] < 0) {
                sepCnt++;
            }
        }

        // Check that the legal chars (including '=') are evenly divisible by 4.
        if ((len - sepCnt) % 4 != 0) {
            // Returns null, not an empty array, when the legal characters do not form whole quads.
            return null;
        }

        // Count '=' at end.
        int pad = 0;
        // Walks back over trailing characters whose table value is at most 0, counting only '='.
        for (int i = len; i > 1 && DECODE_TABLE[encoded.charAt(--i)] <= 0; ) {
            if (encoded.charAt(i) == '=') {
                pad++;
            }
        }

        // For example, 8 legal characters with one '=' give 8*6/8 - 1 = 5 bytes.
        int outLen = ((len - sepCnt) * 6 >> 3) - pad;

        byte[] out = new byte[outLen];

        // Decode four valid chars at a time into up to three bytes.
        int d = 0;
        for (int cc = 0; d < outLen; ) {
            // Assemble three bytes into an int from four "valid" characters.
            int i = 0;

            for (int j = 0; j < 4; j++) { // j only increased if a valid char was found.
                int c = DECODE_TABLE[encoded.charAt(cc++)];

                if (c >= 0) {
                    i |= c << (18 - j * 6);
                } else {
                    // Undo the step so a skipped character does not use a slot.
                    j--;
                }
            }

            // Add the bytes
            out[d++] = (byte) (i >> 16);
            // Bytes past outLen come from padding and are dropped.
            if (d < outLen) {
                out[d++] = (byte) (i >> 8);
                if (d < outLen) {
                    out[d++] = (byte) i;
                }
            }
        }

        return out;
    }
    public static final int[] DECODE_TABLE = new int[256];

    static {
        Arrays.fill(DECODE_TABLE, -1);

        for (int i = 0, iS = ALPHABET.length; i < iS; i++) {
            DECODE_TABLE[ALPHABET[i]] = i;
        }

        // '=' maps to 0 so it counts as legal in the length check and adds zero bits.
        DECODE_TABLE['='] = 0;
    }
}
