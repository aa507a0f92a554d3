/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer service (StewardsServiceActivity, MinePersonInfoActivity, ContactCustomerServicePage and
 * others, CustomerServicesResult): the contacts of the data file's "customer_services". The
 * screens show the first entry.
 */
public final class ContactApi implements Routes.Api {

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.GET_CUSTOMERSERVICES_KE_FU, this::contacts);
    }

    /**
     * GET GET_CUSTOMERSERVICES_KE_FU → [{avatar, nick_name, kf_wechat, post_name}]. A signed-in
     * user gets the contact that is his own steward first (the contacts take the users in turn, by
     * account number); others get the list as the data file has it.
     */
    private Object contacts(Call call) {
        JsonArray all = call.catalogue().array("customer_services");
        List<Object> list = new ArrayList<>();
        User user = call.userOrNull();
        int first = user == null || all.size() == 0 ? 0 : (user.id - 1) % all.size();
        for (int i = 0; i < all.size(); i++) {
            list.add(all.get((first + i) % all.size()));
        }
        return list;
    }
}
