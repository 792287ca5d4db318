/*
 * One row of the letter-sorted list: a display name, an id, and the letter that PinyinComparator
 * and SortAdapter both key on. It is Serializable, so it can be put into an Intent or Bundle.
 */
package com.ixdarel.shop.a4sshop_guest.sortlistview;

import java.io.Serializable;

/**
 * 按拼音排序列表的一行：名称、编号和首字母
 */
public class SortModel implements Serializable {
    private String name;
    private String brandId;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
