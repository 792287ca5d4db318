/*
 * Holds one repair order row, filled by fastjson from each element of the maintenance query's
 * "data" array by matching property names. starts holds the status code that the list turns into
 * an icon and label. num is overwritten with the row position when the row is drawn, and the staff
 * name and mobile feed the call dialog.
 */
package com.ixdarel.shop.a4sshop_guest.service.repairing_process;

public class RepairingProcessInstance {
    private String num;
    private String billdate;
    private String staff_name;
    private String starts;
    private String mobile;
    private String staff_id;
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBilldate() {
        return billdate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getStarts() {
        return starts;
    }

    public void setStarts(String starts) {
        this.starts = starts;
    }
}
