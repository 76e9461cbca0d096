package com.zenbevik.castlewars3d;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: there is no EGL here, so libGDX's OpenGL ES 2.0 check passes; the GL stand-in does
 * the rendering.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    /**
     * Report OpenGL ES 2.0 as present, so start-up goes on with no real context.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
