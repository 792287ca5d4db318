/*
 * A titleless dialog with one text and one button, whose text and click listener callers set. The
 * setters store values in fields and also update the views when the dialog is already showing.
 * show() pushes every stored value into the views that onCreate looked up. Build it through
 * getInstance, so the no-title feature is requested before any content view exists.
 */
package com.ixdarel.shop.a4sshop_guest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdarel.shop.a4sshop_guest.R;

public class ContentDialog extends Dialog {
	private View.OnClickListener mBtn_de_scanClickListener;
	private RadioButton mRbtn;
	private String buttonback = "关闭";
    private  Activity activity;
	private String tv_title_receive_commit;
	private TextView mTContent;
	
	public ContentDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	public void setConfirmClick_Listener(View.OnClickListener onscan_Listener) {
	    this.mBtn_de_scanClickListener = onscan_Listener;
	}
	 public static ContentDialog getInstance(Context context, int styleRes){
	    	ContentDialog mContentDialog = new ContentDialog(context, styleRes);
	    	mContentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	return mContentDialog;
	 }
	 
	 /**
	  * A null or empty argument is ignored, and the previously stored text stays in place.
	  */
	 public void setContentText(String content){
		 
		 if( null == content || TextUtils.isEmpty(content)){
			 
			 return;
		 }
		 
		 this.tv_title_receive_commit = content;
		 if(isShowing()){
			 
			 mTContent.setText(this.tv_title_receive_commit);
			 
		 }
	 }
	 public void setBtnText(String buttonName){
		 
		 if( null == buttonName || TextUtils.isEmpty(buttonName)){
			 
			 return;
		 }
		 
		 this.buttonback = buttonName;
		 if(isShowing()){
			 
			 mRbtn.setText(this.buttonback);
			 
		 }
	 }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.dialog_content);
    	mTContent = (TextView) this.findViewById(R.id.tv_content_commit);
    	mRbtn = (RadioButton) this.findViewById(R.id.btn_confirm_content);
    }
    
    @Override
    public void show() {
    	super.show();
    	// This passes the stored activity field, which stays null unless show(Activity) was called
    	// directly. Dialog.show runs onCreate the first time, so the views exist by this point.
    	show(activity);
    }
    
    /**
     * This needs the views from onCreate, so call it only after the dialog has been shown once.
     * Otherwise mTContent and mRbtn are still null.
     */
    public void show(Activity activity){
    	this.activity = activity;
    	mTContent.setText(tv_title_receive_commit);
    	mRbtn.setText(buttonback);
    	mRbtn.setOnClickListener(mBtn_de_scanClickListener);
    }

}
