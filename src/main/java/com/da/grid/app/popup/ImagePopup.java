/*
 * Shows a bitmap in a stacked popup with close and delete controls, and passes both taps to an
 * assigned listener. Every constructor inflates the popup_image layout through initViews, so
 * setImageBitmap and the buttons work right after construction. The popup only reports taps: it
 * neither hides itself nor deletes anything, and leaves both to its ImagePopupListener.
 */
package com.da.grid.app.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.infra.stack.StackPopupView;

public class ImagePopup extends StackPopupView implements View.OnClickListener {

    /**
     * Must be assigned before either button is tapped, since onClick calls it without a null
     * check.
     */
    public ImagePopupListener listener;
    ImageView imageView;
    TextView closeButton;
    ImageView deleteButton;

    /**
     * Constructor.
     *
     * @param context Context instance.
     */
    public ImagePopup(Context context) {
        super(context);
        initViews();
    }

    /**
     * Constructor.
     *
     * @param context Context instance.
     * @param attrs   Attribute set.
     */
    public ImagePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Constructor.
     *
     * @param context      Context instance.
     * @param attrs        Attribute set.
     * @param defStyleAttr Default style attribute.
     */
    public ImagePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setImageBitmap(Bitmap bm) {
        imageView.setImageBitmap(bm);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then attached by addView below, so the content becomes a
        // child of this popup.
        View view = inflater.inflate(R.layout.popup_image, null);

        addView(view); //add to parent layout

        imageView = (ImageView) view.findViewById(R.id.popup_image_imageView);

        closeButton = (TextView) view.findViewById(R.id.popup_image_closeBtn);
        deleteButton = (ImageView) view.findViewById(R.id.popup_image_deleteBtn);

        closeButton.setClickable(true);
        deleteButton.setClickable(true);
        closeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Only the two buttons registered in initViews reach here, and any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.popup_image_closeBtn:
                listener.onImageCloseTapped();
                break;

            case R.id.popup_image_deleteBtn:
                listener.onImageDeleteTapped();
                break;
        }
    }
}
