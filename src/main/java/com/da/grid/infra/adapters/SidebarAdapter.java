/*
 * Binds a list of MenuItem objects to sidebar rows. Each row shows the item's title in the regular
 * typeface and its icon drawable.
 */
package com.da.grid.infra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellenia.grid.infra.IdRes;
import com.ellenia.grid.infra.LayoutRes;
import com.da.grid.infra.utils.FontManager;

import java.util.ArrayList;

/**
 * Represents sidebar menu.
 */
public class SidebarAdapter extends ArrayAdapter<MenuItem> {
    private final Context context;
    private final ArrayList<MenuItem> menuItems;
    public SidebarAdapter(Context context, ArrayList<MenuItem> menuItems) {
        // The same list goes to ArrayAdapter, so the row count follows it, and is kept here so
        // getView can read titles and icons.
        super(context, LayoutRes.sidebar_menuitem, menuItems);
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused. Passing parent with
        // attachToRoot false gives the row its layout parameters while leaving it to the list to
        // add the row.
        View rowView = inflater.inflate(LayoutRes.sidebar_menuitem, parent, false);
        TextView menuText = (TextView) rowView.findViewById(IdRes.sidebar_menuitem_text);
        ImageView menuImg = (ImageView) rowView.findViewById(IdRes.sidebar_menuitem_img);
        // The typeface is set on every call because every row is newly inflated.
        menuText.setTypeface(FontManager.getRegularTypeface());
        menuText.setText(menuItems.get(position).title);
        menuImg.setImageResource(menuItems.get(position).iconRes);

        return rowView;
    }
}
