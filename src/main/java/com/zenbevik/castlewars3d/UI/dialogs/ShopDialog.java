/*
 * Builds the shop's tabs and their contents on top of TabbedDialog. createTabsRow registers the
 * chests, gems and (in debug builds only) general tabs. Each tab switch calls showTab, which
 * rebuilds a click listener and fills tabContent with that tab's table. Chest images carry a
 * ShopItem as user object; clicking an affordable one sends REQUEST_CHEST for the video chest or
 * GET_CHEST otherwise through uiSubject, then hides the dialog. The general tab's buttons pass a
 * ResourceType to dialogAction and close with a CANCEL result.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.ButtonType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.ShopItemType;
import com.zenbevik.castlewars3d.Enums.SkinStyles;
import com.zenbevik.castlewars3d.Enums.commands.UiCommands;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.UI.components.IconButton;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.ShopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This dialog is used to give player the possibility to buy chests or use special deals.
 */
public class ShopDialog extends TabbedDialog {
    /**
     * Tab ids are stored as tab user objects, and TabbedDialog also uses them as child positions
     * in the tab row. So each id must equal the order in which its tab is added: chests 0, gems 1,
     * general 2.
     */
    private static final int TAB_CHESTS = 0;
    private static final int TAB_GEMS = 1;
    private static final int TAB_GENERAL = 2;
    /**
     * Recreated on every showTab call, before the tab content is built; only affordable chest
     * images get it.
     */
    private ClickListener shopItemClickListener;

    public ShopDialog(BaseHud owner) {
        super(owner, LangUtility.getString("SHOP"));
    }

    @Override
    protected void createTabsRow() {

        TextButton chests = new TextButton(LangUtility.getString("CHESTS"), Utility.getDefaultSkin(), SkinStyles.TAB.getStyleName());
        TextButton gems = new TextButton(LangUtility.getString("GEMS"), Utility.getDefaultSkin(), SkinStyles.TAB.getStyleName());

        chests.setUserObject(TAB_CHESTS);
        gems.setUserObject(TAB_GEMS);

        addTab(chests);
        addTab(gems);
        // The gems tab still occupies index 1, so the general tab lands at index 2 as its id
        // requires, but its button is hidden.
        gems.setVisible(false);

        showDevTabs();
    }

    private void showDevTabs() {
        // The purchases tab is for debug builds.
        if (CastleWars.getInstance().debug)
            addTab(LangUtility.getString(LangUtility.GENERAL), TAB_GENERAL);
    }

