package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.net.URL;

import app.fetch.ByteBufferFetcher;
import app.image.url.HttpGlideUrlLoader;
import app.image.url.UrlModelLoader;

/**
 * The app's Glide module (named in the manifest): http(s) and URL models load through the app's
 * own loaders, and ByteBuffers are re-read through its rewinder.
 */
public class ImageGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.HttpGlideUrlLoaderFactory());
        registry.replace(URL.class, InputStream.class, new UrlModelLoader.UrlModelLoaderFactory());
        registry.register(new ByteBufferFetcher.ByteBufferFactory());
    }
}
