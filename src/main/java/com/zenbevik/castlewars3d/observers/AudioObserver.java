/*
 * Observer contract for sound: an AudioSubject hands each listener an AudioCommands value plus an
 * AudioTypeEvent that says which track or effect it concerns.
 */
package com.zenbevik.castlewars3d.observers;

import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;

public interface AudioObserver extends IObserver {
    /**
     * Each constant carries a string: the music entries hold asset paths under music/, while the
     * effect entries hold an identifier string rather than a path.
     */
    enum AudioTypeEvent {
        MAIN_BACKGROUND_AUDIO("music/main.mp3"),
        BATTLE_BACKGROUND_AUDIO("music/battle.mp3"),
        /**
         * Uses the same file as MAIN_BACKGROUND_AUDIO, so both events resolve to one track.
         */
        CAMPAIGN_BACKGROUND_AUDIO("music/main.mp3"),
        INTRO_AUDIO("music/intro.mp3"),
        BATTLE_LOST_AUDIO("music/battle_lost.mp3"),
        BATTLE_WON_AUDIO("music/battle_won.mp3"),
        //SFX
        SFX_BUILDING_CASTLE("SFX_BUILDING_CASTLE"),
        SFX_BUILDING_MINE("SFX_BUILDING_MINE"),
        SFX_BUILDING_WOODCUTTER("SFX_BUILDING_WOODCUTTER"),
        /**
         * Its value is SFX_BURST, not the constant's own name, so getValue() and name() differ for
         * this entry.
         */
        SFX_CARD_BURST("SFX_BURST"),
        SFX_CLICK("SFX_CLICK"),
        SFX_COLLECT("SFX_COLLECT"),
        SFX_DAMAGE("SFX_DAMAGE"),
        SFX_DESTROYED_BUILDING("SFX_DESTROYED_BUILDING"),
        SFX_DRAW_CARD("SFX_DRAW_CARD"),
        SFX_FILL_SLOT("SFX_FILL_SLOT"),
        SFX_HEAL("SFX_HEAL"),
        SFX_MATCHMAKING("SFX_MATCHMAKING"),
        SFX_PLAY_CARD("SFX_PLAY_CARD"),
        SFX_PLAY_CARD_BLUE("SFX_PLAY_CARD_BLUE"),
        SFX_PLAY_CARD_RED("SFX_PLAY_CARD_RED"),
        SFX_QUEST_CLAIM("SFX_QUEST_CLAIM"),
        SFX_QUICK_GUIDE("SFX_QUICK_GUIDE"),
        SFX_QUIT_BATTLE("SFX_QUIT_BATTLE"),
        SFX_RECYCLE("SFX_RECYCLE"),
        SFX_RESOURCE_GAIN("SFX_RESOURCE_GAIN"),
        SFX_SELL("SFX_SELL"),
        SFX_SWIPE_MAIN("SFX_SWIPE_MAIN"),
        SFX_TAB_CHANGE("SFX_TAB_CHANGE"),
        SFX_TAP_CARD("SFX_TAP_CARD"),
        SFX_TURN_CHANGE("SFX_TURN_CHANGE"),
        SFX_UPDGRADE("SFX_UPDGRADE"),

        NONE("");

        private String _audioFullFilePath;

        AudioTypeEvent(String file) {
            this._audioFullFilePath = file;
        }

        /**
         * Returns the stored string, not the constant name; NONE returns an empty string.
         */
        public String getValue() {
            return this._audioFullFilePath;
        }
    }

    void onNotify(AudioCommands command, AudioTypeEvent event);
}
