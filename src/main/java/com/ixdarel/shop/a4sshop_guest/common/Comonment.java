/*
 * Holds the app's shared string constants: a token value, short keys, texts that label screens or
 * actions, and a pair of invitation flag values. The class has no state and no methods. Each field
 * is a public static final String set from a literal, so the compiler copies its value into every
 * class that reads it. A caller that compares against these values should use equals, since they
 * are String objects and not ints or enums.
 */
package com.ixdarel.shop.a4sshop_guest.common;

/**
 * Because these constants are copied in at compile time, changing a value here takes effect in
 * another class only after that class is recompiled. Until then it keeps the old text. Several
 * fields hold the same or similar text, so check a new value against the existing ones before
 * relying on it as a distinct key.
 */
public class Comonment {

    
    
    /** token */
    public static final String TOKEN = "1234";
    
    /** 登录key  */
    public static final String LOGIN_KEY = "JX_KHDL";
    
    /** 预约看车key */
    public static final String RETURN_VISIT_KEY = "JX_JRHF";
    
    /** 今日邀约key  */
    public static final String TODAY_INVITER_KEY = "JX_JRYY";
    
    /** 今日回访 */
    public static final String TODAY_RETURN_VISIT = "today return visit";
    
    /** 今日邀约 */
    public static final String TODAY_INVITER_VISIT = "today return visit";
    
    /** 品牌咨询key */
    public static final String BRAND_INQUIRE_KEY = "JX_ZCPP";
    
    /** 品牌咨询 */
    public static final String BRAND_INQUIRE = "brand inquire";
    
    /** 系列咨询key */
    public static final String SERIES_INQUIRE_KEY = "JX_CX";
    
    /** 系列咨询 */
    public static final String SERIES_INQUIRE = "series inquire";
    
    /** 车型咨询key */
    public static final String TYPE_INQUIRE_KEY = "JX_CXJK";
    
    /** 车型咨询 */
    public static final String TYPE_INQUIRE = "type inquire";
    
    /** 经销商邀约key */
    public static final String BROKER_INVITE_CREATER_KEY = "JX_YYJD";
    
    /** 经销商邀约 */
    public static final String BROKER_INVITE_CREATE = "broker invite create";
    
    /** 续保咨询key */
    public static final String RENEW_KEY = "JX_XBCX";
    
    /** 续保咨询 */
    public static final String RENEWINQUIRY = "  Renew inquiry";
    
    /** 预约时段 (7：00－8:00 ／8:00-9:00/9:00-10:00/10:00-11:00/11:00-12:00/12:00-13:00/13:00-14:00/14:00-15:00/15:00-16:00/16:00-17:00/17:00-18:00/18:00-19:00/19:00-20:00/20:00-21:00/21:00-22:00/ 22:00-08:00)*/
     public static final String TIME_KEY = "JX_YYSD";
    
    /** 消息中心 */
    public static final String MESSAGE_CENTRE = "message centre";
    
    /** 门户信息 */
    public static final String INFOMATTION_LIST = "infomation list";
    
    /** 门户信息详情 */
    public static final String INFOMATTION_DETAIL = "infomation detail";
    
     /** 门户信息详情存放顾客所点击门户信息标题 */
    public static final String INFOMATTION_DETAIL_TITLE = "infomation detail title_";
     
     /** 门户信息详情存放顾客所点击门户信息内容 */
     public static final String INFOMATTION_DETAIL_CONTENT = "infomation detail content_";
    
     /** 门户信息详情存放顾客所点击门户信息网址 */
     public static final String INFOMATTION_DETAIL_ADDRESS = "infomation detail address";
    
    /** 门户内容*/
     public static final String INFOMATTION_CONTENT = "infomation content";
    
     /** 云修日期*/
      public static final String CURRENTDATE = "current date";
        
        /** 云修时间*/
      public static final String CURRENTTAG = "current tag";
        
    /** 获取客户信息*/
     public static final String GET_CUSTOMER = "get customer";
     
       /** 1：邀约 0：不邀约 */
     public static final String HAVE_INVITED = "1";
    
     /**
      * This is the 0 value of the flag described above, paired with HAVE_INVITED as 1. Both are
      * strings, so "0" and "1" must be compared as text, not parsed as numbers.
      */
     public static final String NO_INVITED  = "0";
    
     /** 维修预约 */
     
     public static final String MAINTENANCETIME = "maintenance time";
     
    /** 添加保养信息  */
     public static final String ADD_MAINTENANCE = "addMaintenance do";
     
    /** 查看保修列表  */
     public static final String QUERY_MAINTENANCE = " query maintenance list";
     
     /**求援 */
     
     /** 添加救援信息  */
     public static final String ADD_ASSISTANCE = "addAssistance do"; 
    
      /** 取消使用救援信息  */
     public static final String CANCEL_ASSISTANCE = "cancelAssistance do";
     
     /** 查看救援状态 */
     public static final String HELP_STATUS = "help status";
     
     /**完成救援 */
     public static final String HELP_COMPLETE = "help complete";
     
     /** 试乘试驾*/
     public static final String ADD_TESTDRIVE = "addTestDrive do";
    
     /** 预约试乘试驾*/
     public static final String ADD_DISPOSAL = "addDisposal do";
     
     /**消息推送 */
     public static final String JPushMessage = "JPush message";
     
     /** 第一次打开消息推送 推送界面  只惟一*/
     public static final String JPushMessageIsFirst = "JPush message is first";
     
     
     /** 删除消息中心信息 */
     public static final String MESSAGE_DELETE = "message centre_delete";
     
    /** 输入验证码成功登录标识*/
    public static final  String LOGIN_SUCCESS= "userLoginsuccess";
    
    /** 输入验证码失败跳转到LoginMainActivity dialog事件*/
    public static final  String LOGIN_VERIFY= "userLoginverify";
    
    /** 门店图片集合*/
    public static final  String ShopsInstance = "ShopsInstance";
    
    /** 极光推送 只有fragment刷新*/
    public static final  String JPushMessageFragment = "JPush message new car and Activity good";
  
      /** 极光推送 只有activity刷新*/
    public static final  String JPushMessageFragment_= "JPush message new car and Activity good_";
    
    /** 取得验证码的标志*/
    public static final String OBTAIN_VERIFY_TAG = "tag obtain verify";
    

}
