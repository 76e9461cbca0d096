/*
 * Renders one quest as a row: a status icon over a background image, a column with the name,
 * description and progress bar, and a column of rewards. Only setItem(ISlotContent, int) builds
 * the row; the inherited overloads throw, and the quantity argument is not read. Reward buttons
 * for completed quests share one listener, which reads the quest back from the button's user
 * object and passes it to the action set through setRewardClaimAction. That action has to be set
 * before any claim button is released.
 */
package com.zenbevik.castlewars3d.UI.components.slots;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.zenbevik.castlewars3d.Enums.QuestsType;
import com.zenbevik.castlewars3d.Enums.SlotStatus;
import com.zenbevik.castlewars3d.UI.components.IconButton;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.Utility.ButtonsUtility;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Quest;
import com.zenbevik.castlewars3d.model.QuestStatus;
import com.zenbevik.castlewars3d.model.Reward;
import com.zenbevik.castlewars3d.model.SlotContentInfo;


public class QuestSlot extends Slot<Quest> {

    private Table content;
    /**
     * Receives the quest whose reward was clicked. The listener calls it directly, so it must be
     * assigned before a claim button is released.
     */
    private IExternalActions rewardClaimAction;

    private ClickListener rewardClaimListener = new ClickListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            return super.touchDown(event, x, y, pointer, button);
        }

        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // Reads the quest from the event target's user object, which setItem sets on each
            // claim button.
            Quest quest = (Quest) event.getTarget().getUserObject();
            rewardClaimAction.execute(quest);
        }
    };

    public QuestSlot() {
        super();
        initialize();
    }

    public QuestSlot(Skin skin) {
        super(skin);
        initialize();
    }

    private void initialize() {
        content = new Table(Utility.getDefaultSkin());
        setActor(content);
        align(Align.left);
    }

    @Override
    public void setItem(ISlotContent t, SlotContentInfo craftingInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setItem(Quest quest) {
        throw new UnsupportedOperationException();
    }

    /**
     * Adds three cells to content without clearing it, and no row() is called between them, so a
     * second call appends three more cells to the same row.
     */
    public void setItem(ISlotContent t, int quantity) {
        Quest quest = (Quest) t;

        // An active quest picks an icon by category (1, 2 or any other); a claimed one shows the
        // completed icon and disables the slot; every other status uses the generic quest icon.
        switch (quest.getQuestStatus().getIdStatus()) {
            case QuestStatus.QUEST_STATUS_ACTIVE:
                setStatus(SlotStatus.ACTIVE);
                if (quest.getCategory() == 1) {
                    image = new Image(ButtonsUtility.backToVillageButton());
                } else if (quest.getCategory() == 2) {
                    image = new Image(ButtonsUtility.pvpButton());
                } else {
                    image = new Image(ButtonsUtility.worldMapButton());
                }
                break;
            case QuestStatus.QUEST_STATUS_CLAIMED:
                setStatus(SlotStatus.DISABLED);
                image = new Image(UiUtility.quest_icon_completed());
                break;
            default:
                setStatus(SlotStatus.ACTIVE);
                image = new Image(ButtonsUtility.questButton());
        }

        image.setScaling(Scaling.fit);

        VerticalGroup vGroup = new VerticalGroup();
        vGroup.expand().fill();

        String desc = quest.getDescription();
        // For QUEST-type quests the description is a format string whose first placeholder
        // receives "progress/target"; progress 3 with target 10 gives "3/10". Other types show the
        // description unchanged.
        if (quest.getQuestType() == QuestsType.QUEST) {
            String arg0 = quest.getQuestStatus().getProgress() + "/" + quest.getQuestTarget();
            desc = String.format(quest.getDescription(), arg0);
        }

        Label titleLabel = new Label(quest.getName(), Utility.getDefaultSkin(), "font_white_big.ttf");
        Label descriptionLabel = new Label(desc, Utility.getDefaultSkin());

        ProgressBar pb = Utility.createProgressBar(10);
        // Progress is scaled to a percentage before being set on the bar. With progress 3 and
        // target 10 the value is 3 * 100 / 10 = 30.
        pb.setValue(quest.getQuestStatus().getProgress() * 100 / quest.getQuestTarget());

        vGroup.addActor(titleLabel);
        vGroup.addActor(descriptionLabel);
        vGroup.addActor(pb);

        Table tableReward = new Table(Utility.getDefaultSkin());
        tableReward.align(Align.top);

        // Claimed quests show no rewards. Completed ones show claim buttons, while any other status
        // shows read-only reward slots.
        if (quest.getQuestStatus().getIdStatus() != QuestStatus.QUEST_STATUS_CLAIMED) {
            for (Reward reward : quest.getRewards()) {
                if (quest.getQuestStatus().getIdStatus() == QuestStatus.QUEST_STATUS_COMPLETED) {
                    IconButton rewardButton = new IconButton(Utility.getDefaultSkin(), reward.rewardType.name());
                    rewardButton.setFirstRowText(LangUtility.getString("CLAIM"));
                    rewardButton.setSecondRowText(String.valueOf(reward.quantity));
                    rewardButton.addListener(rewardClaimListener);
                    // Attaching the quest to the button lets the single shared listener tell which
                    // quest is being claimed.
                    rewardButton.setUserObject(quest);
                    tableReward.add(rewardButton);
                } else {
                    TargetSlot rewardSlot = new TargetSlot(Utility.getDefaultSkin());
                    // TargetSlot.setItem gets the reward's picture from SlotFactory, and the
                    // quantity goes into the label drawn over it.
                    rewardSlot.setItem(reward);
                    rewardSlot.setText(String.valueOf(reward.quantity));
                    rewardSlot.setStatus(SlotStatus.DEFAULT);
                    tableReward.add(rewardSlot).size(100, 100);
                }
                // Calling row() after each reward stacks the rewards vertically in the column.
                tableReward.row();
            }
        }

        Image quest_icon_bg = new Image(UiUtility.quest_icon_bg());
        // Stack draws its children in order, so the status icon sits on top of the background.
        Stack stackImage = new Stack(quest_icon_bg, image);

        // The icon column and reward column get fixed widths of one and two units, and the text
        // column takes the remaining horizontal space.
        content.add(stackImage)
                .width(Utility.unitToWidth(1f));
        content.add(vGroup)
                .expandX()
                .fillX();
        content.add(tableReward)
                .width(Utility.unitToWidth(2f));

        // Makes the content table span the slot's full width.
        fillX();
    }

    public void setRewardClaimAction(IExternalActions rewardClaimAction) {
        this.rewardClaimAction = rewardClaimAction;
    }
}
