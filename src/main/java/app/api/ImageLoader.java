/*
 * Declares image loading as an interface with no behaviour of its own. Methods that take an
 * ImageView return nothing and act on that view. Outcomes that come later arrive through a
 * RequestDataCallback, typed Bitmap for bitmap results and Boolean for load results.
 * transformBitmap returns its Bitmap directly, and transformBitmapAsync takes the same inputs but
 * answers through a callback.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

public interface ImageLoader {
    void loadImage(String url, ImageView imageView);

    void clearMemory();

    void loadThumbnail(String url, ImageView imageView);

    void loadResource(int resId, ImageView imageView, int placeholder);

    Bitmap transformBitmap(Context context, Bitmap source, int outputWidth, int outputHeight);

    void loadPlaceholder(String url, ImageView imageView, int placeholder);

    void fetchBitmap(String url, boolean circleCrop, RequestDataCallback<Bitmap> callback);

    void loadImageWithOptions(String url, ImageView imageView, int placeholder, boolean circleCrop, boolean centerCrop, boolean animate, RequestDataCallback<Boolean> callback);

    void preloadImage(String url, ImageView imageView, int placeholder, RequestDataCallback<Boolean> callback);

    void transformBitmapAsync(Context context, Bitmap source, int outputWidth, int outputHeight, RequestDataCallback<Bitmap> callback);
}
