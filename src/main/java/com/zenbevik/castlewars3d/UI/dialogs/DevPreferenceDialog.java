/*
 * Gives developers a two-tab dialog for viewing player statistics and editing test settings.
 * showTab builds the chosen tab's table on request. The stats tab lists the public fields of the
 * profile's Statistics by reflection. The other tab offers building level steppers for player and
 * enemy, an AI personality picker, an enemy-hand toggle and a campaign level stepper. Each control
 * writes at once to the dev configuration from PreferencesManager or to the ProfileManager player
 * profile, then saves; the two shared click listeners find the label to update by actor name
 * within the button's parent table.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zenbevik.castlewars3d.Enums.AiPersonalityType;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.SkinStyles;
import com.zenbevik.castlewars3d.GameEngine.PreferencesManager;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.Statistics;

import java.lang.reflect.Field;
import java.util.Map;

public class DevPreferenceDialog extends TabbedDialog {

    /**
     * Tab ids are stored as each tab button's user object in createTabsRow and matched by the
     * switch in showTab.
     */
    private static final int TAB_DEV1 = 0;
    private static final int TAB_DEV2 = 1;
    public DevPreferenceDialog(BaseHud parentHud) {
        super(parentHud, LangUtility.getString("PREFERENCES"));

        // The cancel action is replaced with one that saves the dev configuration.
        cancelButton = new IExternalActions() {
            @Override
            public void execute(Object x) {
                PreferencesManager.saveDevConfiguration();
            }
        };
    }

    @Override
    protected void createTabsRow() {
        // Both tab buttons use the TAB skin style, and they are added in the same order as their
        // ids 0 and 1.
        TextButton dev1 = new TextButton("DEV - STATS", Utility.getDefaultSkin(), SkinStyles.TAB.getStyleName());
        TextButton dev2 = new TextButton("DEV", Utility.getDefaultSkin(), SkinStyles.TAB.getStyleName());

        dev1.setUserObject(TAB_DEV1);
        dev2.setUserObject(TAB_DEV2);

        addTab(dev1);
        addTab(dev2);
    }

    @Override
    protected void showTab(int tab) {
        // Each call builds a fresh table from the current configuration values and adds it to
        // tabContent; ids other than the two constants add nothing.
        switch (tab){
            case TAB_DEV1: {
                Actor dev1Tab = initDev1Tab();
                tabContent.add(dev1Tab);
                break;
            }
            case TAB_DEV2: {
                Actor dev2Tab = initDev2Tab();
                tabContent.add(dev2Tab);
                break;
            }
        }
    }

    private Actor initDev2Tab() {
        Table dev2Table = new Table(Utility.getDefaultSkin());

        // Headings span four columns so they sit above the row of building steppers, one cell per
        // building.
        dev2Table.add(new Label("PLAYER", Utility.getDefaultSkin(), "font_hp_label.ttf")).colspan(4);
        dev2Table.row();
        Map<BuildingType, Integer> playerCastle = PreferencesManager.getDevConfig().getPlayerCastle();
        Map<BuildingType, Integer> enemyCastle = PreferencesManager.getDevConfig().getEnemyCastle();
        // Each building in the player's dev castle map gets one stepper, in the map's keySet
        // iteration order.
        for (BuildingType currentBuilding : playerCastle.keySet()) {
            dev2Table.add(buildingSetter(currentBuilding, playerCastle.get(currentBuilding), PlayerType.PLAYER)).padLeft(10).padRight(10);
        }
        dev2Table.row();
        dev2Table.add(new Label("ENEMY", Utility.getDefaultSkin(), "font_hp_label.ttf")).colspan(4);
        dev2Table.row();
        for (BuildingType currentBuilding : enemyCastle.keySet()) {
            dev2Table.add(buildingSetter(currentBuilding, enemyCastle.get(currentBuilding), PlayerType.ENEMY)).padLeft(10).padRight(10);
        }

        dev2Table.row();
        dev2Table.add(new Label("AI TYPE", Utility.getDefaultSkin(), "font_hp_label.ttf"));
        Array<String> aiTypeItems = new Array<>();
        // The choices are the enum constant names, so setSelected needs the current type's name()
        // to match an item; the change listener passes that same string back to setAiType.
        for(AiPersonalityType currentType : AiPersonalityType.values()){
            aiTypeItems.add(currentType.name());
        }
        SelectBox<String> aiTypeCombo = new SelectBox<String>(Utility.getDefaultSkin());
        aiTypeCombo.setItems(aiTypeItems);
        aiTypeCombo.setSelected(PreferencesManager.getDevConfig().getAiType().name());
        aiTypeCombo.setAlignment(Align.center);
        aiTypeCombo.getList().setAlignment(Align.center);
        aiTypeCombo.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String currentItem = ((SelectBox<String>)actor).getSelected();
                PreferencesManager.getDevConfig().setAiType(currentItem);
                PreferencesManager.saveDevConfiguration();
            }
        });
        dev2Table.add(aiTypeCombo).width(310);

        dev2Table.row();
        CheckBox checkbox = new CheckBox("Show Enemy Hand",Utility.getDefaultSkin());
        checkbox.setChecked(PreferencesManager.getDevConfig().isShowEnemyCards());
        // When the touch is released, the checkbox's current checked state is copied into the dev
        // config and saved.
        checkbox.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                PreferencesManager.getDevConfig().setShowEnemyCards(checkbox.isChecked());
                PreferencesManager.saveDevConfiguration();
            }
        });
        dev2Table.add(checkbox).colspan(4);

        Table enableCampaignLevelTable = new Table(Utility.getDefaultSkin());
        // The label shows lastCampaignLevelCleaned plus one, while its user object keeps the raw
        // value that campaignLevelSetterClick works with; a stored 2 displays "3".
        int lastCleaned = ProfileManager.getInstance().getPlayerProfile().lastCampaignLevelCleaned;
        TextButton buttonIncrement = new TextButton("+", Utility.getDefaultSkin(), "toggle");
        TextButton buttonDecrement = new TextButton("-", Utility.getDefaultSkin(), "toggle");
        Label labelLvl = new Label("" + (lastCleaned + 1), Utility.getDefaultSkin(), "font_hp_label.ttf");
        buttonIncrement.addListener(campaignLevelSetterClick);
        // The user objects hold the step, +1 or -1, which the listener adds to the label's stored
        // value.
        buttonIncrement.setUserObject(1);
        buttonDecrement.addListener(campaignLevelSetterClick);
        buttonDecrement.setUserObject(-1);
        labelLvl.setUserObject(lastCleaned);
        // campaignLevelSetterClick looks up this name among the button's siblings, so the label
        // and both buttons must share the same parent table.
        labelLvl.setName("labelCampaignLevel");
        enableCampaignLevelTable.add("Campaign Level").colspan(3);
        enableCampaignLevelTable.row();
        enableCampaignLevelTable.add(buttonDecrement);
        enableCampaignLevelTable.add(labelLvl);
        enableCampaignLevelTable.add(buttonIncrement);
        dev2Table.add(enableCampaignLevelTable).colspan(4);

        return dev2Table;
    }

    /**
     * This listener is shared by every building stepper button, for both player and enemy.
     */
    private ClickListener levelSetterClick = new ClickListener(){
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            return super.touchDown(event, x, y, pointer, button);
        }
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            TextButton targetBtn;
            // A touch can land on the button's inner label actor; in that case the button is that
            // actor's parent.
            if(event.getTarget() instanceof TextButton)
                targetBtn = (TextButton) event.getTarget();
            else
                targetBtn = (TextButton) (event.getTarget().getParent());
            // The array layout is the one built in buildingSetter: index 0 is the type, 2 the step
            // and 3 the owner.
            Object[] thisUserObj = (Object[]) targetBtn.getUserObject();
            Group parent = targetBtn.getParent();
            // The lookup concatenates the enum's string form, which must equal the name() used
            // when buildingSetter named the label.
            Label thisLabel = (Label)parent.findActor("label" + (BuildingType)thisUserObj[0]);
            // The current level comes from the label's text, not from index 1 of the user object,
            // which keeps the level the stepper was built with.
            int newLevel = Integer.valueOf(String.valueOf(thisLabel.getText())) + (Integer)thisUserObj[2];
            // Only levels 1 to 3 are accepted: a label at 3 with step +1 gives 4 and is ignored,
            // and a label at 1 with step -1 gives 0 and is ignored.
            if(newLevel >= 4 || newLevel <= 0) return;
            thisLabel.setText(newLevel);
            PlayerType targetType = (PlayerType)thisUserObj[3];
            BuildingType buildingType = (BuildingType)thisUserObj[0];
            PreferencesManager.getDevConfig().setCastleBuilding(targetType, buildingType, newLevel);
            PreferencesManager.saveDevConfiguration();
            // For the player side, every building of the same type in the player profile is also
            // set to the new level and the profile is saved, so the change reaches beyond the dev
            // config.
            if(targetType == PlayerType.PLAYER){
                PlayerProfile playerProfile = ProfileManager.getInstance().getPlayerProfile();
                for(int c = 0; c < playerProfile.getCastleBuildings().size(); c++){
                    if(playerProfile.getCastleBuildings().get(c).getType() == buildingType){
                        playerProfile.getCastleBuildings().get(c).setLevel(newLevel);
                    }
                }
                ProfileManager.getInstance().savePlayer();
            }
        }
    };

    /**
     * Shared by the + and - buttons of the campaign level stepper.
     */
    private ClickListener campaignLevelSetterClick = new ClickListener(){
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            return super.touchDown(event, x, y, pointer, button);
        }
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            TextButton targetBtn;
            if(event.getTarget() instanceof TextButton)
                targetBtn = (TextButton) event.getTarget();
            else
                targetBtn = (TextButton) (event.getTarget().getParent());
            Object thisUserObj = targetBtn.getUserObject();

            Group parent = targetBtn.getParent();
            Label thisLabel = (Label)parent.findActor("labelCampaignLevel");
            // Adds the button's step to the raw last-cleaned value kept on the label, not to the
            // displayed text.
            int newLevel = (int)thisLabel.getUserObject() + (int)thisUserObj;
            // Stored values stay within 0 to 10: from 10 a + gives 11 and is ignored, and from 0 a
            // - gives -1 and is ignored. An accepted value is displayed plus one, so stepping 4 up
            // shows "6".
            if(newLevel > 10 || newLevel < 0) return;
            thisLabel.setText(newLevel + 1);
            thisLabel.setUserObject(newLevel);

            ProfileManager.getInstance().getPlayerProfile().lastCampaignLevelCleaned = newLevel;
            ProfileManager.getInstance().savePlayer();
        }
    };

    private Actor initDev1Tab() {
        Table dev1Table = new Table(Utility.getDefaultSkin());
        
        Statistics statistics = ProfileManager.getInstance().getPlayerProfile().getStatistics();
        // getFields returns only public fields, including inherited public ones, in an order Java
        // does not guarantee; each one becomes a name/value row.
        Field[] allFields = Statistics.class.getFields();
        for(Field currentField : allFields){
            dev1Table.add(new Label(currentField.getName(), Utility.getDefaultSkin())).padRight(10).align(Align.left);
            try {
                // getInt reads the field as an int; on an IllegalAccessException the trace is
                // printed and "X" fills the value cell so the row stays aligned.
                dev1Table.add(new Label(String.valueOf(currentField.getInt(statistics)), Utility.getDefaultSkin()));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                dev1Table.add(new Label("X", Utility.getDefaultSkin()));
            }
            dev1Table.row();
        }

        return dev1Table;
    }

    private Table buildingSetter(BuildingType buildingType, Integer level, PlayerType playerType){
        // The header cell spans three columns over the minus button, level label and plus button
        // below it.
        Table buildingSetterTable = new Table(Utility.getDefaultSkin());
        TextButton buttonIncrement = new TextButton("+", Utility.getDefaultSkin(), "toggle");
        TextButton buttonDecrement = new TextButton("-", Utility.getDefaultSkin(), "toggle");
        Label labelLvl = new Label("" + level, Utility.getDefaultSkin(), "font_hp_label.ttf");
        // button user object: building type, level, step, owner
        buttonIncrement.addListener(levelSetterClick);
        buttonIncrement.setUserObject(new Object[]{buildingType, level, 1, playerType});
        buttonDecrement.addListener(levelSetterClick);
        buttonDecrement.setUserObject(new Object[]{buildingType, level, -1, playerType});
        // The label's user object records type and initial level, but levelSetterClick reads the
        // label's text instead.
        labelLvl.setUserObject(new Object[]{buildingType, level});
        // This name must match the "label" plus type lookup in levelSetterClick.
        labelLvl.setName("label" + buildingType.name());
        buildingSetterTable.add(buildingType.name().toUpperCase()).colspan(3);
        buildingSetterTable.row();
        buildingSetterTable.add(buttonDecrement);
        buildingSetterTable.add(labelLvl);
        buildingSetterTable.add(buttonIncrement);
        return buildingSetterTable;
    }

    @Override
    protected float getGridHeight() {
        return 10f;
    }

    @Override
    protected float getGridWidth() {
        return 10f;
    }
}
