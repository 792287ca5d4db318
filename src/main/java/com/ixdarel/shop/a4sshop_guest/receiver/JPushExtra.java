/*
 * Plain data holder for three optional text values: a new-car notice, a promotion and an
 * insurance-renewal reminder, each stored and returned unchanged through its own getter and
 * setter.
 */
package com.ixdarel.shop.a4sshop_guest.receiver;

/**
 * 数据的内容参数的 实体类
 */
public class JPushExtra {
	// 新车信息
	private String newcarmessage;
	// 优惠活动
	private String activityfavorable;
	// 续保提醒
	private String renewalofinsurancewarn;
	/**
	 * Each field starts as null and stays null until its setter runs, so callers of a getter must
	 * allow for null.
	 */
	public String getNewcarmessage() {
		return newcarmessage;
	}
	public void setNewcarmessage(String newcarmessage) {
		this.newcarmessage = newcarmessage;
	}
	public String getActivityfavorable() {
		return activityfavorable;
	}
	public void setActivityfavorable(String activityfavorable) {
		this.activityfavorable = activityfavorable;
	}
	public String getRenewalofinsurancewarn() {
		return renewalofinsurancewarn;
	}
	public void setRenewalofinsurancewarn(String renewalofinsurancewarn) {
		this.renewalofinsurancewarn = renewalofinsurancewarn;
	}
}
