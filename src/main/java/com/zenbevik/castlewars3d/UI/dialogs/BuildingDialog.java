/*
 * Builds the popup for one building: an icon showing its level and either max HP or a
 * collected/capacity counter, an upgrade area, and for towers and village buildings four target
 * slots that take cards or materials dragged from a scrollable grid. The constructor runs the
 * steps in a fixed order. It looks up the next level, fills availableElements and activeSlots,
 * builds the status label, requirements and buttons, lays out both columns (which creates
 * sourceSlotContainer), and then fills that grid. User choices leave the dialog as UiCommands
 * through uiSubject, or as a slot list through saveSlotsAction. act refreshes the countdown and
 * the gem button every frame, and onNotify refreshes the capacity counter.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.BuildingCategory;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.Enums.SlotStatus;
import com.zenbevik.castlewars3d.Enums.VideoAdsType;
import com.zenbevik.castlewars3d.Enums.commands.BuildingAction;
import com.zenbevik.castlewars3d.Enums.commands.UiCommands;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.GameEngine.database.BuildingService;
import com.zenbevik.castlewars3d.GameEngine.database.CardService;
import com.zenbevik.castlewars3d.GameEngine.database.MaterialService;
import com.zenbevik.castlewars3d.UI.SlotFactory;
import com.zenbevik.castlewars3d.UI.components.IconButton;
import com.zenbevik.castlewars3d.UI.components.MaterialInfoBox;
import com.zenbevik.castlewars3d.UI.components.resources.BuildingIcon;
import com.zenbevik.castlewars3d.UI.components.resources.BuildingVillageIcon;
import com.zenbevik.castlewars3d.UI.components.slots.RequirementSlot;
import com.zenbevik.castlewars3d.UI.components.slots.Slot;
import com.zenbevik.castlewars3d.UI.components.slots.TargetSlot;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.AdsRequestParams;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.BuildingCastle;
import com.zenbevik.castlewars3d.model.BuildingLevel;
import com.zenbevik.castlewars3d.model.BuildingVillage;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.SlotContentInfo;
import com.zenbevik.castlewars3d.observers.BuildingObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements BuildingObserver so that building events can update the capacity label while the
 * dialog is open.
 */
public class BuildingDialog extends BaseDialog implements BuildingObserver {

    /**
     * Horizontal space between the left and right columns in initDialogContent.
     */
    public static final int COLUMN_SPACE = 40;
    /**
     * Target slots are named slot0 to slot3. createTargetSlotTable finds them by this name, and
     * getSlotsContentToSave recovers the index by stripping the prefix, so both depend on this
     * exact naming.
     */
    private static final String SLOT_NAME_PREFIX = "slot";
    /**
     * All four target slots are always built, but only the first unlockedSlotsCount of them become
     * drop targets.
     */
    private static final int MAX_SLOTS = 4;

    /**
     * Created in createRightColumn, so createAvailableItemsBox can only run after
     * initDialogContent.
     */
    private Table sourceSlotContainer;
    /**
     * A single instance holds every drag source and drop target, so any grid item can be dropped
     * on any unlocked target slot.
     */
    private DragAndDrop dragAndDrop;
    /**
     * Only created when showMaterialInfo is true, so every use is guarded by that flag.
     */
    private MaterialInfoBox materialInfoBox;

    private Building building;
    private BuildingIcon buildingIcon;
    private Label upgradeStatusLabel;
    private Label upgradeCounterLabel;
    /**
     * The level the building would reach next. It is null when there is no further level, and the
     * upgrade buttons are then never created.
     */
    private BuildingLevel buildingLevel;
    private Table requirementsTable;
    private IconButton updateMoneyVideo;
    private IconButton updateGems;
    private PlayerProfile playerProfile;
    /**
     * Each entry holds an item id and a slot index. For castles it is built from the profile's
     * special card slots; for villages it is replaced by the building's own list unless storage is
     * full.
     */
    private List<SlotContentInfo> activeSlots = new ArrayList<>();
    /**
     * Maps each card or material to whether it may be dragged. As a HashMap it gives no fixed
     * iteration order, so the grid order and the indexes given in createAvailableItemsBox follow
     * hash order.
     */
    private Map<ISlotContent, Boolean> availableElements = new HashMap<>();
    /**
     * Stays 0 for castle buildings other than the Tower, so no target slot accepts drops there.
     */
    private int unlockedSlotsCount;
    private Table targetSlots;
    private boolean showSlots;
    private boolean showMaterialInfo;
    private IExternalActions saveSlotsAction;
    /**
     * Payload of the gem and money level-up commands: the building type and the next
     * BuildingLevel.
     */
    final Object[] levelUpRequestParameter;

