/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Regions and delivery addresses: the region picker (AddressChooseDialog, ProvinceAddressResult),
 * the user's address book (AddressManageActivity, MineAddressInfoActiviy,
 * ChooseReceiverAddressListActivity: UserAddressFromServerResult / UserAddressToServerResult) and
 * the delivery address of an order (ChooseReceiverAddressListActivity, web action 1018).
 */
public final class AddressApi implements Routes.Api {

    /** One delivery address; region names are the catalogue's names for the codes given. */
    public static final class Address {
        public final int addressId;
        public boolean isDefault;
        public String consignee;
        public String mobile;
        public String province;
        public String provinceCode;
        public String city;
        public String cityCode;
        public String district;
        public String districtCode;
        public String town = "";
        public String townCode = "";
        public String address;

        Address(int addressId) {
            this.addressId = addressId;
        }

        /** The UserAddressFromServerBean of this address. */
        Map<String, Object> toResult() {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("address_id", addressId);
            result.put("isdefault", isDefault ? 1 : 0);
            result.put("consignee", consignee);
            result.put("mobile", mobile);
            result.put("province", province);
            result.put("province_code", provinceCode);
            result.put("city", city);
            result.put("city_code", cityCode);
            result.put("district", district);
            result.put("district_code", districtCode);
            result.put("town", town);
            result.put("town_code", townCode);
            result.put("address", address);
            return result;
        }
    }

    /** A user's addresses in the order they were added, and the address chosen for each order. */
    public static final class AddressBook {
        public final List<Address> addresses = new ArrayList<>();
        /** order_number → address_id, set through POST_SET_ADDR. */
        public final Map<String, Integer> orderAddresses = new LinkedHashMap<>();
        private int nextId = 1;

        /** The address with this id, or null. */
        public Address find(int addressId) {
            for (Address address : addresses) {
                if (address.addressId == addressId) {
                    return address;
                }
            }
            return null;
        }
    }

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.Get_Regions, this::regions)
                .get(AppConstant.Post_Add_User_Address, this::list)
                .post(AppConstant.Post_Add_User_Address, this::add)
                .post(AppConstant.Post_Add_User_Address_Update, this::update)
                .post(AppConstant.POST_SET_ADDR, this::setOrderAddress);
    }

    /** The user's address book. */
    public static AddressBook book(User user) {
        return user.part(AddressBook.class, AddressBook::new);
    }

    /**
     * GET Get_Regions?parent_code=C → ProvinceAddressResult: the regions under C ("0" for the
     * provinces). A region with nothing under it answers with no result, which tells the picker
     * that the last level was chosen; an unknown code fails.
     */
    private Object regions(Call call) {
        String parentCode = call.required("parent_code");
        if (!"0".equals(parentCode) && call.catalogue().find("regions", "code", parentCode) == null) {
            throw ApiError.notFound("没有该地区: " + parentCode);
        }
        List<JsonElement> children = new ArrayList<>();
        for (JsonElement element : call.catalogue().array("regions")) {
            if (parentCode.equals(Catalogue.string(element.getAsJsonObject(), "parent_code"))) {
                children.add(element);
            }
        }
        if (children.isEmpty()) {
            return Reply.ok(null, "没有下级地区");
        }
        return children;
    }

    /** GET Post_Add_User_Address → UserAddressFromServerResult: the caller's addresses. */
    private Object list(Call call) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Address address : book(call.user()).addresses) {
            result.add(address.toResult());
        }
        return result;
    }

    /**
     * POST Post_Add_User_Address {consignee, province(_code), city(_code), district(_code),
     * town(_code)?, address, mobile, default 1|0} → UserAddressToServerResult. Adds an address;
     * default 1 makes it the only default one.
     */
    private Object add(Call call) {
        AddressBook book = book(call.user());
        Address address = new Address(book.nextId);
        fill(call, address);
        book.nextId++;
        book.addresses.add(address);
        setDefault(book, address, "1".equals(call.param("default")));
        return Reply.ok(null, "添加成功");
    }

    /**
     * POST Post_Add_User_Address_Update {address_id, the fields of add} →
     * UserAddressToServerResult. Replaces the caller's address with that id.
     */
    private Object update(Call call) {
        AddressBook book = book(call.user());
        int addressId = call.intParam("address_id", -1);
        Address address = book.find(addressId);
        if (address == null) {
            throw ApiError.notFound("没有该地址: " + call.param("address_id"));
        }
        fill(call, address);
        setDefault(book, address, "1".equals(call.param("default")));
        return Reply.ok(null, "修改成功");
    }

    /**
     * POST POST_SET_ADDR {order_number, address_id} → RequestBaseResult: the address the caller's
     * order is sent to (one of the caller's addresses).
     */
    private Object setOrderAddress(Call call) {
        User user = call.user();
        AddressBook book = book(user);
        String orderNumber = call.required("order_number");
        OrderApi.Order order = OrderApi.find(call.state(), orderNumber);
        if (order == null || order.userId != user.id) {
            throw ApiError.notFound("没有该订单: " + orderNumber);
        }
        int addressId = call.intParam("address_id", -1);
        if (book.find(addressId) == null) {
            throw ApiError.notFound("没有该地址: " + call.param("address_id"));
        }
        book.orderAddresses.put(orderNumber, addressId);
        return Reply.ok(null, "收货地址设置成功");
    }

    /** Checks the posted fields and copies them to the address; the region names come from the codes. */
    private static void fill(Call call, Address address) {
        String consignee = call.required("consignee");
        String mobile = LoginApi.mobile(call, "mobile");
        String detail = call.required("address");
        JsonObject province = region(call, "province_code", "0");
        JsonObject city = region(call, "city_code", Catalogue.string(province, "code"));
        JsonObject district = region(call, "district_code", Catalogue.string(city, "code"));
        JsonObject town = call.param("town_code") == null ? null
                : region(call, "town_code", Catalogue.string(district, "code"));
        address.consignee = consignee;
        address.mobile = mobile;
        address.address = detail;
        address.province = Catalogue.string(province, "name");
        address.provinceCode = Catalogue.string(province, "code");
        address.city = Catalogue.string(city, "name");
        address.cityCode = Catalogue.string(city, "code");
        address.district = Catalogue.string(district, "name");
        address.districtCode = Catalogue.string(district, "code");
        address.town = town == null ? "" : Catalogue.string(town, "name");
        address.townCode = town == null ? "" : Catalogue.string(town, "code");
    }

    /** The catalogue region of a posted code, which must lie directly under parentCode. */
    private static JsonObject region(Call call, String name, String parentCode) {
        String code = call.required(name);
        JsonObject region = call.catalogue().find("regions", "code", code);
        if (region == null || !parentCode.equals(Catalogue.string(region, "parent_code"))) {
            throw ApiError.badParam("地区不正确: " + code);
        }
        return region;
    }

    private static void setDefault(AddressBook book, Address address, boolean isDefault) {
        if (isDefault) {
            for (Address other : book.addresses) {
                other.isDefault = false;
            }
        }
        address.isDefault = isDefault;
    }
}
