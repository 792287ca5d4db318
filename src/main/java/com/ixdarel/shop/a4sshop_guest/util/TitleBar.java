/*
 * Wraps the views of a shared title bar layout so a screen can set its title, toggle icons and
 * attach click listeners. Each constructor finds the bar root, either by titlebar_default or by a
 * given id, and initView then looks up every child by id inside that root. If the root is missing,
 * all view fields stay null. setTitle, showBackButton, showBottomLin and getHeight check for that;
 * the plain setters and getters call straight through and need the bar to have been found.
 */
package com.ixdarel.shop.a4sshop_guest.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixdarel.android.frame.widget.CircleImageView;
import com.ixdarel.shop.a4sshop_guest.R;

public class TitleBar {
    Activity mContainer;
    View titleBar;

    View mTitleBar;
    View mTitleName;
    View mBackButton;
    View mLine;

    TextView mDeleteCancle;
    TextView mUserName;
    //普通字
    TextView mTexeview;
    CircleImageView mUserHeard;
    View mDotHint;
    View mUserHeardLayout;
    View mLinearBack;
    ImageButton mShare;
    ImageButton mDelete;
    /**
     * Public, unlike the other views, so callers can reach the web share button directly as well
     * as through getShareWebView.
     */
    public ImageButton mShareWeb;
    ImageButton mAdd;


    public void setAddClick(Drawable drawable, View.OnClickListener listener){
        // Runs only when initView found the back button. It then replaces the add button's
        // background with the drawable and sets its listener, overriding any listener set through
        // setAddListener.
        if (mBackButton != null){
            mAdd.setBackgroundDrawable(drawable);
            mAdd.setOnClickListener(listener);
        }
    }

    public void setUserNameVisible(int visible){
        mUserName.setVisibility(visible);
    }

    public void setTitleNameVisible(int visible){
        mTitleName.setVisibility(visible);
    }
    public void setAddListener(View.OnClickListener onClickListener){
        mAdd.setOnClickListener(onClickListener);
    }
    public void setShareListener(View.OnClickListener onClickListener){
        mShare.setOnClickListener(onClickListener);
    }
    public void setDeleteListener(View.OnClickListener onClickListener){
        mDelete.setOnClickListener(onClickListener);
    }

    public void setDeleteCancleListener(View.OnClickListener onClickListener){
        mDeleteCancle.setOnClickListener(onClickListener);
    }

    public void setmShareWebListener(View.OnClickListener onClickListener){
        mShareWeb.setOnClickListener(onClickListener);
    }
    public void setBackButtonListener(View.OnClickListener onClickListener){
        mBackButton.setOnClickListener(onClickListener);
    }
    public void setNextTextListener(View.OnClickListener onClickListener){
        mTexeview.setOnClickListener(onClickListener);
    }
    public void setHeardLayoutClickListener(View.OnClickListener onClickListener){
        mUserHeardLayout.setOnClickListener(onClickListener);
    }

    public void setShareVisibility(int visibility){
        mShare.setVisibility(visibility);
    }

    public void setDeleteCancleVisibility(int visibility){
        mDeleteCancle.setVisibility(visibility);
    }

    public void setmDeleteCancleText(String cancle){
        mDeleteCancle.setText(cancle);
    }

    public void setDeleteVisibility(int visibility){
        mDelete.setVisibility(visibility);
    }

    public void setmShareWebVisibility(int visibility){
        mShareWeb.setVisibility(visibility);
    }

    public void setAddVisibility(int visibility){
        mAdd.setVisibility(visibility);
    }

    public void setHeadLayout(int visiable){
        mUserHeardLayout.setVisibility(visiable);
    }

    public void setmDotHintVisibale(int visibale){
        mDotHint.setVisibility(visibale);
    }

    public void setUserHeardVisibale(int visibale){
        mUserHeard.setVisibility(visibale);
    }

    public void setUserHeard(Bitmap bp){
        mUserHeard.setImageBitmap(bp);
    }

    public void setUserNameVisiable(int visiable){
        mUserName.setVisibility(visiable);
    }

    public void setUserName(String name){
        mUserName.setText(name);
    }
    public void setNextVisible(int visible){
        mTexeview.setVisibility(visible);
    }


    public void setmNext(String mNext) {
        mTexeview.setText(mNext);
    }

