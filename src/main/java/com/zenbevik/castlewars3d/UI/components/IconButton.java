/*
 * Button with an icon on the left and one or two text rows beside it, styled from a skin. The
 * constructor picks the style and font: a named style gives a white font and wider text padding
 * for an embedded icon, the default style a black font. initButton clears and rebuilds the
 * button's contents and is rerun by setSingleRow, re-adding the click listener it fetched before
 * clearing. The text and icon setters only update the existing actors, so they work before or
 * after a row-mode switch.
 */
package com.zenbevik.castlewars3d.UI.components;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.zenbevik.castlewars3d.Utility.Utility;

public class IconButton extends Button {
	private Label firstRowLabel, secondRowLabel;
	private Image icon;
	private IconButtonStyle style;
	private boolean singleRow;
	/**
	 * Set only when a named style is given; it raises the text's left padding from 15 to 65.
	 */
	private boolean embeddedIcon=false;
	
	public IconButton(Skin skin, String styleName) {
		super(skin);
		String font;
		if(styleName!=null){			
			setStyle(skin.get(styleName, IconButtonStyle.class));
			embeddedIcon=true;
			font = "font_medium_white_18.ttf";
		} else{
			setStyle(skin.get(IconButtonStyle.class));
			font = "font_medium_black_18.ttf";
		}

		// Sizes the button from the style's preferred size before any label or icon is added.
		setSize(getPrefWidth(),getPrefHeight());

		firstRowLabel = new Label("", Utility.getDefaultSkin(), font);

		secondRowLabel = new Label("", Utility.getDefaultSkin(), font);

		icon = new Image();
		// Scaling.none keeps the icon at its region's own pixel size.
		icon.setScaling(Scaling.none);

		initButton();
	}
  
	public IconButton(Skin skin) {
		this(skin, null);
	}
	  
    private void initButton(){
    	
    	// Fetched before clear, because clear also drops the listeners and the button would
    	// otherwise stop reacting to clicks.
    	ClickListener listener = getClickListener();
    	
		clear();
    	
		add(icon).padLeft(12);
		
		int padLeftText = 15;
		
		if(embeddedIcon)
			padLeftText = 65;
		
		firstRowLabel.setAlignment(Align.center);
		secondRowLabel.setAlignment(Align.right);
		
		// Labels ignore touch so presses fall through to the button itself.
		firstRowLabel.setTouchable(Touchable.disabled);
		secondRowLabel.setTouchable(Touchable.disabled);
		
		// Single-row mode shows only the first label; otherwise both labels are stacked, with the
		// second row right-aligned.
		if(singleRow){
			add(firstRowLabel).expandX().fillX().padLeft(padLeftText);
		}else{
			VerticalGroup stackVG = new VerticalGroup();
			stackVG.addActor(firstRowLabel);
			stackVG.addActor(secondRowLabel);
			stackVG.setTouchable(Touchable.disabled);
			add(stackVG).expandX().fillX().padLeft(padLeftText);
		}

		setTouchable(Touchable.enabled);
		
		if(listener!=null)
			addListener(listener);
		
	}
    
    public void setIcon(TextureAtlas.AtlasRegion region){
    	icon.setDrawable(new TextureRegionDrawable(region));
    }
    
    public void setFirstRowText(String text){
    	firstRowLabel.setText(text);
    }
    
    public void setSecondRowText(String text){
    	secondRowLabel.setText(text);
    }
    
    /**
     * Rebuilds the layout at once, keeping the current label text and icon.
     */
    public void setSingleRow(boolean b){
    	singleRow = b;
    	initButton();
    }
    
    /**
     * Type used for the skin lookups in the constructor; the copy constructor copies the drawables
     * and press offsets one by one.
     */
    public static class IconButtonStyle extends ButtonStyle {
		/** Creates an empty ButtonStyle. */
		public IconButtonStyle () {
		}

		/** Creates a ButtonStyle with the specified image drawables.
		 * @param down May be null. */
		public IconButtonStyle (Drawable up, Drawable down) {
			this.up = up;
			this.down = down;
		}

		/** Creates a new ButtonStyle from the specified style. */
		public IconButtonStyle (IconButtonStyle style) {
			this.up = style.up;
			this.down = style.down;
			this.disabled = style.disabled;
			this.pressedOffsetX = style.pressedOffsetX;
			this.pressedOffsetY = style.pressedOffsetY;
			this.unpressedOffsetX = style.unpressedOffsetX;
			this.unpressedOffsetY = style.unpressedOffsetY;
		}
	}
}
