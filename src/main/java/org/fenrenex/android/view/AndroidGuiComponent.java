package org.fenrenex.android.view;

import android.view.View;

/**
 * Something shown through an Android view.
 */
public interface AndroidGuiComponent {

	/**
	 * The view to put into a layout to show this component.
	 */
	View getView();
}
