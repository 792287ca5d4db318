/*
 * Adds id, title and description to the four fields inherited from DataBean, so one object carries
 * the message header and its data together. All fields are plain strings with no checks.
 */
package com.ixdarel.shop.a4sshop_guest.message.datamodel;

/**
 * 消息中心的一条消息：标题和描述；data 先为服务器返回的 JSON 文本，解析后换成其中的内容，电话、时间和顾问也从中取出
 */
public class Messagemodel extends DataBean {
    private String id;
    private String title;
    private String description;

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
}
