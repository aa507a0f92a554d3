/*
 * Callback contract: one method advances with a flag and phone number, two signal without
 * arguments.
 */
package cn.obtelin.mine.controller;

public interface ChangePhoneController {
    void onNext(boolean needValidUpdate, String phone);
    void onChangeSuccessBack();
    void onBackState();
}
