package cn.obtelin.login.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Answer to the start-up request (GET /utils/startup); nothing beyond code and message is read.
 */
public class SloganResult extends RequestBaseResult {
}
