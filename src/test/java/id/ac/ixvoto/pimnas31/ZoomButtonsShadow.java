package id.ac.ixvoto.pimnas31;

import android.view.View;
import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric's own shadow skips ZoomButtonsController's constructor, leaving the
 * zoom buttons that osmdroid's MapView enables null, so the Map tab could not inflate. Registered
 * for every run in robolectric.properties.
 */
@Implements(ZoomButtonsController.class)
public class ZoomButtonsShadow {

    @Implementation
    protected void __constructor__(View ownerView) {
    }

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}
