/*
 * Asks the player whether to watch a rewarded video. It requests the ad as soon as it is built and
 * shows the confirm text with an animated loading line. The yes button stays disabled and dimmed
 * until the load callback runs videoLoaded. Choosing yes goes through the base dialog's result
 * handling to the positive action, which asks the OS listener to show the video; no produces a
 * CANCEL result.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.ButtonType;
import com.zenbevik.castlewars3d.UI.components.IconButton;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.Utility.ButtonsUtility;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.AdsRequestParams;

public class AdsConfirmDialog extends BaseDialog{

    private static final String WAIT_TO_START_TEXT ="LOADING VIDEO";
    private String loadingDots = "";

    private float loadingTimer = 0;
    private Label waitToStartLabel;
    private IconButton positiveButton;

    public AdsConfirmDialog(BaseHud baseHud, final AdsRequestParams adsRequestParams){
        super(baseHud,"");

        // The callback's argument is ignored; any call to it marks the video as ready.
        CastleWars.getInstance().getOsListener().loadRewardedVideoAd(adsRequestParams, new IExternalActions() {
            @Override
            public void execute(Object o) {
                videoLoaded();
            }
        });

        Label confirmLabel = new Label(LangUtility.getString("WATCH_VIDEO_CONFIRM"), Utility.getDefaultSkin().get(Label.LabelStyle.class));
        confirmLabel.setAlignment(Align.center);

        waitToStartLabel = new Label("", Utility.getDefaultSkin().get(Label.LabelStyle.class));
        waitToStartLabel.setAlignment(Align.center);

        getContentTable().row();
        getContentTable().add(confirmLabel);
        getContentTable().row();
        getContentTable().add(waitToStartLabel);

        positiveButton = new IconButton(Utility.getDefaultSkin());
        positiveButton.setIcon(ButtonsUtility.iconYes());
        positiveButton.setSingleRow(true);
        positiveButton.setFirstRowText(LangUtility.getString("YES"));
        // The button stays disabled, at 60% opacity, until videoLoaded restores full opacity and
        // enables it.
        positiveButton.setDisabled(true);
        positiveButton.getColor().a = 0.6F;

        IconButton negativeButton = new IconButton(Utility.getDefaultSkin());
        negativeButton.setIcon(ButtonsUtility.iconNo());
        negativeButton.setSingleRow(true);
        negativeButton.setFirstRowText(LangUtility.getString("NO"));

        // Both flags must be set before init(), which reads them to leave out the title's cancel
        // button and background.
        showCancelButton = false;
        showTitleBackground = false;

        getButtonTable().defaults().uniformX().expandX().fillX();


        // These ButtonType values are the objects that result receives when the buttons are
        // pressed.
        button(positiveButton, ButtonType.POSITIVE);
        button(negativeButton, ButtonType.CANCEL);

        // This sets the base class's action field, not this class's positiveButton field, which
        // holds the IconButton.
        setPositiveButtonAction(new IExternalActions() {
            @Override
            public void execute(Object o) {
                CastleWars.getInstance().getOsListener().showVideoAds();
            }
        });

        init();
    }

    @Override
    protected float getGridWidth() {
        return 5;
    }

    @Override
    protected float getGridHeight() {
        return 5;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Every half second of frame time the dots grow by one up to three and then reset, so they
        // cycle through '', '.', '..', '...' every two seconds. The %-3s format pads right to
        // three characters, so '.' becomes '.  ' and the label's length stays fixed. The label
        // stays empty until the first tick.
        loadingTimer += Gdx.graphics.getDeltaTime();
        if (loadingTimer > 0.5F) {
            loadingTimer = 0;
            if (loadingDots.length() < 3)
                loadingDots += ".";
            else
                loadingDots = "";
            waitToStartLabel.setText(WAIT_TO_START_TEXT + String.format("%-3s", loadingDots));
        }
    }

    private void videoLoaded(){
        positiveButton.setDisabled(false);
        positiveButton.getColor().a = 1;
        waitToStartLabel.setVisible(false);

    }
}
