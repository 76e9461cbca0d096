/*
 * Shows a titled dialog holding one centered label that wraps, with its text looked up from the
 * message key.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.Utility;

public class MessageDialog extends BaseDialog {

    public MessageDialog(final BaseHud baseHud, final String title, final String message,
                         final boolean showCancelButton, final boolean tapToCloseDialog) {
        super(baseHud, title);
        // These base-dialog flags are set before init() is called at the end of the constructor.
        this.showCancelButton = showCancelButton;
        this.tapToCloseDialog = tapToCloseDialog;
        this.showTitleBackground = true;

        Label text = new Label(LangUtility.getString(message), Utility.getDefaultSkin());

        text.setWrap(true);
        text.setAlignment(Align.center);
        // Fills the available width so wrapping has a fixed width to break lines against.
        getContentTable().add(text).expandX().fillX().colspan(2);

        init();
    }

    @Override
    protected float getGridWidth() {
        return 4f;
    }

    @Override
    protected float getGridHeight() {
        return 4f;
    }
}
