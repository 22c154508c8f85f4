package com.da.grid.infra.adapters;

/**
 * Represents menu item object.
 */
public class MenuItem {
    public String title;
    /**
     * Drawable resource id, passed directly to ImageView.setImageResource.
     */
    public int iconRes;

    /**
     * @param title String to be used as a menu item title.
     * @param iconRes Integer identifier of the drawable as a menu icon.
     */
    public MenuItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
