/*
 * Builds a static information screen: sets typefaces on its labels and bullet items, makes the top
 * content block as tall as the display less 74dp, and smoothly scrolls the page down when the
 * scroll image is tapped.
 */
package com.da.grid.app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.FontManager;

public class InfoStackView extends StackFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_info);

        TextView labelTop = (TextView)layout.findViewById(R.id.info_labelTop);
        labelTop.setTypeface(FontManager.getLightTypeface());

        TextView labelMid = (TextView)layout.findViewById(R.id.info_labelMiddle);
        labelMid.setTypeface(FontManager.getBoldTypeface());

        TextView labelBot = (TextView)layout.findViewById(R.id.info_labelBottom);
        labelBot.setTypeface(FontManager.getRegularTypeface());

        TextView labelScroll = (TextView)layout.findViewById(R.id.info_scrollLabel);
        labelScroll.setTypeface(FontManager.getBoldTypeface());

        ImageView scrollToLocationsView = (ImageView)layout.findViewById(R.id.info_scrollImage);
        scrollToLocationsView.setOnClickListener(this);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getHeight is the whole display height in pixels, status and navigation bars
        // included.
        int screenHeight= display.getHeight();

        RelativeLayout relLayout = (RelativeLayout)layout.findViewById(R.id.info_scrollContent);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relLayout.getLayoutParams();
        // Example: if dpToPx returns 148 for 74dp, a 1280-pixel display gives the block 1280 - 148
        // = 1132 pixels; the cast requires the block's parent to give it LinearLayout params.
        layoutParams.height = screenHeight - DensityUtils.dpToPx(74);
        relLayout.setLayoutParams(layoutParams);

        // Bulletins
        TextView bulletin1 = (TextView)layout.findViewById(R.id.info_bulletin1);
        bulletin1.setTypeface(FontManager.getRegularTypeface());

        TextView bulletin2 = (TextView)layout.findViewById(R.id.info_bulletin2);
        bulletin2.setTypeface(FontManager.getRegularTypeface());

        TextView bulletin3 = (TextView)layout.findViewById(R.id.info_bulletin3);
        bulletin3.setTypeface(FontManager.getRegularTypeface());

        TextView bulletin4 = (TextView)layout.findViewById(R.id.info_bulletin4);
        bulletin4.setTypeface(FontManager.getRegularTypeface());

        TextView bulletin5 = (TextView)layout.findViewById(R.id.info_bulletin5);
        bulletin5.setTypeface(FontManager.getRegularTypeface());

        return layout;
    }

    @Override
    public void onClick(View v) {
        // Only the scroll image registers this listener, so any click scrolls. post runs the
        // scroll after pending layout, and the target is the ScrollView's own bottom edge plus 50,
        // which smoothScrollTo limits to the content's largest scroll offset.
        final ScrollView scrollView = (ScrollView)getView().findViewById(R.id.info_scrollView);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, scrollView.getBottom() + 50);
            }
        });
    }

}
