package cn.obtelin.mine.controller.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.mine.controller.ChangePhoneController;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;

/**
 * Last step of changing the account's phone number: shows the new number, which
 * ChangePhoneSecondFragment stored in the cached self info, and hands back to the host activity
 * through ChangePhoneController when the user taps done.
 */
public class ChangePhoneThirdFragment extends BaseFragment {

    @BindView(R.id.tv_phone)
    TextView phone;

    /**
     * Set only when the attaching context implements ChangePhoneController; otherwise it stays
     * null and done does nothing.
     */
    ChangePhoneController controller;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_change_phone_third;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChangePhoneController) {
            controller = (ChangePhoneController) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        controller = null;
    }

    @Override
    protected void initView() {
        super.initView();
        DetaiUserInfoResult.DetaiUserInfoBean selfInfo = AppApplication.getSelfInfo();
        if (selfInfo != null && !TextUtils.isEmpty(selfInfo.getPhone())) {
            phone.setText(selfInfo.getPhone());
        }
    }

    @OnClick(R.id.tv_done)
    public void onNext() {
        if (controller != null) {
            controller.onChangeSuccessBack();
        }
    }
}
