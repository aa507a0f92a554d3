/*
 * Sets the choose_get_chash_way_layout content and adds nothing else: initViews and initRequest
 * only run the BaseActivityX versions.
 */
package cn.obtelin.mine.controller.activity;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;

public class ChooseGetChashWayActivity extends BaseActivityX {//领取现金方式

    @Override
    protected void setLayout() {
        setContentView(R.layout.choose_get_chash_way_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }

}
