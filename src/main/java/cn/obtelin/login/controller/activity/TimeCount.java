/*
 * Counts down on the SMS button, making it unclickable while ticks run and showing whole seconds
 * left, then makes it clickable again with a resend label.
 */
package cn.obtelin.login.controller.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

class TimeCount extends CountDownTimer {

    private TextView mImgSendPhoneSmsTv;

    TimeCount(long millisInFuture, long countDownInterval, TextView imgSendPhoneSmsTv) {
        super(millisInFuture, countDownInterval);
        mImgSendPhoneSmsTv = imgSendPhoneSmsTv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mImgSendPhoneSmsTv.setClickable(false);
        // Integer division rounds down, so 59500 ms left shows 59.
        mImgSendPhoneSmsTv.setText((millisUntilFinished / 1000) + "秒重新发送");
    }

    @Override
    public void onFinish() {
        mImgSendPhoneSmsTv.setText("重新发送");
        mImgSendPhoneSmsTv.setClickable(true);
    }
}
