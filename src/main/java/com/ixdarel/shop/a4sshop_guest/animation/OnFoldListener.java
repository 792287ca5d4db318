/*
 * Callback pair marking a fold's start and end.
 */
package com.ixdarel.shop.a4sshop_guest.animation;

public interface OnFoldListener {
    //开始翻转
    void onStartFold();
    //翻转完成
    void onEndFold();
}
