/*
 * Reads a match verdict and a vehicle id from a response. No setters exist, so the fields are
 * filled only by reflection or by code in this package.
 */
package cn.obtelin.uservehicleinfo.model;

import android.text.TextUtils;

import cn.obtelin.common.network.RequestBaseResult;

public class VehicleMatchResult extends RequestBaseResult {

    Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        String is_match;
        int vehicle_id;

        public String getIs_match() {
            return is_match;
        }

        public int getVehicle_id() {
            return vehicle_id;
        }

        /**
         * True only for exactly "Y". TextUtils.equals compares case-sensitively and treats null as
         * unequal to "Y", so null, "y" and "N" all yield false.
         */
        public boolean isMatch(){
            return TextUtils.equals("Y",is_match);
        }
    }
}
