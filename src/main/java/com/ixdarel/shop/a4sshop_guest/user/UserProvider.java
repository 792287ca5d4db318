/*
 * Keeps the signed-in user and a separate preview user as JSON strings in the shared publisher,
 * and sends every account and service request through the HTTP publisher. Callers run initalize
 * once to install both publishers, then use getInstance to get the single instance. The publishers
 * are static, so every method that reads storage or sends a request needs initalize to have run
 * first. The getters do not trust the in-memory mUser: each one reparses the stored string and
 * overwrites mUser, so storage decides what they return. The request methods build an HttpMethod
 * from a URI constant and the caller's map, hand it to the publisher with a Comonment tag, and
 * return nothing.
 */
package com.ixdarel.shop.a4sshop_guest.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.publisher.SharedPublisher;
import com.ixdarel.shop.a4sshop_guest.bean.UserInfo;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
import com.ixdarel.shop.a4sshop_guest.common.HttpUri;

import java.util.Map;

/**
 * 此类提供用户相关信息包括：用户登陆，短信验证，用户下的一系列功能 此类使用单例模式，通过静态方法实例化
 * <p/>
 * 在使用之前需要先使用静态方法{@link #initalize(SharedPublisher, HttpPublisher)}
 * 初始化共享数据发布器{@link SharedPublisher}和HTTP请求发布器{@link HttpPublisher}
 * <p/>
 * 使用 {@link #getUser()}方法获取用户信息
 */
public class UserProvider {
    /**
     * 请求状态返回 - 出错
     */
    public static final String POSTED_FAIL = "0X1101";
    /**
     * 请求状态描述 - 出错消息
     */
    public static final String POSTED_FAIL_STRING = "请检查网络连接是否正常";
    /**
     * 请求状态返回 - 服务器出错
     */
    public static final String POSTED_FAIL_BACKGROUND = "0X1102";
    /**
     * 请求状态描述 - 服务器出错消息
     */
    public static final String POSTED_FAIL_BACKGROUND_STRING = "后台异常，请联系后台";
    /**
     * 请求状态返回 - 未开通
     */
    public static final String POSTED_NOT_OPEN = "-3";
    public static final String POSTED_CHECK = "1";
    /**
     * 请求状态返回 - 未知错误
     */
    public static final String POSTED_UNKNOW = "-1";
    /**
     * 请求状态描述 - 未知错误信息
     */
    public static final String POSTED_UNKNOW_STRING = "未知错误";
    /**
     * 请求状态返回 - 成功
     */
    public static final String POSTED_SUCCESS = "0";
    /**
     * 请求状态描述 - 成功
     */
    public static final String POSTED_SUCCESS_EMPTY = "无可用资料";
    /**
     * 数据缓存的KEY - 用户信息 -登录信息
     */
    public static final String USER_INFO = "Customer info";

    /**
     * 数据缓存的KEY - 用户预览信息 -用户预览信息
     */
    public static final String USER_INFO_PREVIEW = "Customer info preview";
    /**
     * 数据缓存的KEY - 销售趋势统计时间
     */
    public static final String SALE_TREND_TIME = "sale trend time";
    /**
     * HTTP请求发布器
     */
    private static HttpPublisher mHttpPublisher;
    /**
     * 共享数据发布器
     */
    private static SharedPublisher mSharedPublisher;
    /**
     * 单例对象
     */
    private static UserProvider mProvider;

    /**
     * 用户对象
     */
    private UserInfo mUser;

    /**
     * 构造方法私有化
     */
    private UserProvider() {
    }

    /**
     * 初始化发布器
     *
     * @param sharedPublisher 共享数据发布器
     * @param httpPublisher   HTTP请求发布器
     */
    public static void initalize(SharedPublisher sharedPublisher,
                                 HttpPublisher httpPublisher) {
        // Both publishers are static, so this assignment applies to the single instance. It must
        // come before any storage or request call, and calling it again swaps the publishers for
        // all later calls.
        mSharedPublisher = sharedPublisher;
        mHttpPublisher = httpPublisher;
    }

    /**
     * 返回单例对象
     *
     * @return 单例对象{@link UserProvider}的一个实例
     */
    public static UserProvider getInstance() {
        // Created on the first call, and the same object is returned afterwards; the constructor
        // is private, so this is the only way to get one.
        if (mProvider == null) {
            mProvider = new UserProvider();
        }
        return mProvider;
    }

