/*
 * Builds and drives the heads-up display of the main game screen, in castle, village or campaign
 * mode, on top of BaseHud's area layout. The constructor fills the top row with resource counters
 * bound to the player profile, the bottom row with navigation buttons, and, on Android, a
 * left-side ad button. It then runs the first-visit tutorial, or the reward, quest and energy
 * checks. After that, button clicks reach processIconClick and controller events reach onNotify,
 * and both open dialogs whose callbacks call back into MainController or ProfileManager. A single
 * Timer counts down energy refill, driven by ENERGY_REFILL and ENERGY_FULL notifications.
 */
package com.zenbevik.castlewars3d.UI.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.ButtonType;
import com.zenbevik.castlewars3d.Enums.GameMode;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.Enums.SkinStyles;
import com.zenbevik.castlewars3d.Enums.VideoAdsType;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.Enums.commands.StageCommands;
import com.zenbevik.castlewars3d.Enums.commands.UiCommands;
import com.zenbevik.castlewars3d.GameEngine.Controllers.MainController;
import com.zenbevik.castlewars3d.GameEngine.Controllers.MatchMakingManager;
import com.zenbevik.castlewars3d.GameEngine.PlayerFactory;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.Screens.BattleScreen;
import com.zenbevik.castlewars3d.Screens.CampaignScreen;
import com.zenbevik.castlewars3d.Screens.MainScreen;
import com.zenbevik.castlewars3d.UI.components.BadgeButton;
import com.zenbevik.castlewars3d.UI.components.IconButton;
import com.zenbevik.castlewars3d.UI.components.resources.PlayerResourcesUi;
import com.zenbevik.castlewars3d.UI.dialogs.AdsConfirmDialog;
import com.zenbevik.castlewars3d.UI.dialogs.BaseDialog;
import com.zenbevik.castlewars3d.UI.dialogs.BuildingDialog;
import com.zenbevik.castlewars3d.UI.dialogs.DevPreferenceDialog;
import com.zenbevik.castlewars3d.UI.dialogs.EndBetaDialog;
import com.zenbevik.castlewars3d.UI.dialogs.InventoryDialog;
import com.zenbevik.castlewars3d.UI.dialogs.MatchMakingDialog;
import com.zenbevik.castlewars3d.UI.dialogs.MessageDialog;
import com.zenbevik.castlewars3d.UI.dialogs.PreferencesDialog;
import com.zenbevik.castlewars3d.UI.dialogs.QuestDialog;
import com.zenbevik.castlewars3d.UI.dialogs.RewardDialog;
import com.zenbevik.castlewars3d.UI.dialogs.ShopDialog;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.Utility.ButtonsUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.AdsRequestParams;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.BuildingLevel;
import com.zenbevik.castlewars3d.model.BuildingVillage;
import com.zenbevik.castlewars3d.model.Reward;
import com.zenbevik.castlewars3d.model.ShopItem;
import com.zenbevik.castlewars3d.observers.AudioObserver;

import java.util.ArrayList;
import java.util.List;

