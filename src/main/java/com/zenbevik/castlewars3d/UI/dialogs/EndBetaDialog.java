/*
 * Shows a tap-to-close dialog with no cancel button, titled from END_BETA_TITLE, holding one
 * centred, wrapping label with the localized END_BETA text.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.Utility;

public class EndBetaDialog extends BaseDialog {


    public EndBetaDialog(BaseHud parentHud){
        super(parentHud, LangUtility.getString("END_BETA_TITLE"));
        showCancelButton = false;
        tapToCloseDialog = true;

        Label descriptionLabel = new Label(LangUtility.getString("END_BETA"), Utility.getDefaultSkin());
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center);
        // The label fills the row's width and spans two columns, which gives the wrapping text a
        // definite width to break against.
        getContentTable().add(descriptionLabel).expandX().fillX().colspan(2);
        init();
    }


    @Override
    protected float getGridHeight() {
        return 6f;
    }

    @Override
    protected float getGridWidth() {
        return 6f;
    }
}
