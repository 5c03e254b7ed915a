/*
 * A Glide model loader that turns each GlideUrl into a stream fetched through an OkHttp
 * Call.Factory. Factory holds one client and gives it to every loader it builds, so all image
 * fetches share that client and any interceptors it carries, such as ProgressInterceptor.
 */
package com.quanetia.xindao.feature.image.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;

/**
 * <p> 描述：通过 OkHttp 加载 GlideUrl
 * <p>
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory client;

    public OkHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl doubles as the cache key; width, height and options do not affect the
        // fetch, and the fetcher opens the connection only when Glide asks it for data.
        return new LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl, so this loader serves all URL models it is registered for.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final Call.Factory client;
        public Factory(Call.Factory client) {
            this.client = client;
        }

        @Override
        public void teardown() {

        }
        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each build returns a new loader that wraps the same shared client.
            return new OkHttpUrlLoader(client);
        }
    }
}
