package barcode.aztec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import wc.b_2;

public final class AztecWriter implements tc.e_2 {
    @Override // tc.e_2
    public b_2 a(String contents, tc.a_2 format, int width, int height, Map<tc.c_2, ?> hints) {
        // Defaults apply when no hint overrides them: ISO-8859-1 text, 33 percent error correction
        // and a layer count of 0.
        Charset charset = StandardCharsets.ISO_8859_1;
        int errorCorrection = 33;
        int layers = 0;
        if (hints != null) {
            if (hints.containsKey(tc.c_2.CHARACTER_SET)) {
                // Hint values are read through toString(), so both string and numeric values are
                // accepted.
                charset = Charset.forName(hints.get(tc.c_2.CHARACTER_SET).toString());
            }
            if (hints.containsKey(tc.c_2.ERROR_CORRECTION)) {
                // A non-numeric value here makes parseInt throw NumberFormatException.
                errorCorrection = Integer.parseInt(hints.get(tc.c_2.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(tc.c_2.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(tc.c_2.AZTEC_LAYERS).toString());
            }
        }
        return encodeAztec(contents, format, width, height, charset, errorCorrection, layers);
    }

    public static b_2 encodeAztec(String contents, tc.a_2 format, int width, int height, Charset charset, int eccPercent, int layers) {
        if (format == tc.a_2.AZTEC) {
            return renderMatrix(vc.c_2.d(contents.getBytes(charset), eccPercent, layers), width, height);
        }
        // Any other format is rejected, after the hints have already been parsed.
        throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    public static b_2 renderMatrix(vc.a_2 code, int requestedWidth, int requestedHeight) {
        wc.b_2 input = code.a();
        if (input != null) {
            int inputWidth = input.f();
            int inputHeight = input.e();
            // The output is never smaller than the code, so multiple is at least 1.
            int xOutput = Math.max(requestedWidth, inputWidth);
            int yOutput = Math.max(requestedHeight, inputHeight);
            // Example: a 21x21 code on 100x80 gives min(4,3)=3. The leftover 37 and 17 pixels
            // yield offsets 18 and 8, which centres the code.
            int multiple = Math.min(xOutput / inputWidth, yOutput / inputHeight);
            int xOffset = (xOutput - (inputWidth * multiple)) / 2;
            int yOffset = (yOutput - (inputHeight * multiple)) / 2;
            b_2 output = new b_2(xOutput, yOutput);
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
        // Thrown when the encoded code carries no matrix.
        throw new IllegalStateException();
    }
}
