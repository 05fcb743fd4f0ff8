/*
 * Button subclass offering the constructor used from code and the one used for layout inflation,
 * with no behaviour added.
 */
package org.fenrenex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The framework's text button.
 */
public class G4AButton extends Button {

	public G4AButton(Context context) {
		super(context);
	}

	public G4AButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
