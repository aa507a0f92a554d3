/*
 * Shows a screen whose submit button opens a centred dialog of six single-digit boxes for entering
 * a code. Each tap of submit builds a new dialog, refills the shared box list with its six boxes,
 * and gives each box a watcher that knows its own index. After every edit, the watcher uses that
 * list to move focus to the next box, so the list must be filled before typing starts. The
 * dialog's confirm button starts CompleteOtherInfoActivity.
 */
package cn.obtelin.payment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入密码确认支付
 */
public class InputVerificationCodePayActivity extends BaseActivityX {

    /**
     * Holds the six digit boxes in entry order, so index i+1 is the box after index i. Each tap of
     * submit replaces them with the six boxes of the new dialog.
     */
    private List<EditText> listEditInput = new ArrayList<>();


    @Override
    protected void setLayout() {
        setContentView(R.layout.payment_input_verification_pay_layout);
    }

    /**
     * Runs on each tap of tv_submit. The list is cleared first, so the watchers of this dialog
     * never reach boxes from an earlier one.
     */
    @OnClick({R.id.tv_submit})
    public void onClickEnsurePay() {
        final Dialog payDialog = new Dialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.input_password_dialog, null);
        payDialog.setContentView(contentView);
        CardView txt_ensure_ensure_pay = contentView.findViewById(R.id.txt_ensure_ensure_pay);
        EditText edit_input1 = contentView.findViewById(R.id.edit_input1);
        EditText edit_input2 = contentView.findViewById(R.id.edit_input2);
        EditText edit_input3 = contentView.findViewById(R.id.edit_input3);
        EditText edit_input4 = contentView.findViewById(R.id.edit_input4);
        EditText edit_input5 = contentView.findViewById(R.id.edit_input5);
        EditText edit_input6 = contentView.findViewById(R.id.edit_input6);
        listEditInput.clear();
        listEditInput.add(edit_input1);
        listEditInput.add(edit_input2);
        listEditInput.add(edit_input3);
        listEditInput.add(edit_input4);
        listEditInput.add(edit_input5);
        listEditInput.add(edit_input6);
        // Index i goes to the watcher so that box i can find box i+1 in the list.
        for (int i = 0; i < listEditInput.size(); i++) {
            listEditInput.get(i).addTextChangedListener(new InputTextWatcher(i));
        }
        payDialog.show();
        // Sizing is applied after show: the window is centred and set to 320 by 240 dp, converted
        // to pixels by UIUtils.dp2Px.
        Window window = payDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = UIUtils.dp2Px(320);
        params.height = UIUtils.dp2Px(240);
        payDialog.getWindow().setAttributes(params);
        txt_ensure_ensure_pay.setOnClickListener(v -> {
            startActivity(new Intent(InputVerificationCodePayActivity.this, CompleteOtherInfoActivity.class));
        });
    }

    /**
     * Moves focus forward by one box. editType is the box's position in the list, from 0 to 5.
     */
    class InputTextWatcher implements TextWatcher {

        private int editType = 0;

        public InputTextWatcher(int editType) {
            this.editType = editType;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs after any change to the box's text, whether a digit is typed or removed.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // Focus is cleared only when a next box exists, so the last box (index 5) keeps
                // focus. For example, an edit in box 2 clears box 2 and focuses box 3, while an
                // edit in box 5 does neither.
                if (listEditInput.size() > editType && listEditInput.size() > (editType + 1)) {
                    EditText editText = listEditInput.get(editType);
                    if (editText != null) {
                        editText.clearFocus();
                    }
                }
                if (listEditInput.size() > (editType + 1)) {
                    EditText editText = listEditInput.get(editType + 1);
                    if (editText != null) {
                        editText.requestFocus();
                    }
                }
            }
        }
    }

    @Override
    protected void initViews() {

    }
}
