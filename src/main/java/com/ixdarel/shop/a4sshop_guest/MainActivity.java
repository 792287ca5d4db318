/*
 * Home screen with a two-page ViewPager (messages at index 0, service at index 1), a left drawer
 * holding message centre, shop setup and logout entries, and a title-bar popup that opens a shop
 * hotline dialog, store navigation or a service staff dialog. myInit builds the views, the title
 * bar and the pager, then registers the JPush alias and tags and broadcasts a first-start intent.
 * The bottom radio buttons and the pager stay in step: a button click moves the pager, and a page
 * change checks the matching button. EventBus subscribers take push messages and tab-switch
 * requests, and two back presses within two seconds close every activity.
 */
package com.ixdarel.shop.a4sshop_guest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.ActivityStackManager;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
import com.ixdarel.shop.a4sshop_guest.util.TitleBar;
import com.ixdarel.shop.a4sshop_guest.animation.ActivityAnimationTool;
import com.ixdarel.shop.a4sshop_guest.animation.WaterEffect;
import com.ixdarel.shop.a4sshop_guest.dialog.RepairingProcessDialog;
import com.ixdarel.shop.a4sshop_guest.gps.EnterStore;
import com.ixdarel.shop.a4sshop_guest.individual_centre.ModifyEnterShopSelectActivity;
import com.ixdarel.shop.a4sshop_guest.message.MesageFragment;
import com.ixdarel.shop.a4sshop_guest.message.MymesageActivity;
import com.ixdarel.shop.a4sshop_guest.receiver.JPushExtra;
import com.ixdarel.shop.a4sshop_guest.service.ServiceMainFragment;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.user.LoginActivity;
import com.ixdarel.shop.a4sshop_guest.widget.ActionItem;
import com.ixdarel.shop.a4sshop_guest.widget.TitlePopup;