    /**
     * Keeps the object in mUser and stores its fastjson serialization under USER_INFO. A later
     * getUser reparses that string, so it returns a new object with the same fields rather than
     * this instance.
     */
    public void setUserInfo(UserInfo customerInfo) {
        mUser = customerInfo;
        mSharedPublisher.put(USER_INFO, JSON.toJSONString(customerInfo));
    }

    /**
     * @return 返回User对象
     */
    public UserInfo getUserInfo() {
        // Reads storage on every call instead of returning the cached mUser, so a change made
        // through saveUserInfo or logout shows up at once; it behaves exactly like getUser.
        String userInfoString = mSharedPublisher.getString(USER_INFO);
        if (userInfoString == null || userInfoString.isEmpty()) {
            // An absent or empty entry gives a fresh UserInfo rather than null.
            mUser = new UserInfo();
        } else {
            mUser = JSON.parseObject(userInfoString, UserInfo.class);
        }
        return mUser;
    }

    public void logout() {
        // Clearing the USER_INFO entry is what ends the session. getUser rereads storage, so
        // setting mUser to null alone would not change what isLogin reports.
        this.mUser = null;
        mSharedPublisher.clear(USER_INFO);
    }

    /**
     * @return 是否已登入
     */
    public boolean isLogin() {
        // Counts as logged in only when the stored user has non-null values for both getDeptname
        // and getDeptcode. Each getUser call reparses storage, so this check parses the JSON
        // twice.
        return getUser().getDeptname() != null && getUser().getDeptcode() != null;

    }

    /**
     * 获取用户信息
     */
    public UserInfo getUser() {
        String userInfoString = mSharedPublisher.getString(USER_INFO);
        if (userInfoString == null || userInfoString.isEmpty()) {
            mUser = new UserInfo();
        } else {
            mUser = JSON.parseObject(userInfoString, UserInfo.class);
        }
        return mUser;
    }

    /**
     * 保存登录信息
     */
    public void saveUserInfo(JSONObject userInfoString) {
        // Writes the raw JSON under the same key as setUserInfo but does not touch mUser; a null
        // argument leaves the previous entry in place.
        if (userInfoString != null) {
            mSharedPublisher.put(USER_INFO, userInfoString.toJSONString());
        }
    }

    public void backPreView() {
        // Clears only the preview entry. It also sets the shared mUser to null, but every getter
        // reassigns mUser from storage, so the logged-in user read through getUser is unaffected.
        this.mUser = null;
        mSharedPublisher.clear(USER_INFO_PREVIEW);
    }

    /**
     * @return 用户预览信息
     */
    public UserInfo getPreViewUserInfo() {
        // Same read pattern as getUser, but on USER_INFO_PREVIEW. The preview user overwrites the
        // shared mUser until the next getter call.
        String userInfoString = mSharedPublisher.getString(USER_INFO_PREVIEW);
        if (userInfoString == null || userInfoString.isEmpty()) {
            mUser = new UserInfo();
        } else {
            mUser = JSON.parseObject(userInfoString, UserInfo.class);
        }
        return mUser;
    }

    /**
     * 保存用户预览信息
     */
    public void savePreViewUserInfo(JSONObject userInfoString) {
        // A null argument is ignored, leaving the previous preview entry as it was.
        if (userInfoString != null) {
            mSharedPublisher.put(USER_INFO_PREVIEW, userInfoString.toJSONString());
        }
    }

    /**
     * 用户登陆验证
     */
    public void userLoginVerify(Map<String, String> map) {
        // Hands the request to the HTTP publisher and returns nothing; the LOGIN_VERIFY tag is
        // what marks which call sent it.
        HttpMethod httpMethod = new HttpMethod(HttpUri.VERIFY_LOGIN, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.LOGIN_VERIFY);
    }

    /**
     * 用户登陆成功
     */
    public void userLoginSuccess(Map<String, String> map) {
        // HTTP_CUSTOMER_URL is shared with maintenanceTime and RenewInquiry; those three requests
        // differ only in the map and the tag.
        HttpMethod httpMethod = new HttpMethod(HttpUri.HTTP_CUSTOMER_URL,
                map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.LOGIN_SUCCESS);
    }

