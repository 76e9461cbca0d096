package com.zenbevik.castlewars3d.UI.animators;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenbevik.castlewars3d.UI.buildings.BuildingUi;

import java.util.List;
import java.util.Random;

/**
 * Actor actions for buildings and the HP change labels shown over them.
 */
public class BuildingAnimator {
	public static  SequenceAction shake(BuildingUi building) {
		float startX = building.getX();
		float startY = building.getY();
		Random rand = new Random();
		int numRepetitions = 5;
		final SequenceAction sequence= Actions.sequence();
		for (int i = 0; i < numRepetitions; i++) {
			// Each step moves the building by -2..2 on each axis over 0.05 s, so five steps take
			// 0.25 s.
			sequence.addAction(Actions.moveBy(rand.nextInt(5)-2, rand.nextInt(5)-2, 0.05f));
		}
		// Snaps back to the starting position so the random offsets do not build up.
		sequence.addAction(Actions.moveTo(startX, startY));
		return sequence;
	}


	/**
	 * Each label rises about 100 units in total over three 1/3 s steps, and each one starts 0.3 s
	 * after the previous.
	 */
	public static void hpVariation(final List<Container<Label>> labels) {
		float delay=0;
		for(final Container<Label> container : labels){

			final Label label=container.getActor();
				SequenceAction blinkAnimation=Actions.sequence();
					//parallel fade and move up
						blinkAnimation.addAction(
								Actions.parallel(
										Actions.fadeIn(0.2f),
										Actions.moveBy(0,100.0f/3,1.0f/3)));


					blinkAnimation.addAction(Actions.moveBy(0,100.0f/3,1.0f/3));

					//parallel fade and move up
						blinkAnimation.addAction(
								Actions.parallel(
										Actions.fadeOut(0.2f),
										Actions.moveBy(0,100.0f/3,1.0f/3)));
				//remove from the list
				blinkAnimation.addAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						// Removal happens while the building acts on its labels, so it acts on a
						// copy of the list; callers must not assume the list stays the same.
						labels.remove(container);
					}
				}));
				label.addAction(Actions.delay(delay,blinkAnimation));
				delay+=0.3f;
			}
		}
	}
