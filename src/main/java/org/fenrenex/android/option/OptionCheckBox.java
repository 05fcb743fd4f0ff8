package org.fenrenex.android.option;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import java.util.Map;

import org.fenrenex.android.view.AndroidGuiComponent;
import org.fenrenex.game.option.BooleanOptionEditor;

/**
 * A check box over an option that is on or off.
 */
public class OptionCheckBox implements AndroidGuiComponent {

	/**
	 * Gives the words shown for the option.
	 */
	public interface Translator {

		String getLabel();
	}

	private final CheckBox view;

	public OptionCheckBox(Context context, final BooleanOptionEditor editor, Map<String, Object> guiHints,
			Translator translator) {
		view = new CheckBox(context);
		view.setText(translator.getLabel());
		// Only a stored true checks the box; null or any other value starts it unchecked.
		view.setChecked(Boolean.TRUE.equals(editor.getValue()));
		// Every toggle writes straight to the editor, with no separate accept step.
		view.setOnCheckedChangeListener((button, checked) -> editor.setValue(checked));
	}

	@Override
	public View getView() {
		return view;
	}
}
