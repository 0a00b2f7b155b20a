/*
 * Makes Glide load image URLs through an OkHttp client: registerComponents builds a client with
 * OkHttp defaults and installs it as the loader from GlideUrl to InputStream, while applyOptions
 * leaves the builder unchanged.
 */
package com.welvetor.torrevia.system.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public final class UnsafeOkHttpGlideModule implements GlideModule {

  @Override public void applyOptions(Context context, GlideBuilder builder) {
    // Do nothing.
  }

  @Override public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                           @NonNull Registry registry) {
    OkHttpClient client = new OkHttpClient();
    // replace drops earlier loaders for this model and data pair, so every GlideUrl load goes
    // through this client.
    registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
  }
}
