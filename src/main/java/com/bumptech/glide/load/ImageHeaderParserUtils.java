/*
 * Asks an ordered list of header parsers for an int header value or an image type, and returns the
 * first answer that is not the "no answer" value. The public entry points a, b, d, e and f each
 * wrap one kind of source (a descriptor held by a rewinder, an InputStream, or a ByteBuffer) in an
 * f_2 or g_2 callback. The loops c and g then call that callback once per parser, in list order.
 * Stream-based callbacks reset to a single mark after every parser, so each parser starts reading
 * from the same position.
 */
package com.bumptech.glide.load;

import E3.b_2;

import K3.w_2;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class ImageHeaderParserUtils {

    /**
     * Callback for c: it returns the int result that one parser gives for a source bound inside
     * the callback, and -1 means that parser had no answer.
     */
    public interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Callback for g, in the same role as f_2, with UNKNOWN as the no-answer value.
     */
    public interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Each parser gets its own stream, built over the descriptor that rewinder.a() returns. The
     * finally block closes that stream and calls rewinder.a() again whether the parser returned or
     * threw. A close failure is swallowed, so the parser's own result or exception is what reaches
     * c.
     */
    public static int a(final List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final b_2 byteArrayPool) throws IOException {
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                InputStream stream = null;
                try {
                    stream = new w_2(new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
                    return parser.c(stream, byteArrayPool);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                            // Failure to close is ignored
                        }
                    }
                    // Rewind the descriptor so the next parser starts from the beginning
                    rewinder.a();
                }
            }
        });
    }

    /**
     * A null stream gives -1 without consulting any parser. A stream that cannot mark is wrapped
     * in w_2 before mark is called.
     */
    public static int b(List<ImageHeaderParser> parsers, final InputStream inputStream, final b_2 byteArrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        final InputStream markableInputStream = inputStream.markSupported() ? inputStream : new w_2(inputStream, byteArrayPool);
        // The 5242880-byte read limit bounds how far a parser may read and still be reset; reading
        // past it can make the reset below fail with IOException.
        markableInputStream.mark(5242880);
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.c(markableInputStream, byteArrayPool);
                } finally {
                    // Resetting in finally returns the stream to the mark even when a parser
                    // throws, but that exception still ends the whole search.
                    markableInputStream.reset();
                }
            }
        });
    }

    /**
     * Returns the first result other than -1, so earlier parsers take priority; an empty list, or
     * every parser answering -1, gives -1. An IOException from any callback propagates at once,
     * and later parsers are not tried. Example: results -1, 6, 3 return 6, and the third parser is
     * never called.
     */
    public static int c(List<ImageHeaderParser> parsers, f_2 callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            int parse = callback.a(parsers.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    /**
     * Type counterpart of a: the same fresh stream per parser over the descriptor and the same
     * cleanup, but each parser is asked through b(stream).
     */
    public static ImageHeaderParser.ImageType d(final List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final b_2 byteArrayPool) throws IOException {
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                InputStream stream = null;
                try {
                    stream = new w_2(new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
                    return parser.b(stream);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                            // Failure to close is ignored
                        }
                    }
                    // Rewind the descriptor so the next parser starts from the beginning
                    rewinder.a();
                }
            }
        });
    }

    /**
     * Type counterpart of b: null input gives UNKNOWN, and the stream is marked once and reset
     * after each parser.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> list, InputStream inputStream, b_2 arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        final InputStream markableInputStream = !inputStream.markSupported() ? new w_2(inputStream, arrayPool) : inputStream;
        markableInputStream.mark(5242880);
        return g(list, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.b(markableInputStream);
                } finally {
                    markableInputStream.reset();
                }
            }
        });
    }

    /**
     * The same buffer goes to every parser with no position reset in between, so any position
     * change one parser makes is seen by the next.
     */
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
        return buffer == null ? ImageHeaderParser.ImageType.UNKNOWN : g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                return parser.a(buffer);
            }
        });
    }

    /**
     * Uses the same first-answer-wins loop as c, with UNKNOWN as the value that moves on to the
     * next parser.
     */
    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers, g_2 callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parseType = callback.a(parsers.get(i));
            if (parseType != ImageHeaderParser.ImageType.UNKNOWN) {
                return parseType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
