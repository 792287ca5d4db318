/*
 * Orders rows by sortLetters using String.compareTo, except that "#" sorts after every other
 * value. Two "#" rows compare equal, and a null sortLetters throws.
 */
package com.ixdarel.shop.a4sshop_guest.sortlistview;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在字母之后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {
            return 1;
        } else if (!o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
