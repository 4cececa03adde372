package id.ac.ixvoto.pimnas31;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Its annotation is what gives the app GlideApp and GlideRequests; it
 * changes none of Glide's defaults.
 */
@GlideModule
public final class PimnasGlideModule extends AppGlideModule {
}
