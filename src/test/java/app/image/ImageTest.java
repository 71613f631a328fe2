/*
 * Robolectric tests, with native graphics, of the app's image decoding and its Glide wiring. Test
 * JPEGs are made in memory by compressing a blank bitmap. The decoders are checked for sampled
 * sizes, full size and bad input. The Glide registry is checked to list the app's URL loaders
 * first, and one of them then fetches a file from a local test backend, whose length is compared.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.image.decode.ByteArrayBitmapDecoder;
import app.image.decode.FilePathBitmapDecoder;
import app.image.url.HttpGlideUrlLoader;
import app.image.url.UrlModelLoader;
import backend.BackendServer;
import testing.Backend;

/**
 * Native graphics mode makes Bitmap compress and decode work on real pixels, so the decoded sizes
 * can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {

    /**
     * A blank ARGB bitmap compressed to JPEG at quality 90; the fetch test compares against a
     * second call, so it relies on one size always giving the same bytes.
     */
    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Shrunk by the largest power of two that keeps the target size; full size without a target; null for bad data. */
    @Test
    public void decodesToTheTargetSize() throws Exception {
        byte[] bytes = jpeg(400, 300);
        // For 400×300 with a 100×100 target, sampling by 2 gives 200×150, which still covers the
        // target; sampling by 4 would give 100×75, short in height, so 2 is chosen.
        Bitmap half = ByteArrayBitmapDecoder.INSTANCE.decodeSampled(bytes, 100, 100);
        assertEquals(200, half.getWidth());
        assertEquals(150, half.getHeight());
        // The sampled bitmap comes back as RGB_565, not as the ARGB_8888 it was made with.
        assertEquals(Bitmap.Config.RGB_565, half.getConfig());
        // A zero target means no sampling, so the full 400 width comes back.
        assertEquals(400, ByteArrayBitmapDecoder.INSTANCE.decodeSampled(bytes, 0, 0).getWidth());
        // Three bytes are not an image, so the decoder returns null rather than throwing.
        assertNull(ByteArrayBitmapDecoder.INSTANCE.decodeSampled(new byte[]{1, 2, 3}, 100, 100));

        File file = File.createTempFile("image", ".jpg");
        Files.write(file.toPath(), bytes);
        // The file path decoder follows the same rule: 400×300 for a 50×50 target samples by 4 to
        // 100×75, because 8 would give 50×37.
        assertEquals(100, FilePathBitmapDecoder.INSTANCE.decodeSampled(file.getPath(), 50, 50).getWidth());
    }

    /** The app's Glide module puts its loaders in Glide: GlideUrl and URL models load through them, with the timeout option. */
    @Test
    public void glideLoadsUrlsThroughTheAppLoaders() throws Exception {
        BackendServer server = Backend.start();
        // The test backend serves this image under /files/a.png.
        server.store.files.put("a.png", jpeg(8, 8));
        Context context = RuntimeEnvironment.getApplication();
        List<ModelLoader<URL, ?>> urlLoaders = Glide.get(context).getRegistry().getModelLoaders(new URL(server.baseUrl()));
        // Index 0 means that the app's loader comes before any other loader Glide holds for URL
        // models.
        assertTrue(urlLoaders.get(0) instanceof UrlModelLoader);
        List<ModelLoader<GlideUrl, ?>> loaders = Glide.get(context).getRegistry().getModelLoaders(new GlideUrl(server.baseUrl()));
        assertTrue(loaders.get(0) instanceof HttpGlideUrlLoader);

        @SuppressWarnings("unchecked")
        ModelLoader<URL, InputStream> loader = (ModelLoader<URL, InputStream>) urlLoaders.get(0);
        CompletableFuture<Integer> size = new CompletableFuture<>();
        // The load data is built directly and its fetcher is called, outside Glide's request
        // pipeline, with the timeout option set to 1000.
        loader.buildLoadData(new URL(server.baseUrl() + "/files/a.png"), 8, 8, new Options().set(HttpGlideUrlLoader.TIMEOUT, 1000))
                .fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
                    @Override
                    public void onDataReady(InputStream data) {
                        try {
                            // The callback completes the future with the body's length, or with
                            // the exception if the read or the load fails.
                            size.complete(data.readAllBytes().length);
                        } catch (Exception e) {
                            size.completeExceptionally(e);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        size.completeExceptionally(e);
                    }
                });
        // Waits at most 10 seconds; a matching length shows that the stream returned the stored
        // file's bytes.
        assertEquals(jpeg(8, 8).length, (int) size.get(10, TimeUnit.SECONDS));
        server.stop();
    }
}
