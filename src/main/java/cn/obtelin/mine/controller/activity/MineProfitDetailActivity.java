/*
 * Displays a single income or expense entry whose sign, amount, title and time arrive as intent
 * extras. Callers build the intent with newIntent, which writes four extras that initViews reads
 * back under the same keys, and the mark chooses the heading.
 */
package cn.obtelin.mine.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;

public class MineProfitDetailActivity extends BaseActivityX {
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.txt_price)
    TextView txt_price;
    @BindView(R.id.txt_time)
    TextView txt_time;
    @BindView(R.id.txt_title2)
    TextView txt_title2;

    /**
     * amount is shown as given, so callers pass it already formatted; the list screen passes, for
     * example, "+ ￥12.5".
     */
    public static Intent newIntent(Context context, String mark, String amount, String tradeTitle, String tradeTime) {
        Intent intent = new Intent(context, MineProfitDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mark", mark);
        bundle.putString("amount", amount);
        bundle.putString("tradeTitle", tradeTitle);
        bundle.putString("tradeTime", tradeTime);
        intent.putExtras(bundle);
        return intent;

    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.mine_profit_detail_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Missing extras default to empty strings, so the equals calls below cannot meet null.
            String mark = bundle.getString("mark", "");
            String amount = bundle.getString("amount", "");
            String tradeTitle = bundle.getString("tradeTitle", "");
            String tradeTime = bundle.getString("tradeTime", "");
            // Any mark other than PLUS or MINUS leaves the heading as the layout defines it.
            if (mark.equals("PLUS")) {
                tv_title.setText("赚钱啦");
            } else if (mark.equals("MINUS")) {
                tv_title.setText("支出");
            }
            txt_price.setText(amount);
            txt_title2.setText(tradeTitle);
            txt_time.setText(tradeTime);
        }
    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }

    @OnClick(R.id.iv_back_page)
    public void clikback() {
        this.finish();
    }
}
