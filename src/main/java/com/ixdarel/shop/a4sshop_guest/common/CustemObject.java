/*
 * Holds one item for a spinner list, with its display text and a work-hour id and name.
 */
package com.ixdarel.shop.a4sshop_guest.common;

public class CustemObject {

	public String data = "";
	
	private Long work_hour;
	private String work_hourname;
	

	/**
	 * An adapter that draws items through toString shows only data. The work-hour fields never
	 * appear unless they are copied into data.
	 */
	@Override
	public String toString() {
		return data;
	}

	public Long getWork_hour() {
		return work_hour;
	}

	public void setWork_hour(Long work_hour) {
		this.work_hour = work_hour;
	}

	public String getWork_hourname() {
		return work_hourname;
	}

	public void setWork_hourname(String work_hourname) {
		this.work_hourname = work_hourname;
	}

}
