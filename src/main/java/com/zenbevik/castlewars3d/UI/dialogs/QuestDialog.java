/*
 * Shows quests with one tab per quest type. createTabsRow makes a tab button for each type and
 * tags it with the type id minus one. showTab maps that zero-based index back by adding one,
 * fetches the type's quests from the profile's quest manager, sorts them by status id and lists
 * each quest that is not locked. Claiming a reward plays a sound, passes the quest to the profile
 * manager and redraws the same tab.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zenbevik.castlewars3d.Enums.QuestsType;
import com.zenbevik.castlewars3d.Enums.SkinStyles;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.UI.components.slots.QuestSlot;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Quest;
import com.zenbevik.castlewars3d.model.QuestStatus;
import com.zenbevik.castlewars3d.observers.AudioObserver;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuestDialog extends TabbedDialog {
	public QuestDialog(BaseHud hud) {
		super(hud, "QUESTS");
	}

	protected void createTabsRow() {
		for (QuestsType questType : QuestsType.values()) {
			String title = questType.name();
			// If the field is missing or cannot be read, the stack trace is printed and the enum
			// name itself is used as the lookup key.
			try {
				// LangUtility exposes a field named after each quest type holding its lookup key
				Field field = LangUtility.class.getField(questType.name());
				title = (String) field.get(new LangUtility());
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			TextButton tabButton = new TextButton(LangUtility.getString(title), Utility.getDefaultSkin(), SkinStyles.TAB.getStyleName());
			// The index is stored zero-based and showTab adds one before converting back, so type
			// id 1 becomes tab 0 and back again.
			tabButton.setUserObject(questType.getId() - 1);
			addTab(tabButton);
		}
	}

	@Override
	protected void showTab(int tab) {
		QuestsType questType = QuestsType.convertFromInt(tab + 1);
		List<Quest> questList = ProfileManager.getInstance().getQuestManager().questListPerType(questType);
		// Sorts in ascending order of status id. Collections.sort is stable, so quests with the
		// same status keep the order in which the manager returned them.
		Collections.sort(questList, new Comparator<Quest>() {
			@Override
			public int compare(Quest o1, Quest o2) {
				if (o1.getQuestStatus().getIdStatus() > o2.getQuestStatus().getIdStatus()) {
					return 1;
				} else if (o1.getQuestStatus().getIdStatus() < o2.getQuestStatus().getIdStatus()) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		Table table = new Table();
		table.defaults().expandX().fillX();
		for (Quest item : questList) {
			// Locked quests are skipped, so a type whose quests are all locked shows an empty
			// table.
			if (item.getQuestStatus().getIdStatus() == QuestStatus.QUEST_STATUS_LOCKED)
				continue;
			QuestSlot slot = new QuestSlot(Utility.getDefaultSkin());
			slot.setItem(item, 0);
			slot.setRewardClaimAction(new IExternalActions() {
				@Override
				public void execute(Object obj) {
					audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_QUEST_CLAIM);
					ProfileManager.getInstance().claimQuestReward((Quest) obj);
					// Redrawing the current tab rebuilds every slot, so the claimed quest
					// reappears with its new status, placed by the sort.
					showTab(currentTab);
				}
			});
			table.add(slot);
			table.row();
		}
		// The old content is cleared first, so the tab holds only this freshly built table.
		tabContent.clearChildren();
		tabContent.add(table);
	}
}
