/*
 * Abstract base for screens with a background texture, a stage for scene actors and a HUD drawn on
 * top. Subclass constructors must assign hud and, when they have a background, call loadBackground
 * before show runs. show builds the stage and wires HUD then stage into the input multiplexer;
 * render, resize and dispose all need that stage.
 */
package com.zenbevik.castlewars3d.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.Utility;

public abstract class BaseScreen implements Screen {

    /**
     * Background image
     */
    protected Texture backgroundTexture;

    protected BaseHud hud;

    protected SpriteBatch spriteBatch;

    /**
     * ============== INTERNAL OBJECTS ================
     */
    protected Stage stage;
    /**
     * Half the amount by which the background exceeds the world size; drawing at their negatives
     * centers the image.
     */
    protected float bgOffsetW = 0.0f;
    protected float bgOffsetH = 0.0f;

    /**
     * Create the sprite batch and route the input through the multiplexer
     */
    public BaseScreen() {
        spriteBatch = new SpriteBatch();
        inputMultiplexer = new InputMultiplexer();
        // Each new screen replaces the global input processor, so input goes to the screen created
        // last.
        Gdx.input.setInputProcessor(inputMultiplexer);

    }

    protected InputMultiplexer inputMultiplexer;


    public abstract Texture getBackgroundTexture();

    /**
     * Load the background texture of the Scene
     */
    protected void loadBackground() {
        backgroundTexture = getBackgroundTexture();
    }

    @Override
    public void show() {
        stage = new Stage(new ExtendViewport(Utility.VIEWPORT_WIDTH, Utility.VIEWPORT_HEIGHT));
        if (backgroundTexture != null) {
            // Example: a 1280-wide texture in a 1024-wide world gives bgOffsetW = 128, so it is
            // drawn at x = -128 and 128 pixels are cut on each side.
            bgOffsetW = (backgroundTexture.getWidth() - stage.getViewport().getWorldWidth()) / 2.0f;
            bgOffsetH = (backgroundTexture.getHeight() - stage.getViewport().getWorldHeight()) / 2.0f;
        }
        // The HUD is added first, so the multiplexer offers it each event before the stage.
        inputMultiplexer.addProcessor(hud);
        inputMultiplexer.addProcessor(stage);
        hud.showHud();
    }

    @Override
    public void render(float delta) {
        // Draw background image
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        stage.getViewport().apply();
        stage.getCamera().update();
        spriteBatch.setProjectionMatrix(stage.getCamera().combined);
        spriteBatch.begin();
        if (backgroundTexture != null) {
            spriteBatch.draw(backgroundTexture, -bgOffsetW, -bgOffsetH);
        }
        spriteBatch.end();

        customRender();
        stage.act();
        stage.draw();

        // The HUD is drawn last, on its own viewport, so it stays above the background and stage.
        hud.getViewport().apply();
        hud.act();
        hud.draw();
    }

    public abstract void customRender();

    public abstract int screenIndex();

    @Override
    public void resize(int width, int height) {

        stage.getViewport().update(width, height);
        hud.getViewport().update(width, height, true);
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
        hud.dispose();
        stage.dispose();
        spriteBatch.dispose();
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
        }
    }
}
