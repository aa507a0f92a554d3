/*
 * Lets the user pick one motorcade from a list that arrives as JSON, then passes that pick on to
 * the license-plate screen. initViews reads the "citybean" JSON and "serviceId" from the intent
 * extras, parses the JSON into a CityItemResult.CityItemBean and takes its motorcade list. It then
 * binds that list to a vertical RecyclerView. Tapping a row stores that row's motorcade id in
 * lastSelectedMotorId and redraws the list, so only rows with that id show the selected icon and
 * yellow text. click_next_step refuses to go on until a row has been picked, then sends the
 * original JSON, the picked id and the service id onward.
 */
package cn.obtelin.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.HeaderFooterRecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.util.StringUtils;
import cn.obtelin.service.model.CityItemResult;
import cn.obtelin.weidget.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MountCompletionChooseMotorcade extends BaseActivityX {

    @BindView(R.id.recycler_choose_motorcade_list)
    RecyclerView recycler_choose_motorcade_list;

    private String service_id;
    /**
     * The raw JSON string is kept as received so it can be passed unchanged to the next screen,
     * besides being parsed into crbChoose.
     */
    private String citybean;
    private CityItemResult.CityItemBean crbChoose;
    /**
     * Stays null when the extras, the JSON or the parsed bean are missing, and the adapter then
     * gets no data.
     */
    private List<CityItemResult.MotorcadeItem> motorcade_list;
    private HeaderFooterRecyclerBaseAdapter adapter;


    @Override
    protected void setLayout() {
        setContentView(R.layout.mount_completion_choose_motorcade_layout);
    }

    /**
     * Selection state shared by every row binding and by click_next_step; -1 means no row has been
     * tapped since the screen opened.
     */
    private int lastSelectedMotorId = -1; // 最后一个选中的车队id

    @Override
    protected void initViews() {
        super.initViews();

        Gson gson = new Gson();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            citybean = bundle.getString("citybean");
            service_id = bundle.getString("serviceId");

            if (!StringUtils.isStringEmpty(citybean)) {
                // The anonymous TypeToken subclass captures the bean type for Gson; crbChoose
                // stays null when Gson yields no object.
                Type type = new TypeToken<CityItemResult.CityItemBean>() {
                }.getType();
                crbChoose = gson.fromJson(citybean, type);
                if (crbChoose != null) {
                    motorcade_list = crbChoose.getMotorcade_list(); // 获取车队列表
                }
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_choose_motorcade_list.setLayoutManager(layoutManager);
        recycler_choose_motorcade_list.addItemDecoration(new SpaceItemDecoration(0));

        adapter = new HeaderFooterRecyclerBaseAdapter<CityItemResult.MotorcadeItem>(this, R.layout.question_choose_motorcade_list_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, CityItemResult.MotorcadeItem item, int position) {


                // Captured as final so the click lambda below records this row's id, not the id of
                // whatever item the recycled holder shows later.
                final int motorcade_id = item.getMotorcade_id();

                final TextView txt_motorcade_name = (TextView) holder.getView(R.id.txt_motorcade_name);
                final TextView txt_motorcade_address = (TextView) holder.getView(R.id.txt_motorcade_address);
                txt_motorcade_name.setText(item.getMotorcade_name());
                txt_motorcade_address.setText(item.getMotorcade_addr());

                // 默认全不显示， 判断选中 显示选中状态
                if (lastSelectedMotorId == motorcade_id) {
                    holder.setViewVisible(R.id.iv_selected, View.VISIBLE);
                    holder.getView(R.id.iv_selected).setSelected(true);
                    txt_motorcade_name.setTextColor(getResources().getColor(R.color.yellow_F4B202)); // 选中的文字黄色
                    txt_motorcade_address.setTextColor(getResources().getColor(R.color.yellow_F4B202));
                } else {
                    holder.setViewVisible(R.id.iv_selected, View.INVISIBLE);
                    txt_motorcade_name.setTextColor(getResources().getColor(R.color.black_70));
                    txt_motorcade_address.setTextColor(getResources().getColor(R.color.black_70));
                }

                // notifyDataSetChanged rebinds every row, which is how the previously picked row
                // loses its highlight.
                holder.setOnClickListener(R.id.layout_motor_item, v -> {
                // 点击车队 记录选中车队id
                lastSelectedMotorId = motorcade_id;
                adapter.notifyDataSetChanged();
        });
    }
};
        recycler_choose_motorcade_list.setAdapter(adapter);

        if(adapter != null){
            if(motorcade_list != null){
                adapter.setDataToAdapter(motorcade_list, false);
            }
        }
    }


    @Override
    protected void initRequest() {
        super.initRequest();
    }

    @OnClick(R.id.back_img_view)
    public void goBack() {
        finish();
    }


    @OnClick(R.id.txt_next_step)
    public void click_next_step() {
        // Without this check the next screen would receive -1 as the motorcade id.
        if(lastSelectedMotorId == -1){
            ToastUtils.makeText("请选择").show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, MountCompletionChooseLicenseplate.class);
        Bundle bundle = new Bundle();
        // The next screen gets the same JSON string, not the parsed bean, with the chosen id added
        // as an int.
        bundle.putString("citybean", citybean);
        bundle.putInt("motorId", lastSelectedMotorId);
        bundle.putString("serviceId", service_id);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
