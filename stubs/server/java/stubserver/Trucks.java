/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's trucks (VehicleApi): each POST /users/vehicle with a new plate adds one, a known plate
 * updates it. Other areas read them with {@link #of(User)} and {@link #find(User, int)} and move a
 * truck's services on with {@link Truck#setStatus(int, String)} (e.g. an ETC card applied for or
 * bound) or bind it to a fleet with {@link Truck#motorcadeId}.
 */
public final class Trucks {

    /** Service states as the app reads them (VehicleInfoResult.VehicleinfoService.status). */
    public static final String APPLY = "SERVICE_APPLY";
    public static final String UNPAID = "SERVICE_UNPAID";
    public static final String HANDLING = "SERVICE_HANDLING";
    public static final String INUSE = "SERVICE_INUSE";
    public static final String UNBIND = "SERVICE_UNBIND";
    public static final String RENEW = "SERVICE_RENEW";

    /** One truck with its driving licence, the specs chosen for it and its services. */
    public static final class Truck {
        public final int id;
        public final String createdAt;
        public String provinceCode = "";
        public String provinceAbbr = "";
        public String plateNumber = "";
        public String vin = "";
        public String engineNumber = "";
        /** Paths of the licence photos as the app posts them ("/files/…"). */
        public String frontsidePath = "";
        public String backsidePath = "";
        /** The OCR answer the app sent back as raw_info, as text. */
        public String rawInfo = "";
        /** Ids of the catalogue's vehicle_options; 0 = not chosen. */
        public int effluentStandardId;
        public int plateColorId;
        public int payloadId;
        /** 0 none, 1 transfer paid, 2 transferred (set by the fleet transfer flow). */
        public int transferType;
        /** The fleet (motorcade_id) the truck is bound to; 0 none. */
        public int motorcadeId;
        /** Services whose state is not SERVICE_APPLY, by service_id, in the order they left it. */
        final Map<Integer, String> statuses = new LinkedHashMap<>();

        Truck(int id) {
            this.id = id;
            this.createdAt = State.now();
        }

        /** The state of one service on this truck (SERVICE_APPLY until something moved it). */
        public String status(int serviceId) {
            String status = statuses.get(serviceId);
            return status == null ? APPLY : status;
        }

        /** Moves a service of this truck to another state; SERVICE_APPLY puts it back. */
        public void setStatus(int serviceId, String status) {
            statuses.remove(serviceId);
            if (!APPLY.equals(status)) {
                statuses.put(serviceId, status);
            }
        }

        /** True when the licence is complete: plate, VIN, engine number and both photos. */
        public boolean licenceComplete() {
            return !plateNumber.isEmpty() && !vin.isEmpty() && !engineNumber.isEmpty()
                    && !frontsidePath.isEmpty() && !backsidePath.isEmpty();
        }
    }

    /** Truck ids are unique over all users. */
    static final class Ids {
        int next = 1;
    }

    public final List<Truck> list = new ArrayList<>();
    /** Set when the user chose "not now" on the Truck tab's settle tip (POST_SKIPAFFILIATE). */
    public boolean settleTipSkipped;

    public static Trucks of(User user) {
        return user.part(Trucks.class, Trucks::new);
    }

    /** The user's truck with this id, or null. */
    public static Truck find(User user, int vehicleId) {
        for (Truck truck : of(user).list) {
            if (truck.id == vehicleId) {
                return truck;
            }
        }
        return null;
    }

    /** The user's truck with this plate (province abbreviation + number), or null. */
    Truck byPlate(String provinceAbbr, String plateNumber) {
        for (Truck truck : list) {
            if (truck.provinceAbbr.equals(provinceAbbr) && truck.plateNumber.equals(plateNumber)) {
                return truck;
            }
        }
        return null;
    }

    Truck add(State state) {
        Truck truck = new Truck(state.part(Ids.class, Ids::new).next++);
        list.add(truck);
        return truck;
    }
}
