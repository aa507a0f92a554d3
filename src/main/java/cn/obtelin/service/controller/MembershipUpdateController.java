package cn.obtelin.service.controller;

/**
 * Callback that advances a membership update, given a type and a stage.
 */
public interface MembershipUpdateController {

    void onNext(int type, String stage);
}
