package com.zenbevik.castlewars3d.Utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.ShaderProgramLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * Utility Base Class
 * <p>
 * Add static reference functions here to be shared N Utility Classes by extending.
 */
abstract class UtilityBase implements Disposable {
    /**
     * One manager shared by every subclass through static state, so assets loaded through any
     * utility class are visible to, and unloaded for, all of them.
     */
    protected final static AssetManager _assetManager;
    private static final String TAG;
    private static final String ENCODING;
    private static InternalFileHandleResolver _filePathResolver;
    /**
     * Static and mutable, so every subclass reads and writes the same level; it starts at 0, so
     * getWorldLevel returns "world0" until it is changed.
     */
    protected static int WORLD_LEVEL;

    static {
        TAG = UtilityBase.class.getSimpleName();
        ENCODING = "UTF-8";
        _assetManager = new AssetManager();
        _filePathResolver = new InternalFileHandleResolver();
        WORLD_LEVEL = 0;
    }

    /**
     * Unloads the asset if it is loaded.
     */
    protected static void unloadAsset(String assetFilename) {
        // Unloading a name that was never loaded is only logged rather than passed to the manager.
        if (_assetManager.isLoaded(assetFilename))
            _assetManager.unload(assetFilename);
        else
            Gdx.app.debug(TAG, "Asset is not loaded; Nothing to unload: " + assetFilename);
    }

    /**
     * Gets Asset Loading Progress
     */
    public static float getProgress() {
        return _assetManager.getProgress();
    }

    /**
     * Finishes Loading All Assets
     */
    protected static void finishLoading() {
        // Blocks until every queued asset has loaded.
        _assetManager.finishLoading();
    }

    /**
     * Ensure the asset is loaded and stalls until update() returns true.
     */
    protected static void finishLoadingAsset(String filename) {
        // Blocks the calling thread until this one file, with its dependencies, has loaded.
        _assetManager.finishLoadingAsset(filename);
    }

    /**
     * Gets Asset Loading Progress
     */
    protected static float loadCompleted() {
        // Same value as getProgress: fraction of queued assets loaded, from 0 to 1.
        return _assetManager.getProgress();
    }

    /**
     * Updates Asset Loading & Returns True if Completed; False, Otherwise.
     */
    public static boolean updateAssetLoading() {
        // Loads a slice of the queue per call; keep calling each frame until it returns true.
        return _assetManager.update();
    }

    /**
     * Determines if the asset is loaded
     */
    protected static boolean isAssetLoaded(String assetFilename) {
        return _assetManager.isLoaded(assetFilename);
    }

    /**
     * Loads Skin from the filename param
     */
    protected static void loadSkin(String filename) {
        if (filename == null || filename.isEmpty()) return;
        // isLoaded is false while an asset is still queued, so calling a load method twice before
        // loading finishes queues the same file again rather than returning here.
        if (_assetManager.isLoaded(filename)) return;
        // Checked first so a missing file is only logged; queueing it would make the manager fail
        // during update or finishLoading instead.
        if (_filePathResolver.resolve(filename).exists()) {
            // The loader is replaced on every call; all loaders use the same internal resolver, so
            // the repeated registration has the same effect each time.
            _assetManager.setLoader(Skin.class, new SkinLoader(_filePathResolver));
            _assetManager.load(filename, Skin.class);
            // Loading is only queued here; the skin becomes available after updateAssetLoading
            // returns true or finishLoading runs.
            Gdx.app.debug(TAG, "Skin loaded!: " + filename);
        } else Gdx.app.debug(TAG, "Skin doesn't exist!: " + filename);
    }

    /**
     * Returns the loaded Skin file
     */
    protected static Skin getSkin(String filename) {
        // Returns null rather than throwing when the skin is not loaded, so callers must check the
        // result.
        if (_assetManager.isLoaded(filename)) return _assetManager.get(filename, Skin.class);
        else
            Gdx.app.debug(TAG, "Skin is not loaded: " + filename);
        return null;
    }


