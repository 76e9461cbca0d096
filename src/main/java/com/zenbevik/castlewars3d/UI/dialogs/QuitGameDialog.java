/*
 * Asks for confirmation before quitting the game, using the same layout as the battle-quit dialog
 * but with only the quit question. Yes returns POSITIVE, no returns CANCEL, and the base cancel
 * button is hidden. The title comes from the QUIT_BATTLE key.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.ButtonType;
import com.zenbevik.castlewars3d.UI.components.IconButton;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.ButtonsUtility;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.Utility;

public class QuitGameDialog extends BaseDialog {
	public QuitGameDialog(BaseHud hud) {
		super(hud, LangUtility.getString("QUIT_BATTLE"));

		Label line1Label = new Label(LangUtility.getString("WANT_TO_QUIT"), Utility.getDefaultSkin().get(Label.LabelStyle.class));
		line1Label.setAlignment(Align.center);

		getContentTable().row();
		getContentTable().add(line1Label);

		IconButton btnOk = new IconButton(Utility.getDefaultSkin());
		btnOk.setIcon(ButtonsUtility.iconYes());
		btnOk.setSingleRow(true);
		btnOk.setFirstRowText(LangUtility.getString("YES"));

		IconButton btnCancel = new IconButton(Utility.getDefaultSkin());
		btnCancel.setIcon(ButtonsUtility.iconNo());
		btnCancel.setSingleRow(true);
		btnCancel.setFirstRowText(LangUtility.getString("NO"));

		// Turned off because the no button already produces the CANCEL result.
		showCancelButton = false;

		// Equal-width yes and no buttons share the row.
		getButtonTable().defaults().uniformX().expandX().fillX();
		button(btnOk, ButtonType.POSITIVE);
		button(btnCancel, ButtonType.CANCEL);

		init();
	}

	/**
	 * A 5 by 5 grid, the same size as the battle-quit dialog.
	 */
	@Override
	protected float getGridWidth() {
		return 5;
	}

	@Override
	protected float getGridHeight() {
		return 5;
	}
}
