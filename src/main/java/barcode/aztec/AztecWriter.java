/*
 * Turns a string into a scaled Aztec bit matrix. The Writer method a reads charset,
 * error-correction and layer settings from the optional hints. encodeAztec checks the format and
 * encodes the string's bytes with the zxing encoder. renderMatrix then scales the result by a
 * whole-number factor and centres it in the requested size.
 */
package barcode.aztec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.common.BitMatrix;

public final class AztecWriter implements com.google.zxing.Writer {
    @Override // com.google.zxing.Writer
    public BitMatrix a(String contents, com.google.zxing.BarcodeFormat format, int width, int height, Map<com.google.zxing.EncodeHintType, ?> hints) {
        // These defaults apply when hints is null or lacks a key: ISO-8859-1, 33 and 0.
        Charset charset = StandardCharsets.ISO_8859_1;
        int errorCorrection = 33;
        int layers = 0;
        if (hints != null) {
            if (hints.containsKey(com.google.zxing.EncodeHintType.CHARACTER_SET)) {
                // Hint values are read through toString, so a non-numeric number hint throws
                // NumberFormatException and an unknown charset name makes Charset.forName throw.
                charset = Charset.forName(hints.get(com.google.zxing.EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(com.google.zxing.EncodeHintType.ERROR_CORRECTION)) {
                errorCorrection = Integer.parseInt(hints.get(com.google.zxing.EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(com.google.zxing.EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(com.google.zxing.EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeAztec(contents, format, width, height, charset, errorCorrection, layers);
    }

    public static BitMatrix encodeAztec(String contents, com.google.zxing.BarcodeFormat format, int width, int height, Charset charset, int eccPercent, int layers) {
        if (format == com.google.zxing.BarcodeFormat.AZTEC) {
            return renderMatrix(com.google.zxing.aztec.encoder.Encoder.d(contents.getBytes(charset), eccPercent, layers), width, height);
        }
        throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    public static BitMatrix renderMatrix(com.google.zxing.aztec.encoder.AztecCode code, int requestedWidth, int requestedHeight) {
        BitMatrix input = code.a();
        if (input != null) {
            int inputWidth = input.f();
            int inputHeight = input.e();
            // The output is never smaller than the encoded matrix, so multiple below is at least
            // 1.
            int xOutput = Math.max(requestedWidth, inputWidth);
            int yOutput = Math.max(requestedHeight, inputHeight);
            // Example: a 23 by 23 code with a 100 by 80 request gives multiple min(4, 3) = 3,
            // xOffset (100 - 69) / 2 = 15 and yOffset (80 - 69) / 2 = 5, so the scaled square sits
            // centred with the leftover pixels as margin.
            int multiple = Math.min(xOutput / inputWidth, yOutput / inputHeight);
            int xOffset = (xOutput - (inputWidth * multiple)) / 2;
            int yOffset = (yOutput - (inputHeight * multiple)) / 2;
            BitMatrix output = new BitMatrix(xOutput, yOutput);
            int yOutputPos = yOffset;
            for (int inputY = 0; inputY < inputHeight; inputY++) {
                int xOutputPos = xOffset;
                for (int inputX = 0; inputX < inputWidth; inputX++) {
                    if (input.d(inputX, inputY)) {
                        output.h(xOutputPos, yOutputPos, multiple, multiple);
                    }
                    xOutputPos += multiple;
                }
                yOutputPos += multiple;
            }
            return output;
        }
        throw new IllegalStateException();
    }
}
