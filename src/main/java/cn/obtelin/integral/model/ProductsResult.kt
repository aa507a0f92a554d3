/*
 * Response with nullable category and product lists; each Product stores price and point as Double
 * and its other attributes as strings.
 */
package cn.obtelin.integral.model

import cn.obtelin.common.network.RequestBaseResult

class ProductsResult : RequestBaseResult() {
    var result: Result = Result()

    class Result {
        var category_list: ArrayList<Category>? = null
        var list: ArrayList<Product>? = null
    }

    class Product {
        var id: String = ""
        /**
         * The only nullable Product field, so readers must handle a missing image.
         */
        var img_url: String? = null
        var title: String = ""
        var price: Double = 0.0
        var point: Double = 0.0
        var adv_words: String = ""
        var sort: String = ""
        var sale_volume: String = ""
        var buy_limit: String = ""
        var stocks: String = ""
    }

    /**
     * Both properties default to empty strings, so Category() builds an empty entry.
     */
    class Category constructor(var id: String = "", var title: String = "")
}
