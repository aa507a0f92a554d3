package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * Response listing motorcades; fields are package-private so the JSON parser fills them directly.
 */
public class ServiceMotorcadeResult extends RequestBaseResult {

    List<Motorcade> result;

    public List<Motorcade> getResult() {
        return result;
    }

    public static class Motorcade {

        /**
         * region_id links a motorcade to a Region from ServiceRegionsResult.
         */
        int region_id;

        /**
         * motorcade_id : 88
         * motorcade_name : 人生无常车队
         * address : xx省xx市人生无常高速xx道xx口
         */
        String address;
        int motorcade_id;
        String motorcade_name;

        public int getRegion_id() {
            return region_id;
        }

        public int getMotorcade_id() {
            return motorcade_id;
        }

        public String getMotorcade_name() {
            return motorcade_name;
        }

        public String getAddress() {
            return address;
        }
    }
}
