/*
 * Lists the full HTTP endpoint strings the app calls, in a class that extends BaseHttpUri. Fifteen
 * of them are paths ending in .do under one service root. Two point to metaService on other ports
 * of the same host, and one is the bare root. The detail URL keeps a literal {id} placeholder,
 * which the caller must replace before sending the request.
 */
package com.ixdarel.shop.a4sshop_guest.common;

import com.ixdarel.android.frame.common.BaseHttpUri;

/**
 * Each constant spells out the whole address instead of being built from the prefix. Moving the
 * server therefore means editing every string here, or some calls will still reach the old
 * address.
 */
public class HttpUri extends  BaseHttpUri{
    
    /** 关于接口调用编码 的常量  */
   
    /** 消息中心接口*/
    
    public static final String MESSAGE_CENTRE_URL = "http://203.0.113.11:11337/cardealer/4sMessage/queryMessage.do";
    
    /** 门户信息*/
    public static final String INFOMATION_LIST_URL="http://203.0.113.11:11337/cardealer/information/queryInfomationList.do";
    
    /** 门户信息详情*/
    public static final String INFOMATION_DETAIL_URL="http://203.0.113.11:11337/cardealer/information/detail/{id}.do";
    
    /** 维修预约 */
    
    /** 提交维修预约 */
    public static final String MAINTENANCE_RESERVATION_URL="http://203.0.113.11:11337/cardealer/carDealerApp/addMaintenance.do";
    
    /** 救援 */
    
    /** 添加救援信息*/   
    public static final String ADD_ASSISTANCE_URL = "http://203.0.113.11:11337/cardealer/carDealerApp/addAssistance.do";
    
    /** 取消使用救援信息 */
    public static final String CANCEL_ASSISTANCE_URL = "http://203.0.113.11:11337/cardealer/carDealerApp/cancelAssistance.do";
    
    /** 查看救援状态 */
    public static final String ADD_ASSISTANCE_STATUS_URL = "http://203.0.113.11:11337/cardealer/beanBusiness/getAssistance.do";
    
    /** 确认救援完成 */
    public static final String ADD_ASSISTANCE_URL_COMFIRM = "http://203.0.113.11:11337/cardealer/carDealerApp/finishBusiness.do";
   
    /** 验证登录接口*/
    public static final String VERIFY_LOGIN = "http://203.0.113.11:11337/cardealer/carDealerUser/login.do";
    
    /** 试乘试驾*/
     public static final String ADD_TESTDRIVE_URL = "http://203.0.113.11:11337/cardealer/carDealerApp/addTestDrive.do";
    
     /** 预约试乘试驾*/
     public static final String ADD_DISPOSAL_URL = "http://203.0.113.11:11337/cardealer/carDealerApp/addDisposal.do";
     
     /** 维修信息列表*/
     public static final String QUERYMAINTENANCELIST_URL = "http://203.0.113.11:11337/cardealer/carDealerApp/queryMaintenanceList.do";
    
    /** http接口调用*/
    public static final String HTTP_BUSINESS_URL = "http://203.0.113.11:10019/websi_war/metaService";
    
    /**
     * This has the same path as HTTP_BUSINESS_URL but a different port, so choosing between the
     * two picks the server, not the operation.
     */
    public static final String HTTP_CUSTOMER_URL = "http://203.0.113.11:10018/websi_war/metaService";
    
    /**
     * This is the shared root of the .do endpoints above. Appending a path that starts with a
     * slash gives an address of the same form as those constants.
     */
    public static final String HTTP_CUSTOMER_URL_PREFIX = "http://203.0.113.11:11337/cardealer";
    
    /** 删除信息中心信息 */
    public static final String MESSAGE_DELETE_URL = "http://203.0.113.11:11337/cardealer/4sMessage/deleteMessage.do";
    
    /** 获取客户列表接口  */
    public static final String CUSTOMER_LIST_URL = "http://203.0.113.11:11337/cardealer/carDealerApp/getCustomer.do";
    
    /** 获取验证码接口  */
    public static final String OBTAIN_VERIFY = "http://203.0.113.11:11337/cardealer/carDealerUser/verify.do";
    
}
