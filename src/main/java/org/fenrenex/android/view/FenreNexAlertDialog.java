/*
 * Builds a code-made panel holding a title, a message and a row of buttonCount buttons, with their
 * texts filled in later through the setters. A click dismisses the dialog first, then hands the
 * button's index to whatever listener is set at that moment.
 */
package org.fenrenex.android.view;

import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.fenrenex.android.play.GamePlayActivity;

/**
 * A message with a title and a row of buttons; a button closes it and tells the listener its
 * index.
 */
public class FenreNexAlertDialog extends FenreNexDialog {

	private final TextView title;

	private final TextView message;

	private final G4AButton[] buttons;

	private DialogInterface.OnClickListener listener;

	public FenreNexAlertDialog(GamePlayActivity activity, int buttonCount) {
		super(activity, android.R.style.Theme_Panel);
		LinearLayout content = createPanel();
		int padding = getPadding();
		title = addTitle(content);
		message = new TextView(activity);
		message.setPadding(0, padding, 0, padding);
		content.addView(message);
		LinearLayout buttonRow = new LinearLayout(activity);
		buttons = new G4AButton[buttonCount];
		for (int i = 0; i < buttonCount; i++) {
			// Copy of the loop index, because the click lambda may only capture an effectively
			// final value.
			final int which = i;
			buttons[i] = new G4AButton(activity);
			buttons[i].setOnClickListener(view -> {
				dismiss();
				// The listener is read at click time, so setOnClickListener may be called after
				// construction, and a null listener only closes the dialog.
				if (listener != null) {
					listener.onClick(this, which);
				}
			});
			buttonRow.addView(buttons[i]);
		}
		content.addView(buttonRow);
		setContentView(content);
	}

	@Override
	public void setTitle(int titleId) {
		title.setText(titleId);
	}

	public void setMessage(int messageId) {
		message.setText(messageId);
	}

	public void setButtonText(int index, int textId) {
		// The index must be below buttonCount, or the array access throws.
		buttons[index].setText(textId);
	}

	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}
}
