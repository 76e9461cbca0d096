/*
 * Commands to play or stop music and sounds, load sounds and switch sound effects.
 */
package com.zenbevik.castlewars3d.Enums.commands;

public enum  AudioCommands {
    MUSIC_PLAY_ONCE, MUSIC_PLAY_LOOP, MUSIC_STOP, MUSIC_STOP_ALL,
    SOUND_LOAD, SOUND_PLAY_ONCE, SOUND_PLAY_LOOP, SOUND_STOP,
    ENABLE_SOUND_FX,DISABLE_SOUND_FX
}