    /**
     * The order of the setup calls matters. The type setup fills availableElements, activeSlots
     * and showSlots, which initDialogContent and createAvailableItemsBox read. The status setup
     * creates the labels and buttons that createLeftColumn adds.
     */
    public BuildingDialog(BaseHud owner, Building model, PlayerProfile playerProfile) {
        super(owner, LangUtility.getString(model.getType().name()));

        building = model;
        // A building at level 3, for example, looks up the data for level 4.
        int nextLevel =  building.getLevel() + 1;
        buildingLevel = BuildingService.getBuildingLevel(model.getType(), nextLevel);
        getContentTable().defaults().uniformX();

        setTitleColor(Color.valueOf(Utility.getBuildingColor(model.getType())));
        levelUpRequestParameter = new Object[]{ building.getType(), buildingLevel};
        dragAndDrop = new DragAndDrop();
        // With keepWithinStage turned off, the dragged image may follow the pointer past the stage
        // edges.
        dragAndDrop.setKeepWithinStage(false);

        // Must be assigned before setupDialogForBuildingType, which reads slot counts, special
        // cards and inventory from this profile.
        this.playerProfile = playerProfile;
        setupDialogForBuildingType();
        setupDialogForUpgradeStatus();
        initDialogContent();
        createAvailableItemsBox();
        init();
    }


    /**
     * Rebuilds the content table from scratch as two top-aligned columns: upgrade info on the
     * left, slots and item grid on the right.
     */
    protected void initDialogContent() {
        getContentTable().clearChildren();
        getContentTable().defaults().expand().fill().space(0f).pad(0f).uniformX();
        getContentTable().add(createLeftColumn()).top().padLeft(20).space(COLUMN_SPACE);
        getContentTable().add(createRightColumn()).top().padRight(20).padBottom(20);
    }

    /**
     * Stacks the target slot row (when showSlots is set), then the scrollable item grid, then the
     * material info box. A building at level 0 gets the whole column hidden.
     */
    private Actor createRightColumn() {
        Table scrollTable = new Table();
        scrollTable.defaults().expandX();
        if(showSlots) {
            scrollTable.add(createTargetSlotTable());
            scrollTable.row();
        }
        sourceSlotContainer = new Table(Utility.getDefaultSkin());
        scrollTable.add(new ScrollPane(sourceSlotContainer, Utility.getDefaultSkin())).growY().padTop(-15);
        if(showMaterialInfo) {
            materialInfoBox = new MaterialInfoBox();
            scrollTable.row();
            scrollTable.add(materialInfoBox);
        }
        if(building.getLevel() == 0) {
            scrollTable.setVisible(false);
        }
        return scrollTable;
    }

    /**
     * Default colspan 2 lets the icon, status label and requirements span both cells of the
     * two-button row at the bottom.
     */
    private Table createLeftColumn() {
        Table leftColumn = new Table();
        leftColumn.defaults().colspan(2);
        leftColumn.align(Align.top);

        leftColumn.setBackground(new TextureRegionDrawable(Utility.dialogBgInfoLarge()));
        leftColumn.add(buildingIcon).padTop(35);

        leftColumn.row();
        Container labelContainer = new Container<Label>(upgradeStatusLabel);
        labelContainer.setBackground(new TextureRegionDrawable(Utility.dialogBgLabel()));
        labelContainer.align(Align.center);
        labelContainer.fill();
        leftColumn.add(labelContainer).center().expand(true,false).fill(true, false);

        leftColumn.row();
        leftColumn.add(requirementsTable).expand().center();

        // The two upgrade buttons only exist when a next level exists, so the button row is
        // skipped otherwise.
        if(buildingLevel != null) {
            leftColumn.row().expand(true, false).fillX().padBottom(40).space(10).uniformX();
            leftColumn.add(updateGems).colspan(1).padLeft(50);
            leftColumn.add(updateMoneyVideo).colspan(1).padRight(50);
        }
        return leftColumn;
    }

