/*
 * Callbacks TruckTeamChooseActivity implements for going back, opening a team list and returning a
 * binding.
 */
package cn.obtelin.service.activity;

public interface TruckTeamChooseController {
    void onBack();

    void onChooseTeam(int motorcade_id);

    void onBindComplete(int vehicle_id, int region_id, int motorcade_id);

}
