/*
 * Handles the callbacks WeChat sends back to this app: payment results, mini-program launch
 * results and messages from WeChat. onCreate builds an IWXAPI with the pay app id and passes it
 * the launching intent. onNewIntent does the same when the activity is reused. The SDK then
 * dispatches to the callbacks below. onResp brings the app's own launch activity to the front. A
 * successful payment, or a mini-program reply of "true", sends a broadcast with
 * PaymentFrontActivity's action; any other result shows a toast. The activity then finishes.
 */
package cn.obtelin.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.weidget.ToastUtils;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        api = WXAPIFactory.createWXAPI(this, AppConstant.Weixin_Pay_Id, false);
        try {
            // Exceptions from handling the first intent are only printed, so a malformed intent
            // does not crash onCreate; the handleIntent call in onNewIntent has no such guard.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent() calls consistent with the intent
        // being handled now.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        LogUtils.i("WXEntryActivity onGetMessageFromWXReq");
        if (msg != null) {
            LogUtils.i("WXEntryActivity onGetMessageFromWXReq = " + msg.toString());
            openSelf();
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        LogUtils.i("WXEntryActivity onShowMessageFromWXReq");
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            LogUtils.i("WXEntryActivity onShowMessageFromWXReq = " + msg.toString());
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            ToastUtils.show(obj.extInfo);
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onResp(BaseResp baseResp) {
        LogUtils.i("onPayFinish, errCode = " + baseResp.errCode + ", errStr = " + baseResp.errStr + ", openId = " + baseResp.openId + ", transaction = " + baseResp.transaction + ", checkArgs = " + baseResp.checkArgs() + ", type = " + baseResp.getType());
        // This runs before the type check, so the app is reopened for every response, including
        // types neither branch below handles.
        openSelf();
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == 0) {
                sendSuccess();
            } else {
                // Any non-zero errCode lands here with the code appended, e.g. errCode -1 shows
                // "支付失败-1".
                ToastUtils.show("支付失败" + baseResp.errCode);
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The cast relies on the type check above matching the launch-mini-program command.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg;
            LogUtils.i("extraData " + extraData);
            // Comparing from the literal side means a null extMsg counts as failure instead of
            // throwing.
            if ("true".equalsIgnoreCase(extraData)) {
                sendSuccess();
            } else {
                ToastUtils.show("支付失败");
            }
        }
        // The activity finishes whatever the response type or outcome, so it never stays on
        // screen.
        finish();
    }

    private void sendSuccess() {
        // The broadcast carries no extras; receivers only learn that a payment succeeded.
        Intent intent = new Intent(PaymentFrontActivity.ACTION_INTENT_RECEIVER);
        sendBroadcast(intent);
    }

    private void openSelf() {
        PackageManager packageManager = getPackageManager();
        // This is the launch intent of this app's own package, so the app's entry activity is
        // started again.
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }
}
