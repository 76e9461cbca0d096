/*
 * Lays out a dialog as a row of tab buttons above a vertically scrolling content table, and swaps
 * that content when a tab is clicked. Subclasses add tabs in createTabsRow through addTab and
 * build each tab's content in showTab by adding actors to tabContent; the constructor shows tab 0
 * first. Each tab's user object must be an Integer equal to its position in the tab row, because
 * the click handler both compares user objects and looks tabs up by index.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.SkinStyles;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.observers.AudioObserver;

/**
 * Abstract class that represent a dialog with small tab on top. Tabs let dialog content scroll indipendetly from toolbar.
 */
public abstract class TabbedDialog extends BaseDialog {
    protected int currentTab;
    protected Table tabContent;
    private HorizontalGroup tabRow;
    /**
     * Shared by every tab added through addTab.
     */
    protected ClickListener tabClickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // A touch released off the tab cancels it.
            if (!isOver(event.getListenerActor(), x, y))
                return;

            audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_TAB_CHANGE);

            // The click target may be a child of the button rather than the TextButton itself, so
            // the parent is used when it is a TextButton.
            TextButton tab = event.getTarget().getParent() instanceof TextButton ? (TextButton) event.getTarget().getParent() : (TextButton) event.getTarget();
            // Holds the clicked tab's id; unboxing a null or non-Integer user object throws here.
            int previous = (int) tab.getUserObject();

            // iterate through tabs and unchecking the others
            for (Actor actor : tabRow.getChildren()) {
                // Every other tab is unchecked; the clicked tab is checked below, after its
                // content is rebuilt.
                if ((int) actor.getUserObject() != previous) {
                    TextButton tabButton = (TextButton) actor;
                    tabButton.setChecked(false);
                }
            }

            // Old content is removed before showTab adds the new actors, and currentTab is updated
            // before showTab so the subclass can read it. Example: clicking the gems tab (id 1)
            // clears the current table, sets currentTab to 1 and checks tabRow child 1.
            tabContent.clearChildren();
            currentTab = (int) tab.getUserObject();
            showTab(currentTab);
            ((Button) tabRow.getChild(previous)).setChecked(true);

        }
    };

    /**
     * tabRow must exist before createTabsRow so addTab can fill it, and tabContent is created only
     * afterwards, so createTabsRow must not touch it. createTabsRow runs during this super
     * constructor, before a subclass's own field initializers, so it cannot rely on them.
     */
    public TabbedDialog(BaseHud owner, String dialogTitle) {
        super(owner, dialogTitle);

        // Negative spacing makes neighbouring tabs overlap by 18 units.
        tabRow = new HorizontalGroup().expand().fill().space(-18);

        createTabsRow();

        // this prevent scroll pane to embrace too much space
        tabContent = new Table();
        tabContent.align(Align.top).padTop(30);

        tabContent.defaults().expandX().fillX(); //apply for all children
        ScrollPane dialogScroller = new ScrollPane(tabContent, Utility.getDefaultSkin());
        // Horizontal scrolling is off, so only the content scrolls, vertically, while the tab row
        // above stays fixed.
        dialogScroller.setScrollingDisabled(true, false);

        getContentTable().top();
        // The negative bottom pad pulls the scroller 10 units up under the tabs.
        getContentTable().add(tabRow).center().padLeft(50).padBottom(-10);
        getContentTable().row();
        getContentTable().add(dialogScroller).expand().fill();

        // currentTab is not set here; its default 0 matches the first tab shown.
        init();

        // show first tab (0)
        showTab(0);
        ((Button) tabRow.getChild(0)).setChecked(true);
    }

    /**
     * metadata becomes the tab id, so it must be an Integer equal to the tab's position in the
     * row.
     */
    protected void addTab(String label, Object metadata) {
        TextButton tab = new TextButton(label, Utility.getDefaultSkin(), SkinStyles.TAB.getStyleName());
        tab.setUserObject(metadata);
        addTab(tab);
    }

    protected void addTab(Button tab) { // same method but using specific button (like IconButton)

        tab.addListener(tabClickListener);
        tabRow.addActor(tab);
    }

    protected abstract void createTabsRow();

    protected abstract void showTab(int which);

    @Override
    protected float getGridHeight() {
        return 10;
    }

    @Override
    protected float getGridWidth() {
        return 8;
    }

}
