/*
 * Shows a dialog built from layout dialog_shop that lets the user pick one of two service options,
 * shown as two rows that each hold a check box and a label, and reports the choice through
 * getSelectRole. Callers create it with getInstance, pass texts, visibilities and click listeners
 * through the setters, then call show(). Those values are held in fields and copied onto the views
 * only in show(Activity), which runs after the base show has created the views in onCreate. The
 * check boxes and rows keep each other in step so at most one option is checked, and selectRole
 * records which.
 */
package com.ixdarel.shop.a4sshop_guest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.shop.a4sshop_guest.R;

/**
 * Implements OnClickListener itself so both option rows share onClick, which branches on the view
 * id.
 */
public class RepairingProcessDialog extends Dialog implements View.OnClickListener {


    private static Context mContext;
    private static RepairingProcessDialog mReceiveDialog;
    private ImageButton mBtn_back_photos;
    private TextView mBtn_back_selectedphotos;
    private TextView mTitlebar_title_name;
    private TextView mTv_title_receive_commit;
    private ImageView mImg_operation;
    private RelativeLayout mRl_complete;
    private LinearLayout mLl_photos_isdelect;

    private Bitmap bitmap;
    private Activity activity;
    private int mAlpha = R.color.transparent;
    /**
     * Visibility constants for the second title line and the service row; both start at 0, which
     * is View.VISIBLE, so they show unless set otherwise.
     */
    private int mPhoneNumVisible;
    private int mll_sale_serviceVisible;

    private String buttontitle = "照片录入未全部完成，此时点击完成，录入图片将不完整！";
    private String buttonconfirm = "确定";
    private String buttonback = "退出";
    private String sale_before = "";
    private String sale_after = "";
    private String titlebar_title_name;
    private String tv_title_receive_commit;

    private LinearLayout ll_sale_service;
    private RelativeLayout rl_sale_before;
    private RelativeLayout rl_sale_after;
    private CheckBox ck_sale_before;
    private CheckBox ck_sale_after;
    private TextView tv_sale_before;
    private TextView tv_sale_after;
    /**
     * Boxed so it can be null: null until an option is chosen, true for the before row, false for
     * the after row.
     */
    private Boolean selectRole;

    private android.view.View.OnClickListener mBtn_de_scanClickListener;
    private android.view.View.OnClickListener mBtn_back_photosClickListener;

    public RepairingProcessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Builds a new dialog on every call rather than reusing one, and stores it and the context in
     * the static fields, so those fields hold the latest instance.
     */
    public static RepairingProcessDialog getInstance(Context context, int themeResId) {
        mContext = context;
        mReceiveDialog = new RepairingProcessDialog(context, themeResId);
        return mReceiveDialog;
    }

    /**
     * Null or empty arguments leave the earlier value in place, so a caller can change one text by
     * passing null for the rest; for example, passing "" as button keeps the current confirm text.
     * Values reach the views only in show(Activity).
     */
    public void setButtonText(String titlebar_title_name,String tv_title_receive_commit, String back, String button, String sale_before,String sale_after) {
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

        if (sale_before != null && !TextUtils.isEmpty(sale_before)) {
            this.sale_before = sale_before;
            if (this.isShowing()) {

            }
        }

        if (sale_after != null && !TextUtils.isEmpty(sale_after)) {
            this.sale_after = sale_after;
            if (this.isShowing()) {

            }
        }


    }

    /**
     * Only stored; the listener is attached to the confirm view in show(Activity), so setting it
     * after the dialog is shown takes effect on the next show.
     */
    public void setConfirmClickListener(android.view.View.OnClickListener click) {
        mBtn_de_scanClickListener = click;
    }


    public void setCancleButtonClickListener(android.view.View.OnClickListener click) {
        mBtn_back_photosClickListener = click;
    }


