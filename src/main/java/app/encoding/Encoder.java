package app.encoding;

/**
 * Turns bytes into text and back.
 */
public interface Encoder {
    String encode(byte[] bytes);

    byte[] decode(String text);
}
