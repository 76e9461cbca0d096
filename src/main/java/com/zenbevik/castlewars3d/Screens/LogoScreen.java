/*
 * Logo screen that starts loading skin, fonts and intro assets when shown and draws the logo
 * centered on white each frame. It moves on to SplashScreen only once asset loading reports done
 * and the minimum display time has passed; dispose unloads the logo and frees the batch.
 */
package com.zenbevik.castlewars3d.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.TimeUtils;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Utility.FontsUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;

public class LogoScreen implements Screen {

    private static final String TAG = LogoScreen.class.getSimpleName();

    private static final int SHOW_LOGO_MIN_TIME = 2; // secs.

    private long startTime;

    private SpriteBatch batch;

    private float alpha;

    private Texture logo;

    @Override
    public void show() {
        // Reference time in milliseconds for the minimum display check in render.
        this.startTime = TimeUtils.millis();
        batch = new SpriteBatch();
        //Start loading assets here
        Utility.loadSkin();
        FontsUtility.loadFonts();
        UiUtility.loadIntroAssets();

        //Get objects
        logo = UiUtility.getLogo();
        alpha = 1.0F;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        batch.setColor(1.0f, 1.0f, 1.0f, this.alpha);
        // Integer division centers the logo in screen pixels, e.g. a 1080 width and a 400 logo
        // give x = 540 - 200 = 340.
        batch.draw(logo,
                (Gdx.app.getGraphics().getWidth() / 2) - (logo.getWidth() / 2),
                (Gdx.app.getGraphics().getHeight() / 2) - (logo.getHeight() / 2));
        batch.end();

        // Both must hold: updateAssetLoading returns true and more than SHOW_LOGO_MIN_TIME * 1000
        // = 2000 ms have elapsed; until then this is checked every frame.
        if (Utility.updateAssetLoading() && (TimeUtils.millis() - startTime) > (SHOW_LOGO_MIN_TIME * 1000)) {
            Gdx.app.debug(TAG, String.format("START: Splash Screen in %d seconds", startTime));
            CastleWars.getInstance().setScreen(new SplashScreen());
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        UiUtility.unloadLogo();
        batch.dispose();

    }
}
