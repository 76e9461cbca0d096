/*
 * Builds a seven-slot daily reward dialog that closes on tap and has no cancel button. The
 * constructor puts the first six rewards in a nested table as two rows of three. It places the
 * seventh beside that table as a separate slot. getRewardSlot turns each reward's integer key into
 * a slot state. The list must hold at least seven entries, because index 6 is read directly.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.SlotStatus;
import com.zenbevik.castlewars3d.GameEngine.Pair;
import com.zenbevik.castlewars3d.UI.components.slots.TargetSlot;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Reward;

import java.util.List;

public class DailyLoginDialog extends BaseDialog {

    public DailyLoginDialog(final BaseHud parentHud, List<Pair<Integer, Reward>> rewards){
        super(parentHud, LangUtility.getString("DAILY_LOGIN"));
        showCancelButton = false;
        tapToCloseDialog = true;

        Table slotsGrid = new Table(Utility.getDefaultSkin());
        slotsGrid.defaults().expand().fill().align(Align.center);
        int counter = 1;
        // first six days go into the grid, the seventh gets its own slot
        for (Pair<Integer,Reward> currentReward:  rewards) {
            if(counter == 7) break;
            slotsGrid.add(getRewardSlot(currentReward, counter));
            // The row break comes after the third slot, so days 1 to 3 and 4 to 6 form two rows of
            // three; when counter reaches 7 the loop exits before adding anything.
            if(counter == 3) slotsGrid.row();
            counter++;
        }
        TargetSlot seventhRewardSlot = getRewardSlot(rewards.get(6), 7);

        getContentTable().add(slotsGrid);
        getContentTable().add(seventhRewardSlot).expand().fill();

        init();
    }

    /**
     * Key 4 gives a plain DEFAULT slot with no text, and key 3 gives an ACTIVE slot showing the
     * reward item and its quantity. Any other key gives a DISABLED slot labelled with its day
     * number, e.g. "Day 5".
     */
    private TargetSlot getRewardSlot(Pair<Integer,Reward> reward,int dayNumber) {
        TargetSlot targetSlot = new TargetSlot(Utility.getDefaultSkin());
        if(reward.key == 4){
            targetSlot.setStatus(SlotStatus.DEFAULT);
        }else if(reward.key == 3){
            targetSlot.setStatus(SlotStatus.ACTIVE);
            targetSlot.setItem(reward.value, null);
            targetSlot.setText(String.valueOf(reward.value.quantity));
        }else {
            targetSlot.setStatus(SlotStatus.DISABLED);
            targetSlot.setText("Day " + dayNumber);
        }

        return targetSlot;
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
