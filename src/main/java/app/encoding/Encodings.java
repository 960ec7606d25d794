/*
 * Provides two Encoder constants, Base64 and hex, selected by enum value; each pairs an encode
 * with the decode that reverses it.
 */
package app.encoding;

import crypto.Base642;

/**
 * The text encodings used by the crypto helpers.
 */
public enum Encodings implements Encoder {
    /**
     * Standard Base64 on one line, with padding.
     */
    BASE64 {
        @Override
        public String encode(byte[] bytes) {
            return Base642.encodeToString(bytes, false);
        }

        @Override
        public byte[] decode(String text) {
            return Base642.decode(text);
        }
    },
    /**
     * Lower-case hexadecimal, two digits per byte.
     */
    HEX {
        @Override
        public String encode(byte[] bytes) {
            final StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The shift and mask with 0xf keep each digit in 0..15 even for negative bytes,
                // e.g. byte -1 (0xFF) gives "ff".
                builder.append(Character.forDigit((b >> 4) & 0xf, 16));
                builder.append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        }

        @Override
        public byte[] decode(String text) {
            // Rejected before allocating, since each byte needs exactly two digits.
            if (text.length() % 2 != 0) {
                throw new IllegalArgumentException("Odd number of hex digits");
            }
            final byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                // Character.digit accepts both cases and returns -1 for any non-hex character, so
                // "FF" and "ff" both decode to byte -1.
                final int high = Character.digit(text.charAt(i * 2), 16);
                final int low = Character.digit(text.charAt(i * 2 + 1), 16);
                if (high < 0 || low < 0) {
                    throw new IllegalArgumentException("Not a hex digit in " + text);
                }
                bytes[i] = (byte) ((high << 4) | low);
            }
            return bytes;
        }
    }
}
