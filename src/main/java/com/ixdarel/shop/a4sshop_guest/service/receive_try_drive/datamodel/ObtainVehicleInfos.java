package com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.datamodel;

/**
 * 试驾预约所选的品牌、车系和车型
 */
public class ObtainVehicleInfos {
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
