package com.beldenia.jungle.monkey.saga;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL or GL thread: libGDX's Android backend gets a plain view where it would
 * make its OpenGL surface, so that the activity starts.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    /**
     * Only this method is replaced. The rest of AndroidGraphics runs as it is, so its package is
     * instrumented.
     */
    @Implementation
    protected View createGLSurfaceView(Activity activity, boolean useGL2, ResolutionStrategy resolutionStrategy) {
        return new View(activity);
    }
}
