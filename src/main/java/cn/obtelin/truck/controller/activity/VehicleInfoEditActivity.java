/*
 * Shows a vehicle's number and its list of services, both passed in as intent extras, with the
 * list sent as a JSON string that Gson parses into VehicleinfoService objects. initViews parses
 * the extras and then walks the list once, routing each service by its type. Type 1 services
 * become rows in the shortcut container, type 2 services become rows in the other container, and a
 * type 0 service fills the fixed member section. When no list is parsed, or the list is empty, all
 * three sections and their headings are hidden. The back view closes the screen.
 */
package cn.obtelin.truck.controller.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.truck.model.bean.VehicleInfoResult;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VehicleInfoEditActivity extends BaseActivityX {

    /**
     * Created in initViews before any parsing, and used only there.
     */
    Gson gson;
    /**
     * Stays null when the intent has no extras, which sends initViews to the branch that hides
     * every section.
     */
    private List<VehicleInfoResult.VehicleinfoService> vehicleInfoServiceList;
    @BindView(R.id.txt_vehicle_no)
    TextView txt_vehicle_no;

    @BindView(R.id.layout_shortcut)
    LinearLayout layout_shortcut;

    @BindView(R.id.layout_other)
    LinearLayout layout_other;

    @BindView(R.id.layout_member)
    RelativeLayout layout_member;

    @BindView(R.id.txt_kj_service)
    TextView txt_kj_service;

    @BindView(R.id.txt_member_service)
    TextView txt_member_service;

    @BindView(R.id.txt_other_service)
    TextView txt_other_service;

    @BindView(R.id.txt_member_service_title)
    TextView txt_member_service_title;

    @BindView(R.id.image_5g)
    ImageView image_5g;

    @BindView(R.id.txt_5g_status)
    TextView txt_5g_status;

    @BindView(R.id.txt_apple)
    TextView txt_apple;

    @Override
    protected void setLayout() {
        setContentView(R.layout.vechicle_ifno_edit_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();

        gson = new Gson();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String vehicleNo = extras.getString("vehicleNo");
            String jsonServiceList = extras.getString("jsonServiceList");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // VehicleinfoService objects rather than generic maps; a null JSON string makes
            // fromJson return null.
            Type serviceListType = new TypeToken<List<VehicleInfoResult.VehicleinfoService>>() {
            }.getType();
            vehicleInfoServiceList = gson.fromJson(jsonServiceList, serviceListType);
            txt_vehicle_no.setText(vehicleNo);
        }

        if(vehicleInfoServiceList!=null&&vehicleInfoServiceList.size()>0) {
            // Clears both containers first, so every row shown comes from this list alone.
            layout_shortcut.removeAllViews();
            layout_other.removeAllViews();
            int s_size = vehicleInfoServiceList.size();
            for(int i=0;i<s_size;i++) {
                VehicleInfoResult.VehicleinfoService vehicleinfoService = vehicleInfoServiceList.get(i);
                LinearLayout child;
                ImageView image_service_icon;
                TextView txt_service_item_name;
                // type 1: shortcut service, 0: member service, 2: other service
                if(vehicleinfoService.getType()==1) {
                    // The parent is passed only so the row gets its layout parameters;
                    // attachToRoot is false because addView below attaches it.
                    child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.vechicle_ifno_edit_item, layout_shortcut, false);
                    image_service_icon = child.findViewById(R.id.image_service_icon);
                    txt_service_item_name = child.findViewById(R.id.txt_service_item_name);
                    Glide.with(this)
                            .load(vehicleinfoService.getIcon())
                            .into(image_service_icon);
                    txt_service_item_name.setText(vehicleinfoService.getTitle());
                    layout_shortcut.addView(child);
                    // Visibility is set for each row, so a section appears once it has at least
                    // one service of its type; a section with none keeps whatever visibility the
                    // layout gives it.
                    layout_shortcut.setVisibility(View.VISIBLE);
                    txt_kj_service.setVisibility(View.VISIBLE);
                }else if(vehicleinfoService.getType()==0) {
                    // A type 0 service writes into single fixed views, so with several type 0
                    // services the last one in the list decides the icon and title.
                    Glide.with(this)
                            .load(vehicleinfoService.getIcon())
                            .into(image_5g);
                    txt_member_service_title.setText(vehicleinfoService.getTitle());
                    // SERVICE_APPLY shows the member section as it is; SERVICE_INUSE also puts the
                    // service's end time into the status text; any other status leaves the section
                    // at its layout default.
                    if(vehicleinfoService.getStatus().equals("SERVICE_APPLY")) {
                        layout_member.setVisibility(View.VISIBLE);
                        txt_member_service.setVisibility(View.VISIBLE);
                    }else if(vehicleinfoService.getStatus().equals("SERVICE_INUSE")) {
                        txt_5g_status.setText(vehicleinfoService.getEnd_time());
                        layout_member.setVisibility(View.VISIBLE);
                        txt_member_service.setVisibility(View.VISIBLE);
                    }else if(vehicleinfoService.getStatus().equals("SERVICE_INUSE")) {
                        layout_member.setVisibility(View.VISIBLE);
                        txt_member_service.setVisibility(View.VISIBLE);
                    }
                }else if(vehicleinfoService.getType()==2) {
                    // Inflated against layout_shortcut only for layout parameters; both containers
                    // are LinearLayouts, and the row is added to layout_other.
                    child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.vechicle_ifno_edit_item, layout_shortcut, false);
                    image_service_icon = child.findViewById(R.id.image_service_icon);
                    txt_service_item_name = child.findViewById(R.id.txt_service_item_name);
                    Glide.with(this)
                            .load(vehicleinfoService.getIcon())
                            .into(image_service_icon);
                    txt_service_item_name.setText(vehicleinfoService.getTitle());
                    layout_other.addView(child);
                    layout_other.setVisibility(View.VISIBLE);
                    txt_other_service.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // Reached when the list is null or empty, for example when the extras are missing or
            // the JSON is "[]".
            layout_shortcut.setVisibility(View.GONE);
            txt_kj_service.setVisibility(View.GONE);
            layout_member.setVisibility(View.GONE);
            txt_member_service.setVisibility(View.GONE);
            layout_other.setVisibility(View.GONE);
            txt_other_service.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initRequest() {
        // Adds no requests of its own; it only delegates to the base class.
        super.initRequest();
    }

    /**
     * Bound to the back view through ButterKnife, so this runs on that view's click.
     */
    @OnClick(R.id.back)
    public void onClickBack() {
        finish();
    }
}
