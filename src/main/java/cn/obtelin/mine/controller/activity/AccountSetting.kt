/*
 * Account settings screen that, on every resume, sends the user to login when no user info is
 * held, and otherwise shows the phone number and whether ID info is uploaded. The cached flag
 * isIdCard, set in onResume, later decides where the upload row leads, so that click relies on
 * onResume having run first. Logout goes through a confirmation dialog, then clears stored user
 * info and returns to the login screen.
 */
package cn.obtelin.mine.controller.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.obtelin.R
import cn.obtelin.common.app.AppApplication
import cn.obtelin.common.base.BaseActivityX
import cn.obtelin.common.main.MainActivity
import cn.obtelin.login.controller.activity.LoginActivity
import cn.obtelin.uservehicleinfo.activity.IdentityCardInfoActivity

class AccountSetting : BaseActivityX() {
    override fun setLayout() {
        setContentView(R.layout.activity_account_setting)
    }

    /**
     * Holds either an empty string or the user's is_idcard value; only "Y" counts as uploaded.
     */
    private var isIdCard: String? = null
    override fun onResume() {
        super.onResume()
        // Runs before any other getSelfInfo use; returning here keeps the later dereferences from
        // running when there is no user.
        if (AppApplication.getSelfInfo() == null) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        // Turns a null or empty flag into "" so the checks below and in onUploadInfo see one form.
        isIdCard = if (TextUtils.isEmpty(AppApplication.getSelfInfo().is_idcard)) {
            ""
        } else {
            AppApplication.getSelfInfo().is_idcard
        }
        if (!TextUtils.isEmpty(isIdCard) && TextUtils.equals(isIdCard, "Y")) {
            findViewById<TextView>(R.id.tv_upload_state).setText(R.string.had_upload)
        } else {
            findViewById<TextView>(R.id.tv_upload_state).setText(R.string.un_upload)
        }
        // The phone text comes from the same cached user info as the upload flag.
        val tv = findViewById<TextView>(R.id.tv_phone)
        if (tv != null) {
            tv.setText(AppApplication.getSelfInfo().phone)
        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<RelativeLayout>(R.id.layout_change_phone).setOnClickListener({ onChangePhone() })
        findViewById<RelativeLayout>(R.id.layout_upload_info).setOnClickListener({ onUploadInfo() })
        findViewById<RelativeLayout>(R.id.layout_logout).setOnClickListener({ onLogout() })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener({ onBack() })
    }

    private fun onChangePhone() {
        startActivity(Intent(this, ChangePhoneActivity::class.java))
    }

    private fun onUploadInfo() {
        // Uploaded users see their stored info; everyone else goes to the ID card form with a
        // prepage extra of 3.
        if (!TextUtils.isEmpty(isIdCard) && TextUtils.equals(isIdCard, "Y")) {
            val intent = Intent(this, MinePersonInfoActivity::class.java)
            startActivity(intent)
        } else {
            //判断是否已提交认证申请，已提交则展示信息界面，否则跳转到提交认证界面
            val intent = Intent(this, IdentityCardInfoActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("prepage", 3)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun onLogout() {
        AlertDialog.Builder(this)
                .setTitle("确认退出？")
                .setNegativeButton("退出", { dialog, which -> postLogout() })
                .setPositiveButton("不退出", { dialog, which -> dialog.dismiss() })
                .show()
    }

    /**
     * User info is cleared before the login screen opens, and finish removes this screen from the
     * back stack.
     */
    private fun postLogout() {
        MainActivity.clearAllUserInfo()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    fun onBack() {
        finish()
    }

    override fun setAnnounceType(): String {
        return "ACCOUNT_SETTING"
    }


    companion object {

        /**
         * JvmStatic lets Java callers use AccountSetting.newIntent without going through
         * Companion.
         */
        @JvmStatic
        fun newIntent(context: Context?): Intent {
            return Intent(context, AccountSetting::class.java)
        }
    }
}
