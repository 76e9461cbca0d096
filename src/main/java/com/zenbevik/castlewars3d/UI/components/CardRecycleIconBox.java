/*
 * Builds one centred row of recycle resource icons in equal-width cells, with one icon per unit of
 * each effect.
 */
package com.zenbevik.castlewars3d.UI.components;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.model.RecycleEffect;

import java.util.List;

class CardRecycleIconBox extends Table {
    public CardRecycleIconBox(List<RecycleEffect> recycleEffects) {
        defaults().uniformX().fillX().expandX();
        align(Align.center);
        setSize(100, 30);

        // For example, effects of value 2 and 1 give three icons, the first two for one resource.
        // A value of 0 or less adds none.
        for (RecycleEffect i : recycleEffects) {
            // Checking all the recycle resources present in the card
            for (int v = 0; v < i.getValue(); ++v) {

                Image currentRecycleImage = new Image(UiUtility.icon(i.getResourceType().name()));
                currentRecycleImage.setSize(30, 30);
                currentRecycleImage.setScaling(Scaling.fillY);

                add(currentRecycleImage);
            }
        }
    }
}
