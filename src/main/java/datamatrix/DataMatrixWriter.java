/*
 * Encodes a string as a Data Matrix barcode with ZXing's encoder classes and renders it as a
 * scaled, centred BitMatrix. encode checks the request and reads the shape and size hints. It then
 * runs high-level encoding, symbol lookup, ECC200 error correction and bit placement. c wraps the
 * placed data bits in the border patterns of each region, and b scales the resulting module grid
 * to the requested width and height.
 */
package datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.util.Map;

public final class DataMatrixWriter implements Writer {
    /**
     * Scales each module by the largest whole factor that fits both sides and centres the result.
     * Example: a 10x10 grid into 35x25 gives factor min(3, 2) = 2, left padding (35 - 20) / 2 = 7
     * and top padding (25 - 20) / 2 = 2. If either requested side is smaller than the grid, the
     * factor is 1 with no padding; for example, width 5 and height 25 give a 10x10 output.
     */
    public static BitMatrix b(ByteMatrix matrix, int width, int height) {
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;
        BitMatrix output;
        if (height < matrixHeight || width < matrixWidth) {
            // Requested size is too small: render at the matrix's own size without padding
            output = new BitMatrix(matrixWidth, matrixHeight);
            leftPadding = 0;
            topPadding = 0;
        } else {
            output = new BitMatrix(width, height);
        }
        output.clear();
        for (int y = 0; y < matrixHeight; y++) {
            // Each dark module fills a factor-by-factor square, and topPadding doubles as the row
            // cursor, moving down by the factor after each row.
            int outputX = leftPadding;
            for (int x = 0; x < matrixWidth; x++) {
                if (matrix.get(x, y) == 1) {
                    output.setRegion(outputX, topPadding, multiple, multiple);
                }
                outputX += multiple;
            }
            topPadding += multiple;
        }
        return output;
    }

    /**
     * Builds the full symbol from the placement's data-only bit grid. Around every data region it
     * adds a top row of alternating modules, a solid left column, a right column that alternates
     * by row, and a solid bottom row. Example: one region 8 modules wide gives 1 + 8 + 1 = 10
     * modules per output row.
     */
    public static BitMatrix c(DefaultPlacement placement, SymbolInfo symbolInfo, int width, int height) {
        int dataWidth = symbolInfo.getSymbolDataWidth();
        int dataHeight = symbolInfo.getSymbolDataHeight();
        ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
        int matrixY = 0;
        for (int y = 0; y < dataHeight; y++) {
            int bottomX = 0;
            // At the start of each band of regions, an alternating top border is written across
            // the whole symbol width before the data row, dark at even columns.
            if (y % symbolInfo.matrixHeight == 0) {
                int topX = 0;
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                    matrix.set(topX, matrixY, x % 2 == 0);
                    topX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int x = 0; x < dataWidth; x++) {
                // A solid module opens each region on the left.
                if (x % symbolInfo.matrixWidth == 0) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrix.set(matrixX, matrixY, placement.getBit(x, y));
                matrixX++;
                int regionWidth = symbolInfo.matrixWidth;
                // After the last data column of a region, the border module is dark on even data
                // rows only.
                if (x % regionWidth == regionWidth - 1) {
                    matrix.set(matrixX, matrixY, y % 2 == 0);
                    matrixX++;
                }
            }
            matrixY++;
            int regionHeight = symbolInfo.matrixHeight;
            // After the last data row of a region, a solid row across the full symbol width closes
            // it. bottomX restarts at 0 for every y, so each closing row is complete.
            if (y % regionHeight == regionHeight - 1) {
                while (bottomX < symbolInfo.getSymbolWidth()) {
                    matrix.set(bottomX, matrixY, true);
                    bottomX++;
                }
                matrixY++;
            }
        }
        return b(matrix, width, height);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map map) {
        // Empty contents are rejected before the format check. A zero width or height passes here
        // and makes b render at the symbol's own size.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        }
        // Without hints, the shape is FORCE_NONE and both sizes stay null. A hint value of the
        // wrong type fails with ClassCastException at these casts.
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;
        if (map != null) {
            SymbolShapeHint requestedShape = (SymbolShapeHint) map.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            minSize = Dimension.class.cast(map.get(EncodeHintType.MIN_SIZE));
            maxSize = Dimension.class.cast(map.get(EncodeHintType.MAX_SIZE));
        }
        String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);
        // The symbol is chosen from the encoded codeword count, with the same shape and size
        // limits the high-level encoder used.
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);
        String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);
        DefaultPlacement placement = new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
        placement.place();
        return c(placement, symbolInfo, width, height);
    }
}
