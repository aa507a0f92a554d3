package cn.obtelin.service.model;

import android.text.TextUtils;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * Response listing the user's vehicles.
 */
public class VehicleListResult extends RequestBaseResult {

    List<Vehicle> result;

    public List<Vehicle> getResult() {
        return result;
    }

    public static class Vehicle {
        /**
         * vehicle_id :
         * plate_number :
         * is_direct : N
         * motorcade_id : 0
         * motorcade_name :
         */
        int vehicle_id;
        String plate_number;
        String is_direct;
        int motorcade_id;
        String motorcade_name;
        /**
         * transfer_type is an int and defaults to 0 when the key is absent.
         */
        int transfer_type;

        public int getVehicle_id() {
            return vehicle_id;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public int getMotorcade_id() {
            return motorcade_id;
        }

        public String getMotorcade_name() {
            return motorcade_name;
        }

        /**
         * True only for exactly "Y"; a null, "N" or lowercase value returns false.
         */
        public boolean isDirect() {
            return TextUtils.equals("Y", is_direct);
        }

        public int getTransfer_type() {
            return transfer_type;
        }
    }
}
