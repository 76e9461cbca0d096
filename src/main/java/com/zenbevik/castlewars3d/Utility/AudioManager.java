package com.zenbevik.castlewars3d.Utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.GameEngine.PreferencesManager;
import com.zenbevik.castlewars3d.observers.AudioObserver;

import java.util.Hashtable;

/**
 * Singleton audio observer that caches every Music and Sound it has played, keyed by path, so
 * later plays reuse the same instance.
 */
public class AudioManager implements AudioObserver {
    private static final String TAG = "AudioManager";

    private static AudioManager instance;

    private Hashtable<String, Music> _queuedMusic = new Hashtable<>();
    private Hashtable<String, Sound> _queuedSounds = new Hashtable<>();

    //region Instance

    private AudioManager() {
    }

    /**
     * Lazy creation is not synchronized, so it relies on being called from a single thread.
     */
    public static AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    //endregion

    //region Load

    public void loadMusic() {
        Gdx.app.debug("Utility", "UI: Loading Musics");
        Utility.loadMusic(AudioTypeEvent.MAIN_BACKGROUND_AUDIO);
        Utility.loadMusic(AudioTypeEvent.BATTLE_BACKGROUND_AUDIO);
        Utility.loadMusic(AudioTypeEvent.INTRO_AUDIO);
        Utility.loadMusic(AudioTypeEvent.BATTLE_LOST_AUDIO);
        Utility.loadMusic(AudioTypeEvent.BATTLE_WON_AUDIO);
    }

    public void loadSfx(){
        Gdx.app.debug("Utility", "UI: Loading SFX");
        // Every event value is passed to loadSfx, including the ones also loaded as music.
        AudioTypeEvent[] audios = AudioTypeEvent.values();
        for (AudioTypeEvent sfx : audios) {
            Utility.loadSfx(sfx);
        }
    }

    //endregion

    //region Play Methods

    /**
     * Plays a music in loop if flag is enabled and audio files was loaded
     *
     * @param isLooping if should play in loop or one time
     * @param path      music path
     */
    private Music playMusic(boolean isLooping, String path) {

        // When music is disabled in preferences, nothing plays, nothing is stopped, and null is
        // returned.
        if (!PreferencesManager.getConfiguration().music) return null;

        // All cached music is stopped first, so only one track plays at a time.
        stopMusic();

        Music music = _queuedMusic.get(path);

        if (music != null) {
            music.setLooping(isLooping);
            music.play();
        } else {

            // A path that was never loaded returns null and is not cached, so a later call checks
            // again.
            if (!Utility.isMusicLoaded(path)) {
                Gdx.app.debug(TAG, "Music not loaded");
                return null;
            }

            music = Utility.getMusic(path);

            music.setLooping(isLooping);
            music.play();

            _queuedMusic.put(path, music);
        }

        return music;
    }

    /**
     * Plays a sound in loop if flag is enabled and audio files was loaded
     *
     * @param isLooping flag that determines if should play in loop or one time
     * @param path      sound path
     */
    private Sound playSound(boolean isLooping, String path) {

        // With sound effects disabled, playing sounds keep running since the stop below is
        // skipped.
        if (!PreferencesManager.getConfiguration().soundFx) return null;

        // avoid infinite sounds repeating
        stopAllSounds();
        Sound sound = _queuedSounds.get(path);

        if (sound != null) {
            // The looping flag is set on the instance id returned by play, affecting only that
            // playback.
            sound.setLooping(sound.play(1), isLooping);
        } else {

            if (!Utility.isSoundLoaded(path)) {
                Gdx.app.debug(TAG, "Sound not loaded");
                return null;
            }

            sound = Utility.getSound(path);
            sound.setLooping(sound.play(1), isLooping);
            _queuedSounds.put(path, sound);
        }
        return sound;
    }

    //endregion

    //region Stop Methods

    /**
     * Stops all musics
     */
    private void stopMusic() {
        for (Music music : _queuedMusic.values()) {
            music.stop();
        }
    }

    /**
     * Stops a music by path
     *
     * @param path music path
     */
    private void stopMusic(String path) {
        Music music = _queuedMusic.get(path);
        if (music != null) {
            music.stop();
        }
    }

    /**
     * Stops a sound by path
     *
     * @param path sound path
     */
    private void stopSound(String path) {
        Sound sound = _queuedSounds.get(path);
        if (sound != null) {
            sound.stop();
        }
    }

    /**
     * Stops all sounds
     */
    private void stopAllSounds() {
        for (Sound sound : _queuedSounds.values()) {
            if (sound != null) {
                sound.stop();
            }
        }
    }

    //endregion

    //region Dispose method
    public void dispose() {
        // Disposes every cached asset, but the caches are not emptied, so calling play afterwards
        // would reuse disposed objects.
        for (Music music : _queuedMusic.values()) {
            music.dispose();
        }
        for (Sound sound : _queuedSounds.values()) {
            sound.dispose();
        }
    }

    //endregion

    //region Observer

    @Override
    public void onNotify(final AudioCommands command, final AudioTypeEvent event) {
        // Commands not listed, such as stopping all sounds, are ignored.
        switch (command) {
            case MUSIC_PLAY_ONCE:
                playMusic(false, event.getValue());
                break;
            case MUSIC_PLAY_LOOP:
                playMusic(true, event.getValue());
                break;
            case MUSIC_STOP:
                stopMusic(event.getValue());
                break;
            case MUSIC_STOP_ALL:
                stopMusic();
                break;
            case SOUND_PLAY_LOOP:
                playSound(true, event.getValue());
                break;
            case SOUND_PLAY_ONCE:
                playSound(false, event.getValue());
                break;
            case SOUND_STOP:
                stopSound(event.getValue());
                break;
        }
    }

    //endregion
}
