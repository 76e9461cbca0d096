/*
 * Shows a crafting recipe as a single table row: each required material with its amount followed
 * by a plus sign, then a clock with the crafting time, an equals sign and the resulting material
 * with count 1. setItem clears the children and rebuilds the row, so each call replaces the
 * previous recipe.
 */
package com.zenbevik.castlewars3d.UI.components;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.UI.components.slots.MaterialSlot;
import com.zenbevik.castlewars3d.UI.components.slots.RequirementSlot;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Material;

public class MaterialInfoBox extends Table {

	public MaterialInfoBox() {
		
		//set description dialog background
		setBackground(new TextureRegionDrawable(Utility.dialogBgInfoSmall()));
		
	    align(Align.center);
	    
		defaults().expandY().spaceRight(10f);
		pad(10f, 50f, 10f, 50f);
    }

	/**
	 * data must be a Material or the cast throws; slot order follows the requirement map's key
	 * iteration order.
	 */
	public void setItem(ISlotContent data){
		
		Material material = (Material)data;
		clearChildren();
		
		for(Material requiredMaterial : material.getRequirement().keySet()){

			RequirementSlot reqSlot = new RequirementSlot(Utility.getDefaultSkin());
			String labelValue = String.format("%d",material.getRequirement().get(requiredMaterial));
			
			reqSlot.setItem(requiredMaterial);
			reqSlot.setText(labelValue);

			add(reqSlot);

			// A plus sign follows every requirement, the last one included, so it leads into the
			// time block.
			Label plusSign = new Label("+",Utility.getDefaultSkin(), "font_white_big.ttf");
		    plusSign.setAlignment(Align.center, Align.center);
			
			add(plusSign).padRight(5f).center();
		
		}
		
		// The crafting time in seconds is turned into display text by Utility.
		Label craftingTimeLabel = new Label(Utility.convertSecondsToTimeUnit(material.getCraftingTime()),
				Utility.getDefaultSkin(), "font_medium_white_18.ttf");
	  
		craftingTimeLabel.setAlignment(Align.center, Align.center);
	  
		Image watchIcon = new Image(UiUtility.icon_clock());
	  
		VerticalGroup verticalGroup = new VerticalGroup();

		verticalGroup.addActor(watchIcon);
		verticalGroup.addActor(craftingTimeLabel);

		add(verticalGroup);
		
		Label equalSign = new Label("=",Utility.getDefaultSkin(), "font_white_big.ttf");
	    equalSign.setAlignment(Align.center, Align.center);
		
		add(equalSign).pad(5f).center();
		
		MaterialSlot materialSmall = new MaterialSlot(Utility.getDefaultSkin());
				
		materialSmall.setItem(material);
		
		// Shrinks the result slot's content to 80 percent in both directions.
		materialSmall.fill(0.8f, 0.8f);
		
		materialSmall.setText("1");
		
		// Spans two columns and fills its cell.
		add(materialSmall).fill().colspan(2);
	}
  
}
