/*
 * User settings for language, music and sound effects, with key names for each. initConfig turns
 * music and sound on and leaves language unset.
 */
package com.zenbevik.castlewars3d.model;

public class Configuration{
	public String language;
	public boolean music;
	public boolean soundFx;
	
	public static final String LANGUAGE = "language";
	public static final String MUSIC = "music";
	public static final String SOUND_FX = "soundfx";
	
	public void initConfig(){
		music = true;
		soundFx = true;
	}
}
