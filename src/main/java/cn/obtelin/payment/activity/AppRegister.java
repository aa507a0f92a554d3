/*
 * Registers this app's payment app id with the WeChat open SDK whenever a broadcast reaches this
 * receiver.
 */
package cn.obtelin.payment.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obtelin.common.constant.AppConstant;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 收到广播时将应用注册到微信的广播接收者
 */
public class AppRegister extends BroadcastReceiver {
    /**
     * The intent's action and extras are never read. Each call creates a new API instance with no
     * app id and then registers AppConstant.Weixin_Pay_Id on it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        // 将该应用的appId注册到微信
        msgApi.registerApp(AppConstant.Weixin_Pay_Id);
    }
}
