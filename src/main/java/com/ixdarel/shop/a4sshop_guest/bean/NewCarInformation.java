/*
 * Plain holder of six string fields, each with a getter and setter that store and return the value
 * unchanged, with no validation or copying. Any field that was never set stays null, so readers
 * must allow for null.
 */
package com.ixdarel.shop.a4sshop_guest.bean;

/**
 * 新车资讯和活动信息，由服务器返回的门户信息填充
 */
public class NewCarInformation {
    private String id;
    private String title;
    private String subTitle;
    private String img;
    private String content;
    private String url;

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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
