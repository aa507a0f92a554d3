package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Answer to saving an address (POST /users/address/update); only code and message are read.
 */
public class UserAddressToServerResult extends RequestBaseResult {
}
