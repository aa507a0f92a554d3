/*
 * Callback contract of three argument-free signals: upload a photo, go on, go back.
 */
package cn.obtelin.mine.controller;

public interface UploadIdentifyController {
    void onUploadPhoto();
    void onNext();
    void onBack();
}
