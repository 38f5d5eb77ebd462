/*
 * Plays a looping 32-frame image animation in an ImageView at one frame every 100 ms, so a full
 * loop takes 3.2 seconds. start subscribes to an RxJava interval; each tick picks a frame, loads
 * and caches its raw bytes from resources, and decodes a Bitmap off the main thread. The main
 * thread then copies that bitmap into a new one and shows it. stop unsubscribes, which ends the
 * ticks. The byte cache lasts as long as the instance, so a restart reuses frames that were
 * already read.
 */
package com.taltetor.ems_grocery_shopping.feature.grocerydelivery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.ImageView;

import com.taltetor.ems_grocery_shopping.AppResources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DeliveryPartnerAnimation {

    private static final String TAG = "InstacartAnimation";

    private final Resources resources;
    private final ImageView imageView;
    /**
     * Frame resource ids in playback order; the tick index wraps over the length of this array.
     */
    private static final int[] PNG_RESOURCES = {
            AppResources.drawable.grocery_bag_animation_0000,
            AppResources.drawable.grocery_bag_animation_0001,
            AppResources.drawable.grocery_bag_animation_0002,
            AppResources.drawable.grocery_bag_animation_0003,
            AppResources.drawable.grocery_bag_animation_0004,
            AppResources.drawable.grocery_bag_animation_0005,
            AppResources.drawable.grocery_bag_animation_0006,
            AppResources.drawable.grocery_bag_animation_0007,
            AppResources.drawable.grocery_bag_animation_0008,
            AppResources.drawable.grocery_bag_animation_0009,
            AppResources.drawable.grocery_bag_animation_0010,
            AppResources.drawable.grocery_bag_animation_0011,
            AppResources.drawable.grocery_bag_animation_0012,
            AppResources.drawable.grocery_bag_animation_0013,
            AppResources.drawable.grocery_bag_animation_0014,
            AppResources.drawable.grocery_bag_animation_0015,
            AppResources.drawable.grocery_bag_animation_0016,
            AppResources.drawable.grocery_bag_animation_0017,
            AppResources.drawable.grocery_bag_animation_0018,
            AppResources.drawable.grocery_bag_animation_0019,
            AppResources.drawable.grocery_bag_animation_0020,
            AppResources.drawable.grocery_bag_animation_0021,
            AppResources.drawable.grocery_bag_animation_0022,
            AppResources.drawable.grocery_bag_animation_0023,
            AppResources.drawable.grocery_bag_animation_0024,
            AppResources.drawable.grocery_bag_animation_0025,
            AppResources.drawable.grocery_bag_animation_0026,
            AppResources.drawable.grocery_bag_animation_0027,
            AppResources.drawable.grocery_bag_animation_0028,
            AppResources.drawable.grocery_bag_animation_0029,
            AppResources.drawable.grocery_bag_animation_0030,
            AppResources.drawable.grocery_bag_animation_0031,
    };

    /**
     * Subscription from the last start, held so stop can cancel it; it is null until start runs.
     */
    private Subscription sub;

    public DeliveryPartnerAnimation(Resources resources, ImageView imageView) {
        this.resources = resources;
        this.imageView = imageView;
    }

    public void start() {
        // Interval ticks arrive on an RxJava scheduler thread, so loading and decoding run off the
        // main thread. Ticks the main thread cannot keep up with are dropped rather than queued,
        // and frames are delivered on the main thread.
        sub = Observable.interval(100, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Bitmap>() {
                    @Override
                    public Bitmap call(Long tick) {
                        // The tick counts up from 0, so taking it modulo the 32 frames loops the
                        // animation: tick 33 gives frame 1.
                        int resourceIndex = (int) (tick % PNG_RESOURCES.length);

                        // frames are loaded lazily and cached
                        if (RAW_PNG_DATA[resourceIndex] == null) {
                            try {
                                RAW_PNG_DATA[resourceIndex] = read(PNG_RESOURCES[resourceIndex]);
                            } catch (IOException e) {
                                Log.e(TAG, "IOException " + e);
                            }
                        }
                        return BitmapFactory.decodeByteArray(RAW_PNG_DATA[resourceIndex], 0, RAW_PNG_DATA[resourceIndex].length);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // Draws the decoded frame onto a new mutable bitmap of the same size and
                        // config, and the view shows that copy.
                        Bitmap mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                bitmap.getConfig());
                        Canvas canvas = new Canvas(mutableBitmap);
                        canvas.drawBitmap(bitmap, 0, 0, null);

                        imageView.setImageBitmap(mutableBitmap);
                    }
                })
                .subscribe();
    }
    /**
     * One slot per frame, null until that frame is first read successfully; after that the cached
     * bytes are reused on every loop.
     */
    private final byte[][] RAW_PNG_DATA = new byte[PNG_RESOURCES.length][];

    /**
     * Shared copy buffer for streamToByteArray, which is called only from the interval mapping.
     */
    private final byte[] buff = new byte[1024];

    private byte[] read(int pngRaw) throws IOException {
        return streamToByteArray(inputStream(pngRaw));
    }

    private InputStream inputStream(int pngRaw) {
        return resources.openRawResource(pngRaw);
    }

    private byte[] streamToByteArray(InputStream in)
            throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int count;
        // Copies up to 1024 bytes at a time until read returns -1 at end of stream, or returns 0.
        while ((count = in.read(buff, 0, buff.length)) > 0) {
            stream.write(buff, 0, count);
        }
        byte[] bytes = stream.toByteArray();
        in.close();
        return bytes;
    }

    public void stop() {
        // Calling stop before start does nothing, because sub is still null.
        if (sub != null) {
            sub.unsubscribe();
        }
    }

}
