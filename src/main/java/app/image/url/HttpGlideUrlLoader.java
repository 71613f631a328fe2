/*
 * Glide model loader that turns a GlideUrl into an InputStream by handing it to Glide's
 * HttpUrlFetcher, with a timeout read from the request options. An optional ModelCache makes equal
 * URLs resolve to one shared GlideUrl instance. The nested factory owns a single cache and passes
 * it to each loader it builds.
 */
package app.image.url;

import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

/**
 * A {@link ModelLoader} for translating {@link GlideUrl} models into {@link java.io.InputStream}
 * data.
 */

public class HttpGlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * An integer timeout option passed to the {@link HttpUrlFetcher}. The timeout defaults to
     * 2500.
     */
    public static final Option<Integer> TIMEOUT =
            Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout",
                    2500);


    public final ModelCache<GlideUrl, GlideUrl> modelCache;

    public HttpGlideUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height,
                                               Options options) {
        GlideUrl url = model;
        if (modelCache != null) {
            // Width and height are fixed at 0 so one entry serves every size. The first time a URL
            // is seen it caches itself and is used as is.
            url = modelCache.get(model, 0, 0);
            if (url == null) {
                modelCache.put(model, 0, 0, model);
                url = model;
            }
        }
        // Falls back to the option's 2500 default when the request sets no timeout.
        int timeout = options.get(TIMEOUT);
        return new LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(GlideUrl model) {
        return true;
    }

    /**
     * The default factory for {@link HttpGlideUrlLoader}s.
     */
    public static class HttpGlideUrlLoaderFactory
            implements
            ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Each factory has one cache, holding up to 500 URLs, which all the loaders it builds
         * share.
         */
        public final ModelCache<GlideUrl, GlideUrl> modelCache =
                new ModelCache<>(500L);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpGlideUrlLoader(modelCache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }


}