    /**
     * Runs once, from the first show(); it looks up views and wires the selection logic, so every
     * view field stays null until then.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_shop);
        mLl_photos_isdelect = (LinearLayout) findViewById(R.id.ll_selected_delected_photos);
        this.ll_sale_service = (LinearLayout) findViewById(R.id.ll_sale_service);
        mTitlebar_title_name = (TextView) findViewById(R.id.titlebar_title_name);
        mTv_title_receive_commit = (TextView) findViewById(R.id.tv_title_receive_commit);
        tv_sale_before = (TextView) findViewById(R.id.tv_sale_before);
        tv_sale_after = (TextView) findViewById(R.id.tv_sale_after);
        ck_sale_before = (CheckBox) findViewById(R.id.ck_sale_before);
        ck_sale_after = (CheckBox) findViewById(R.id.ck_sale_after);
        mBtn_back_photos = (ImageButton) findViewById(R.id.btn_back);
        mBtn_back_selectedphotos = (TextView) findViewById(R.id.btn_confirm);
        rl_sale_before = (RelativeLayout) findViewById(R.id.rl_sale_before);
        rl_sale_after = (RelativeLayout) findViewById(R.id.rl_sale_after);
        rl_sale_before.setOnClickListener(this);
        rl_sale_after.setOnClickListener(this);

        ck_sale_before.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the checking edge acts: unchecking the other box below calls that box's
                // listener with false, which does nothing, so the two listeners do not trigger
                // each other in a loop.
                if (isChecked) {
                    ck_sale_before.setTextColor(Color.parseColor("#468ee5"));
                    tv_sale_before.setTextColor(Color.parseColor("#468ee5"));
                    ck_sale_after.setTextColor(Color.parseColor("#979797"));
                    tv_sale_after.setTextColor(Color.parseColor("#979797"));
                    selectRole = true;
                    ck_sale_after.setChecked(false);
                }
            }
        });

        ck_sale_after.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ck_sale_after.setTextColor(Color.parseColor("#468ee5"));
                    tv_sale_after.setTextColor(Color.parseColor("#468ee5"));
                    ck_sale_before.setTextColor(Color.parseColor("#979797"));
                    tv_sale_before.setTextColor(Color.parseColor("#979797"));
                    selectRole = false;
                    ck_sale_before.setChecked(false);
                }
            }
        });


    }


    /**
     * super.show() must come first because it runs onCreate on first display; show(Activity) then
     * fills the views, passing the activity stored by an earlier show(Activity) call, or null if
     * there was none.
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

    public void setPhoneNum(int visible) {
        this.mPhoneNumVisible = visible;
    }

    public void setServiceVisible(int visible) {
        this.mll_sale_serviceVisible = visible;
    }

    /**
     * Copies the stored texts, visibilities and listeners onto the views. It needs onCreate to
     * have run, so the dialog must have been shown at least once; show() handles that order.
     */
    public void show(Activity activity) {
        this.activity = activity;
        mTitlebar_title_name.setText(this.titlebar_title_name);
        mTv_title_receive_commit.setText(this.tv_title_receive_commit);
        mTv_title_receive_commit.setVisibility(mPhoneNumVisible);
        ll_sale_service.setVisibility(mll_sale_serviceVisible);
        mBtn_back_selectedphotos.setText(this.buttonconfirm);
        tv_sale_before.setText(this.sale_before);
        tv_sale_after.setText(this.sale_after);

        mBtn_back_selectedphotos.setOnClickListener(mBtn_de_scanClickListener);
        mBtn_back_photos.setOnClickListener(mBtn_back_photosClickListener);
    }


    @Override
    public void onClick(View view) {
        // Tapping a whole row selects its option. For example, tapping rl_sale_after colors the
        // after labels #468ee5 and the before labels #979797, sets selectRole to false, checks
        // ck_sale_after (whose listener repeats the same work) and clears ck_sale_before.
        switch (view.getId()) {
            case R.id.rl_sale_before:
                ck_sale_before.setTextColor(Color.parseColor("#468ee5"));
                tv_sale_before.setTextColor(Color.parseColor("#468ee5"));
                ck_sale_after.setTextColor(Color.parseColor("#979797"));
                tv_sale_after.setTextColor(Color.parseColor("#979797"));
                selectRole = true;
                ck_sale_before.setChecked(true);
                ck_sale_after.setChecked(false);
                break;
            case R.id.rl_sale_after:
                ck_sale_after.setTextColor(Color.parseColor("#468ee5"));
                tv_sale_after.setTextColor(Color.parseColor("#468ee5"));
                ck_sale_before.setTextColor(Color.parseColor("#979797"));
                tv_sale_before.setTextColor(Color.parseColor("#979797"));
                selectRole = false;
                ck_sale_after.setChecked(true);
                ck_sale_before.setChecked(false);
                break;
            default:
                break;

        }
    }

    /**
     * Returns null if the user never picked an option and setSelectRole was not called.
     */
    public Boolean getSelectRole() {
        return selectRole;
    }

    public void setSelectRole(Boolean selectRole) {
        this.selectRole = selectRole;
    }


}
