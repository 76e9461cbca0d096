/*
 * Shows one page of the player's village as a scene2d group, drawing a page background with the
 * page's building actors and ambient animations on top. Clicks on buildings become UI commands
 * sent through uiSubject to the HUD registered with setUiObserver. Buildings call back through
 * onNotify when they level up or their upgrade state changes, which plays a sound and refreshes
 * the matching actor. A SLIDE_VILLAGE stage command changes the page: the group fades out while
 * the camera pans, the page is rebuilt, then it fades back in while the camera pans back from the
 * other side. init must run after the group is on a stage, since the background and camera steps
 * read getStage().
 */
package com.zenbevik.castlewars3d.UI.buildings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.Enums.commands.BuildingAction;
import com.zenbevik.castlewars3d.Enums.commands.StageCommands;
import com.zenbevik.castlewars3d.Enums.commands.UiCommands;
import com.zenbevik.castlewars3d.GameEngine.Controllers.VillageManager;
import com.zenbevik.castlewars3d.UI.components.AnimatedImage;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.AnimationUtility;
import com.zenbevik.castlewars3d.Utility.AudioManager;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.observers.AudioObserver;
import com.zenbevik.castlewars3d.observers.AudioSubject;
import com.zenbevik.castlewars3d.observers.StageObserver;
import com.zenbevik.castlewars3d.observers.UiSubject;

import java.util.List;

public class VillageUi extends BuildingContainer implements StageObserver {
    /**
     * Extra camera shift added to half the background overflow on each frame of a slide.
     */
    private static final float SLIDE_MOVE_STEP = 40;
    private static final float SLIDE_MOVE_DURATION = 0.15f;
    private static final float SLIDE_FADE_DURATION = 0.15f;
    /**
     * Camera x recorded in init and restored when a slide-in ends, so repeated slides do not drift
     * the camera.
     */
    private float cameraStartPoint;
    private UiSubject uiSubject = new UiSubject();
    private AudioSubject audioSubject = new AudioSubject();
    private VillageManager villageManager;
    private Texture backgroundTexture;

    /**
     * VillageManager takes the building list and tracks which page is shown; the page decides the
     * background, animations and which buildings appear.
     */
    public VillageUi(List<Building> buildingList, int zIndex) {
        super(zIndex);
        audioSubject.addObserver(AudioManager.getInstance());

        villageManager = new VillageManager(buildingList);
    }

    @Override
    public void init() {
        super.init();
        // Read before any slide has moved the camera, so it holds the resting position.
        cameraStartPoint = getStage().getCamera().position.x;
        // Direction 0 builds the first page without a slide-in animation.
        initVillage(0);
    }

    /**
     * clearChildren drops the previous page's buildings and animated actors before the new page is
     * added. Categories other than CASTLE and CRAFTING keep UiCommands.NONE as their click
     * command. A nonzero direction is the one passed to changeSlide, so the new page slides in
     * from the opposite side.
     */
    private void initVillage(final int direction) {
        clearChildren();
        initBackground();
        for (Building building : villageManager.getBuildingList()) {
            UiCommands uiCommands = UiCommands.NONE;
            switch (building.getBuildingCategory()) {
                case CASTLE:
                    uiCommands = UiCommands.BUILDING_CASTLE_CLICK;
                    break;
                case CRAFTING:
                    uiCommands = UiCommands.BUILDING_CRAFTING_CLICK;
                    break;
            }
            initBuilding(building, uiCommands);
            building.addObserver(this);
        }
        initAnimations();

        if (direction != 0) {
            slideInVillage(direction);
        }
    }

    private void initBackground() {
        backgroundTexture = Utility.getBackgroundMain(villageManager.getCurrentPage());

        // Half of how far the texture overflows the viewport, used to center it: a 1600-wide
        // texture on a 1200-wide world gives (1600 - 1200) / 2 = 200, drawn at x = -200.
        bgOffsetW = (backgroundTexture.getWidth() - getStage().getViewport().getWorldWidth()) / 2;
        bgOffsetH = (backgroundTexture.getHeight() - getStage().getViewport().getWorldHeight()) / 2;
    }

    private void initAnimations() {
        // Page 0 gets the looping mage walk and page 1 a firepit placed at grid unit (4, 4) from
        // buildingOffset; other pages get no ambient animation.
        if (villageManager.getCurrentPage() == 0) {
            setMageAnimation();
        }
        if (villageManager.getCurrentPage() == 1) {
            AnimatedImage fireAnim = new AnimatedImage(AnimationUtility.firepit(), true);
            fireAnim.setPosition(Utility.unitToWidth(4, buildingOffset.x), Utility.unitToHeight(4, buildingOffset.y));
            addActor(fireAnim);
            fireAnim.startAnimation();
        }
    }

