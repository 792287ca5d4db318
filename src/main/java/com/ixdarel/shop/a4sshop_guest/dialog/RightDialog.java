/*
 * Shows a dialog without a title bar, built from layout dialog_right, with three tappable rows
 * that each forward to a listener the caller supplies. The setters store the listeners, and
 * show(Activity) attaches them; show() calls it after the base show has run onCreate and found the
 * rows.
 */
package com.ixdarel.shop.a4sshop_guest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixdarel.shop.a4sshop_guest.R;

public class RightDialog extends Dialog {


    private static Context mContext;
    private static RightDialog mReceiveDialog;
    private LinearLayout mGPS;
    private LinearLayout mCall;
    private LinearLayout mService;

    private Bitmap bitmap;
    private Activity activity;
    private int mAlpha = R.color.transparent;

    private android.view.View.OnClickListener mBtn_de_scanClickListener;
    private android.view.View.OnClickListener mCall_scanClickListener;
    private android.view.View.OnClickListener mBtn_back_photosClickListener;

    public RightDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static RightDialog getInstance(Context context, int themeResId) {
        mContext = context;
        mReceiveDialog = new RightDialog(context, themeResId);
        // requestWindowFeature has to be called before content is set, which happens in onCreate
        // on first show, so it is done right after construction.
        mReceiveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return mReceiveDialog;
    }

    public void setConfirmClickListener(android.view.View.OnClickListener click) {
        mBtn_de_scanClickListener = click;
    }
    public void setCallClickListener(android.view.View.OnClickListener click) {
        mCall_scanClickListener = click;
    }


    public void setCancleButtonClickListener(android.view.View.OnClickListener click) {
        mBtn_back_photosClickListener = click;
    }


    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_right);
        mGPS = (LinearLayout) findViewById(R.id.gps);
        mCall = (LinearLayout) findViewById(R.id.shop);
        mService = (LinearLayout) findViewById(R.id.guestservice);
    }

    /**
     * The base show creates the views first, so the rows exist when show(Activity) attaches the
     * listeners.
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
     * Maps the confirm listener to the gps row, the cancel listener to the guestservice row and
     * the call listener to the shop row; a listener that was never set is passed as null.
     */
    public void show(Activity activity) {
        this.activity = activity;

        mGPS.setOnClickListener(mBtn_de_scanClickListener);
        mService.setOnClickListener(mBtn_back_photosClickListener);
        mCall.setOnClickListener(mCall_scanClickListener);

    }

}
