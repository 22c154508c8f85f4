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
	 * Once a layout exists, this re-applies the size from super.onMeasure and keeps it in
	 * measuredWidth and measuredHeight.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
		if(getLayout()!=null){
			measuredWidth = getMeasuredWidth();
			measuredHeight = getMeasuredHeight();	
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
