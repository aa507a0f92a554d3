/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Collections;

/**
 * Advert positions (ServiceModel): 16 home tab, 17 Mine tab, 18 oil-card recharge, 26 add card,
 * 27 shop tab, 28 truck tab, from the data file's "advert_positions".
 */
public final class AdvertApi implements Routes.Api {

    @Override
    public void register(Routes routes) {
        routes.get("/adverts", this::adverts);
    }

    /**
     * GET /adverts?position_id=N → ServiceModel: a list holding the one position asked for, with
     * its adverts. An unknown position fails (the callers read get(0) of the list).
     */
    private Object adverts(Call call) {
        String positionId = call.required("position_id");
        JsonObject position = call.catalogue().find("advert_positions", "position_id", positionId);
        if (position == null) {
            throw ApiError.notFound("没有该广告位: " + positionId);
        }
        return Collections.singletonList(position);
    }
}
