package com.da.grid.infra.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoResizeTextView extends TextView {
	int measuredWidth = -1;
	int measuredHeight = -1;
	
	public NoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Once a layout exists, the first size from super.onMeasure is kept in measuredWidth and
	 * measuredHeight and re-applied on each later measure; setHeight clears the kept height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
		if(getLayout()!=null){
			if (measuredWidth == -1) measuredWidth = getMeasuredWidth();
			if (measuredHeight == -1) measuredHeight = getMeasuredHeight();	
			setMeasuredDimension(measuredWidth,measuredHeight);	
		}
	}
	
	@Override
	public void setHeight(int pixels){		
		// Clears the remembered height before the new height is applied through ViewUtils.
		measuredHeight = -1;
		ViewUtils.setHeight(this,pixels);
	}
}