    @Override
    protected void showTab(int which) {
        // A fresh listener is made per showTab. It reads currentTab at click time and is attached
        // only to chest images, so the TAB_CHESTS branch is the one that fires.
        shopItemClickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A touch released off the item cancels it.
                if (!isOver(event.getListenerActor(), x, y))
                    return;

                // The target is the chest Image, whose user object was set to its ShopItem in
                // initChestsTab; only images that passed the affordability check carry one.
                ShopItem item = (ShopItem) event.getTarget().getUserObject();

                if (currentTab == TAB_CHESTS) { // TAB_CHESTS
                    // The video chest, added only on Android, is requested through REQUEST_CHEST,
                    // while gold and gem chests go straight to GET_CHEST.
                    if (item.type == ShopItemType.CHESTS_VIDEO) {
                        uiSubject.notifyObservers(UiCommands.REQUEST_CHEST, item);
                    } else {
                        uiSubject.notifyObservers(UiCommands.GET_CHEST, item);
                    }
                }

                // Closes the dialog after every click that is released over an item, whichever
                // command was sent.
                hide();
            }
        };

        // TAB_GENERAL exists only in debug builds (showDevTabs).
        switch (which) { // based on requested tab, it initialize content on new tab
            case TAB_CHESTS:

                tabContent.add(initChestsTab());

                break;
            case TAB_GEMS:

                tabContent.add(initGemsTab());

                break;
            case TAB_GENERAL:

                tabContent.add(initDemoTab());

                break;
        }
    }

    /**
     * Chests are laid out left to right in list order: video (Android only, cost 0 with no
     * resource), then 500 money, then 5 gems.
     */
    private Actor initChestsTab() {

        Table t = new Table(Utility.getDefaultSkin());
        List<ShopItem> items = new ArrayList<ShopItem>();

        if (CastleWars.getInstance().isAndroid())
            items.add(new ShopItem(ShopItemType.CHESTS_VIDEO, 0, null));
        items.add(new ShopItem(ShopItemType.CHESTS_GOLD, 500, ResourceType.res_PLAYER_Money));
        items.add(new ShopItem(ShopItemType.CHESTS_GEMS, 5, ResourceType.res_PLAYER_Gems));

        for (ShopItem item : items) {
            Image img = new Image(UiUtility.shopImage(item.type));

            // The video chest is always clickable; a paid chest is clickable only when
            // ProfileManager allows the spend, e.g. the gold chest asks
            // canSpendResource(res_PLAYER_Money, 500). Unaffordable chests are drawn at 60%
            // opacity with no listener or user object, so clicks on them do nothing.
            if (item.type == ShopItemType.CHESTS_VIDEO ? true : ProfileManager.getInstance().canSpendResource(item.resource, item.cost)) {
                img.setUserObject(item); // adding metadata to image (in this case to open correct chest)
                img.addListener(shopItemClickListener);
            } else {
                img.getColor().a = 0.6F;
            }

            t.add(img);
        }

        return t;
    }

    /**
     * Shows gem images 1 to 3 with no listeners, so nothing here responds to clicks.
     */
    private Actor initGemsTab() {
        Table t = new Table(Utility.getDefaultSkin());
        for (int i = 1; i < 4; i++)
            t.add(new Image(UiUtility.shopImage("gems", i)));

        return t;
    }

    private Actor initDemoTab() {

        ClickListener demoListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // The touch may land on a child actor of the IconButton, so the button is taken
                // from the target's parent when the target itself is not a Button.
                Button button2 = event.getTarget() instanceof Button ? (Button) event.getTarget() : (Button) event.getTarget().getParent();
                // The clicked button's ResourceType user object is handed to dialogAction, then
                // the dialog closes with a CANCEL result.
                dialogAction.execute(button2.getUserObject());

                result(ButtonType.CANCEL);
            }
        };

        IconButton dialogButton = new IconButton(Utility.getDefaultSkin(), SkinStyles.DEFAULT.getStyleName());
        dialogButton.setFirstRowText("Buy MONEY");
        dialogButton.setSingleRow(true);
        dialogButton.setUserObject(ResourceType.res_PLAYER_Money);
        dialogButton.addListener(demoListener);

        IconButton dialogButton2 = new IconButton(Utility.getDefaultSkin(), SkinStyles.DEFAULT.getStyleName());
        dialogButton2.setFirstRowText("Buy ENERGY");
        dialogButton2.setSingleRow(true);
        dialogButton2.setUserObject(ResourceType.res_PLAYER_Energy);
        dialogButton2.addListener(demoListener);

        IconButton dialogButton3 = new IconButton(Utility.getDefaultSkin(), SkinStyles.DEFAULT.getStyleName());
        dialogButton3.setFirstRowText("Buy GEMS");
        dialogButton3.setSingleRow(true);
        dialogButton3.setUserObject(ResourceType.res_PLAYER_Gems);
        dialogButton3.addListener(demoListener);

        IconButton dialogButton4 = new IconButton(Utility.getDefaultSkin(), SkinStyles.DEFAULT.getStyleName());
        dialogButton4.setFirstRowText("100 of alla Mterials");
        dialogButton4.setSingleRow(true);
        dialogButton4.setUserObject(ResourceType.BRICKS);
        dialogButton4.addListener(demoListener);

        Table t = new Table();
        t.add(dialogButton);
        t.add(dialogButton2);
        t.row();
        t.add(dialogButton3);
        t.add(dialogButton4);

        return t;
    }

    /**
     * Overrides TabbedDialog's grid: 10 high and 10 wide instead of 10 by 8.
     */
    @Override
    protected float getGridHeight() {
        return 10;
    }

    @Override
    protected float getGridWidth() {
        return 10;
    }
}
