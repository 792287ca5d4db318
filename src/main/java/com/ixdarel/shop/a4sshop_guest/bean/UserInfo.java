/*
 * Holds one customer record as a plain bean of string and int fields with getters and setters,
 * plus a shared instance created on demand. get(Context) creates that instance on its first call
 * and returns the same object afterwards, while getUserInfo only reads it. Each instance also
 * carries a list that addUserInfo keeps down to the most recently added record.
 */
package com.ixdarel.shop.a4sshop_guest.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {

    /**
     * Shared instance. It stays null until get is first called, and this static field keeps it
     * from then on.
     */
    private static UserInfo sUserInfo;
    private Context mContext;

    //客户ID
    private String id;
    //取消状态
    private String cancel;
    //接待状态
    private String status;
    //店部门名称
    private String deptname;
    private String custname;
    private String custcode;
    //所属部门ID
    private int deptid;
    //部门代码
    private String deptcode;
    //客户类别
    private String type;
    //车辆信息
    private String vehiclecode;
    //年检日期
    private String year_check_date;
    //保险结束日期
    private String insurance_end_date;
    private String yl_fee;
    //客户ID
    private String custid;
    //跟进人电话号码
    private String mobile_tel;
    //跟进人名称
    private String staff_name;
    //地址
    private String address;
    //跟进人ID
    private String staff_id;
    //预受理人名称
    private String qzstaff_name;
    private String tel;
    //预受理ID
    private String qzstaff_id;
    //预受理电话
    private String qzmobile_tel;

    /**
     * Each instance creates this list once. addUserInfo changes its contents but never replaces
     * the list, so a reference obtained from getUserInfos stays current.
     */
    private List<UserInfo> mUserInfos = new ArrayList<>();

    /**
     * The context argument is not read. The first call creates the instance, and every later call
     * returns that same object whatever context is passed.
     */
    public static UserInfo get(Context context) {
        if (sUserInfo == null) {
            sUserInfo = new UserInfo();

        }
        return sUserInfo;
    }

    /**
     * Clearing before adding means this method never leaves more than one entry: adding A and then
     * B leaves only B. The isEmpty check only skips clearing a list that is already empty.
     */
    public void addUserInfo(UserInfo info) {
        if (!mUserInfos.isEmpty()) {
            mUserInfos.clear();
        }
        mUserInfos.add(info);
    }

    /**
     * Returns the backing list itself, not a copy, so a caller that modifies it changes what this
     * instance holds.
     */
    public List<UserInfo> getUserInfos() {
        return mUserInfos;
    }

    /**
     * Returns null until get has run at least once; unlike get, it never creates the instance.
     */
    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeptcode() {
        return deptcode;
    }

    public void setDeptcode(String deptcode) {
        this.deptcode = deptcode;
    }

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    /**
     * deptid is a primitive int, so a record where it was never set reports 0 here, while unset
     * string fields return null.
     */
    public int getDeptid() {
        return deptid;
    }

    public void setDeptid(int deptid) {
        this.deptid = deptid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVehiclecode() {
        return vehiclecode;
    }

    public void setVehiclecode(String vehiclecode) {
        this.vehiclecode = vehiclecode;
    }

    public String getYear_check_date() {
        return year_check_date;
    }

    public void setYear_check_date(String year_check_date) {
        this.year_check_date = year_check_date;
    }

    public String getInsurance_end_date() {
        return insurance_end_date;
    }

    public void setInsurance_end_date(String insurance_end_date) {
        this.insurance_end_date = insurance_end_date;
    }

    public String getYl_fee() {
        return yl_fee;
    }

    public void setYl_fee(String yl_fee) {
        this.yl_fee = yl_fee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public void setMobile_tel(String mobile_tel) {
        this.mobile_tel = mobile_tel;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getQzstaff_id() {
        return qzstaff_id;
    }

    public void setQzstaff_id(String qzstaff_id) {
        this.qzstaff_id = qzstaff_id;
    }

    public String getQzstaff_name() {
        return qzstaff_name;
    }

    public void setQzstaff_name(String qzstaff_name) {
        this.qzstaff_name = qzstaff_name;
    }

    public String getQzmobile_tel() {
        return qzmobile_tel;
    }

    public void setQzmobile_tel(String qzmobile_tel) {
        this.qzmobile_tel = qzmobile_tel;
    }
}
