/*
 * A titleless two-button dialog whose title bar, message text and button row can each be hidden.
 * Its setters only store values. Nothing reaches the views until show(), which runs onCreate to
 * look up the views and then calls show(Activity) to apply the stored texts, visibilities and
 * click listeners. The visibility flags start at 0, which equals View.VISIBLE, so every section
 * appears unless a setter hides it. Each getInstance call builds a new dialog, requests no title
 * before the content view is set, and keeps that dialog and its Context in static fields.
 */
package com.ixdarel.shop.a4sshop_guest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.shop.a4sshop_guest.R;

public class ReceiveDialog extends Dialog {
	
	private static ReceiveDialog mReceiveDialog;
	private static Context mContext;
	private LinearLayout mLl_photos_isdelect;
	private LinearLayout mLl_confirm_button;
	private TextView mTv_title_receive_commit;
	private String tv_title_receive_commit;
	private String titlebar_title_name;
	private TextView mTitlebar_title_name;
	/**
	 * These are the default texts. They stay in use until setButtonText is given a non-empty
	 * replacement.
	 */
	private String buttontitle = "照片录入未全部完成，此时点击完成，录入图片将不完整！";
	private String buttonconfirm = "确定";
	private String buttonback = "退出";
	private View.OnClickListener mBtn_de_scanClickListener;
	private Button mBtn_back_selectedphotos;
	private Button mBtn_back_photos;
	private View.OnClickListener  mBtn_back_photosClickListener;
	private Activity activity;
	private Bitmap bitmap;
	private ImageView mImg_operation;
	private int mTitleVisible=0;
	private int mContentVisible = 0;
	private int mConfirmVisible = 0;
	private int mAlpha =R.color.transparent;
	private RelativeLayout mRlyTitle;
	private RelativeLayout mRl_complete;
	public ReceiveDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	 public static ReceiveDialog getInstance(Context context, int styleRes){
	    	mContext = context;
	    	mReceiveDialog = new ReceiveDialog(context, styleRes);
	    	mReceiveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	return mReceiveDialog;
	 }
	 /**
	  * Each argument replaces its stored text only when it is non-null and non-empty. Passing null
	  * or "" keeps the current value, so you can change just the confirm label with
	  * setButtonText(null, null, null, "OK"). The new text reaches the screen only on the next
	  * show(), even if the dialog is already showing.
	  */
	 public void setButtonText(String titlebarName,String title_content,String cancel,String confirm){
		 if( null != titlebarName && !TextUtils.isEmpty(titlebarName)){
			 this.titlebar_title_name = titlebarName;
			 if(isShowing()){

			 }
		 }
		 if( null != title_content && !TextUtils.isEmpty(title_content)){
			 this.tv_title_receive_commit = title_content;
			 if(isShowing()){

			 }
		 }
		 if( null != cancel && !TextUtils.isEmpty(cancel)){
			 this.buttonback = cancel;
			 if(isShowing()){

			 }
		 }
		 if( null != confirm && !TextUtils.isEmpty(confirm)){
			 this.buttonconfirm = confirm;
			 if(isShowing()){

			 }
		 }
	}
	 
	public void setConfirmClickListener(View.OnClickListener onscan_Listener) {
		this.mBtn_de_scanClickListener = onscan_Listener;
	}
	
	public void setCancleButtonClickListener(View.OnClickListener cancleBtn_Listener) {
		this.mBtn_back_photosClickListener = cancleBtn_Listener;
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.dialog_receive_commit);
    	mLl_photos_isdelect = (LinearLayout) this.findViewById(R.id.ll_selected_delected_photos);
    	mLl_confirm_button = (LinearLayout) this.findViewById(R.id.ll_confirm_button);
    	mTitlebar_title_name = (TextView) this.findViewById(R.id.titlebar_title_name);
    	mRlyTitle = (RelativeLayout) this.findViewById(R.id.l_titlebar_title_name);
    	mTv_title_receive_commit = (TextView) this.findViewById(R.id.tv_title_receive_commit);
    	mBtn_back_photos = (Button) this.findViewById(R.id.btn_back);
    	mBtn_back_selectedphotos = (Button) this.findViewById(R.id.btn_confirm);
    	
    }
    
    @Override
    public void show() {
    	super.show();
    	show(activity);
    }
    public void setRecycleColor(int color){
    	
    	this.mAlpha = color;
    }
    public void setBitmap(Bitmap bitmap){
    	
    	this.bitmap = bitmap;
    }
    /**
     * Hiding the title uses INVISIBLE, so the bar keeps its space. The message and button-row
     * setters use GONE, so those sections collapse and the dialog shrinks.
     */
    public void setTv_title(Boolean b){
    	
    	if(b){
    		mTitleVisible = View.VISIBLE;
    	}else {
    		mTitleVisible = View.INVISIBLE;
		}
    }
    
    public void setTv_title_receive_commit(Boolean b){
    	
    	if(b){
    		mContentVisible = View.VISIBLE;
    	}else {
    		
    		mContentVisible = View.GONE;
		
    	}
    }
    public void setConfirmVisible(Boolean b){
    	
    	if(b){
    		mConfirmVisible = View.VISIBLE;
    	}else {
    		mConfirmVisible = View.GONE;
		}
    }
    
    /**
     * This relies on the views found in onCreate, so call it only after show() has run once. If no
     * listener was set, null is passed and tapping that button does nothing.
     */
    public void show(Activity activity){
    	
    	this.activity=activity;
    	mRlyTitle.setVisibility(mTitleVisible);
    	// titlebar_title_name and tv_title_receive_commit start as null. TextView shows null as
    	// empty text, so the title and message stay blank unless setButtonText filled them.
    	mTitlebar_title_name.setText(titlebar_title_name);
    	mTv_title_receive_commit.setText(tv_title_receive_commit);
    	mTv_title_receive_commit.setVisibility(mContentVisible);
    	mLl_confirm_button.setVisibility(mConfirmVisible);
    	mBtn_back_photos.setText(buttonback);
    	mBtn_back_selectedphotos.setText(buttonconfirm);
    	mBtn_back_selectedphotos.setOnClickListener(mBtn_de_scanClickListener);
    	mBtn_back_photos.setOnClickListener(mBtn_back_photosClickListener);  
    	
    }
}