import java.util.HashSet;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends SubscriberActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * Also used as the EventBus tag of the logout post in onClick.
     */
    public final static String TAG = MainActivity.class.getName();
    // 过程提示框
    private RepairingProcessDialog mShopPhoneDialog, mServicePeopleDialog;
    /**
     * Set in myInit and cleared in onDestroy only while it still points at the instance being
     * destroyed, so an older instance cannot clear a newer one.
     */
    private static MainActivity sMainActivity;
    private FragmentStatePagerAdapter fragmentStatePagerAdapter;
    // 头部
    private TitleBar mTitleBar;
    private ViewPager mViewPager;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLl_drawer_layout;
    private TitlePopup titlePopup;
    private RadioGroup mRadioGroup;
    private Set<String> mTags;
    private RelativeLayout mCentreLayout;
    private RelativeLayout mRl_shop_setup;
    private RadioButton radioButtons[];
    private RelativeLayout mRl_cancel_login;
    /**
     * Created lazily in switchFragment; the pager adapter hands out these same two instances.
     */
    private Fragment[] mFragments = new Fragment[2];
    private String mType;
    /**
     * Starts at 0, so the first back press always shows the exit toast, because the current time
     * minus 0 is far above 2000.
     */
    private long mExitTime = 0;
    private View mDivider_one, mDivider_two, mDivider_three, mDivider_four;
    private TextView mTv_user_name, mTv_business_name;
    private JPushExtra mJPushExtra;
    /**
     * Gates both the first-start and finish broadcasts; it starts true and nothing here changes
     * it.
     */
    private Boolean isCompleteJPush = true;
    /**
     * Stays 0 here, so the initial page and push-message navigation both land on the message page.
     */
    private int mPage = 0;
    private int mMyTorb_message;
    private int mMyTorb_service;
    /**
     * Compared with the result code of the JPush alias and tags callback.
     */
    private int PUSH_SUCCESS = 0;

    {
        // Sizes the array for the two bottom buttons before myInit fills it in inItView.
        radioButtons = new RadioButton[2];
    }

    @Override
    protected void myInit(Bundle savedInstanceState) {
        // The layout must be set before inItView looks up views, and inItView must run before
        // switchFragment, which needs mViewPager, and before the title bar listeners, which use
        // titlePopup.
        setContentView(R.layout.activity_main);
        sMainActivity = this;
        inItView();
        inItTitleBar();
        switchFragment(mPage);
        setJpushAliasAndTags();
        initFirstStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The running home screen, or null when none is open.
     */
    public static MainActivity getInstance() {
        return sMainActivity;
    }

    /**
     * Broadcasts action "com.ixdarel.shop" with "isFirst"; initFinishStart sends the same action
     * with "isFinish", so receivers tell them apart by the extra.
     */
    private void initFirstStart() {
        if (isCompleteJPush) {
            Intent intent = new Intent();
            intent.setAction("com.ixdarel.shop");
            intent.putExtra("isFirst", true);
            sendBroadcast(intent);
        }
    }

    private void initFinishStart() {
        if (isCompleteJPush) {
            Intent intent = new Intent();
            intent.setAction("com.ixdarel.shop");
            intent.putExtra("isFinish", true);
            sendBroadcast(intent);
        }
    }

    /**
     * 给标题布局设置监听
     */
    private void inItTitleBar() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setHeardLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        mTitleBar.setShareVisibility(View.VISIBLE);
        mTitleBar.setShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored on the tapped share button, and the window is dimmed to
                // 0.99 alpha; the popup's dismiss listener restores it to 1.
                titlePopup.show(view);
                backgroundAlpha(0.99f);
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity without being consumed by a child view closes the
        // popup.
        titlePopup.dismiss();
        return super.onTouchEvent(event);
    }

    private void inItView() {
        // Sticky registration lets push events that were posted as sticky before this screen
        // existed reach the subscribers below.
        EventBus.getDefault().registerSticky(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_bottom);
        mLl_drawer_layout = findViewById(R.id.ll_drawer_layout,
                LinearLayout.class);
        mDrawerLayout = findViewById(R.id.drawer_layout,
                DrawerLayout.class);

        mCentreLayout = findViewById(R.id.rl_message_centre,
                RelativeLayout.class);
        mRl_shop_setup = findViewById(R.id.rl_shop_setup,
                RelativeLayout.class);
        mRl_cancel_login = findViewById(R.id.rl_cancel_login,
                RelativeLayout.class);

        radioButtons[0] = findViewById(R.id.rb_message, RadioButton.class);
        radioButtons[1] = findViewById(R.id.rb_service, RadioButton.class);

        mTv_user_name = findViewById(R.id.tv_user_name_title,
                TextView.class);
        mTv_business_name = findViewById(R.id.tv_business_name,
                TextView.class);

        mDivider_one = findViewById(R.id.divider_one,
                View.class);
        mDivider_two = findViewById(R.id.divider_two,
                View.class);
        mDivider_three = findViewById(R.id.divider_three,
                View.class);
        mDivider_four = findViewById(R.id.divider_four,
                View.class);

        mViewPager = findViewById(R.id.main_fragment_container,
                ViewPager.class);
        // This listener checks the matching radio button in onPageSelected.
        mViewPager.addOnPageChangeListener(this);


        // 200 is the alpha passed on to setTransparentBackground.
        inItDrawerLayout(200);

        // These clicks are handled in the onClick override below.
        addClickListener(R.id.rl_message_centre);
        addClickListener(radioButtons[0]);
        addClickListener(radioButtons[1]);
        addClickListener(R.id.rl_cancel_login);
        addClickListener(R.id.rl_shop_setup);

        // The popup must exist before its three actions are added.
        initTitlePopup();
        initTitlePopupData();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 checks the message button and page 1 the service button; the adapter has only
        // these two pages.
        if (position == 0) {
            controlMsgSer(true);
        } else if (position == 1) {
            controlMsgSer(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the drawer names and the title reflect user info that
        // changed while another screen was open.
        mTv_user_name.setText(mUserInfo.getCustname());
        mTv_business_name.setText(mUserInfo.getDeptname());
        mTitleBar.setTitle(mUserInfo.getDeptname());
        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private void initTitlePopup() {
        // 实例化标题栏弹窗
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                // Positions follow the order in initTitlePopupData: 0 hotline, 1 navigation, 2
                // service staff.
                switch (position) {
                    case 0:
                        initShopPhoneDialog(0, null);
                        break;
                    case 1:
                        ActivitySkipUtil.skipActivity(MainActivity.this,
                                EnterStore.class);
                        break;
                    case 2:
                        initServicePeopleDialog(0, null);
                        break;
                }
            }
        });
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sMainActivity == this) {
            sMainActivity = null;
        }
        // 解绑订阅者
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the shop hotline dialog with the user's tel, or "- -" when it is empty; confirm dials
     * that tel.
     */
    private void initShopPhoneDialog(int delectPosition, String bitmap) {
        mShopPhoneDialog = RepairingProcessDialog.getInstance(MainActivity.this, 0);
        mShopPhoneDialog.setPhoneNum(View.VISIBLE);
        mShopPhoneDialog.setServiceVisible(View.GONE);
        mShopPhoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mShopPhoneDialog.setBitmap(BitmapFactory.decodeFile(bitmap));
        if (!mUserInfo.getTel().isEmpty()) {
            mShopPhoneDialog.setButtonText("店内热线", mUserInfo.getTel(), "", "拨打电话", "", "");
        } else {
            mShopPhoneDialog.setButtonText("店内热线", "- -", "", "拨打电话", "", "");
        }
        mShopPhoneDialog
                .setConfirmClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        callPhone(MainActivity.this, mUserInfo.getTel());
                    }
                });
        mShopPhoneDialog
                .setCancleButtonClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mShopPhoneDialog.dismiss();
                    }
                });
        mShopPhoneDialog.show();
    }

    /**
     * The fifth and sixth setButtonText arguments are the Qzmobile and mobile numbers. The
     * branches give: only mobile set shows "--" for Qzmobile; only Qzmobile set shows "--" for
     * mobile; the third branch is reached only when both are empty (given the first branch failed,
     * an empty Qzmobile means mobile is empty too) and shows "- -" for both.
     */
    private void initServicePeopleDialog(int delectPosition, String bitmap) {
        mServicePeopleDialog = RepairingProcessDialog.getInstance(MainActivity.this, 0);
        mServicePeopleDialog.setPhoneNum(View.GONE);
        mServicePeopleDialog.setServiceVisible(View.VISIBLE);
        mServicePeopleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mServicePeopleDialog.setBitmap(BitmapFactory.decodeFile(bitmap));
        if (mUserInfo.getQzmobile_tel().isEmpty() && !mUserInfo.getMobile_tel().isEmpty()) {
            mServicePeopleDialog.setButtonText("服务专员", "", "", "拨打电话", "--", mUserInfo.getMobile_tel());
        } else if (mUserInfo.getMobile_tel().isEmpty() && !mUserInfo.getQzmobile_tel().isEmpty()) {
            mServicePeopleDialog.setButtonText("服务专员", "", "", "拨打电话", mUserInfo.getQzmobile_tel(), "--");
        } else if (mUserInfo.getQzmobile_tel().isEmpty() || mUserInfo.getQzmobile_tel().length() == 0
                && (mUserInfo.getMobile_tel().isEmpty() || mUserInfo.getMobile_tel().length() == 0)) {
            mServicePeopleDialog.setButtonText("服务专员", "", "", "拨打电话", "- -", "- -");
        }

        // 两个号码都有时同时显示
        if ((!mUserInfo.getQzmobile_tel().isEmpty() || mUserInfo.getQzmobile_tel().length() > 0)
                && (!mUserInfo.getMobile_tel().isEmpty() || mUserInfo.getMobile_tel().length() > 0)
                ) {
            mServicePeopleDialog.setButtonText("服务专员", "", "", "拨打电话",
                    mUserInfo.getQzmobile_tel(), mUserInfo.getMobile_tel());
        }

        mServicePeopleDialog
                .setConfirmClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // getSelectRole is a Boolean: true dials Qzmobile, false dials mobile, and
                        // null means no role was picked, so a toast asks for one.
                        if (mServicePeopleDialog.getSelectRole() != null && mServicePeopleDialog.getSelectRole()) {
                            callPhone(MainActivity.this, mUserInfo.getQzmobile_tel());
                        } else if (mServicePeopleDialog.getSelectRole() != null && !mServicePeopleDialog.getSelectRole()) {
                            callPhone(MainActivity.this, mUserInfo.getMobile_tel());
                        } else {
                            toastMsg("请选择服务类型");

                        }

                    }
                });
        mServicePeopleDialog
                .setCancleButtonClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mServicePeopleDialog.dismiss();
                    }
                });
        mServicePeopleDialog.show();
    }

    /**
     * num is an alpha in the 0–255 range applied to the drawer backgrounds.
     */
    private void inItDrawerLayout(int num) {
        // Sets the dimming colour drawn over the content while the drawer is open.
        mDrawerLayout
                .setScrimColor(getResources().getColor(R.color.half_transparent_bg));
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(
                R.color.transparent_bg));
        setTransparentBackground(num);
    }

    /**
     * The drawer background and the four dividers get num, and the three menu rows get num - 50,
     * so 200 gives 150 for the rows.
     */
    private void setTransparentBackground(int num) {
        mLl_drawer_layout.getBackground().setAlpha(num);
        mCentreLayout.getBackground().setAlpha(num - 50);
        mRl_shop_setup.getBackground().setAlpha(num - 50);
        mRl_cancel_login.getBackground().setAlpha(num - 50);
        mDivider_one.getBackground().setAlpha(num);
        mDivider_two.getBackground().setAlpha(num);
        mDivider_three.getBackground().setAlpha(num);
        mDivider_four.getBackground().setAlpha(num);
    }

    private void initTitlePopupData() {

        titlePopup.addAction(new ActionItem(this, "店内热线",
                R.drawable.shop_hot_phone));
        titlePopup.addAction(new ActionItem(this, "导航进店",
                R.drawable.navi_inter_shop));
        titlePopup.addAction(new ActionItem(this, "服务专员",
                R.drawable.service_people));
    }

    /**
     * Both fragments and the adapter are created only on the first call; later calls only move the
     * pager to index, which must be 0 or 1.
     */
    private void switchFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        if (mFragments[0] == null) {
            mFragments[0] = new MesageFragment();
        }
        if (mFragments[1] == null) {
            mFragments[1] = new ServiceMainFragment();
        }
        if (fragmentStatePagerAdapter == null) {
            fragmentStatePagerAdapter = new FragmentStatePagerAdapter(manager) {
                @Override
                public Fragment getItem(int position) {
                    // The state pager adapter calls this when it needs a page, and gets back the
                    // stored instance for that position.
                    return mFragments[position];
                }

                @Override
                public int getCount() {
                    return mFragments.length;
                }
            };
            mViewPager.setAdapter(fragmentStatePagerAdapter);
        }
        mViewPager.setCurrentItem(index);
    }

    // 隐藏所有的Fragment
    private void hideFragments(FragmentTransaction transaction) {
        // Skips slots whose fragment has not been created yet.
        int length = mFragments.length;
        for (int i = 0; i < length; i++) {
            if (mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
    }

    @Override
    protected void onClick(View view) {
        // The base class handles the click first, then the id picks the action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_message_centre:
                ActivitySkipUtil.skipActivity(this, MymesageActivity.class);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.rl_shop_setup:
                ActivitySkipUtil.skipActivity(this,
                        ModifyEnterShopSelectActivity.class);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.rl_cancel_login:
                // Logout order: stored phone, shared login data and the "config" preferences are
                // cleared, then the provider logs out and drops any previewed shop, the event is
                // posted, and the login screen replaces this one.
                FoursShopApplication.getApplication().logOut();
                clearSharedLoginOut();
                clear4sNameShop();
                // 注销清理用户信息
                mProvider.logout();
                mProvider.backPreView();
                EventBus.getDefault().register(this);
                EventBus.getDefault().post(true, TAG);
                // 启动登录界面
                ActivityAnimationTool.init(new WaterEffect());
                ActivityAnimationTool.startActivity(this, new Intent(this,
                        LoginActivity.class));
                finish();
                break;
            case R.id.rb_message:
                // Moving the pager fires onPageSelected, which checks the matching button.
                switchFragment(0);
                break;
            case R.id.rb_service:
                switchFragment(1);
                break;
        }
    }

    // 监听退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyHandle = true;
        // Only the back key's down action is handled here; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t shows the toast and stores t; a second press at t+1500
            // exits, while one at t+2500 shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {// System.currentTimeMillis()无论何时调用，肯定大于2000
                toastMsg("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                // Exit order: the provider leaves preview, every activity is finished, the
                // first-start flag is cleared, then the finish broadcast goes out.
                mProvider.backPreView();
                ActivityStackManager.create().finishAllActivity();// 这里表示退出程序
                clearSharedIsFirst();
                initFinishStart();
            }
            // Returning true stops the system from also handling the back press.
            return isKeyHandle;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 改变背景透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole window: 1f is fully opaque, lower values fade it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Subscriber(tag = Comonment.JPushMessageIsFirst)
    private void obtainJPushMessageIsFirst(JPushExtra jPushExtra) {
        // A length cannot be negative, so only a non-empty newcarmessage gets through.
        if (!(jPushExtra.getNewcarmessage().length() < 0 || jPushExtra.getNewcarmessage().isEmpty())) {
            // The text is mapped onto mJPushExtra and the message page is shown. That object, not
            // the received one, is then posted sticky to the message fragment's tag, and sticky
            // JPushExtra events are removed so they are not delivered again on a later sticky
            // registration.
            enterMessageDetail(jPushExtra.getNewcarmessage());
            EventBus.getDefault().register(this);
            EventBus.getDefault().postSticky(mJPushExtra, Comonment.JPushMessageFragment_);
            EventBus.getDefault().removeStickyEvent(JPushExtra.class);
        }
    }

    /**
     * Handles pushes that arrive while this screen exists; it posts mJPushExtra non-sticky to a
     * different fragment tag.
     */
    @Subscriber(tag = Comonment.JPushMessage)
    private void obtainJPushMessage(JPushExtra jPushExtra) {
        if (!(jPushExtra.getNewcarmessage().length() < 0 || jPushExtra.getNewcarmessage().isEmpty())) {
            enterMessageDetail(jPushExtra.getNewcarmessage());
            EventBus.getDefault().register(this);
            EventBus.getDefault().post(mJPushExtra, Comonment.JPushMessageFragment);
        }
    }

    /**
     * Maps "新车资讯" to "0" and "活动优惠" to "1"; any other text leaves the previous value unchanged. It
     * then shows page mPage.
     */
    private void enterMessageDetail(String mes) {
        if (mJPushExtra == null) {
            mJPushExtra = new JPushExtra();
        }
        if (mes.equals("新车资讯")) {
            mJPushExtra.setNewcarmessage("0");
        } else if (mes.equals("活动优惠")) {
            mJPushExtra.setNewcarmessage("1");
        }
        // Checks the matching radio button before moving the pager to page mPage.
        radioButtons[mPage].setChecked(true);
        switchFragment(mPage);
    }

    /*
    清除用户所选的4S店名称
     */
    private void clear4sNameShop() {
        SharedPreferences mSharedPreferences = getSharedPreferences(
                "config", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Clears every key in the "config" preferences, and commit writes the change
        // synchronously.
        editor.clear();
        editor.commit();
    }

    /**
     * true checks the message button and false checks the service button, so exactly one ends up
     * checked.
     */
    private void controlMsgSer(Boolean one) {
        radioButtons[0].setChecked(one);
        radioButtons[1].setChecked(!one);
    }

    /**
     * Tab-switch request over EventBus: the int is the page index handed to switchFragment.
     */
    @Subscriber(tag = "rb_message")
    private void rb_message(int i) {
        switchFragment(i);
        controlMsgSer(true);
    }

    @Subscriber(tag = "rb_service")
    private void rb_service(int i) {
        switchFragment(i);
        controlMsgSer(false);
    }

    private void setJpushAliasAndTags() {
        // The single tag is the dept code as a string, and the alias is the staff id; both are
        // registered only while the user is logged in.
        mTags = new HashSet<>();
        mTags.add(mUserInfo.getDeptcode() + "");

        if (mProvider.isLogin()) {
            JPushInterface.setAliasAndTags(this, mUserInfo.getStaff_id() + "", mTags, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String errors, Set<String> tags) {
                    // A code of PUSH_SUCCESS (0) logs success, and any other code logs the error
                    // text.
                    if (code == PUSH_SUCCESS) {
                        Log.d("MainActivity", "推送设置成功");
                    } else {
                        Log.e("MainActivity", errors);
                    }
                }
            });

        }

    }

}
