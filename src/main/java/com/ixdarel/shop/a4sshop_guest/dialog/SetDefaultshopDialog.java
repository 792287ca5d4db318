/*
 * Shows a dialog from layout dialog_default_shop with a title, a second text line, a confirm
 * button and a back button. Setters store the texts and click listeners, and show(Activity)
 * applies them to the views. show() calls it after the base show has created the views in
 * onCreate.
 */
package com.ixdarel.shop.a4sshop_guest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.shop.a4sshop_guest.R;

public class SetDefaultshopDialog extends Dialog  {


    private static Context mContext;
    private static RepairingProcessDialog mReceiveDialog;
    private ImageButton mBtn_back_photos;
    private Button mBtn_back_selectedphotos;
    private TextView mTitlebar_title_name;
    private TextView mTv_title_receive_commit;
    private ImageView mImg_operation;
    private RelativeLayout mRl_complete;
    private LinearLayout mLl_photos_isdelect;

    private Bitmap bitmap;
    private Activity activity;
    private int mAlpha = R.color.transparent;

    private String buttontitle = "照片录入未全部完成，此时点击完成，录入图片将不完整！";
    private String buttonconfirm = "确定";
    private String buttonback = "退出";
    private String titlebar_title_name;
    private String tv_title_receive_commit;

    private android.view.View.OnClickListener mBtn_de_scanClickListener;
    private android.view.View.OnClickListener mBtn_back_photosClickListener;

    public SetDefaultshopDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static RepairingProcessDialog getInstance(Context context, int themeResId) {
        mContext = context;
        mReceiveDialog = new RepairingProcessDialog(context, themeResId);
        return mReceiveDialog;
    }

    /**
     * Acts on the view directly, so it can be called only after onCreate has run, that is, after
     * the first show. Unlike the texts, this value is not stored and reapplied.
     */
    public void setBtnVisibale(int visibaleid) {
        mBtn_back_selectedphotos.setVisibility(visibaleid);
    }

    /**
     * Null or empty arguments keep the earlier value. The title and second line start out null, so
     * showing before any text is set leaves those views empty.
     */
    public void setButtonText(String titlebar_title_name,String tv_title_receive_commit, String back, String button) {
        if (titlebar_title_name != null && !TextUtils.isEmpty(titlebar_title_name)) {
            this.titlebar_title_name = titlebar_title_name;
            if (this.isShowing()) {

            }
        }
        if (tv_title_receive_commit != null && !TextUtils.isEmpty(tv_title_receive_commit)) {
            this.tv_title_receive_commit = tv_title_receive_commit;
            if (this.isShowing()) {

            }
        }
        if (back != null && !TextUtils.isEmpty(back)) {
            this.buttonback = back;
            if (this.isShowing()) {

            }
        }

        if (button != null && !TextUtils.isEmpty(button)) {
            this.buttonconfirm = button;
            if (this.isShowing()) {

            }
        }

    }

    public void setConfirmClickListener(android.view.View.OnClickListener click) {
        mBtn_de_scanClickListener = click;
    }


    /**
     * This listener goes to the back ImageButton, while the confirm listener goes to the
     * btn_confirm Button; both are attached in show(Activity).
     */
    public void setCancleButtonClickListener(android.view.View.OnClickListener click) {
        mBtn_back_photosClickListener = click;
    }


    /**
     * Only looks up views and attaches no listeners, so the buttons do nothing until
     * show(Activity) runs.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_default_shop);
        mLl_photos_isdelect = (LinearLayout) findViewById(R.id.ll_selected_delected_photos);
        mTitlebar_title_name = (TextView) findViewById(R.id.titlebar_title_name);
        mTv_title_receive_commit = (TextView) findViewById(R.id.tv_title_receive_commit);
        mBtn_back_photos = (ImageButton) findViewById(R.id.btn_back);
        mBtn_back_selectedphotos = (Button) findViewById(R.id.btn_confirm);


    }


    /**
     * super.show() comes first so onCreate has filled the view fields before show(Activity) uses
     * them.
     */
    public void show() {
        super.show();
        show(activity);
    }


    public void setRecycleColor(int color) {
        mAlpha = color;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Reapplies every stored value on each call, so texts or listeners changed while the dialog is
     * open appear only after this is called again.
     */
    public void show(Activity activity) {
        this.activity = activity;
        mTitlebar_title_name.setText(this.titlebar_title_name);
        mTv_title_receive_commit.setText(this.tv_title_receive_commit);
        mBtn_back_selectedphotos.setText(this.buttonconfirm);
        mBtn_back_selectedphotos.setOnClickListener(mBtn_de_scanClickListener);
        mBtn_back_photos.setOnClickListener(mBtn_back_photosClickListener);
    }


}