    private void slideInVillage(final int direction) {
        TemporalAction moveCameraAction = new TemporalAction() {
            @Override
            protected void update(float percent) {
                // The shift is a fixed amount per update call rather than scaled by percent, so
                // with bgOffsetW = 200 each frame moves the camera 200 / 2 + 40 = 140 units
                // against direction, for as many frames as fit in 0.15 s.
                getStage().getCamera().position.x -= (bgOffsetW / 2 + SLIDE_MOVE_STEP) * direction;
            }

            @Override
            protected void end() {
                super.end();
                // Snaps the camera back to its resting x, whatever distance the per-frame steps
                // covered.
                getStage().getCamera().position.x = cameraStartPoint;
            }
        };
        moveCameraAction.setDuration(SLIDE_MOVE_DURATION);
        moveCameraAction.setInterpolation(Interpolation.slowFast);

        // The fade runs on this group while the camera pan runs on the stage, so both play at
        // once. The HUD is told the new page number only after the fade-in finishes.
        addAction(Actions.sequence(Actions.fadeIn(SLIDE_FADE_DURATION), Actions.run(new Runnable() {
            @Override
            public void run() {
                uiSubject.notifyObservers(UiCommands.VILLAGE_SLIDE_CHANGE, villageManager.getCurrentPage());
            }
        })));
        getStage().addAction(moveCameraAction);
    }

