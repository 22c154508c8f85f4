package com.da.grid.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.widgets.GridButton;
import com.da.grid.infra.widgets.GridButtonDelegate;

/**
 * Shown in place of the price screen once an order went out: it tells the customer the order was
 * received and a courier will call, offers the operator's phone, and starts a new delivery.
 */
public class LocatingResultStackView extends StackFragment implements View.OnClickListener, GridButtonDelegate {

    /**
     * The operator line, the same one the home screen's phone button dials.
     */
    private static final String OPERATOR_PHONE = "0700000000";

    GridButton mNewDeliveryBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_locatingresult);

        TextView header = (TextView) view.findViewById(R.id.locatingresult_header);
        header.setTypeface(FontManager.getBoldTypeface());

        TextView subtitle = (TextView) view.findViewById(R.id.locatingresult_subtitle);
        subtitle.setTypeface(FontManager.getRegularTypeface());

        TextView phone = (TextView) view.findViewById(R.id.locatingresult_phone);
        phone.setTypeface(FontManager.getRegularTypeface());
        phone.setText(getString(R.string.DIC_LOCATINGRESULT_INFO) + " " + OPERATOR_PHONE);
        phone.setOnClickListener(this);
        phone.setClickable(true);

        TextView note = (TextView) view.findViewById(R.id.locatingresult_note);
        note.setTypeface(FontManager.getLightTypeface());

        mNewDeliveryBtn = (GridButton) view.findViewById(R.id.locatingresult_newDeliveryBtn);
        mNewDeliveryBtn.setTypeface(FontManager.getRegularTypeface());
        mNewDeliveryBtn.setText(getString(R.string.DIC_LOCATINGRESULT_ANYTHINGELSE));
        mNewDeliveryBtn.setDelegate(this);
        mNewDeliveryBtn.setButtonEnabled(true);

        return view;
    }

    /**
     * Back starts over too: the order is out, so there is nothing to go back to.
     */
    @Override
    public boolean willHandleBackTapped() {
        startNewDelivery();
        return true;
    }

    /**
     * Clears the home screen and goes back to it.
     */
    private void startNewDelivery() {
        BroadcastHub.getInstance().notifyListeners("RESET_MAIN_SCREEN_NOTIFICATION", null);
        BroadcastHub.getInstance().notifyListeners("HOME_REQUESTED_NOTIFICATION", null);
    }

    @Override
    public void gridButtonTapped(GridButton button) {
        startNewDelivery();
    }

    @Override
    public void gridButtonCancelTapped(GridButton button) {
    }

    /**
     * ACTION_DIAL only fills in the dialer; the user places the call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locatingresult_phone:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + OPERATOR_PHONE));
                startActivity(intent);
                break;
        }
    }
}
