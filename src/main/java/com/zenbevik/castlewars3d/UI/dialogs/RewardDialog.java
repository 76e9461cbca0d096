/*
 * Displays a list of rewards as a grid. Card rewards appear as card views looked up by id, and
 * every other reward appears as an active slot showing its quantity. The dialog closes on a tap,
 * keeps the HUD visible and has no cancel button. When a double is offered and the game runs on
 * Android, an extra button sets doubleRewardRequested and closes the dialog with a POSITIVE
 * result.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.ButtonType;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.Enums.SlotStatus;
import com.zenbevik.castlewars3d.GameEngine.database.DatabaseConnector;
import com.zenbevik.castlewars3d.UI.components.CardUi;
import com.zenbevik.castlewars3d.UI.components.IconButton;
import com.zenbevik.castlewars3d.UI.components.slots.TargetSlot;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.Reward;

import java.util.List;

public class RewardDialog extends BaseDialog {
	/**
	 * Short form that uses the standard title and offers no double.
	 */
	public RewardDialog(BaseHud hud, List<Reward> rewardList) {
		this(hud, rewardList, LangUtility.getString("NEW_REWARDS"), false);
	}

	public RewardDialog(BaseHud hud, List<Reward> rewardList, String title, boolean offerDouble) {
		super(hud, title);
		showCancelButton = false;
		tapToCloseDialog = true;
		hideHud = false;
		int index = 1;
		for (Reward reward : rewardList) {
			WidgetGroup item;
			if (reward.rewardType == RewardType.CARD) {
				// for card rewards the quantity holds the card id
				Card c = DatabaseConnector.getListener().getCardById(reward.quantity);
				item = new CardUi(c);
			} else {
				TargetSlot slot = new TargetSlot(Utility.getDefaultSkin());
				slot.setItem(reward);
				slot.setText(reward.quantity);
				slot.setStatus(SlotStatus.ACTIVE);
				item = slot;
			}

			// index tells where the current item falls in its row. Starting from 1, items 1 to 5
			// raise it to 6, so item 6 opens a new row and resets it to 1. Items 6 to 11 then fill
			// that row and item 12 breaks again. This gives 5 items on the first row and 6 on each
			// row after it.
			if (index % 6 == 0) {
				getContentTable().row();
				index = 1;
			} else {
				index++;
			}
			getContentTable().add(item);
		}

		// The double-reward button appears only when both the caller asks for it and the platform
		// is Android.
		if (offerDouble && CastleWars.getInstance().isAndroid()) {

			IconButton btnX2 = new IconButton(Utility.getDefaultSkin(), RewardType.VIDEO.name());
			btnX2.setSingleRow(true);
			btnX2.setFirstRowText(LangUtility.getString("DOUBLE_REWARD"));
			Table buttonsTable = getButtonTable();
			buttonsTable.add(btnX2);
			btnX2.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// The request flag is set on press. It stays set even if the touch is later
					// released off the button, though the dialog then stays open.
					event.handle();
					doubleRewardRequested = true;
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					event.handle();
					super.touchUp(event, x, y, pointer, button);
					// Released off the button, the request is dropped and the dialog stays.
					if (!isOver(event.getListenerActor(), x, y))
						return;
					// The POSITIVE result is reported first, the event is then cancelled so it
					// goes no further, and the dialog hides last.
					result(ButtonType.POSITIVE);
					event.cancel();
					hide();
				}
			});
		}

		init();
	}

	/**
	 * A 6 by 6 grid, matching the six-item rows built above.
	 */
	@Override
	protected float getGridWidth() {
		return 6;
	}

	@Override
	protected float getGridHeight() {
		return 6;
	}
}
