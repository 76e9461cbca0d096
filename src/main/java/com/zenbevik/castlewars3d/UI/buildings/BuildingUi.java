/*
 * Image actor that draws one building's sprite for a Building kept as its user object, with
 * overlays on top: a one-shot damage animation, a looping flame, a fading-in upgrade sprite, a
 * notification icon and rising HP labels. Its position and z-index are read from a
 * BuildingPosition, so setPosition must run before it is drawn. The owning container calls
 * damaged, restored and related methods; act advances the timers and labels, and draw paints the
 * base image, then the labels, then the animations, then the notification.
 */
package com.zenbevik.castlewars3d.UI.buildings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenbevik.castlewars3d.UI.animators.BuildingAnimator;
import com.zenbevik.castlewars3d.Utility.AnimationUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.BuildingPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BuildingUi extends Image {

    public static float TIME_TO_UPGRADE_FADE_IN = 0.5f;

    private final String TAG;

    /**
     * Both timers advance in every act call, even while their animation is idle, and
     * startOverlayAnimation resets this one to zero.
     */
    private float animationTime = 0;
    private float flameAnimationTime = 0;

    private boolean isOverlayAnimationRunning = false;
    private boolean isBurning = false;

    private boolean hasNotification = false;

    private TextureRegion buildingImage;
    private TextureRegion notificationIcon;

    private Sprite upgradeTexture;
    private float upgradeTextureAlpha = 0;
    private Animation<TextureRegion> overlayAnimation;
    private Animation<TextureRegion> flameAnimation;

    /**
     * Labels collect here and are drawn from the moment they are added, but they only move once
     * showHpVariation passes the list to the animator.
     */
    private List<Container<Label>> hpVariation;

    private BuildingPosition buildingPosition;

    public BuildingUi(Building building, String prefix) {
        super();

        String buildingName = prefix + building.getType().name();
        this.TAG = "BuildingUi - " + buildingName;

        this.hpVariation = new ArrayList<Container<Label>>();

        // The name must be set before rebuild, because setBuildingImage loads the texture by this
        // name.
        this.setName(buildingName);

        // Must also come before rebuild, which reads the model back through getBuilding.
        this.setUserObject(building);

        rebuild();

        this.overlayAnimation = AnimationUtility.damage();
        this.flameAnimation = AnimationUtility.flame();
        this.flameAnimation.setPlayMode(Animation.PlayMode.LOOP);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The base image comes first, so the labels, animations and icon drawn after it appear on
        // top.
        super.draw(batch, parentAlpha);

        // Hp variation labels
        if (!hpVariation.isEmpty()) {
            for (Container<Label> currentHpVariation : hpVariation) {
                currentHpVariation.draw(batch, parentAlpha);
            }
        }

        drawAnimations(batch);
        drawNotifications(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // A copy, since a label that has finished rising removes itself from the list.
        if (!hpVariation.isEmpty())
            for (Container<Label> currentHpVariation : new ArrayList<>(hpVariation)) {
                currentHpVariation.act(delta);
            }

        animationTime += delta;
        flameAnimationTime += delta;
    }

    private void drawAnimations(Batch batch) {
        // The overlay plays once from time zero. Frames are centred on the building: with a
        // preferred width of 200 and a frame width of 64, x is getX() + 100 - 32. The region
        // halves use integer division, so a width of 65 gives 32.
        if (!overlayAnimation.isAnimationFinished(animationTime) && isOverlayAnimationRunning) {
            TextureRegion currentFrame = overlayAnimation.getKeyFrame(animationTime);

            batch.draw(currentFrame,
                    getX() + getPrefWidth() / 2 - currentFrame.getRegionWidth() / 2,
                    getY() + getPrefHeight() / 2 - currentFrame.getRegionHeight() / 2,
                    currentFrame.getRegionWidth(),
                    currentFrame.getRegionHeight());
        } else {
            // Reached every frame while no overlay is running, which keeps the timer at zero.
            stopOverlayAnimation();
        }

        if (isBurning) {
            TextureRegion currentFlameFrame = flameAnimation.getKeyFrame(flameAnimationTime);

            batch.draw(currentFlameFrame,
                    getX() + getPrefWidth() / 2 - currentFlameFrame.getRegionWidth() / 2,
                    getY() + getPrefHeight() / 2 - currentFlameFrame.getRegionHeight() / 2,
                    currentFlameFrame.getRegionWidth(),
                    currentFlameFrame.getRegionHeight());
        } else {
            setBurning(false);
        }

        if (this.upgradeTexture != null) {
            // Each draw adds 1/30, so the sprite reaches full opacity after about 30 draws, which
            // is half a second at 60 draws per second, however much time actually passes.
            this.upgradeTextureAlpha += 1 / 60f / TIME_TO_UPGRADE_FADE_IN;
            this.upgradeTexture.setAlpha(this.upgradeTextureAlpha);
            this.upgradeTexture.draw(batch);

            if (this.upgradeTextureAlpha >= 1f) {
                // Once opaque, the sprite is dropped and drawing stops.
                this.upgradeTexture = null;
            }
        }
    }

    private void drawNotifications(Batch batch) {
        if (!hasNotification)
            return;

        if (notificationIcon == null)
            return;

        batch.draw(notificationIcon,
                getX() + getPrefWidth() / 2 - notificationIcon.getRegionWidth() / 2,
                getY() + getPrefHeight() / 2 - notificationIcon.getRegionHeight() / 2,
                notificationIcon.getRegionWidth(),
                notificationIcon.getRegionHeight());
    }

    /**
     * The level picks which texture to load, and the actor is resized to that region so its bounds
     * follow the image.
     */
    private void setBuildingImage(int level) {
        buildingImage = new TextureRegion(Utility.getBuilding(this.getName(), level));

        this.setDrawable(new TextureRegionDrawable(buildingImage));
        this.setSize(buildingImage.getRegionWidth(), buildingImage.getRegionHeight());
    }

    public void destroy() {
        // The level-0 swap is appended to the shake sequence, so the building changes to its
        // destroyed image only after shaking ends.
        SequenceAction sequence = BuildingAnimator.shake(this);
        sequence.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                setBuildingImage(0);
            }
        }));

        this.addAction(sequence);
    }

    /**
     * Resyncs the sprite and the icon with the model's current level and upgrade flags.
     */
    public void rebuild() {
        this.setBuildingImage(getBuilding().getLevel());
        setNotificationIcon();
    }

    private void addHpVariation(int hp, String fontFamily, Color color) {
        Random random = new Random();
        // A random horizontal spread in the range -50 to 50 keeps labels from several calls from
        // stacking exactly.
        float xOffset = random.nextFloat() * 100 - 50;

        Container<Label> labelContainer = new Container<Label>();
        // Only positive values get a sign added: 5 shows "+5", -3 shows "-3" and 0 shows "0".
        String variationText = (hp > 0 ? "+" : "") + hp;
        labelContainer.setActor(new Label(variationText, Utility.getDefaultSkin(), fontFamily, color));
        labelContainer.setPosition(getX() + getPrefWidth() / 2 + xOffset, getY() + getPrefHeight() / 2);
        labelContainer.setVisible(true);

        hpVariation.add(labelContainer);
    }

    /**
     * The amount is shown as given, so a caller passing -3 gets a "-3" label along with a shake
     * and the overlay.
     */
    public void damaged(int amount) {
        addHpVariation(amount, "font_damage.ttf", Color.RED);
        this.addAction(BuildingAnimator.shake(this));
        startOverlayAnimation();
    }

    public void restored(int amount) {
        addHpVariation(amount, "font_damage.ttf", Color.GREEN);
    }

    public void applyBonusVariation(int variation) {
        // The colour follows the sign; zero falls into the red branch.
        addHpVariation(variation, "font_damage.ttf", variation > 0 ? Color.GREEN : Color.RED);
    }

    public void clearHpVariation() {
        hpVariation.clear();
    }

    public void showHpVariation() {
        BuildingAnimator.hpVariation(hpVariation);
    }

    private void startOverlayAnimation() {
        this.animationTime = 0;
        isOverlayAnimationRunning = true;
    }

    private void stopOverlayAnimation() {
        this.animationTime = 0;
        isOverlayAnimationRunning = false;
    }

    public void upgradeBuilding() {
        this.upgradeTextureAlpha = 0;

        // The texture is looked up by the bare type name, without the prefix that getName carries.
        this.upgradeTexture = new Sprite(Utility.getBuilding(getBuilding().getType().name(), getBuilding().getLevel()));
        this.upgradeTexture.setAlpha(0);
        this.upgradeTexture.setPosition(getX(), getY());
        this.upgradeTexture.setSize(getPrefWidth(), getPrefHeight());
    }

    /**
     * The upgrading check comes second, so when both flags are true the upgrade icon replaces the
     * upgrade-ready one.
     */
    public void setNotificationIcon() {
        this.hasNotification = false;

        if (getBuilding().isUpgradeReady()) {
            this.notificationIcon = UiUtility.notification(getBuilding().getType().name());
            this.hasNotification = true;
        }

        if (getBuilding().isUpgrading()) {
            this.notificationIcon = UiUtility.icon("upgrade");
            this.hasNotification = true;
        }
    }

    private Building getBuilding() {
        return (Building) this.getUserObject();
    }

    /**
     * Reads from buildingPosition instead of the actor's own field, so these values are only
     * available after setPosition.
     */
    @Override
    public float getX() {
        return this.buildingPosition.getX();
    }

    @Override
    public float getY() {
        return this.buildingPosition.getY();
    }

    @Override
    public int getZIndex() {
        return this.buildingPosition.getZindex();
    }

    /**
     * The setters keep the actor's own fields in step with the overridden getters.
     */
    public void setPosition(BuildingPosition buildingPosition) {
        this.buildingPosition = buildingPosition;

        setZIndex(buildingPosition.getZindex());
        setX(buildingPosition.getX());
        setY(buildingPosition.getY());
    }

    public boolean isBurning() {
        return isBurning;
    }

    public void setBurning(boolean isBurning) {
        this.isBurning = isBurning;
    }

    /**
     * The flag only stays cleared until the next setNotificationIcon or rebuild recomputes it.
     */
    public void hideNotifications() {
        this.hasNotification = false;
    }
}