    private void changeSlide(final int direction) {
        // Any negative direction goes back one page; zero or positive goes forward.
        if (direction < 0) {
            villageManager.decreaseCurrentPage();
        } else {
            villageManager.increaseCurrentPage();
        }
        TemporalAction moveCameraAction = new TemporalAction() {
            @Override
            protected void update(float percent) {
                // Pans the camera toward the direction of travel while the old page fades; this
                // action does not reset the camera, that is left to the slide-in's end().
                getStage().getCamera().position.x += (bgOffsetW / 2 + SLIDE_MOVE_STEP) * direction;
            }
        };
        moveCameraAction.setDuration(SLIDE_MOVE_DURATION);
        moveCameraAction.setInterpolation(Interpolation.slowFast);
        addAction(Actions.sequence(Actions.fadeOut(SLIDE_FADE_DURATION), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Runs after the fade-out, so the old page is replaced only once it is invisible.
                initVillage(direction);
            }
        })));
        getStage().addAction(moveCameraAction);


    }

    private void initBuilding(final Building building, final UiCommands type) {
        // The Building is expected to be the actor's user object, since touchUp casts
        // getUserObject() back to Building.
        BuildingUi buildingUi = new BuildingUi(building, "");
        buildingUi.setPosition(getBuildingPosition(building.getType(), PlayerType.PLAYER));
        buildingUi.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.handle();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.handle();
                // A touch released off the building cancels it.
                if (!isOver(event.getListenerActor(), x, y))
                    return;
                Building b = (Building) event.getTarget().getUserObject();
                // A building with a finished upgrade always sends BUILDING_LEVEL_UP on click
                // instead of its category command.
                if (b.isUpgradeReady()) {
                    uiSubject.notifyObservers(UiCommands.BUILDING_LEVEL_UP, b);
                } else {
                    uiSubject.notifyObservers(type, b);
                }
            }
        });
        addActor(buildingUi);
    }

    public void setUiObserver(BaseHud hud) {
        uiSubject.addObserver(hud);
    }


    @Override
    public void onNotify(final Building building, BuildingAction action, Object data) {
        // Buildings with no actor on the current page are ignored.
        BuildingUi buildingUi = getBuilding(building.getType());
        if (buildingUi == null) {
            return;
        }

        switch (action) {
            case LEVEL_UP:
                audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_UPDGRADE);
                buildingUi.upgradeBuilding();
                // The user object is refreshed and the actor rebuilt only after
                // BuildingUi.TIME_TO_UPGRADE_FADE_IN, so the upgrade effect started by
                // upgradeBuilding can play first.
                addAction(Actions.delay(BuildingUi.TIME_TO_UPGRADE_FADE_IN, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        buildingUi.setUserObject(building);
                        buildingUi.rebuild();
                    }
                })));
                break;
            case UPGRADE_STARTED:
                audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_BUILDING_MINE);
                // The user object is replaced so later clicks and the notification icon read the
                // building's updated state.
                buildingUi.setUserObject(building);
                buildingUi.setNotificationIcon();
                break;
            case UPGRADE_COMPLETE:
                buildingUi.setUserObject(building);
                buildingUi.setNotificationIcon();
                break;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Uses this group's alpha so fadeIn and fadeOut also fade the background, not just the
        // child actors.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Drawn before super.draw so the buildings and animations appear on top of it.
        batch.draw(backgroundTexture, -bgOffsetW, -bgOffsetH);
        super.draw(batch, parentAlpha);

    }

    @Override
    public void onNotify(StageCommands action, Object data) {
        switch (action) {
            case SLIDE_VILLAGE:
                // The data must be an Integer; any other stage command is ignored.
                changeSlide((Integer) data);
                break;
        }
    }

    /**
     * The mage starts invisible at size 50 and loops: after a 10 s wait it walks toward the
     * viewer, growing to 100 and fading in, pauses, walks left, looks around, walks back, then
     * shrinks and fades out on the way back. Its moves cancel out, x -60 - 130 + 130 + 60 = 0 and
     * y -50 + 50 = 0, so each pass of the forever loop starts from the same spot.
     */
    private void setMageAnimation() {
        final AnimatedImage mage = new AnimatedImage(AnimationUtility.mageWalkFront(), true);
        mage.setPosition(Utility.unitToWidth(8, buildingOffset.x) + 15, Utility.unitToHeight(3, buildingOffset.y));
        mage.setSize(50, 50);
        mage.setOrigin(Align.bottom);
        mage.getColor().a = 0;

        SequenceAction sequenceAction = Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Resets to the forward walk because the previous pass ended on the
                        // walk-back animation.
                        mage.setAnimation(AnimationUtility.mageWalkFront());
                    }
                }),
                Actions.delay(10),
                Actions.parallel(Actions.fadeIn(1.5f), Actions.sizeTo(100, 100, 1.5f), Actions.moveBy(-60, -50, 1.5f)),
                // begin idle
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Stopping the animation freezes the current frame for the 1.5 s pause.
                        mage.stopAnimation();
                    }
                }),
                Actions.delay(1.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mage.startAnimation();
                    }
                }),
                Actions.moveBy(-130, 0, 2),
                // begin idle
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mage.setAnimation(AnimationUtility.mageLookAround());
                    }
                }),
                Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mage.setAnimation(AnimationUtility.mageWalkBack());
                    }
                }),
                Actions.moveBy(130, 0, 2),
                Actions.parallel(Actions.delay(1, Actions.fadeOut(0.5f)), Actions.sizeTo(50, 50, 1.5f), Actions.moveBy(60, 50, 1.5f))
        );

        addActor(mage);
        mage.addAction(Actions.forever(sequenceAction));
        // The sequence's own 10 s delay keeps the mage invisible at first, even though its
        // animation is already running.
        mage.startAnimation();
    }

    private void setDwarfAnimation() {
        final AnimatedImage dwarf = new AnimatedImage(AnimationUtility.dwarfWalkLeft(), true);
        dwarf.setPosition(Utility.unitToWidth(7, buildingOffset.x), Utility.unitToHeight(9, buildingOffset.y));
        dwarf.setSize(20, 20);
        dwarf.setOrigin(Align.bottom);
        dwarf.getColor().a = 0;
        dwarf.setZIndex(0);

        SequenceAction sequenceAction = Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dwarf.setAnimation(AnimationUtility.dwarfWalkLeft());
                    }
                }),
                Actions.delay(1),
                Actions.parallel(Actions.fadeIn(2f), Actions.sizeTo(50, 50, 2), Actions.moveBy(-100, -30, 2)),
                // begin idle
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dwarf.stopAnimation();
                    }
                }),
                Actions.delay(1.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dwarf.startAnimation();
                    }
                }),
                Actions.delay(1),
                Actions.parallel(Actions.sizeTo(70, 70, 1.5f), Actions.moveBy(-160, -50, 2)),
                // begin idle
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dwarf.stopAnimation();
                    }
                }),
                Actions.delay(1.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dwarf.startAnimation();
                    }
                }),
                Actions.delay(1),
                Actions.parallel(Actions.sizeTo(100, 100, 1.5f), Actions.moveBy(0, -230, 4)),
                // begin idle
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dwarf.stopAnimation();
                    }
                }),
                Actions.delay(3.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dwarf.startAnimation();
                    }
                }),
                Actions.delay(1),
                Actions.moveBy(-800, 0, 8)

        );

        addActor(dwarf);
        dwarf.addAction(Actions.forever(sequenceAction));
        dwarf.startAnimation();
    }


}
