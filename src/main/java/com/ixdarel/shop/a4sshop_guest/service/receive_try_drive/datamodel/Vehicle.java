/*
 * Plain holder of three id/name pairs, for brand, car series and vehicle. Each is a string with a
 * getter and setter and no validation. Nothing ties the pairs together, so any of them may be null
 * while the others are set. ObtainVehicleInfos extends this class without adding fields.
 */
package com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.datamodel;

/**
 * 品牌、车系或车型的一行，由服务器返回的数据填充
 */
public class Vehicle {
    private String brandid;
    private String brandname;
    private String carsid;
    private String carsname;
    private String vehicleid;
    private String vehiclename;

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getCarsid() {
        return carsid;
    }

    public void setCarsid(String carsid) {
        this.carsid = carsid;
    }

    public String getCarsname() {
        return carsname;
    }

    public void setCarsname(String carsname) {
        this.carsname = carsname;
    }

    public String getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(String vehicleid) {
        this.vehicleid = vehicleid;
    }

    public String getVehiclename() {
        return vehiclename;
    }

    public void setVehiclename(String vehiclename) {
        this.vehiclename = vehiclename;
    }
}