    /**
     * Loads Font from the filename param
     * <p>
     * Sets linear filtering and mipmaps on the font parameters and queues the font with the FreeType loaders.
     */
    protected static void loadFont(String filename, FreetypeFontLoader.FreeTypeFontLoaderParameter param) {
        // Returns silently on a null parameter, so a font requested without parameters is never
        // queued and getFont later returns null. Unlike the other loaders, there is no null, empty
        // or existence check on filename.
        if (param == null) return;
        if (_assetManager.isLoaded(filename)) return;
        // These settings overwrite whatever filters and mipmap flag the caller put in param, since
        // the caller's object is changed in place.
        param.fontParameters.minFilter = Texture.TextureFilter.Linear;
        param.fontParameters.magFilter = Texture.TextureFilter.Linear;
        // Mipmaps are generated so the Linear filters keep glyphs smooth; turning this off leaves
        // the font with no smaller levels to sample.
        param.fontParameters.genMipMaps = true;
        // Both loaders are needed: FreetypeFontLoader builds the BitmapFont from a
        // FreeTypeFontGenerator asset, which the generator loader supplies as a dependency.
        _assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(_filePathResolver));
        // Registered only for the ".ttf" suffix, so a font file with any other extension is not
        // routed to the FreeType loader.
        _assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(_filePathResolver));
        _assetManager.load(filename, BitmapFont.class, param);
        Gdx.app.debug(TAG, "Font loaded!: " + filename);
    }

    /**
     * Returns the font loaded from the filename passed in, if available; Otherwise, returns null.
     */
    protected static BitmapFont getFont(String filename) {
        if (_assetManager.isLoaded(filename)) return _assetManager.get(filename, BitmapFont.class);
        else
            Gdx.app.debug(TAG, "Font is not loaded: " + filename);
        return null;
    }

    /**
     * Loads Sound from the filename param
     */
    protected static void loadSoundAsset(String filename) {
        if (filename == null || filename.isEmpty()) return;
        if (_assetManager.isLoaded(filename)) return;
        if (_filePathResolver.resolve(filename).exists()) {
            _assetManager.setLoader(Sound.class, new SoundLoader(_filePathResolver));
            _assetManager.load(filename, Sound.class);
            Gdx.app.debug(TAG, "Sound loaded!: " + filename);
        } else Gdx.app.debug(TAG, "Sound doesn't exist!: " + filename);
    }

    /**
     * Returns the sound file loaded from the filename passed in, if available; Otherwise, returns null.
     */
    protected static Sound getSoundAsset(String filename) {
        if (_assetManager.isLoaded(filename)) return _assetManager.get(filename, Sound.class);
        else
            Gdx.app.debug(TAG, "Sound is not loaded: " + filename);
        return null;
    }

    /**
     * Loads Music from the filename param
     */
    protected static void loadMusicAsset(String filename) {
        if (filename == null || filename.isEmpty()) return;
        if (_assetManager.isLoaded(filename)) return;
        if (_filePathResolver.resolve(filename).exists()) {
            _assetManager.setLoader(Music.class, new MusicLoader(_filePathResolver));
            _assetManager.load(filename, Music.class);
            Gdx.app.debug(TAG, "Music loaded!: " + filename);
        } else Gdx.app.debug(TAG, "Music doesn't exist!: " + filename);
    }

    /**
     * Returns the music loaded from the filename passed in, if available; Otherwise, returns null.
     */
    protected static Music getMusicAsset(String filename) {
        if (_assetManager.isLoaded(filename)) return _assetManager.get(filename, Music.class);
        else
            Gdx.app.debug(TAG, "Music is not loaded: " + filename);
        return null;
    }

    /**
     * Loads Texture from the file if it exists; Otherwise, logs that it doesn't exist.
     */
    protected static void loadTextureAsset(String filename) {
        if (filename == null || filename.isEmpty()) return;
        if (_assetManager.isLoaded(filename)) return;
        if (_filePathResolver.resolve(filename).exists()) {
            // Linear filtering with mipmaps is applied to every texture loaded through this
            // method; callers cannot pass their own parameters.
            TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
            param.minFilter = Texture.TextureFilter.Linear;
            param.magFilter = Texture.TextureFilter.Linear;
            param.genMipMaps = true;
            _assetManager.setLoader(Texture.class, new TextureLoader(_filePathResolver));
            _assetManager.load(filename, Texture.class, param);
        } else Gdx.app.debug(TAG, "Texture doesn't exist!: " + filename);
    }

    /**
     * Returns the texture loaded from the filename passed in, if available; Otherwise, returns null.
     */
    protected static Texture getTextureAsset(String filename) {
        if (_assetManager.isLoaded(filename)) return _assetManager.get(filename, Texture.class);
        else
            Gdx.app.debug(TAG, "Texture is not loaded: " + filename);
        return null;
    }

    /**
     * Loads Map from the file if it exists; Otherwise, logs that it doesn't exist.
     */
    protected static void loadMapAsset(String filename) {
        if (filename == null || filename.isEmpty()) return;
        if (_assetManager.isLoaded(filename)) return;
        if (_filePathResolver.resolve(filename).exists()) {
            _assetManager.setLoader(TiledMap.class, new TmxMapLoader(_filePathResolver));
            _assetManager.load(filename, TiledMap.class);
            Gdx.app.debug(TAG, "Map loaded!: " + filename);
        } else Gdx.app.debug(TAG, "Map doesn't exist!: " + filename);
    }

    /**
     * Returns the loaded map from the filename passed in, if available; Otherwise, returns null.
     */
    protected static TiledMap getMapAsset(String filename) {
        if (_assetManager.isLoaded(filename)) return _assetManager.get(filename, TiledMap.class);
        else
            Gdx.app.debug(TAG, "Map is not loaded: " + filename);
        return null;
    }

    /**
     * Loads Texture Atlas from the file if it exists; Otherwise, logs that it doesn't exist.
     */
    protected static void loadTextureAtlas(String filename) {
        if (filename == null || filename.isEmpty()) return;
        if (_assetManager.isLoaded(filename)) return;
        if (_filePathResolver.resolve(filename).exists()) {
            _assetManager.setLoader(TextureAtlas.class, new TextureAtlasLoader(_filePathResolver));
            _assetManager.load(filename, TextureAtlas.class);
            Gdx.app.debug(TAG, "Texture Atlas loaded!: " + filename);
        } else Gdx.app.debug(TAG, "Texture Atlas doesn't exist!: " + filename);
    }

    /**
     * Returns the texture atlas loaded from the filename passed in, if available; Otherwise, returns null.
     */
    protected static TextureAtlas getTextureAtlas(String filename) {
        if (_assetManager.isLoaded(filename)) return _assetManager.get(filename, TextureAtlas.class);
        else
            Gdx.app.debug(TAG, "Texture Atlas is not loaded: " + filename);
        return null;
    }

    /**
     * Loads ShaderProgram from the file if it exists; Otherwise, logs that it doesn't exist.
     */
    protected static void loadShader(String filename) {
        if (filename == null || filename.isEmpty()) return;
        if (_assetManager.isLoaded(filename)) return;
        if (_filePathResolver.resolve(filename).exists()) {
            _assetManager.setLoader(ShaderProgram.class, new ShaderProgramLoader(_filePathResolver));
            _assetManager.load(filename, ShaderProgram.class);
            Gdx.app.debug(TAG, "Shader loaded!: " + filename);
        } else Gdx.app.debug(TAG, "Shader doesn't exist!: " + filename);
    }

    /**
     * Returns the shader program loaded from the filename passed in, if available; Otherwise, returns null.
     */
    protected static ShaderProgram getShader(String filename) {
        if (_assetManager.isLoaded(filename)) return _assetManager.get(filename, ShaderProgram.class);
        else
            Gdx.app.debug(TAG, "Shader is not loaded: " + filename);
        return null;
    }

    /**
     * Loads the Language File with the filename passed in, using the default locale.
     */
    protected static void loadLanguageFile(String filename) {
        // Delegates with a null country code so the default locale is used.
        loadLanguageFile(filename, null);
    }

    /**
     * Loads the Language File with the filename and countryCode that's passed in; logs a message if loading
     * fails.
     */
    protected static void loadLanguageFile(String filename, String countryCode) {
        if (filename == null || filename.isEmpty()) return;
        if (_assetManager.isLoaded(filename)) return;
        // No existence check is made for language files; load only queues the bundle, so a missing
        // file usually fails later during update, not inside this try block.
        try {
            Locale locale = null;

            // A null locale is passed when no code is given, leaving the bundle to use the default
            // locale. The code is used as the language part of the Locale despite the parameter
            // name.
            if (countryCode != null)
                locale = new Locale(countryCode);

            I18NBundleLoader.I18NBundleParameter param = new I18NBundleLoader.I18NBundleParameter(locale, ENCODING);

            _assetManager.setLoader(I18NBundle.class, new I18NBundleLoader(_filePathResolver));
            _assetManager.load(filename, I18NBundle.class, param);
        } catch (Exception e) {
            // Any exception from building the parameter or queueing the load is reported as a
            // missing file.
            Gdx.app.debug(TAG, "Language File doesn't exist!: " + filename);
        }
    }

    /**
     * Returns the I18 Bundle loaded from the filename passed in, if available; Otherwise, returns null.
     */
    protected static I18NBundle getLanguageFile(String filename) {
        if (_assetManager.isLoaded(filename)) return _assetManager.get(filename, I18NBundle.class);
        else
            Gdx.app.debug(TAG, "Language File is not loaded: " + filename);
        return null;
    }

    /**
     * Finds the specified region within the TextureAtlas from the filename passed in; Otherwise, logs the
     * missing region and returns null.
     */
    protected static TextureAtlas.AtlasRegion findRegion(String filename, String regionName, int index) {
        // getTextureAtlas returns null when the atlas is not loaded yet, so calling this before
        // loading completes throws a NullPointerException here rather than logging a missing
        // region.
        TextureAtlas atlas = getTextureAtlas(filename);
        final TextureAtlas.AtlasRegion region = atlas.findRegion(regionName, index);

        if (region == null)
            Gdx.app.debug(TAG, String.format("Missing Texture Atlas Region: %s -> %s - Index: %s", filename, regionName, index));

        return region;
    }

    /**
     * Finds the specified region within the TextureAtlas from the filename passed in; Otherwise, logs the
     * missing region and returns null.
     */
    protected static TextureAtlas.AtlasRegion findRegion(String filename, String regionName) {
        // Same precondition as the indexed overload: the atlas must already be loaded or atlas is
        // null and the next line throws.
        TextureAtlas atlas = getTextureAtlas(filename);
        final TextureAtlas.AtlasRegion region = atlas.findRegion(regionName);

        if (region == null)
            Gdx.app.debug(TAG, String.format("Missing Texture Atlas Region: %s -> %s", filename, regionName));

        return region;
    }

    /**
     * Disposes of all assets.
     */
    @Override
    public void dispose() {
        // Disposes the shared static manager, so disposing any one subclass instance releases
        // every asset loaded by every utility class; later loads through the same manager are not
        // supported after this.
        _assetManager.dispose();
    }

    /**
     * Gets Current World Level Asset File Name
     */
    public static String getWorldLevel() {
        // Builds the asset name from the current level, for example WORLD_LEVEL 2 gives "world2".
        return String.format("world%s", WORLD_LEVEL);
    }

    /**
     * Gets Current World Level
     */
    public static int worldLevel() {
        return WORLD_LEVEL;
    }
}
