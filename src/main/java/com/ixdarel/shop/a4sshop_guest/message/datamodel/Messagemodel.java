package com.ixdarel.shop.a4sshop_guest.message.datamodel;

/**
 * 消息中心的一条消息；data 为服务器返回的 JSON 文本，解析后的电话、内容、时间和顾问另存
 */
public class Messagemodel {
    private String id;
    private String title;
    private String description;
    private String data;
    private String phone;
    private String time;
    private String manager;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
