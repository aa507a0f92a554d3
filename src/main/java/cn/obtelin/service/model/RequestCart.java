package cn.obtelin.service.model;

/**
 * One cart entry of an order request. A list of these is sent as JSON in the "cart_list" form
 * field and read back from it.
 */
public class RequestCart {

    private int service_id;
    private int item_id;
    /**
     * Set only for fleet (moorage) entries; 0 elsewhere.
     */
    private int service_region_id;

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getService_region_id() {
        return service_region_id;
    }

    public void setService_region_id(int service_region_id) {
        this.service_region_id = service_region_id;
    }
}