    public void setLineBackVisibale(int visibale){
        mLinearBack.setVisibility(visibale);
    }

    /**
     * View container
     */
    public TitleBar(View container) {
        // Searches the given view's subtree for titlebar_default. With this constructor mContainer
        // stays null, so the back button set up by showBackButton does nothing when tapped.
        if (container != null) {
            View view = container.findViewById(R.id.titlebar_default);
            initView(view);
        }
    }

    /**
     * Lookups are made inside the bar root only. An id missing from the layout leaves its field
     * null, and each cast requires the id to name a view of the type written here.
     */
    void initView(View view) {
        if (view != null) {
            mTitleBar = view;
            mTitleName = view.findViewById(R.id.titlebar_title_name);
            mBackButton = view.findViewById(R.id.titlebar_back_button);
            mLine = view.findViewById(R.id.titlebar_divider_line);
            mLinearBack=view.findViewById(R.id.ll_title_back);

            mUserName= (TextView) view.findViewById(R.id.tv_user_name);
            mUserHeard= (CircleImageView) view.findViewById(R.id.civ_title_head);
            mDotHint=view.findViewById(R.id.iv_dot_hint);
            mUserHeardLayout=view.findViewById(R.id.fl_user_head);
            mShare= (ImageButton) view.findViewById(R.id.ib_share);
            mShareWeb= (ImageButton) view.findViewById(R.id.share);
            mAdd= (ImageButton) view.findViewById(R.id.ib_add);
            mTexeview= (TextView) view.findViewById(R.id.titlebar_next_button);
            mDelete= (ImageButton) view.findViewById(R.id.ib_delete);
            mDeleteCancle= (TextView) view.findViewById(R.id.ib_deleteCancle);
        }
    }

    /**
     * Activity container
     */
    public TitleBar(Activity container) {
        mContainer = container;
        if (container != null) {
            // The root is kept in titleBar and, through initView, in mTitleBar, so both fields
            // refer to the same view.
            titleBar = container.findViewById(R.id.titlebar_default);
            initView(titleBar);
        }
    }
    public View getShareView(){
        return mShare;
    }
    /**
     * getDeleteView and getDelete return the same button.
     */
    public View getDeleteView(){
        return mDelete;
    }
    public View getShareWebView(){
        return mShareWeb;
    }

    public View getDelete(){
        return mDelete;
    }

    public View getDeleteCancle(){
        return mDeleteCancle;
    }

    public void showDelete(boolean show){
        // Hides with GONE rather than INVISIBLE, so a hidden delete button also gives up its space
        // in the bar.
        mDelete.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showDeleteCancle(boolean show){
        mDeleteCancle.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    /**
     * Activity container
     */
    public TitleBar(Activity container, int layoutId) {
        mContainer = container;
        if (container != null) {
            // Lets a screen whose bar uses another root id reuse the same child ids; the children
            // are still looked up inside that root.
            View view = container.findViewById(layoutId);
            initView(view);
        }
    }


    public void setTitle(String title) {
        // The title view is cast to TextView, so titlebar_title_name must point at a TextView or a
        // subclass of it.
        if (mTitleName != null) {
            ((TextView) mTitleName).setText(title);
        }
    }

    public void showBackButton(boolean show){
        if (mBackButton != null) {
            if (show) {
                mBackButton.setVisibility(View.VISIBLE);
                // Each call with true installs this listener and replaces any listener set earlier
                // through setBackButtonListener. Call setBackButtonListener after showBackButton
                // to keep a custom handler.
                mBackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContainer != null) {
                            mContainer.finish();
                        }
                    }
                });
            } else {
                mBackButton.setVisibility(View.GONE);
            }
        }
    }

    public void showBottomLin(boolean show){
        if (mLine != null) {
            if (show) {
                mLine.setVisibility(View.VISIBLE);
            } else {
                mLine.setVisibility(View.GONE);
            }
        }
    }

    public int getHeight(){
        // View.getHeight is 0 until the bar has been laid out. Since 0 is also returned when no
        // bar was found, a caller cannot tell the two cases apart.
        if (mTitleBar != null){
            return mTitleBar.getHeight();
        }
        else{
            return 0;
        }
    }

    public View getTitleName() {
        return mTitleName;
    }

    public View getBackButton() {
        return mBackButton;
    }

}
