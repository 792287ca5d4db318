/*
 * Holder of four string fields with plain getters and setters and no checks. time is kept as text,
 * so callers that need milliseconds must parse it themselves. Unset fields stay null.
 */
package com.ixdarel.shop.a4sshop_guest.message.datamodel;

/**
 * 消息 data 字段解析出的内容：电话、内容、时间（毫秒）和顾问
 */
public class DataBean {
    private String phone;
    private String data;
    private String time;
    private String manager;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }
}
