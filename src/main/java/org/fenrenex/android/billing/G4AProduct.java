/*
 * One item offered in the shop. Its fields are final and set once by the constructor, then only
 * read back. GameApplication.createProductList passes false for the coming-soon flag of each
 * product it makes.
 */
package org.fenrenex.android.billing;

import android.graphics.drawable.Drawable;

/**
 * A product of the shop.
 */
public class G4AProduct {

    /**
     * This same id is the key that GameApplication.isBought looks up in the shop preferences.
     */
    private final String productId;

    private final Drawable icon;

    private final CharSequence title;

    private final CharSequence description;

    private final boolean comingSoon;

    public G4AProduct(String productId, Drawable icon, CharSequence title, CharSequence description, boolean comingSoon) {
        this.productId = productId;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.comingSoon = comingSoon;
    }

    public String getProductId() {
        return productId;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public boolean isComingSoon() {
        return comingSoon;
    }
}
