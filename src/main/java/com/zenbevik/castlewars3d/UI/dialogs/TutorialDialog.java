/*
 * Shows tutorial text one message at a time, typing each one out over half a second and advancing
 * on a tap once the text is complete. Callers must set tutorialId, turn and step before init,
 * which reads them to load the message from LanguageService; setMessage can also load one message
 * or a list directly. After the last message, a tap schedules the optional end action 0.1 seconds
 * later on the dialog and hides it.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.GameEngine.database.LanguageService;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class TutorialDialog extends BaseDialog {

	private Label messageLabel; // contain a formatted string to appear on screen
	/**
	 * False while a message is being typed out, so taps during the animation are ignored; it
	 * becomes true when the animation ends.
	 */
	private boolean canClick; // let user click on dialog and let dialog text appear
	/**
	 * Index in messageQueue of the message on screen.
	 */
	private int msgIndex = 0;
	private List<String> messageQueue = new ArrayList<String>();
	private Runnable endAction; // a runnable that must be executed at end
	private int tutorialId;
	private int turn;
	private int step;
	private static final float END_ACTION_DELAY = 0.1F;
	private static final float TEXT_DISPLAY_TIME = 0.5F;

	public TutorialDialog(BaseHud owner) {
		super(owner, "", "tutorial-dialog");

		messageLabel = new Label("", Utility.getDefaultSkin(), "font_hp_label.ttf");
		// The flag is set on the font's data, so markup applies to every label that shares this
		// font, not just this one.
		messageLabel.getStyle().font.getData().markupEnabled = true; // enable markups on labels
		messageLabel.setAlignment(Align.center);
		getContentTable().add(messageLabel).top().expandX().fillX();

		// Any tap on the dialog advances the text, but only once canClick is true.
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (canClick)
					showNextMessage();
			}
		});

		showCancelButton = false;
		showTitleBackground = false;
		tapToCloseDialog = false;
		hideHud = false;
	}

	@Override
	public void init() {
		super.init();

		// A step of -1 selects the turn-level message. Any other value, including the default 0
		// when setStep is never called, picks a step-specific one.
		if (step == -1)
			setMessage(LanguageService.getTutorialMessage(tutorialId, turn));
		else
			setMessage(LanguageService.getTutorialMessage(tutorialId, turn, step));
	}

	/**
	 * Simple method to set tutorial message. A simple message actually means one shot dialog. Use setMessage(List&lt;String&gt; messages) for multiple message dialog.
	 */
	public void setMessage(String msg) {
		// Replaces any queued messages, so the next tap after the text finishes ends the dialog.
		msgIndex = 0;
		messageQueue.clear();
		messageQueue.add(msg);

		printMessage(messageQueue.get(msgIndex), true);
	}

	/**
	 * The list is copied into the dialog's own queue; an empty list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public void setMessage(List<String> messageQueue) {
		msgIndex = 0;
		this.messageQueue.clear();
		this.messageQueue.addAll(messageQueue);

		printMessage(this.messageQueue.get(msgIndex), true);
	}

	private void printMessage(String msg, final boolean progressive) {
		if (progressive) {
			canClick = false;

			TemporalAction action = new TemporalAction() {

				@Override
				protected void update(float percent) {
					// Reveals a prefix proportional to elapsed time: a 40-character message at
					// percent 0.25 shows its first 10 characters, and at percent 1 it shows all of
					// it.
					int substr = (int) (msg.length() * percent);
					String real = msg.substring(0, substr);
					messageLabel.setText(real);
				}

				@Override
				protected void end() {
					super.end();
					// Taps are accepted only after the full text has been shown.
					canClick = true;
				}
			};

			action.setDuration(TEXT_DISPLAY_TIME);

			messageLabel.addAction(action);
		} else {
			canClick = true;
			messageLabel.setText(msg);
		}
	}

	public void setEndAction(Runnable endAction) {
		this.endAction = endAction;
	}

	public void showNextMessage() {
		// Example: with two queued messages, the first tap shows index 1, and the second moves
		// msgIndex to 2, past the end, which takes the end branch. Calling this method directly
		// skips the canClick check.
		msgIndex++;
		if (msgIndex < messageQueue.size())
			printMessage(messageQueue.get(msgIndex), true);
		else {
			if (endAction != null)
				addAction(Actions.delay(END_ACTION_DELAY, Actions.run(endAction)));

			hide();
		}
	}

	public void setTutorialId(int tutorialId) {
		this.tutorialId = tutorialId;
	}

	public void setTurn(int turn) {
		this.turn = turn;
	}

	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * A smaller grid than the tabbed dialogs: 4 high by 6 wide.
	 */
	@Override
	protected float getGridHeight() {
		return 4;
	}

	@Override
	protected float getGridWidth() {
		return 6;
	}

}
