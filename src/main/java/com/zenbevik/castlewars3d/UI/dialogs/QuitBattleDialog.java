/*
 * Asks the player to confirm leaving a battle. Two centred lines, a progress-lost warning and the
 * quit question, sit above a yes button and a no button. The buttons are registered through
 * button() with POSITIVE and CANCEL results, and the base dialog's own cancel button is turned
 * off, so the caller gets its answer from these two.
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

public class QuitBattleDialog extends BaseDialog {
	public QuitBattleDialog(BaseHud hud) {
		super(hud, LangUtility.getString("QUIT_BATTLE"));

		Label line1Label = new Label(LangUtility.getString("PROGRESS_LOST"), Utility.getDefaultSkin().get(Label.LabelStyle.class));
		Label line2Label = new Label(LangUtility.getString("WANT_TO_QUIT"), Utility.getDefaultSkin().get(Label.LabelStyle.class));
		line1Label.setAlignment(Align.center);
		line2Label.setAlignment(Align.center);

		getContentTable().row();
		getContentTable().add(line1Label);
		getContentTable().row();
		getContentTable().add(line2Label);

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

		// uniformX together with fillX makes the yes and no buttons share the row at equal widths.
		getButtonTable().defaults().uniformX().expandX().fillX();
		button(btnOk, ButtonType.POSITIVE);
		button(btnCancel, ButtonType.CANCEL);

		init();
	}

	/**
	 * A 5 by 5 grid, half the size of the preferences dialog.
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