public class MainScreenHud extends BaseHud {
    private static final String TAG = "MainScreenHud";
    /**
     * Shared by the money, gems and energy counters: any of them opens the shop with no resource
     * preselected. The event is marked handled on both down and up so the touch does not also
     * reach actors behind the HUD.
     */
    protected ClickListener resourcesClick = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.handle();
            // Returning the superclass result keeps the listener tracking the press, which is what
            // lets touchUp fire for this pointer.
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            event.handle();
            audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_CLICK);
            showShopDialog(null);
        }
    };
    /**
     * Kept as a field, unlike the money and gems counters, because the refill timer writes its
     * countdown into it every second.
     */
    PlayerResourcesUi energyResource;
    IconButton mysteryPrizeButton;
    RewardDialog rewardDialog;
    private MainController mainController;
    private GameMode gameMode;
    /**
     * Milliseconds left until the next energy refill; only the timer task changes it between calls
     * to startRefillEnergy.
     */
    private long energyRefillTime = 0;
    /**
     * This HUD's own timer, so clearing it cancels only the energy countdown.
     */
    private Timer timer;
    /**
     * Kept so QUEST_UPDATE notifications can change its badge count after layout.
     */
    private BadgeButton questButton;

    public MainScreenHud(MainController mainController, GameMode mode) {
        this.mainController = mainController;
        this.gameMode = mode;
        timer = new Timer();
        currentScreenType = ScreenType.MAIN;
        // Registered before any element is built, so controller notifications raised during the
        // checks below already reach onNotify.
        mainController.addObserver(this);
        initFixElements();
        initTopArea();
        initBottomArea();
        initLeftArea();
        initRightArea();
        initHUD(true, true, true, true);
        audioSubject.notifyObservers(AudioCommands.MUSIC_PLAY_LOOP, AudioObserver.AudioTypeEvent.MAIN_BACKGROUND_AUDIO);
        hideHud();
        // processTutorial returns true when it has just opened a tutorial. In that case the
        // reward, quest and energy checks and the end-beta dialog are skipped here, so they do not
        // stack on top of it; for CASTLE the tutorial's after-action runs checkElements instead.
        if(!processTutorial()){
            checkElements();
            // The end-beta dialog appears only once epoch 1 is completed and the profile is not
            // yet flagged as beta-ended; closing it calls updateEndBeta.
            if (ProfileManager.getInstance().isEpochCompleted(1) && !this.getPlayerProfile().isBetaEnded()) {
                showEndBetaDialog();
            }
        }
    }



    private void checkElements() {
        // controllo se ci sono nuovi rewards
        mainController.checkRewards();
        // controllo se ci sono nuovi quests
        mainController.checkQuests();
        // controllo se ricaricare l'energia
        mainController.checkEnergyRefill();
    }

    private void initFixElements() {
        // Created on every platform, but initLeftArea only places it on Android. Tapping it asks
        // for a mystery-prize video through the sign-in check in showAdsConfirmDialog.
        mysteryPrizeButton = new IconButton(Utility.getDefaultSkin(), RewardType.VIDEO.name());
        mysteryPrizeButton.setFirstRowText("??");
        mysteryPrizeButton.setSingleRow(true);
        mysteryPrizeButton.addListener(
                new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);

                        AdsRequestParams adsRequestParams = new AdsRequestParams();
                        adsRequestParams.videoAdsType = VideoAdsType.admob_ca_mystery_prize;
                        showAdsConfirmDialog(adsRequestParams);
                    }
                }
        );
    }

    private void initTopArea() {
        PlayerResourcesUi moneyResource = new PlayerResourcesUi(ResourceType.res_PLAYER_Money);
        PlayerResourcesUi gemsResource = new PlayerResourcesUi(ResourceType.res_PLAYER_Gems);
        energyResource = new PlayerResourcesUi(ResourceType.res_PLAYER_Energy);
        // Top row order: a spacer, money, energy, gems, then the quick-info button or another
        // spacer, all with the same value 2. Non-village modes therefore keep the same width.
        addToTop(HudElement.empty(2));
        addToTop(new HudElement(moneyResource, 2));
        addToTop(new HudElement(energyResource, 2));
        addToTop(new HudElement(gemsResource, 2));

        if(this.gameMode == GameMode.CASTLE || this.gameMode == GameMode.VILLAGE){
            ImageButton qiButton = new ImageButton(new TextureRegionDrawable(ButtonsUtility.quickInfo()));
            qiButton.setUserObject(ButtonType.QUICK_INFO);
            qiButton.addListener(uiButtonClick);
            addToTop(new HudElement(qiButton, 2));
        } else{
            addToTop(HudElement.empty(2));
        }


        moneyResource.setValue(this.getPlayerProfile().money.getAmount());
        gemsResource.setValue(this.getPlayerProfile().gems.getAmount());
        // Energy is shown against maxEnergy, so the counter can show both current and maximum.
        energyResource.setValue(this.getPlayerProfile().energy.getAmount(), this.getPlayerProfile().maxEnergy);
        moneyResource.addListener(resourcesClick);
        gemsResource.addListener(resourcesClick);
        energyResource.addListener(resourcesClick);
        // Each counter observes its profile amount, so later purchases or spending update the
        // display without this HUD refreshing it.
        this.getPlayerProfile().money.addObserver(moneyResource);
        this.getPlayerProfile().gems.addObserver(gemsResource);
        this.getPlayerProfile().energy.addObserver(energyResource);

        setTopBackground(Utility.hudMainScreenTop());
    }

    private void initBottomArea() {

        Button shopButton, inventoryButton, settingsButton, campaignButton, villageButton, pvpButton, leaderboardButton, quitButton, emptyButton;
        
        // Cast to BadgeButton because onNotify later sets a count on its badge; the other buttons
        // only need the plain Button type.
        questButton = (BadgeButton) ButtonsUtility.createBadgeButton(ButtonsUtility.questButton(), ButtonType.QUEST, SkinStyles.CIRCLE.getStyleName(),uiButtonClick);
        shopButton = ButtonsUtility.createButton(ButtonsUtility.shopButton(), ButtonType.SHOP, SkinStyles.CIRCLE.getStyleName(),uiButtonClick);
        inventoryButton = ButtonsUtility.createButton(ButtonsUtility.inventoryButton(), ButtonType.INVENTORY, SkinStyles.CIRCLE.getStyleName(),uiButtonClick);
        campaignButton = ButtonsUtility.createButton(ButtonsUtility.campaignButton(), ButtonType.CAMPAIGN, SkinStyles.CIRCLE.getStyleName(),uiButtonClick);
        villageButton = ButtonsUtility.createButton(ButtonsUtility.backToVillageButton(), ButtonType.VILLAGE, SkinStyles.CIRCLE.getStyleName(),uiButtonClick);
        pvpButton = ButtonsUtility.createButton(ButtonsUtility.pvpButton(), ButtonType.PVP, SkinStyles.CIRCLE.getStyleName(),uiButtonClick);
        settingsButton = ButtonsUtility.createButton(ButtonsUtility.configButton(), ButtonType.SETTINGS, SkinStyles.CIRCLE_WHITE.getStyleName(),uiButtonClick);
        leaderboardButton = ButtonsUtility.createButton(ButtonsUtility.rankingButton(), ButtonType.LEADERBOARD, SkinStyles.CIRCLE_WHITE.getStyleName(),uiButtonClick);
        quitButton = ButtonsUtility.createButton(ButtonsUtility.quitBattle(), ButtonType.QUIT, SkinStyles.CIRCLE_WHITE.getStyleName(),uiButtonClick);

        emptyButton = ButtonsUtility.createEmptyButton();

        // PvP stays hidden until three campaign levels are cleared: with 2 cleared a blank button
        // takes its slot, with 3 it shows. The blank keeps the slot count, and so the indexes
        // setVillageNavigation uses, unchanged.
        if(this.getPlayerProfile().lastCampaignLevelCleaned < 3){
            pvpButton = ButtonsUtility.createEmptyButton();
        }

        // Resulting bottom indexes in castle or village mode: 0 spacer, 1 shop, 2 quest, 3
        // inventory, 4 settings, 5 leaderboard or quit, 6 pvp, 7 campaign, 8 blank, 9 spacer.
        // Slots 0 and 9 are the ones swapped for arrows.
        addToBottom(HudElement.empty(1));
        addToBottom(new HudElement(shopButton));
        addToBottom(new HudElement(questButton));
        addToBottom(new HudElement(inventoryButton));

        addToBottom(new HudElement(settingsButton));

        // Android gets the achievements button, since it needs the OS listener's sign-in; other
        // platforms get a quit button in the same slot.
        if(CastleWars.getInstance().isAndroid()){
            addToBottom(new HudElement(leaderboardButton));
        } else {
            addToBottom(new HudElement(quitButton));
        }

        addToBottom(new HudElement(pvpButton));

        // Castle and village modes offer a way into the campaign, and campaign mode offers the way
        // back. Any other mode adds nothing here, which shortens the row by one.
        if (this.gameMode == GameMode.CASTLE || this.gameMode == GameMode.VILLAGE) {

            addToBottom(new HudElement(campaignButton));

        } else if(this.gameMode == GameMode.CAMPAIGN) {
            addToBottom(new HudElement(villageButton));
        }

        addToBottom(new HudElement(emptyButton));
        addToBottom(HudElement.empty(1));
        setBottomBackground(Utility.hudMainScreenBottom());


        // Called only after all ten bottom elements exist, because it replaces slots 0 and 9 by
        // index.
        if(gameMode == GameMode.CASTLE || gameMode == GameMode.VILLAGE){
            setVillageNavigation();
        }

    }

    private void initLeftArea() {
        // Left area stays empty off Android, so the mystery-prize button is never shown there.
        if(!CastleWars.getInstance().isAndroid()) return;
        addToLeft(HudElement.empty(1));
        addToLeft(new HudElement(mysteryPrizeButton));
    }

    private void initRightArea() {
        addToRight(HudElement.empty(2));
    }

    /**
     * Puts one arrow at an edge of the bottom row based on which village page is visible. On MAIN
     * a right arrow at index 0 sends MOVE_LX and index 9 is blanked; on CRAFTING index 0 is
     * blanked and a left arrow at index 9 sends MOVE_RX. Each call rebuilds both slots, so
     * toggling never leaves two arrows.
     */
    private void setVillageNavigation(){
        if(this.currentScreenType == ScreenType.MAIN){
            Button button = ButtonsUtility.createButton(ButtonsUtility.arrowRight(), ButtonType.MOVE_LX, SkinStyles.CIRCLE_WHITE.getStyleName(), uiButtonClick);
            replaceToBottom(new HudElement(button), 0);
            replaceToBottom(HudElement.empty(), 9);
        }
        if(this.currentScreenType == ScreenType.CRAFTING){
            Button button = ButtonsUtility.createButton(ButtonsUtility.arrowLeft(), ButtonType.MOVE_RX, SkinStyles.CIRCLE_WHITE.getStyleName(), uiButtonClick);
            replaceToBottom(HudElement.empty(), 0);
            replaceToBottom(new HudElement(button), 9);
        }
    }

    /**
     * Wires the building dialog's callbacks and sound by building kind. Towers save special-card
     * slots. Village buildings collect materials, save crafting slots and keep the dialog
     * observing the building while it is open. Any other building gets only the castle sound and
     * no callbacks.
     */
    public void showBuildingDialog(Building buildingSelected) {
        BuildingDialog buildingDialog = new BuildingDialog(this, buildingSelected, ProfileManager.getInstance().getPlayerProfile());
        AudioObserver.AudioTypeEvent audioEvent = AudioObserver.AudioTypeEvent.SFX_BUILDING_CASTLE;
        // Checked before the BuildingVillage test, so a Tower takes this branch alone whatever its
        // class.
        if (buildingSelected.getType() == BuildingType.Tower) {
            buildingDialog.setSaveSlotsAction(new IExternalActions() {
                @Override
                public void execute(Object data) {
                    audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_FILL_SLOT);
                    mainController.setPlayerSpecialCardSlots((List) data);
                }
            });
        } else if (buildingSelected instanceof BuildingVillage) {
            // The dialog observes the building so it can follow changes while open. The cancel
            // action below unregisters it so a closed dialog is no longer notified.
            buildingSelected.addObserver(buildingDialog);
            buildingDialog.setDialogAction(new IExternalActions() {
                @Override
                public void execute(Object data) {
                    audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_COLLECT);
                    Building building = (Building) data;
                    mainController.storeMaterials(building.getType());
                }
            });
            buildingDialog.setCancelButtonAction(new IExternalActions() {
                @Override
                public void execute(Object data) {
                    buildingSelected.removeObserver(buildingDialog);
                }
            });


            buildingDialog.setSaveSlotsAction(new IExternalActions() {
                @Override
                public void execute(Object data) {
                    audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_FILL_SLOT);
                    mainController.saveCraftingSlots((ArrayList) data, buildingSelected.getType());
                }

            });

            // Mine and Stonecutter share the mine sound; every other village building gets the
            // woodcutter sound.
            if (buildingSelected.getType().equals(BuildingType.Mine) || buildingSelected.getType().equals(BuildingType.Stonecutter)) {
                audioEvent = AudioObserver.AudioTypeEvent.SFX_BUILDING_MINE;
            } else {
                audioEvent = AudioObserver.AudioTypeEvent.SFX_BUILDING_WOODCUTTER;
            }

        }
        audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, audioEvent);
        buildingDialog.show(this);
    }

    /**
     * Video ads need the OS sign-in. Without it only a message dialog with the
     * PLAY_SERVICE_NOT_SIGNED key is shown and no ad request is made.
     */
    protected void showAdsConfirmDialog(AdsRequestParams params) {
        BaseDialog dialog;
        if (CastleWars.getInstance().getOsListener().isSignedIn()) {
            dialog = new AdsConfirmDialog(this, params);
            dialog.setCancelButtonAction(new IExternalActions() {
                @Override
                public void execute(Object data) {
                    // Cancelling re-runs the reward check, so rewards still waiting surface again
                    // through REWARDS_AVAILABLE.
                    mainController.checkRewards();
                }
            });
        } else {
            dialog = new MessageDialog(this, "", "PLAY_SERVICE_NOT_SIGNED", false, true);
        }

        dialog.show(this);
    }

    public void startRefillEnergy(long energyRefillTime) {
        this.energyRefillTime = energyRefillTime;
        // Clearing first cancels any earlier countdown, so repeated ENERGY_REFILL notifications
        // never leave two tasks subtracting from the same field.
        timer.clear();
        // schedulo il task ogni secondo
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                // The first run happens at once (delay 0) and already subtracts a second, then
                // repeats every second. Example: 5000 ms shows 4000 immediately, then 3000, 2000,
                // 1000, 0.
                MainScreenHud.this.energyRefillTime -= 1000;
                energyResource.setRefillCounter(MainScreenHud.this.energyRefillTime);
                // Once the value reaches zero or below, the task keeps running and asks the
                // controller every second until stopRefillEnergy clears the timer or
                // startRefillEnergy replaces it.
                if(MainScreenHud.this.energyRefillTime <= 0){
                    // modifico il controller
                    mainController.checkEnergyRefill();
                }
            }
        }, 0, 1.0f);
    }

    public void stopRefillEnergy() {

        timer.clear();
    }

    protected void showMatchMakingDialog(final BattleInfo battleInfo) {
        // Buildings are restored to full HP before the match is set up.
        mainController.restoreBuildingsHp();
        final MatchMakingManager matchMakingManager = new MatchMakingManager(getPlayerProfile(), null, battleInfo);
        MatchMakingDialog matchMaking = new MatchMakingDialog(this, matchMakingManager);
        matchMaking.setDialogAction(new IExternalActions() {
            @Override
            public void execute(Object data) {
                // Energy is checked only when the player confirms, not when the dialog opens.
                // Example: cost 5 with 5 energy pays and switches to the battle screen; with 4
                // energy the shop opens on energy instead.
                if (getPlayerProfile().energy.getAmount() >= battleInfo.getCost()) {
                    mainController.payBattleCost(battleInfo.getCost());

                    // The same manager built for the dialog is handed to the battle screen, so the
                    // battle uses the opponent the dialog matched.
                    CastleWars.getInstance().setScreen(new BattleScreen(matchMakingManager));
                } else {
                    showShopDialog(ResourceType.res_PLAYER_Energy);
                }
            }
        });

        audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_MATCHMAKING);
        matchMaking.show(this);
    }

    protected void showShopDialog(ResourceType type) {
        ShopDialog shopDialog = new ShopDialog(this);
        shopDialog.setDialogAction(new IExternalActions() {
            @Override
            public void execute(Object data) {
                ResourceType type = (ResourceType) data;
                // The dialog reports the resource bought, and each case routes it to the matching
                // controller purchase. Types without a case do nothing.
                switch (type) {
                    case res_PLAYER_Money:
                        mainController.buyGold();
                        break;
                    case res_PLAYER_Energy:
                        mainController.refillPlayerEnergy();
                        break;
                    case res_PLAYER_Gems:
                        mainController.buyGems();
                        break;
                    case BRICKS:
                        mainController.buyMaterials();
                        break;
                }
            }
        });
        shopDialog.show(this);
    }

    protected void showConfigDialog() {
        PreferencesDialog preferencesDialog = new PreferencesDialog(this);
        preferencesDialog.show(this);
    }

    private void showQuestDialog() {
        QuestDialog dialog = new QuestDialog(this);
        dialog.setCancelButtonAction(new IExternalActions() {
            @Override
            public void execute(Object data) {
                // Re-running the quest check on close picks up anything claimed or finished while
                // the dialog was open.
                mainController.checkQuests();
            }
        });
        dialog.show(this);
    }

    protected void showRewardDialog(List<Reward> rewards) {
        // Only one reward dialog is kept: an open one is hidden before the new list replaces it in
        // the field.
        if (rewardDialog != null) {
            rewardDialog.hide();
        }

        audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_QUEST_CLAIM);

        rewardDialog = new RewardDialog(this, rewards);
        // The positive button does not claim directly; it asks for a double-reward video through
        // the same sign-in check as other ads.
        rewardDialog.setPositiveButtonAction(new IExternalActions() {
            @Override
            public void execute(Object data) {
                AdsRequestParams params = new AdsRequestParams();
                params.videoAdsType = VideoAdsType.admob_ca_battle_double_reward;
                showAdsConfirmDialog(params);
            }
        });
        rewardDialog.setCancelButtonAction(new IExternalActions() {
            @Override
            public void execute(Object data) {
                // Declining the video hands the pending rewards to ProfileManager.rescueRewards.
                ProfileManager.getInstance().rescueRewards();
            }
        });

        rewardDialog.show(this);
    }

    protected void showEndBetaDialog() {
        EndBetaDialog endBetaDialog = new EndBetaDialog(this);
        endBetaDialog.setCancelButtonAction(new IExternalActions() {
            @Override
            public void execute(Object data) {
                ProfileManager.getInstance().updateEndBeta();
            }
        });
        endBetaDialog.show(this);
    }

    @Override
    protected void processIconClick(ButtonType type) {
        switch (type) {

            case PVP:
                // PvP uses a demo battle setup from PlayerFactory rather than a campaign level's
                // BattleInfo.
                showMatchMakingDialog(PlayerFactory.getDemoBattleInfo());
                break;
            case CAMPAIGN:
                CastleWars.getInstance().setScreen(new CampaignScreen());
                break;
            case VILLAGE:
                // Going back to the village builds a fresh MainScreen, so it starts from its
                // default state.
                CastleWars.getInstance().setScreen(new MainScreen());
                break;
            case QUEST:
                showQuestDialog();
                break;
            case INVENTORY:
                InventoryDialog inventoryDialog = new InventoryDialog(this, ProfileManager.getInstance().getPlayerProfile().inventory);
                inventoryDialog.setDialogAction(new IExternalActions() {
                    @Override
                    public void execute(Object data) {
                        // The inventory dialog reports a sale as a two-int array, passed in order
                        // as the two arguments of sellMaterial.
                        int[] sellObject = (int[]) data;
                        ProfileManager.getInstance().sellMaterial(sellObject[0], sellObject[1]);
                    }
                });
                inventoryDialog.show(this);
                break;
            case SHOP:
                showShopDialog(null);
                break;
            case SETTINGS:
                showConfigDialog();
                break;
            case LEADERBOARD:
                if (CastleWars.getInstance().getOsListener().isSignedIn()) {
                    CastleWars.getInstance().getOsListener().showAchievements();
                } else {
                    MessageDialog dialog = new MessageDialog(this, "", "PLAY_SERVICE_NOT_SIGNED", false, true);
                    dialog.show(this);
                }
                break;
            case QUICK_INFO:
                showQuickGuide(this.currentScreenType);
                break;
            case MOVE_LX:
                // Slides the village one page forward (+1) and marks this HUD as on the crafting
                // page so the arrows swap sides. MOVE_RX below does the reverse with -1.
                stageSubject.notifyObservers(StageCommands.SLIDE_VILLAGE, 1);
                audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_SWIPE_MAIN);
                this.currentScreenType = ScreenType.CRAFTING;
                setVillageNavigation();
                break;
            case MOVE_RX:
                stageSubject.notifyObservers(StageCommands.SLIDE_VILLAGE, -1);
                audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_SWIPE_MAIN);
                this.currentScreenType = ScreenType.MAIN;
                setVillageNavigation();
                break;
            case QUIT:
                showQuitGameDialog();
                break;
            case SETTINGS_DEV:
                new DevPreferenceDialog(this).show((this));
                break;
        }
    }

    @Override
    public void onNotify(final UiCommands command, Object data) {
        // The base class handles its commands first; the switch adds only the ones this screen
        // owns.
        super.onNotify(command, data);
        switch (command) {
            case REWARDS_AVAILABLE:
                showRewardDialog((List<Reward>) data);
                break;
            case BUILDING_CASTLE_CLICK:
            case BUILDING_CRAFTING_CLICK:
                showBuildingDialog((Building) data);
                break;
            case ENERGY_REFILL:
                // Data is the remaining refill time in milliseconds, which restarts the countdown
                // from that value.
                startRefillEnergy((Long)data);
                break;
            case ENERGY_FULL:
                stopRefillEnergy();
                break;
            case BUILDING_LEVEL_UP:
                mainController.levelUpBuilding(((Building) data).getType());
                break;
            case QUEST_UPDATE:
                // Data is unboxed to int, so this notification must carry a non-null Integer.
                questButton.setBadgeValue((int)data);
                break;
            case CAMPAIGN_BATTLE_CLICK:
                showMatchMakingDialog((BattleInfo) data);
                break;
            case VIDEO_REQUEST:
            case VIDEO_REQUEST_DOUBLE_REWARD:
                showAdsConfirmDialog((AdsRequestParams) data);
                break;
            case BUILDING_LEVEL_UP_MONEY:
                // Data is a pair of building type and the target BuildingLevel. The money variant
                // pays cost_money; the gems variant below is identical except it pays cost_gems in
                // gems.
                Object[] moneyLevelUpData = (Object[]) data;
                BuildingLevel level = (BuildingLevel) moneyLevelUpData[1];
                mainController.levelUpBuilding((BuildingType) moneyLevelUpData[0], ResourceType.res_PLAYER_Money, level.cost_money, level.requirements, level.upgrade_time);
                break;
            case BUILDING_LEVEL_UP_GEMS:
                Object[] gemsLevelUpData = (Object[]) data;
                BuildingLevel levelGems = (BuildingLevel) gemsLevelUpData[1];
                mainController.levelUpBuilding((BuildingType) gemsLevelUpData[0], ResourceType.res_PLAYER_Gems, levelGems.cost_gems, levelGems.requirements, levelGems.upgrade_time);
                break;
            // The chest item in data is not used. Only a material-chest ad request is built, and the
            // chest itself comes later through GET_CHEST.
            case REQUEST_CHEST:
                AdsRequestParams params = new AdsRequestParams();
                params.rewardType = RewardType.MATERIAL;
                params.videoAdsType = VideoAdsType.admob_ca_material_chest;
                showAdsConfirmDialog(params);
                break;
            case GET_CHEST:
                ShopItem shopItem = (ShopItem) data;
                // The chest contents are generated first and passed to getChest, then rewards are
                // re-checked so the new items come up through REWARDS_AVAILABLE.
                List<Reward> chestRewards = mainController.generateChest(shopItem);
                mainController.getChest(shopItem, chestRewards, false);
                mainController.checkRewards();
                break;
            case VILLAGE_SLIDE_CHANGE:
                int state = (int)data;
                // Page 0 is the castle and any other value is the village. The tutorial check then
                // runs so the first visit to each page shows its tutorial.
                if(state == 0){
                    this.gameMode = GameMode.CASTLE;
                }else {
                    this.gameMode = GameMode.VILLAGE;
                }

                processTutorial();
                break;
        }
    }
    
    /**
     * Picks the tutorial for the current mode and shows it once. In campaign mode it depends on
     * levels cleared: 0 gives tutorial 1, 1 gives tutorial 2, 3 gives tutorial 3, and 2 or more
     * than 3 gives none. CASTLE and VILLAGE each have one. Returns true only when a dialog was
     * opened, and the constructor relies on that.
     */
    private boolean processTutorial() {
        // Zero means no tutorial applies to this mode and progress.
        int tutorialId = 0;
        Runnable afterActionRunnable = null;

        if(this.gameMode == GameMode.CAMPAIGN){
            if (ProfileManager.getInstance().getPlayerProfile().lastCampaignLevelCleaned == 0) {
                tutorialId = TUTORIAL_TYPE_CAMPAIGN_1;
                // The first campaign tutorial gives the starting special cards and then checks
                // rewards once the tutorial finishes.
                afterActionRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mainController.addInitialSpecialCards();
                        mainController.checkRewards();
                    }
                };
            } else if (ProfileManager.getInstance().getPlayerProfile().lastCampaignLevelCleaned == 1) {
                tutorialId = TUTORIAL_TYPE_CAMPAIGN_2;
            } else if(ProfileManager.getInstance().getPlayerProfile().lastCampaignLevelCleaned == 3) {
                tutorialId = TUTORIAL_TYPE_CAMPAIGN_3;
            }
        }

        if(this.gameMode == GameMode.CASTLE){
            tutorialId = TUTORIAL_TYPE_MAIN_CASTLE;
            afterActionRunnable = new Runnable(){
                @Override
                public void run() {
                    checkElements();
                }
            };
        }
        if(this.gameMode == GameMode.VILLAGE){
            tutorialId = TUTORIAL_TYPE_MAIN_VILLAGE;
        }
        // Already-completed tutorials return false, so callers run their normal checks instead.
        if (tutorialId == 0) return false;
        if (ProfileManager.getInstance().isTutorialCompleted(tutorialId)) return false;
        showTutorialDialog(tutorialId, 0, -1, afterActionRunnable);
        // Marked completed and saved as soon as the dialog is shown, not when it closes, so the
        // tutorial is not shown again even if the game exits mid-tutorial.
        ProfileManager.getInstance().getPlayerProfile().completedTutorials.add(tutorialId);
        ProfileManager.getInstance().savePlayer();
        return true;
    }
}
