package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * Response listing selectable service regions.
 */
public class ServiceRegionsResult extends RequestBaseResult {

    List<Region> result;

    public List<Region> getResult() {
        return result;
    }

    public static class Region {

        /**
         * region_id : 25
         * region_name : 锡山
         */
        int region_id;
        String region_name;

        public int getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }
    }
}