    /**
     * 汽车热线
     */
    public void webMessage(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.INFOMATION_LIST_URL, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.INFOMATTION_LIST);
    }

    /**
     * 汽车热线详情
     */
    private StringBuffer stringBuffer;

    /**
     * Fills the detail URL template with the id and sends it with no parameter map. The four
     * characters of the first "{id}" are replaced by id, so a template "a/{id}/b" with id "42"
     * becomes "a/42/b".
     */
    public void DetailMessage(String id) {
        if (stringBuffer == null) {
            stringBuffer = new StringBuffer();

        }
        // The buffer is a field reused across calls; without this delete, the previous call's
        // finished URL would stay at the front of the new one.
        stringBuffer.delete(0, stringBuffer.length());
        stringBuffer
                .append(HttpUri.INFOMATION_DETAIL_URL);
        // 用id替换地址中的{id}占位符
        int start = stringBuffer.indexOf("{id}");
        stringBuffer.replace(start, start + 4, id);
        HttpMethod httpMethod = new HttpMethod(stringBuffer.toString(), null);
        mHttpPublisher.sendRequest(httpMethod, Comonment.INFOMATTION_DETAIL);
    }

    /**
     * 我的服务首页：addMaintenance.do 保养汽车
     */
    public void addMaintenance(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.MAINTENANCE_RESERVATION_URL, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.ADD_MAINTENANCE);
    }

    /**
     * 我的服务首页：addDisposal.do 维修汽车
     */
    public void addDisposal(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.ADD_DISPOSAL_URL, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.ADD_DISPOSAL);
    }

    /**
     * 我的服务首页：addTestDrive.do 试驾车辆
     */
    public void addTestDrive(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.ADD_TESTDRIVE_URL, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.ADD_TESTDRIVE);
    }

    /**
     * 我的服务首页：addAssistance.do 车辆拖车
     */
    public void addAssistance(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.ADD_ASSISTANCE_URL, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.ADD_ASSISTANCE);
    }

    /**
     * 预约试驾：brand inquire（品牌查询）
     */
    public void brandInquire(Map<String, String> map) {
        // brandInquire, carSeriesInquire and carTypeInquire all post to HTTP_BUSINESS_URL. Only
        // the map and the BRAND_INQUIRE, SERIES_INQUIRE or TYPE_INQUIRE tag tell them apart.
        HttpMethod httpMethod = new HttpMethod(HttpUri.HTTP_BUSINESS_URL,map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.BRAND_INQUIRE);
    }

    /**
     * 预约试驾：series inquire（车系查询）
     */
    public void carSeriesInquire(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.HTTP_BUSINESS_URL,map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.SERIES_INQUIRE);
    }

    /**
     * 预约试驾：type inquire（车型查询）
     */
    public void carTypeInquire(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.HTTP_BUSINESS_URL,map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.TYPE_INQUIRE);
    }

    /**
     * 获取验证码：verify
     */
    public void obtainVerify(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.OBTAIN_VERIFY, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.OBTAIN_VERIFY_TAG);
    }

    /**
     * 取消服务：
     */
    public void cancelAssistance(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.CANCEL_ASSISTANCE_URL, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.CANCEL_ASSISTANCE);
    }

    /**
     * 获取信息中心数据
     */
    public void messageCentre(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.MESSAGE_CENTRE_URL, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.MESSAGE_CENTRE);
    }

    public void maintenanceTime(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.HTTP_CUSTOMER_URL,map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.MAINTENANCETIME);
    }
    /**
     * 到期提醒
     */
    public void RenewInquiry(Map<String,String> map){
        HttpMethod httpMethod=new HttpMethod(HttpUri.HTTP_CUSTOMER_URL,map);
        mHttpPublisher.sendRequest(httpMethod,Comonment.RENEWINQUIRY);
    }
    /**
     * query maintenance list：
     */
    public void QueryMaintenance(Map<String,String> map){
        HttpMethod httpMethod=new HttpMethod(HttpUri.QUERYMAINTENANCELIST_URL, map);
        mHttpPublisher.sendRequest(httpMethod,Comonment.QUERY_MAINTENANCE);
    }
    /**
     * 信息中心:删除消息
     */
    public void deleteMessage(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.MESSAGE_DELETE_URL, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.MESSAGE_DELETE);
    }

    /**
     * 完成服务
     */
    public void completeHelp(Map<String, String> map) {
        // Posts to the confirm URL rather than the ADD_ASSISTANCE_URL used by addAssistance, and
        // is tagged HELP_COMPLETE.
        HttpMethod httpMethod = new HttpMethod(HttpUri.ADD_ASSISTANCE_URL_COMFIRM, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.HELP_COMPLETE);
    }

    /**
     * 查询服务状态
     */
    public void getAssistance(Map<String, String> map) {
        HttpMethod httpMethod = new HttpMethod(HttpUri.ADD_ASSISTANCE_STATUS_URL, map);
        mHttpPublisher.sendRequest(httpMethod, Comonment.HELP_STATUS);
    }
}
