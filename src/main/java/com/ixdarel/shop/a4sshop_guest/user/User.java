/*
 * Holds a customer record as private fields, each with a matching getter and setter, and has no
 * checks, conversions or other logic. Every field is a String except deptid, which is an int, so
 * String fields read null and deptid reads 0 until they are set. Setters store the given value as
 * is, including null or empty strings.
 */
package com.ixdarel.shop.a4sshop_guest.user;

public class User {

    private String custid ;
    /**
     * Unlike the other ids this one is an int, while LoginActivity keeps its own deptid as a
     * String, so values moving between the two need a conversion.
     */
    private int deptid ;
    private String deptcode ;
    private String custcode ;
    private String deptname;
    private String custname;
    private String type;
    private String vehiclecode;
    /**
     * Dates and the fee are kept as raw strings with no parsing or validation here, so their
     * format is whatever the caller stores.
     */
    private String year_check_date;
    private String insurance_end_date;
    private String yl_fee;
    private String address;
    private String tel;
    private String staff_id ;
    /**
     * Kept apart from tel; both are stored as given with no format check, unlike the 11-digit
     * check LoginActivity applies to its input.
     */
    private String mobile_tel;
    private String staff_name;

    private String qzstaff_id;
    private String qzstaff_name;
    private String qzmobile_tel;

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
     * Returns 0 when setDeptid was never called, which cannot be told apart from a real id of 0.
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
