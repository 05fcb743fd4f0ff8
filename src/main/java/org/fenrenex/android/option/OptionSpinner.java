/*
 * Shows a list option as a row holding a label and a spinner. Each item's text comes from the
 * translator, in the items' own order, so a spinner position is also an index into the editor's
 * items. Picking an entry writes that item back to the editor right away.
 */
package org.fenrenex.android.option;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.fenrenex.android.view.AndroidGuiComponent;
import org.fenrenex.game.option.ListOptionEditor;

/**
 * A labelled spinner over the items of a list option; choosing an item sets the editor's value.
 */
public class OptionSpinner implements AndroidGuiComponent {

	/**
	 * Gives the words shown for the option and its items.
	 */
	public interface Translator {

		String getLabel();

		String getItemText(Object item);
	}

	private final LinearLayout view;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public OptionSpinner(Context context, final ListOptionEditor<?> editor, Map<String, Object> guiHints,
			Translator translator, Typeface font) {
		view = new LinearLayout(context);
		TextView label = new TextView(context);
		label.setText(translator.getLabel());
		// Without a font, the label keeps its default typeface.
		if (font != null) {
			label.setTypeface(font);
		}
		view.addView(label);

		final List<?> items = editor.getItems();
		// The texts are added in item order, so position n in the spinner is items.get(n) in the
		// listener below.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
		for (Object item : items) {
			adapter.add(translator.getItemText(item));
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = new Spinner(context);
		spinner.setAdapter(adapter);
		// A value that is not among the items has index -1, and Math.max turns that into 0, so the
		// first item is selected.
		spinner.setSelection(Math.max(0, items.indexOf(editor.getValue())));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// The raw cast lets the wildcard editor accept the item as a plain Object.
			@Override
			public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
				((ListOptionEditor) editor).setValue(items.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		view.addView(spinner);
	}

	@Override
	public View getView() {
		return view;
	}
}
