package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Answer to saving a vehicle's licence data (POST /users/vehicle): the vehicle's id.
 */
public class PostVehicleInfoToServerResult extends RequestBaseResult {

    private PostVehicleInfoToServerBean result;

    public PostVehicleInfoToServerBean getResult() {
        return result;
    }

    public void setResult(PostVehicleInfoToServerBean result) {
        this.result = result;
    }

    /**
     * vehicle_id is text: it goes into URLs and into ChooseVehicleInfoActivity.newIntent as a String.
     */
    public static class PostVehicleInfoToServerBean {

        private String vehicle_id;

        public String getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
        }
    }
}
