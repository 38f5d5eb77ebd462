package datamatrix;

import X6.c_2;
import X6.g_2;

import a7.b_2;

import d7.e_2;
import d7.i_2;
import d7.j_2;
import d7.k_2;
import d7.l_2;

import java.util.Map;

public final class DataMatrixWriter implements g_2 {
    /**
     * Scales the module matrix by the largest whole factor that fits the requested size and
     * centres it. Example: a 10x10 matrix into 35x30 gives multiple 3, leftPadding 2 and
     * topPadding 0.
     */
    public static b_2 b(j7.b_2 matrix, int width, int height) {
        int matrixWidth = matrix.e();
        int matrixHeight = matrix.d();
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;
        b_2 output;
        // If either requested dimension is below the matrix size, one of the two ratios is exactly
        // 1, so multiple is 1 here.
        if (height < matrixHeight || width < matrixWidth) {
            // Requested size is too small: render at the matrix's own size without padding
            output = new b_2(matrixWidth, matrixHeight);
            leftPadding = 0;
            topPadding = 0;
        } else {
            output = new b_2(width, height);
        }
        output.b();
        for (int y = 0; y < matrixHeight; y++) {
            int outputX = leftPadding;
            for (int x = 0; x < matrixWidth; x++) {
                if (matrix.b(x, y) == 1) {
                    output.j(outputX, topPadding, multiple, multiple);
                }
                outputX += multiple;
            }
            // From here on, topPadding serves as the running row offset.
            topPadding += multiple;
        }
        return output;
    }

    /**
     * Lays out the data bits region by region. Each region gets a top row of alternating modules,
     * a solid column on its left, an alternating column on its right and a solid row below it.
     * That adds two modules per region in each direction, and the matrix size taken from
     * symbolInfo has to allow for them.
     */
    public static b_2 c(e_2 placement, k_2 symbolInfo, int width, int height) {
        int dataWidth = symbolInfo.h();
        int dataHeight = symbolInfo.g();
        j7.b_2 matrix = new j7.b_2(symbolInfo.j(), symbolInfo.i());
        int matrixY = 0;
        for (int y = 0; y < dataHeight; y++) {
            int bottomX = 0;
            if (y % symbolInfo.e == 0) {
                int topX = 0;
                for (int x = 0; x < symbolInfo.j(); x++) {
                    matrix.g(topX, matrixY, x % 2 == 0);
                    topX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int x = 0; x < dataWidth; x++) {
                if (x % symbolInfo.d == 0) {
                    matrix.g(matrixX, matrixY, true);
                    matrixX++;
                }
                matrix.g(matrixX, matrixY, placement.e(x, y));
                matrixX++;
                int regionWidth = symbolInfo.d;
                if (x % regionWidth == regionWidth - 1) {
                    matrix.g(matrixX, matrixY, y % 2 == 0);
                    matrixX++;
                }
            }
            matrixY++;
            int regionHeight = symbolInfo.e;
            if (y % regionHeight == regionHeight - 1) {
                // bottomX starts at 0 for every data row and is used only for this border row.
                while (bottomX < symbolInfo.j()) {
                    matrix.g(bottomX, matrixY, true);
                    bottomX++;
                }
                matrixY++;
            }
        }
        return b(matrix, width, height);
    }

    @Override
    public b_2 a(String contents, X6.a_2 format, int width, int height, Map map) {
        // Empty contents, any other format and negative sizes are rejected. A zero size is allowed
        // and renders at the matrix's own size.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != X6.a_2.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        }
        // If there is no hint map or no shape entry, no shape is forced.
        l_2 shape = l_2.FORCE_NONE;
        if (map != null) {
            l_2 requestedShape = (l_2) map.get(c_2.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            android.support.v4.media.session.b_2.a(map.get(c_2.MIN_SIZE));
            android.support.v4.media.session.b_2.a(map.get(c_2.MAX_SIZE));
        }
        String encoded = j_2.b(contents, shape, null, null);
        // The symbol is chosen from the encoded length, so encoding has to come first.
        k_2 symbolInfo = k_2.l(encoded.length(), shape, null, null, true);
        String codewords = i_2.c(encoded, symbolInfo);
        e_2 placement = new e_2(codewords, symbolInfo.h(), symbolInfo.g());
        placement.h();
        return c(placement, symbolInfo, width, height);
    }
}
