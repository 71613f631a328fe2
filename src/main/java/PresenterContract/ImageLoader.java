package PresenterContract;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.util.DisplayHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image presenter: loads images into ImageViews with Glide. The default image given at
 * construction (a res id; -1 or none for no image) shows while a url loads and when it is empty
 * or fails; the methods taking a res id use that one instead.
 */
public class ImageLoader {
    private static final ExecutorService BLUR_THREAD = Executors.newSingleThreadExecutor();
    private final int defaultResId;

    public ImageLoader() {
        this(-1);
    }

    public ImageLoader(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, defaultResId);
    }

    public void displayImage(String url, ImageView imageView, int defaultResId) {
        load(url, imageView, options(defaultResId));
    }

    /**
     * Keeps the full image in the disk cache as well as the sized one.
     */
    public void displayWithCacheable(String url, ImageView imageView, int defaultResId) {
        load(url, imageView, options(defaultResId).diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    public void displayCircle(String url, ImageView imageView, int defaultResId) {
        load(url, imageView, options(defaultResId).circleCrop());
    }

    /**
     * Center-cropped with 8dp round corners.
     */
    public void displayRounded(String url, ImageView imageView) {
        load(url, imageView, options(defaultResId).transform(new CenterCrop(), new RoundedCorners(DisplayHelper.dp2px(8))));
    }

    public void displayResource(int resId, ImageView imageView) {
        load(resId, imageView, new RequestOptions());
    }

    /**
     * Delivers the image of url on the main thread, or null when it can't be had. Must be called
     * on the main thread.
     */
    public void loadBitmap(String url, final RequestDataCallback<Bitmap> callback) {
        Glide.with(RuntimeData.getInstance().getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.dataCallback(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.dataCallback(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * A blurred copy of source for backgrounds: the image is shrunk to an eighth and box-blurred
     * with radius pixels, so 2 blurs about 16 pixels of the original.
     */
    public Bitmap blurBitmap(Context context, Bitmap source, int radius) {
        int width = Math.max(1, source.getWidth() / 8);
        int height = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = blurPass(blurPass(pixels, width, height, radius, true), width, height, radius, false);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * blurBitmap on a background thread; the callback runs on that thread, so callers post to
     * their views.
     */
    public void blurBitmapAsync(final Context context, final Bitmap source, final int radius, final RequestDataCallback<Bitmap> callback) {
        BLUR_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                callback.dataCallback(blurBitmap(context, source, radius));
            }
        });
    }

    /**
     * Nothing is loaded into a missing view, nor into a view of a closed screen (a late answer's):
     * Glide refuses a destroyed activity.
     */
    private static void load(Object model, ImageView imageView, RequestOptions options) {
        CoreActivity screen = imageView == null ? null : CoreActivity.of(imageView.getContext());
        if (imageView != null && (screen == null || !screen.isDestroyed())) {
            Glide.with(imageView).load(model).apply(options).into(imageView);
        }
    }

    private static RequestOptions options(int defaultResId) {
        RequestOptions options = new RequestOptions();
        return defaultResId > 0 ? options.placeholder(defaultResId).error(defaultResId) : options;
    }

    /**
     * Each pixel becomes the mean of the pixels within radius along rows (horizontal) or columns.
     */
    private static int[] blurPass(int[] in, int width, int height, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int length = horizontal ? width : height;
        int lines = horizontal ? height : width;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int c = in[horizontal ? line * width + k : k * width + line];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[horizontal ? line * width + i : i * width + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
