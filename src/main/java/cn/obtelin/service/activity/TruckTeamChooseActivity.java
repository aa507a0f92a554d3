/*
 * Hosts a two-step team choice for one vehicle, a city fragment first and then a team fragment
 * stacked on top, and returns the binding to the caller. As TruckTeamChooseController it handles
 * three calls. onBack pops the team step or closes the screen. onChooseTeam pushes the team step
 * with the vehicle id from the launch intent. onBindComplete finishes with RESULT_OK and the ids
 * as extras.
 */
package cn.obtelin.service.activity;

import android.content.Context;
import android.content.Intent;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.service.fragment.TruckTeamChooseCityFragment;
import cn.obtelin.service.fragment.TruckTeamChooseTeamFragment;

public class TruckTeamChooseActivity extends BaseActivityX implements TruckTeamChooseController {

    public static Intent newIntent(Context context, int vehicle_id) {
        Intent intent = new Intent(context, TruckTeamChooseActivity.class);
        intent.putExtra("vehicle_id", vehicle_id);
        return intent;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_truck_team_choose);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Adds the city fragment only when the container is empty, so a recreated activity that
        // already has a fragment in the container does not get a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, new TruckTeamChooseCityFragment())
                    .commit();
        }
    }

    @Override
    public void onBack() {
        // With the team step on the back stack this returns to the city step; with nothing to pop,
        // the activity closes.
        if (!getSupportFragmentManager().popBackStackImmediate()) finish();
    }

    @Override
    public void onChooseTeam(int motorcade_id) {
        int vehicleId = getIntent().getIntExtra("vehicle_id", 0);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.base_in_from_left, R.anim.base_out_from_left, R.anim.base_hold, R.anim.base_out_from_left)
                .add(R.id.content, TruckTeamChooseTeamFragment.newIntent(vehicleId, motorcade_id), "team")
                .addToBackStack("team")
                .commit();
    }

    @Override
    public void onBindComplete(int vehicle_id, int region_id, int motorcade_id) {
        // These extra keys match what callers read back; TruckListActivity reads "vehicle_id".
        Intent intent = new Intent();
        intent.putExtra("vehicle_id", vehicle_id);
        intent.putExtra("region_id", region_id);
        intent.putExtra("motorcade_id", motorcade_id);
        setResult(RESULT_OK, intent);
        finish();
    }
}
