/*
 * Shows the player's material stock as a scrollable grid of slots beside a trade panel for selling
 * some units of one chosen material. Clicking a slot selects that material, which rebuilds the
 * trade panel and its slider. Moving the slider recomputes the sale value from the material price.
 * The inventory map, the selected slot, the slider and the value labels are fields shared by every
 * rebuild, so the grid and the panel are cleared and rebuilt rather than updated in place. Selling
 * passes the material id and unit count to the dialog action, then rebuilds both sides from the
 * map.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.Enums.SlotStatus;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.GameEngine.database.MaterialService;
import com.zenbevik.castlewars3d.UI.components.IconButton;
import com.zenbevik.castlewars3d.UI.components.slots.MaterialSlot;
import com.zenbevik.castlewars3d.UI.components.slots.TargetSlot;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.observers.AudioObserver;

import java.util.Map;

public class InventoryDialog extends BaseDialog {

    /**
     * Slots per grid row; the last row and one extra row are padded with empty slots up to this
     * width.
     */
    private static final int ITEMS_PER_ROW = 3;
    /**
     * Gap between the inventory column and the trade column.
     */
    private static final int COLUMN_SPACE = 40;
    /**
     * Material id to units held. Entries with zero units get no slot. The map is read again on
     * every rebuild, so the dialog shows whatever it holds at that moment.
     */
    private Map<Integer, Integer> inventory;

    // trade table
    private Slider slider;
    private Label soldValueLabel;
    private Label soldUnitsLabel;
    private Label materialNameLabel;
    /**
     * Last computed sale value: price times slider units, truncated to int; set to 0 after a sale.
     */
    private int soldAmount;
    /**
     * Holds the current selection and is re-added to every rebuilt trade panel; null content means
     * nothing is selected, and the trade panel then stays empty.
     */
    private TargetSlot selectedMaterial;

    private Table inventoryListTable;
    private Table tradeTable;

    public InventoryDialog(final BaseHud baseHud, Map<Integer, Integer> inventory) {
        super(baseHud, LangUtility.getString("INVENTORY"));
        this.inventory = inventory;

        // These labels are created once and moved into each rebuilt trade panel, so their text
        // carries across rebuilds until it is set again.
        soldValueLabel = new Label("0", Utility.getDefaultSkin(), "font_white_big.ttf");
        soldUnitsLabel = new Label("0", Utility.getDefaultSkin(), "font_white_big.ttf");
        materialNameLabel = new Label("", Utility.getDefaultSkin(), "font_white_big.ttf");
        materialNameLabel.setAlignment(Align.center);
        this.selectedMaterial = new TargetSlot(Utility.getDefaultSkin());
        selectedMaterial.setStatus(SlotStatus.ACTIVE);

        this.inventoryListTable = new Table();
        this.tradeTable = new Table(Utility.getDefaultSkin());

        // Order matters: building the grid selects the first material, which already builds the
        // trade panel and a slider, and the panel is then rebuilt here. If nothing was selected,
        // both calls leave the panel empty and no slider exists.
        initInventoryTable();
        initTradeTable();

        final ScrollPane scrollPane = new ScrollPane(inventoryListTable, Utility.getDefaultSkin());

        getContentTable().clearChildren();
        // uniformX gives the grid column and the trade column equal width.
        getContentTable().defaults().space(0).pad(0).uniformX();
        getContentTable().add(scrollPane).expand().fill().top().padLeft(20f).space(COLUMN_SPACE);
        getContentTable().add(tradeTable).expandX().fillX().top();

        init();
    }

    /**
     * count tracks the slots in the current row: the first three items take it to 1, 2 and 3, and
     * a fourth resets it to 1 and starts a new row. With 4 items the rows hold 3 and 1, count ends
     * at 1, two empty slots fill that row, and a full empty row follows. With no items count stays
     * 0, giving two rows of three empty slots.
     */
    private void initInventoryTable() {
        inventoryListTable.clearChildren();
        inventoryListTable.align(Align.top);
        inventoryListTable.defaults().expandX().fillX().uniformX();

        Material material;
        inventoryListTable.row();

        int count = 0;
        for (int id : inventory.keySet()) {
            int amount = inventory.get(id);
            // Zero-stock materials get no slot and do not advance count.
            if (amount == 0) {
                continue;
            }

            if (count == ITEMS_PER_ROW) {
                count = 1;
                inventoryListTable.row();
            } else {
                count++;
            }

            material = MaterialService.getMaterial(id);

            final MaterialSlot materialSlot = new MaterialSlot(Utility.getDefaultSkin());

            materialSlot.setItem(material);
            materialSlot.setText(String.valueOf(amount));
            materialSlot.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_FILL_SLOT);

                    // Takes the slot from the event target and makes its material the selection,
                    // which rebuilds the trade panel.
                    MaterialSlot slot = (MaterialSlot) event.getTarget();
                    selectMaterial(slot.getSlotContent());
                }
            });
            inventoryListTable.add(materialSlot);
        }

        // This runs before any padding slot is added, so child 0 is the first real material slot.
        // The selection jumps back to it on every rebuild, including after a sale. With no slots
        // the previous selection is kept.
        if (!inventoryListTable.getChildren().isEmpty()) {
            selectMaterial(((MaterialSlot) inventoryListTable.getChild(0)).getSlotContent());
        }

        // pad the last row with empty slots
        if (count < ITEMS_PER_ROW) {
            while (count < ITEMS_PER_ROW) {
                count++;
                MaterialSlot slot = new MaterialSlot(Utility.getDefaultSkin());
                inventoryListTable.add(slot);
            }
        }

        // One more row of empty slots always follows the items.
        inventoryListTable.row();
        count = 0;
        while (count < ITEMS_PER_ROW) {
            count++;
            MaterialSlot slot = new MaterialSlot(Utility.getDefaultSkin());
            inventoryListTable.add(slot);
        }
        inventoryListTable.row();
    }

    /**
     * Rebuilds the panel, which makes a fresh slider at its minimum, and then computes the labels.
     * The explicit setSoldValue call is needed because the new slider gets its starting value
     * before its change listener is attached.
     */
    private void selectMaterial(Material slotContent) {
        selectedMaterial.setItem(slotContent);
        initTradeTable();
        setSoldValue();
    }

    /**
     * Needs a selected material and an existing slider. Example: price 12 with the slider at 5
     * gives soldAmount 60 and shows 5 units; any fraction in the product is cut off by the int
     * cast.
     */
    private void setSoldValue() {
        Material material = (Material) selectedMaterial.getSlotContent();
        float units = slider.getValue();
        soldAmount = (int) (material.getPrice() * units);
        soldValueLabel.setText(String.valueOf((soldAmount)));
        soldUnitsLabel.setText(String.valueOf(((int) units)));
    }

    /**
     * Rebuilds the right column from top to bottom: name banner, then the selected slot with the
     * sale price, then the unit slider with its count, then the sell button. Returns with an empty
     * table when nothing is selected, before any slider is created.
     */
    private void initTradeTable() {
        tradeTable.clearChildren();
        tradeTable.align(Align.top);
        tradeTable.pad(0, 40, 0, 40);
        tradeTable.defaults().expandX();

        if (selectedMaterial.getSlotContent() == null) {
            return;
        }

        Material material = (Material) selectedMaterial.getSlotContent();
        // The selected slot shows the whole stock of that material, not the units chosen on the
        // slider.
        selectedMaterial.setText(String.valueOf(inventory.get(material.getId())));

        materialNameLabel.setText(material.getName());
        soldUnitsLabel.setAlignment(Align.right);

        Container nameCont = new Container<>(materialNameLabel);
        nameCont.setBackground(new TextureRegionDrawable(Utility.dialogBgLabel()));
        nameCont.align(Align.center);
        nameCont.fill();

        // Price box: the sale value label followed by a money icon, right-aligned.
        Container priceCont = new Container<>();
        HorizontalGroup group = new HorizontalGroup();
        group.addActor(soldValueLabel);
        group.addActor(new Image(UiUtility.icon("money")));
        priceCont.setActor(group);
        priceCont.align(Align.right);
        priceCont.setBackground(new NinePatchDrawable(Utility.getDefaultSkin().getPatch("SLOT_TARGET_ACTIVE")));
        priceCont.pad(0, 20, 0, 20);

        Table materialTable = new Table();
        materialTable.setBackground(new TextureRegionDrawable(Utility.dialogBgSlotMateriali()));
        materialTable.add(selectedMaterial).fill(0.9f, 0.9f).left().padLeft(30).padRight(30);
        materialTable.add(priceCont).fill(1f, 0.9f).expandX().right().padRight(30);

        // Must run before slideTab reads the slider field; it replaces the previous slider.
        initSlider();

        Table slideTab = new Table();

        slideTab.setBackground(new TextureRegionDrawable(Utility.dialogBgSlotMateriali()));
        slideTab.add(slider).expandX().fillX().left().padLeft(30).padRight(30);
        slideTab.add(soldUnitsLabel).right().width(50).padRight(30);

        Container sell = new Container();
        IconButton button = new IconButton(Utility.getDefaultSkin(), RewardType.MONEY.name());
        button.setSingleRow(true);
        button.setFirstRowText(LangUtility.getString("SELL"));
        sell.setActor(button);
        sell.fill(0.5f, 0);
        sell.setBackground(new TextureRegionDrawable(Utility.dialogBgInfoSmall()));
        button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_SELL);

                // Id and units are read on release, so the sale uses the slider's position at that
                // moment.
                int id = selectedMaterial.getSlotContent().getId();
                int units = (int) slider.getValue();

                // The action receives {material id, units}. Nothing in this class writes to the
                // inventory map, so the rebuilt grid shows whatever the action leaves in it.
                int[] sellObject = new int[]{id, units};
                dialogAction.execute(sellObject);
                soldAmount = 0;

                // Rebuilding the grid reselects the first nonzero material and builds the panel.
                // The next call builds the panel again with a new slider at its minimum.
                initInventoryTable();
                initTradeTable();

                // Overwrites the labels computed during the rebuild, showing a value of 0 and 1
                // unit.
                soldValueLabel.setText(String.valueOf(soldAmount));
                soldUnitsLabel.setText(String.valueOf(1));
            }
        });

        tradeTable.add(nameCont).expandX().fillX().padBottom(-30);
        // Negative bottom padding on these rows makes neighbouring backgrounds overlap vertically.
        tradeTable.row().padBottom(-20);
        tradeTable.add(materialTable).expandX();
        tradeTable.row().padBottom(-10);
        tradeTable.add(slideTab).fillX().expandX();
        tradeTable.row();
        tradeTable.add(sell).expandX().fillX();
    }

    /**
     * Creates a new slider in steps of 1 from 1 up to the held quantity, starting at 1. With zero
     * stock the range becomes 0 to 1 and starts at 0, so the sale value comes out as 0.
     */
    private void initSlider() {
        Material material = (Material) selectedMaterial.getSlotContent();
        int quantity = inventory.get(material.getId());
        float from = 1;
        float to = quantity;
        if (quantity == 0) {
            from = 0;
            to = 1;
        }

        slider = new Slider(from, to, 1, false, Utility.getDefaultSkin());
        slider.setValue(from);
        // With zero stock there is nothing to choose.
        slider.setDisabled(quantity == 0);

        // Every slider move recomputes the value and unit labels.
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setSoldValue();
            }
        });
    }

    @Override
    protected float getGridWidth() {
        return 10f;
    }

    @Override
    protected float getGridHeight() {
        return 10f;
    }
}
