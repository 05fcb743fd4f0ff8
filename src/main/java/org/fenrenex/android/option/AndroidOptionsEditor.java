/*
 * Builds a vertical LinearLayout holding one widget per option editor from the OptionManager, in
 * the order getOptionEditors returns them. Boolean editors become OptionCheckBox views and list
 * editors become OptionSpinner views. Each widget gets a per-option sub-translator from Translator
 * and the shared optionGuiTypes map. Any other editor type throws during construction. getView
 * returns the finished layout.
 */
package org.fenrenex.android.option;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

import org.fenrenex.android.view.AndroidGuiComponent;
import org.fenrenex.game.option.BooleanOptionEditor;
import org.fenrenex.game.option.ListOptionEditor;
import org.fenrenex.game.option.OptionEditor;
import org.fenrenex.game.option.OptionManager;
import org.fenrenex.translate.TranslatorInterface;

/**
 * Option editor implementation for Android.
 * 
 */
public class AndroidOptionsEditor implements AndroidGuiComponent {

	/**
	 * Hint values, looked up by option name, that select the GUI used for a
	 * list option.
	 */
	public final Object HINT_USE_SPINNER = new Object();

	/**
	 * Compared by identity in addEditorGui, so a map value must be this very object of the same
	 * editor instance, since each instance creates its own hint objects.
	 */
	public final Object HINT_USE_RADIO_GROUP = new Object();

	private final OptionManager optionManager;

	private final LinearLayout view;

	private final Context context;

	private final Typeface font;

	public AndroidOptionsEditor(Context context, OptionManager optionManager,
			Map<String, Object> optionGuiTypes,
			Translator translator, Typeface font) {
		this.context = context;
		this.optionManager = optionManager;
		this.font = font;

		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);

		// All widgets are built here once; the layout is not rebuilt later.
		for (OptionEditor editor : optionManager.getOptionEditors())
			addEditorGui(editor, optionGuiTypes, translator);
	}

	public OptionManager getOptionManager() {
		return optionManager;
	}

	private void addEditorGui(OptionEditor editor,
			Map<String, Object> optionGuiTypes,
			Translator translator) {
		// Checked in this order; any editor that is neither boolean nor list throws a
		// RuntimeException, aborting the constructor.
		if (editor instanceof BooleanOptionEditor)
			addCheckbox((BooleanOptionEditor) editor, optionGuiTypes,
					translator.booleanEditor(editor.getName()));
		else if (editor instanceof ListOptionEditor<?>) {
			// A missing key, HINT_USE_SPINNER or any other value makes the list option a spinner.
			if (optionGuiTypes.get(editor.getName()) == HINT_USE_RADIO_GROUP)
				addRadioGroup((ListOptionEditor<?>) editor, optionGuiTypes,
						translator);
			else
				addSpinner((ListOptionEditor<?>) editor, optionGuiTypes,
						translator.listEditor(editor.getName()));
		} else
			throw new RuntimeException("Option editor type not supported: "
					+ editor);
	}

	private void addCheckbox(BooleanOptionEditor editor,
			Map<String, Object> optionGuiTypes,
			OptionCheckBox.Translator checkBoxTranslator) {
		addOptionView(new OptionCheckBox(context, editor, optionGuiTypes,
				checkBoxTranslator));
	}

	private void addRadioGroup(ListOptionEditor<?> editor,
			Map<String, Object> optionGuiTypes,
			TranslatorInterface translator) {
		throw new UnsupportedOperationException();
	}

	private void addSpinner(ListOptionEditor<?> editor,
			Map<String, Object> optionGuiTypes,
			OptionSpinner.Translator spinnerTranslator) {
		// Only spinners receive the font; checkboxes are built without it.
		addOptionView(new OptionSpinner(context, editor, optionGuiTypes,
				spinnerTranslator, font));
	}

	private void addOptionView(AndroidGuiComponent optionView) {
		View view = optionView.getView();
		// Each option fills the width and wraps its height, so options stack as full-width rows.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The field is named through this because the local variable view shadows it.
		this.view.addView(view);
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * Hands out a sub-translator per option name: booleanEditor for checkboxes and listEditor for
	 * spinners.
	 */
	public interface Translator extends TranslatorInterface {

		OptionCheckBox.Translator booleanEditor(String optionName);

		OptionSpinner.Translator listEditor(String optionName);

	}
}
