/*
 * Shows a popup with a fixed no-data layout just below a given anchor view, plus a short message
 * saying there is no current data. The constructor stores the anchor and the height, inflates the
 * content and reads the default display. showSpinnerPopWindowNoDataImage then sizes the window to
 * the display width and the given height, and shows it without taking focus.
 */
package com.ixdarel.shop.a4sshop_guest.common;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.util.TToast;

public class SpinnerPopWindowNoDataImage extends PopupWindow{
	 private Context mContext;
	 public static SpinnerPopWindowNoDataImage sSpinnerPopWindowNoDataImage;
	 private Display mDisplay;
	 private int height;
	 private View mView;
	 
	 public SpinnerPopWindowNoDataImage(Context context,  View v,int height) {
	   super(context);
	   this.mContext = context;
	   this.mView = v;
	   this.height = height;
	   init();
	   WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	   mDisplay = wm.getDefaultDisplay();
	}
	    /** 初始化 */
	    private void init()
	    {
	        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_nodata_image, null);
	       setContentView(view);
	    }
	
		public void  showSpinnerPopWindowNoDataImage(){
			
			setAnimationStyle(R.style.RightFade);
			setWidth(mDisplay.getWidth());
			setHeight(height);
			setBackgroundDrawable(null);
			// When the popup is not focusable and has a null background, key input stays with the
			// screen underneath while it is shown.
			setFocusable(false);
			showAsDropDown(mView, 0, 0);
			TToast.makeText(mContext, "暂无当前数据资料", 2000).show();
			
		}

}
