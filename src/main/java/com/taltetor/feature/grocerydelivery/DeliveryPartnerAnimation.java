/*
 * Plays a looping frame animation in an ImageView by decoding 32 PNG drawables in turn on an
 * RxJava interval. start creates a subscription that maps each tick to a frame index, reads and
 * caches that frame's raw bytes on first use, and decodes a Bitmap. It then switches to the
 * Android main thread and shows a copy of each frame, but only while the partner has a mini logo.
 * stop cancels that subscription. The frame byte cache and the copy buffer belong to one instance.
 */
package com.taltetor.feature.grocerydelivery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.ImageView;

import com.taltetor.R;
import com.taltetor.api.GroceryDeliveryAPI;
import com.taltetor.api.delivery.DeliveryPartner;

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

/**
 * Uses a set of PNG images to perform a simple bitmap animation
 */
public class DeliveryPartnerAnimation {
    /**
     * Frames in play order. The tick count modulo this length picks the frame, so the sequence
     * wraps after the last entry.
     */
    private static final int[] PNG_RESOURCES = { R.drawable.grocery_bag_animation_0000, R.drawable.grocery_bag_animation_0001, R.drawable.grocery_bag_animation_0002, R.drawable.grocery_bag_animation_0003, R.drawable.grocery_bag_animation_0004, R.drawable.grocery_bag_animation_0005, R.drawable.grocery_bag_animation_0006, R.drawable.grocery_bag_animation_0007, R.drawable.grocery_bag_animation_0008, R.drawable.grocery_bag_animation_0009, R.drawable.grocery_bag_animation_0010, R.drawable.grocery_bag_animation_0011, R.drawable.grocery_bag_animation_0012, R.drawable.grocery_bag_animation_0013, R.drawable.grocery_bag_animation_0014, R.drawable.grocery_bag_animation_0015, R.drawable.grocery_bag_animation_0016, R.drawable.grocery_bag_animation_0017, R.drawable.grocery_bag_animation_0018, R.drawable.grocery_bag_animation_0019, R.drawable.grocery_bag_animation_0020, R.drawable.grocery_bag_animation_0021, R.drawable.grocery_bag_animation_0022, R.drawable.grocery_bag_animation_0023, R.drawable.grocery_bag_animation_0024, R.drawable.grocery_bag_animation_0025, R.drawable.grocery_bag_animation_0026, R.drawable.grocery_bag_animation_0027, R.drawable.grocery_bag_animation_0028, R.drawable.grocery_bag_animation_0029, R.drawable.grocery_bag_animation_0030, R.drawable.grocery_bag_animation_0031 };

    private static final String TAG = "InstacartAnimation";
    /**
     * One slot per frame, filled lazily the first time that frame is shown. Later loops decode
     * from the cached bytes instead of reopening the resource.
     */
    private final byte[][] RAW_PNG_DATA = new byte[PNG_RESOURCES.length][];
    /**
     * Chunk buffer reused by every streamToByteArray call on this instance, so reads rely on one
     * frame being loaded at a time.
     */
    private final byte[] buff = new byte[1024];
    private final Resources resources;
    private final ImageView imageView;
    private Subscription sub;
    private DeliveryPartner partner;

    DeliveryPartnerAnimation(DeliveryPartner partner, Resources resources, ImageView imageView) {
        this.partner = partner;
        this.resources = resources;
        this.imageView = imageView;
    }

    public void start() {
        // Ticks every 100 ms, about 10 frames a second. For example, tick 33 gives 33 % 32 = 1,
        // the second frame, and a full loop takes 3.2 s.
        sub = Observable.interval(100, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Bitmap>() {
                    public Bitmap call(Long i) {
                        final int index = (int) (i % PNG_RESOURCES.length);
                        if (RAW_PNG_DATA[index] == null) {
                            try {
                                RAW_PNG_DATA[index] = read(PNG_RESOURCES[index]);
                            } catch (IOException e) {
                                Log.e(TAG, "IOException " + e);
                            }
                        }
                        // A new Bitmap is decoded on every tick even when the bytes are cached.
                        // Only the raw PNG data is kept.
                        return BitmapFactory.decodeByteArray(RAW_PNG_DATA[index], 0, RAW_PNG_DATA[index].length);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Bitmap>() {
                    public void call(Bitmap origial) {
                        // Frames are shown only when getMiniLogo returns a value above -1. The
                        // frame is drawn onto a freshly created bitmap of the same size and
                        // config, and that copy is given to the view.
                        if (GroceryDeliveryAPI.getMiniLogo(partner) > -1) {
                            Bitmap mutable = Bitmap.createBitmap(origial.getWidth(), origial.getHeight(), origial.getConfig());
                            new Canvas(mutable).drawBitmap(origial, 0f, 0f, null);
                            imageView.setImageBitmap(mutable);
                        }
                    }
                })
                .subscribe();

    }

    /**
     * Does nothing when start was never called. After unsubscribe no more ticks reach the
     * ImageView.
     */
    public void stop() {
        if (sub != null) {
            sub.unsubscribe();
        }
    }

    private byte[] read(int resourceId) throws IOException {
        final InputStream in = inputStream(resourceId);
        return streamToByteArray(in);
    }

    private InputStream inputStream(int resourceId) {
        return resources.openRawResource(resourceId);
    }

    private byte[] streamToByteArray(InputStream inputStream) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int read;
        // Copies in chunks of up to 1024 bytes until read returns 0 or -1. The stream is closed
        // only after the whole resource has been read.
        while((read = inputStream.read(buff, 0, buff.length)) > 0)
            baos.write(buff, 0, read);

        final byte[] bytes = baos.toByteArray();
        inputStream.close();
        return bytes;
    }
}
