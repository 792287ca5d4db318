package com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.datamodel;

/**
 * 试驾预约所选的品牌、车系和车型
 */
public class ObtainVehicleInfos extends Vehicle {
}