    /**
     * Configures the dialog by category. Castle buildings show cards and max HP, with slots only
     * for the Tower. Village buildings show materials, slots, the info box and a
     * collected/capacity counter.
     */
    private void setupDialogForBuildingType() {
        buildingIcon = new BuildingVillageIcon("", String.valueOf(building.getLevel()), building.getType());

        if(building.getBuildingCategory() == BuildingCategory.CASTLE) {
            if(building.getType() == BuildingType.Tower) {
                showSlots = true;
                unlockedSlotsCount = playerProfile.unlockedSpecialCardSlots;
            }

            // The player's cards are the generated list plus the ids in specialCards. Each card
            // whose sourceBuilding matches gets canPlay and isLocked set from membership in that
            // list, and canPlay also becomes its draggable flag.
            List<Card> allCards = CardService.getInstance().getCardList();
            List<Card> playerCards = CardService.getInstance().generateCardListForPlayer(playerProfile);
            playerCards.addAll(CardService.getInstance().getCardsByIdList(playerProfile.specialCards));

            for (Card card : allCards) {
                if(card.sourceBuilding == building.getType()) {
                    if(playerCards.contains(card)) {
                        card.canPlay = true;
                        card.isLocked = false;
                    } else {
                        card.canPlay = false;
                        card.isLocked = true;
                    }
                    availableElements.put(card, card.canPlay);
                }
            }

            // Each id in specialCardSlots becomes an active slot whose index is its position in
            // the list, with crafting start time 0. createTargetSlotTable later fills only entries
            // with an id above 0.
            int slotCounter = 0;
            for (int cardId: playerProfile.specialCardSlots) {
                SlotContentInfo content = new SlotContentInfo(cardId);
                content.setCraftingStartTime(0);
                content.setSlotIndex(slotCounter);
                activeSlots.add(content);
                slotCounter++;
            }

            buildingIcon.setHpLabel(String.valueOf(((BuildingCastle)building).getMaxHp()));
        } else {
            showMaterialInfo = true;
            showSlots = true;
            unlockedSlotsCount = ((BuildingVillage)building).getUnlockedSlots();
            // A material can be slotted only if every required material is in the inventory with
            // at least the required quantity. Once canSlot is false, the condition keeps it false.
            // For example, needing 3 wood and 2 stone with 5 wood and 1 stone gives true and then
            // false. An empty requirement map leaves it true.
            for (Material elem : MaterialService.getMaterials(building.getType(), building.getLevel()))
            {
                boolean canSlot = true;
                for (Material requiredMaterial : elem.getRequirement().keySet()) {
                    if(!(canSlot && getPlayerProfile().inventory.containsKey(requiredMaterial.getId()))) {
                        canSlot = false;
                    } else {
                        canSlot = getPlayerProfile().inventory.get(requiredMaterial.getId()) >= elem.getRequirement().get(requiredMaterial);
                    }
                }
                availableElements.put(elem, canSlot);
            }

            // When storage is full, activeSlots stays the empty list, so no target slot is shown
            // as active.
            if( !((BuildingVillage)building).storageIsFull() ) {
                activeSlots = ((BuildingVillage) building).getActiveSlots();
            }

            setCapacityLabel(((BuildingVillage)building).getCollected());

            buildingIcon.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // Releasing a press on the village icon passes the building to the inherited
                    // dialogAction.
                    dialogAction.execute(building);
                }
            });
        }
    }

    /**
     * Picks one of three states: no next level (message only), an upgrade in progress
     * (upgradeEndTime above 0, with a countdown and a video button), or idle (material
     * requirements and a money button). The gem button exists in both states that have a next
     * level.
     */
    private void setupDialogForUpgradeStatus() {
        upgradeCounterLabel = new Label("", Utility.getDefaultSkin(), "font_white_big.ttf");
        upgradeStatusLabel = new Label("", Utility.getDefaultSkin(), "font_white_big.ttf");
        upgradeStatusLabel.setAlignment(Align.center);
        requirementsTable = new Table(Utility.getDefaultSkin());

        // In this branch updateGems and updateMoneyVideo stay null, which is why createLeftColumn
        // checks buildingLevel.
        if (buildingLevel == null) {
            upgradeStatusLabel.setText(String.format(LangUtility.getString("NO_UPGRADE_AVAILABLE_TITLE"), building.getLevel() + 1));
            upgradeCounterLabel.setWrap(false);
            upgradeCounterLabel.setText(LangUtility.getString("NO_UPGRADE_AVAILABLE_TEXT"));
            upgradeCounterLabel.setAlignment(Align.center);
            upgradeCounterLabel.getColor().a = 0.8f;
            requirementsTable.add(upgradeCounterLabel);
        } else {
            updateGems = new IconButton(Utility.getDefaultSkin(), RewardType.GEMS.name());
            updateGems.setFirstRowText(LangUtility.getString("UPGRADE_INSTANT"));
            // The price text is fixed when the dialog is built; during an upgrade it is the
            // prorated cost at that moment.
            updateGems.setSecondRowText(String.valueOf(calculateGemsCost()));
            updateGems.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // Sends the gem level-up request, runs positiveButton if one is set, then
                    // closes the dialog.
                    uiSubject.notifyObservers(UiCommands.BUILDING_LEVEL_UP_GEMS, levelUpRequestParameter);
                    if (positiveButton != null) {
                        positiveButton.execute(null);
                    }
                    hide();
                }
            });

            if (building.getUpgradeEndTime() > 0) {
                upgradeStatusLabel.setText(LangUtility.getString("UPGRADING"));
                updateMoneyVideo = new IconButton(Utility.getDefaultSkin(), RewardType.VIDEO.name());
                updateMoneyVideo.setFirstRowText(LangUtility.getString("WATCH_VIDEO"));
                updateMoneyVideo.setSecondRowText("-2h");
                // The video button is shown only on Android, and it sends a VIDEO_REQUEST carrying
                // the building type and the ad type instead of a level-up command.
                updateMoneyVideo.setVisible(CastleWars.getInstance().isAndroid());
                updateMoneyVideo.setDisabled(false);
                AdsRequestParams adsRequestParams = new AdsRequestParams();
                adsRequestParams.buildingType = building.getType();
                adsRequestParams.videoAdsType = VideoAdsType.admob_ca_riduzione_upgrade;
                setupUpgradeButton(UiCommands.VIDEO_REQUEST, adsRequestParams);

                // Replaces the label created above with a fresh one, and this is the label act
                // writes the countdown into.
                upgradeCounterLabel = new Label("", Utility.getDefaultSkin(), "font_white_big.ttf");
                upgradeCounterLabel.setAlignment(Align.center,Align.center);
                requirementsTable.setBackground(new TextureRegionDrawable( Utility.dialogBgSlotMateriali() ));
                requirementsTable.add(upgradeCounterLabel);
            } else {
                String reqLevelLabel = String.format(LangUtility.getString("LEVEL_REQUIREMENTS"), building.getLevel() + 1);
                upgradeStatusLabel.setText(reqLevelLabel);
                setupRequiredMaterialTable();
                updateMoneyVideo = new IconButton(Utility.getDefaultSkin(), RewardType.MONEY.name());
                updateMoneyVideo.setFirstRowText(convertUpgradeTime(buildingLevel.upgrade_time));
                updateMoneyVideo.setSecondRowText(String.valueOf(buildingLevel.cost_money));

                // The money button gets a listener only when canLevelUp approves the money cost
                // and the requirements. Otherwise it is dimmed to half alpha and made untouchable.
                if (ProfileManager.getInstance().canLevelUp(ResourceType.res_PLAYER_Money, buildingLevel.cost_money, buildingLevel.requirements)) {
                    updateMoneyVideo.setDisabled(false);
                    updateMoneyVideo.setTouchable(Touchable.enabled);
                    updateMoneyVideo.getColor().a = 1f;
                    setupUpgradeButton(UiCommands.BUILDING_LEVEL_UP_MONEY, levelUpRequestParameter);
                } else {
                    updateMoneyVideo.setDisabled(true);
                    updateMoneyVideo.setTouchable(Touchable.disabled);
                    updateMoneyVideo.getColor().a = 0.5f;
                }

                // The gem listener is always attached, so blocking it here relies on making the
                // button untouchable.
                if (ProfileManager.getInstance().canLevelUp(ResourceType.res_PLAYER_Gems, buildingLevel.cost_gems, buildingLevel.requirements)) {
                    enableUpgradeButton(updateGems);
                } else {
                    disableUpgradeButton(updateGems);
                }
            }
        }
    }

    /**
     * Lays out one detail slot per available element. Items that may be dragged become drag
     * sources, and the rest are faded.
     */
    private void createAvailableItemsBox() {
        sourceSlotContainer.clear();
        sourceSlotContainer.defaults().expandX().fillX().uniformX().spaceBottom(25).center();
        // The first key decides the layout: 2 columns for cards, 3 for materials. An empty map
        // gives 3.
        int columnCount = !availableElements.isEmpty() && availableElements.keySet().iterator().next() instanceof Card ? 2 : 3;
        int slotCounter = 0;

        for (ISlotContent iSlotContent : availableElements.keySet()) {
            final Slot detailSlot = SlotFactory.getDetailSlot(iSlotContent);
            SlotContentInfo slotContentInfo = new SlotContentInfo(iSlotContent.getId());
            // Each grid item gets its position in iteration order as its index, independent of
            // target slot indexes.
            slotContentInfo.setSlotIndex(slotCounter);
            detailSlot.setItem( iSlotContent, slotContentInfo);
            detailSlot.setName(iSlotContent.getName());
            detailSlot.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    if(showMaterialInfo) {
                        materialInfoBox.setItem(detailSlot.getSlotContent() );
                    }
                }
            } );
            // Draggable only if the item is allowed and the building shows target slots, so
            // non-Tower castle buildings list their cards without dragging.
            if(availableElements.get(iSlotContent) && showSlots) {
                setSlotDragSource(detailSlot);
            } else {
                detailSlot.getColor().a = 0.6f;
            }
            sourceSlotContainer.add(detailSlot);
            // Starts a new row after every columnCount items; with 3 columns that is after the
            // 3rd, the 6th, and so on.
            if ((++slotCounter % columnCount) == 0) {
                sourceSlotContainer.row();
            }
        }

        // With fewer items than columns, empty cells fill the first row to columnCount, followed
        // by one full-width empty row. For example, 1 material in 3 columns adds 2 empty cells.
        if(availableElements.keySet().size() < columnCount) {
            for (int i = 0; i < (columnCount - availableElements.keySet().size()); i++) {
                sourceSlotContainer.add("");
            }
            sourceSlotContainer.row().colspan(columnCount);
            sourceSlotContainer.add("");
        }
    }

    /**
     * Builds the four named target slots and enables drops on the unlocked ones. Slots beyond the
     * unlocked count keep whatever status TargetSlot starts with.
     */
    private Table createTargetSlotTable() {
        targetSlots = new Table();
        targetSlots.setBackground(new TextureRegionDrawable( Utility.dialogBgSlotMateriali()));
        targetSlots.clear();

        for (int slotCont = 0; slotCont < MAX_SLOTS; slotCont++) {
            TargetSlot slot = new TargetSlot(Utility.getDefaultSkin());
            slot.setName(SLOT_NAME_PREFIX + slotCont);

            if(slotCont < unlockedSlotsCount) {
                slot.setStatus(SlotStatus.DEFAULT);
                setSlotDropTarget(slot);
            }
            targetSlots.add(slot).pad(5).fill(0.8f, 0.8f);
        }

        // Places each saved entry whose id is above 0 into the slot named by its index, looked up
        // among availableElements, and marks that slot ACTIVE.
        for (SlotContentInfo activeSlotContent : activeSlots) {
            int materialId = activeSlotContent.getId();
            TargetSlot slot = targetSlots.findActor(SLOT_NAME_PREFIX + activeSlotContent.getSlotIndex());
            if (materialId > 0) {
                ISlotContent slotContent = findItemById(materialId);
                slot.setItem(slotContent, activeSlotContent);
                slot.setStatus(SlotStatus.ACTIVE);
            }
        }

        return targetSlots;
    }

    /**
     * Registers a slot as a drag source whose payload is the Slot itself, shown as an image with
     * the same drawable.
     */
    private void setSlotDragSource(final Slot detailSlot) {
        // The offset belongs to the shared DragAndDrop, so each call replaces the value set by the
        // previous slot.
        dragAndDrop.setDragActorPosition(detailSlot.getX() + detailSlot.getPrefWidth()/2 , detailSlot.getY() - detailSlot.getPrefHeight() / 2  );
        dragAndDrop.addSource(new DragAndDrop.Source(detailSlot) {
            @Override
            public DragAndDrop.Payload dragStart (InputEvent event, float x, float y, int pointer) {
                Slot ds = (Slot)getActor();
                DragAndDrop.Payload p = new DragAndDrop.Payload();
                p.setObject(ds);
                Image dragImage = new Image(ds.getImage().getDrawable());
                p.setDragActor(dragImage);
                if(showMaterialInfo) {
                    materialInfoBox.setItem(ds.getSlotContent());
                }
                return p;
            }
        });
    }

    /**
     * Registers an unlocked target slot as a drop target that accepts every hover, because drag
     * always returns true.
     */
    private void setSlotDropTarget(final Slot slot) {
        dragAndDrop.addTarget(new DragAndDrop.Target(slot) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                Slot sourceSlot = (Slot) source.getActor();
                boolean sameItemExists = isItemAlreadyInSlot(sourceSlot);
                // Only the Tower rejects an item already held by a non-disabled target slot. Other
                // buildings allow duplicates.
                if(sameItemExists && building.getType().equals(BuildingType.Tower)) {
                    return;
                }
                // Crafting in this slot starts now.
                slot.setItem(sourceSlot.getSlotContent(), new SlotContentInfo(sourceSlot.getSlotContent().getId()));
                // Sends the full list of filled target slots, not just the changed one, after
                // every accepted drop.
                saveSlotsAction.execute(getSlotsContentToSave());
            }
        });
    }

    /**
     * Shows one RequirementSlot per required material with the text owned/required, for example
     * 4/10. The %d format needs both values to be integer types.
     */
    private void setupRequiredMaterialTable() {
        RequirementSlot slot;
        String cost;

        requirementsTable.clear();
        requirementsTable.defaults().expandX().space(10);

        for (Material material: buildingLevel.requirements.keySet()) {
            slot = new RequirementSlot(Utility.getDefaultSkin());
            cost = String.format( "%d/%d", ProfileManager.getInstance().getMaterialQuantity(material.getId()), buildingLevel.requirements.get(material));
            slot.setItem(material);
            slot.setText(cost);
            requirementsTable.add(slot);
        }
    }

    /**
     * Linear search by id among the grid items; returns null when no item has that id.
     */
    private ISlotContent findItemById(int itemId) {

        for (ISlotContent obj: availableElements.keySet()) {
            if(obj.getId() == itemId){
                return obj;
            }
        }

        return null;
    }

    private PlayerProfile getPlayerProfile() {
        return playerProfile;
    }

    /**
     * Gives the full gem cost when no upgrade is running, and otherwise a cost prorated by
     * remaining time. For example, a cost of 100, an upgrade_time of 3,600,000 ms and 900,000 ms
     * remaining give 25. Once the end time has passed the remaining time is negative, so the
     * result falls below zero.
     */
    private int calculateGemsCost () {
        if (building.getUpgradeEndTime() == 0) {
            return buildingLevel.cost_gems;
        }
        return (int)  (buildingLevel.cost_gems * getRemainingUpgradeTime() / buildingLevel.upgrade_time);
    }

    /**
     * Hours are not wrapped at 24, because hours%24 plus hours/24*24 equals hours. For example,
     * 90,061,000 ms gives 25:01:01.
     */
    private String convertUpgradeTime (long milliseconds)
    {
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) ((milliseconds / (1000*60) ) % 60);
        long hours = milliseconds / (1000*60*60);
        return String.format("%02d:%02d:%02d", (int) (hours % 24) + (int) (hours / 24) * 24, minutes, seconds);
    }

    /**
     * Returns milliseconds left until the upgrade ends by the system clock; the value is negative
     * once the end time has passed.
     */
    private long getRemainingUpgradeTime() {
        long currentTime = new Date().getTime();
        long endTime = building.getUpgradeEndTime();
        return (endTime - currentTime);
    }

    /**
     * Collects the info of every filled, non-disabled target slot in child order. It rewrites each
     * index from the slot name (slot2 gives 2), because info created in a drop never had its index
     * set.
     */
    private ArrayList<SlotContentInfo> getSlotsContentToSave() {
        ArrayList<SlotContentInfo> activeSlotContent = new ArrayList<>();
        TargetSlot slot;
        int slotIndex;

        for (Actor element: targetSlots.getChildren()) {
            slot = (TargetSlot) element;
            if(slot.getStatus() == SlotStatus.DISABLED) {
                continue;
            }
            if(slot.getSlotContent() != null) {
                slotIndex =  Integer.parseInt(slot.getName().replace(SLOT_NAME_PREFIX, ""));
                slot.getSlotContentInfo().setSlotIndex(slotIndex);
                activeSlotContent.add(slot.getSlotContentInfo());
            }
        }

        return activeSlotContent;
    }

    /**
     * Compares ids, not object identity, against every non-disabled target slot.
     */
    private boolean isItemAlreadyInSlot(Slot slot) {
        ISlotContent targetSlotItem;
        TargetSlot element;

        for (Actor actor: targetSlots.getChildren()) {
            element = (TargetSlot) actor;
            if( element.getStatus() == SlotStatus.DISABLED) {
                continue;
            }
            targetSlotItem = element.getSlotContent();
            if(targetSlotItem != null) {
                if(slot.getSlotContent().getId() == targetSlotItem.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Receives the slot list on every accepted drop.
     */
    public void setSaveSlotsAction(IExternalActions saveSlotsAction) {
        this.saveSlotsAction = saveSlotsAction;
    }

    /**
     * Attaches to updateMoneyVideo a release handler that disables and dims the button, sends the
     * given command and params, and closes the dialog.
     */
    private void setupUpgradeButton(final UiCommands command, final Object params) {
        updateMoneyVideo.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                updateMoneyVideo.setDisabled(true);
                updateMoneyVideo.setTouchable(Touchable.disabled);
                updateMoneyVideo.getColor().a = 0.5f;
                uiSubject.notifyObservers(command, params);
                hide();
            }
        });
    }

    /**
     * Only village buildings refresh the counter; the event and params are not used.
     */
    @Override
    public void onNotify(Building entity, BuildingAction event, Object params) {
        if(entity instanceof BuildingVillage) {
            setCapacityLabel(((BuildingVillage)entity).getCollected());
        }
    }

    /**
     * Shows the collected amount over capacity, for example 12/50. The cast means it only works
     * for village buildings.
     */
    private void setCapacityLabel(int collected) {
        String buildingCapacityLabel = String.format("%s/%s", collected,((BuildingVillage)building).getCapacity() );
        buildingIcon.setHpLabel(buildingCapacityLabel);
    }


    /**
     * Dims to half alpha and blocks touches, so a disabled button cannot receive clicks.
     */
    private void disableUpgradeButton(IconButton button) {
        button.setDisabled(true);
        button.setTouchable(Touchable.disabled);
        button.getColor().a = 0.5f;
    }

    private void enableUpgradeButton(IconButton button) {
        button.setDisabled(false);
        button.setTouchable(Touchable.enabled);
        button.getColor().a = 1f;
    }

    /**
     * Runs every frame. During an upgrade it re-checks whether the player can afford the gem cost,
     * which drops as time passes, and updates the countdown. A negative end time matches neither
     * branch, so nothing is updated.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // Costruzione completata
        if( building.getUpgradeEndTime() == 0 ) {
            // An end time of 0 means no upgrade is running, so there is nothing to refresh.
            return;
        }

        // Costruzione/upgrade in corso
        if( building.getUpgradeEndTime() > 0) {
            // Controlla spese in gemme
            if(ProfileManager.getInstance().getPlayerProfile().gems.getAmount() < calculateGemsCost()) {
                // updateGems was only created when a next level exists.
                disableUpgradeButton(updateGems);
            } else {
                enableUpgradeButton(updateGems);
            }
            // A remaining time of zero or less is shown as 00:00:00 instead of a negative count.
            long upgradeRemainingTime = getRemainingUpgradeTime();
            if(upgradeRemainingTime > 0) {
                upgradeCounterLabel.setText( convertUpgradeTime(upgradeRemainingTime) );
            } else {
                upgradeCounterLabel.setText( convertUpgradeTime(0) );
            }
        }
    }

    /**
     * A fixed 10 by 10 grid size is reported to BaseDialog.
     */
    @Override
    protected float getGridHeight() {
        return 10f;
    }

    @Override
    protected float getGridWidth() {
        return 10f;
    }
}
