/*
 * Queues the grayscale shader through Utility with loadShaders, then fetches the program by the
 * same path.
 */
package com.zenbevik.castlewars3d.Utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShadersUtility {

    private static final String GRAYSCALE = "shaders/grayscale.vert";

    public static ShaderProgram grayscale() {
        // Uses the same path constant that loadShaders queued.
        return Utility.getShader(GRAYSCALE);
    }

    /**
     * Carica tutti gli shader
     */
    public static void loadShaders() {
        Gdx.app.debug("ShadersUtility", "UI: Loading Shaders");
        Utility.loadShader(GRAYSCALE);
    }

}
