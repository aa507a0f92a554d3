/*
 * Hosts CommonWebViewFragment as a page. The launch extras become the fragment's bundle, and the
 * fragment closes the activity through a callback, optionally passing back a result. The back key
 * either just closes the page or first returns to MainActivity.
 */
package cn.obtelin.common.webview;

import android.content.Intent;
import android.view.KeyEvent;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.util.LogUtils;

public class CommonWebViewActivity extends BaseActivityX {

    private CommonWebViewFragment fragment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_common_web_view);
    }

    @Override
    protected void initViews() {
        super.initViews();
        fragment = new CommonWebViewFragment();
        fragment.setBundle(getIntent().getExtras());
        fragment.setOnWebViewClickListener(onWebViewClickListener);
        getSupportFragmentManager().beginTransaction().add(R.id.layout_web_view, fragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Relies on initViews having created the fragment; a later intent replaces its bundle
        // instead of adding a second fragment.
        fragment.setBundle(getIntent().getExtras());
    }

    CommonWebViewFragment.OnWebViewClickListener onWebViewClickListener = new CommonWebViewFragment.OnWebViewClickListener() {
        @Override
        public void onFinish() {
            finish();
        }

        @Override
        public void onFinish(int nCode, Intent data) {
            // The result is set before finish so the launching activity receives it.
            CommonWebViewActivity.this.setResult(nCode, data);
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.i("try to back and setSystemBackKeyToHome = "+ fragment.getSetSystemBackKeyToHome());
            // The flag is cleared before leaving so it does not carry over if the fragment is
            // reused.
            if(  fragment.getSetSystemBackKeyToHome() ) {
                  fragment.setSetSystemBackKeyToHome(false);
               // 用于webview 中的后退键返回到首页
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
        // Returns false for every key, including back after finish has been called.
        return false;
    }
}
