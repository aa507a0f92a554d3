/*
 * Serializable holder for a login response, with a code, a message, an untyped result and a nested
 * token record.
 */
package cn.obtelin.login.model.bean

import java.io.Serializable

class LoginStateBean : Serializable {
    var code = 0
    var message: String? = null
    var result: Any? = null

    class LoginResBean : Serializable {
        var token: String? = null
        var token_type: String? = null
        var expires_in: String? = null
        var phone: String? = null
    }
}
