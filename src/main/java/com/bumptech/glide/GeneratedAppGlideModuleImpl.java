/*
 * Glide's start-up module: each configuration callback Glide makes is forwarded to the single
 * PimnasGlideModule built in the constructor. Two answers are its own: it excludes no module
 * classes, and it supplies GeneratedRequestManagerFactory, so every RequestManager Glide creates
 * is a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import id.ac.ixvoto.pimnas31.PimnasGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide loads by name at start-up. It forwards to the app's module and gives Glide the
 * factory that makes GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final PimnasGlideModule appGlideModule;

  GeneratedAppGlideModuleImpl() {
    appGlideModule = new PimnasGlideModule();
    // The discovery message is written only when the Glide tag is loggable at DEBUG.
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: id.ac.ixvoto.pimnas31.PimnasGlideModule");
    }
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // Empty, so no discovered module is dropped.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
