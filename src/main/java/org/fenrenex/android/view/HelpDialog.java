/*
 * Builds a panel with a title, scrolling text and a close button, and showHelp fills in the title
 * and text afterwards. The text is looked up by name, so any topic string can be passed.
 */
package org.fenrenex.android.view;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.fenrenex.android.R;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.util.ResourceLoader;

/**
 * Shows the help text of a topic, the string resource "g4a_help_" + topic.
 */
public class HelpDialog extends FenreNexDialog {

	private final TextView title;

	private final TextView text;

	public HelpDialog(GamePlayActivity activity) {
		super(activity, android.R.style.Theme_Panel);
		LinearLayout content = createPanel();
		int padding = getPadding();
		title = addTitle(content);
		ScrollView scroll = new ScrollView(activity);
		text = new TextView(activity);
		text.setPadding(0, padding, 0, padding);
		scroll.addView(text);
		// Height 0 with weight 1 lets the scroll view take only the space left over by the title
		// and the button, which keeps the close button on screen for long texts.
		content.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		G4AButton closeButton = new G4AButton(activity);
		closeButton.setText(R.string.g4a_closeButton);
		closeButton.setOnClickListener(view -> dismiss());
		content.addView(closeButton);
		setContentView(content);
	}

	public void showHelp(String title, String topic) {
		this.title.setText(title);
		// A topic with no resource shows the bare name; topic "x" with none shows "g4a_help_x".
		text.setText(new ResourceLoader(getContext()).getString("g4a_help_" + topic));
	}

	/**
	 * A help dialog with its title from a string resource, ready to be shown.
	 */
	public static HelpDialog showTip(GamePlayActivity activity, int titleId, String topic) {
		// Builds and fills the dialog but does not show it; the caller must call show().
		HelpDialog dialog = new HelpDialog(activity);
		dialog.showHelp(activity.getString(titleId), topic);
		return dialog;
	}
}
