/*
 * Glide model loader for java.net.URL: it wraps each URL in a GlideUrl and passes the request to a
 * delegate loader for GlideUrl streams. Width, height and options are passed on unchanged. The
 * factory gets that delegate from the MultiModelLoaderFactory, so whatever loader is registered
 * for GlideUrl to InputStream does the fetching.
 */
package app.image.url;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.Options;

/**
 * Uses an internal {@link ModelLoader} to translate url models into model loaders for {@link
 * java.io.InputStream}s.
 */
public class UrlModelLoader implements ModelLoader<URL, InputStream> {
    public final ModelLoader<GlideUrl, InputStream> delegate;

    public UrlModelLoader(ModelLoader<GlideUrl, InputStream> delegate) {
        this.delegate = delegate;
    }

    @Override
    public LoadData<InputStream> buildLoadData(URL model, int width, int height,
                                               Options options) {
        return delegate.buildLoadData(new GlideUrl(model), width, height, options);
    }

    @Override
    public boolean handles(URL url) {
        // Accepts every URL, and leaves any further decision to the delegate it forwards to.
        return true;
    }

    /**
     * Factory for loading {@link InputStream}s from {@link URL}s.
     */
    public static class UrlModelLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UrlModelLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
