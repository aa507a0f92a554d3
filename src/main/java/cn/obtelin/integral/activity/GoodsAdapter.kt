/*
 * Binds one redeemable product per list row: its image with rounded corners, title, tagline, a
 * price label built from points and money, and a fixed button text. Taps are passed out through
 * two optional callbacks that the owning screen sets: one for the button and one for the whole
 * row.
 */
package cn.obtelin.integral.activity

import android.content.Context
import android.view.View
import android.widget.ImageView

import cn.obtelin.R
import cn.obtelin.common.base.RecyclerBaseAdapter
import cn.obtelin.common.base.RecyclerBaseViewHolder
import cn.obtelin.common.util.MathUtil
import cn.obtelin.common.util.OneCallBack
import cn.obtelin.common.util.ScreenUtil
import cn.obtelin.integral.model.ProductsResult
import cn.obtelin.weidget.RoundedCornerCenterCrop

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The layout can be swapped; the grid screen passes a vertical layout, which must still hold the
 * view ids bound below.
 */
class GoodsAdapter(context: Context, layoutId: Int = R.layout.item_integral_goods) :
    RecyclerBaseAdapter<ProductsResult.Product>(context, layoutId) {

    /**
     * Fired from tv_submit; while null, the tap does nothing.
     */
    var callBack: OneCallBack<ProductsResult.Product>? = null
    /**
     * Fired from root_cl; while null, the tap does nothing.
     */
    var rootCallBack: OneCallBack<ProductsResult.Product>? = null

    override fun bindData(
        holder: RecyclerBaseViewHolder,
        t: ProductsResult.Product,
        position: Int
    ) {
        val img = holder.getView<ImageView>(R.id.iv_photo)
        // Image loading is skipped when getView returns null for iv_photo.
        if (img != null) {
            // A null img_url loads the orange shape drawable instead, with the same 5dp corner
            // transform.
            Glide.with(context)
                .load(t.img_url ?: R.drawable.shape_orange_radius_6)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCornerCenterCrop(
                            ScreenUtil.dp2px(5)
                        )
                    )
                )
                .into(img)
        }
        holder.setText(R.id.tv_name, t.title)

        holder.setText(R.id.tv_tip, t.adv_words)

        // Each part appears only when positive, and the separator only when both are. Example:
        // point 100 and price 9.9 give the formatted points + "积分" + " + " + the formatted price +
        // "元". Both zero leave an empty label.
        var priceStr = ""
        if (t.point > 0) {
            priceStr = MathUtil.formatFloat(t.point) + "积分"
        }

        if (t.point > 0 && t.price > 0) priceStr += " + "
        if (t.price > 0) {
            priceStr += MathUtil.formatFloat(t.price) + "元"
        }
        holder.setText(R.id.tv_price, priceStr)
        holder.setText(R.id.tv_submit, "立即兑换")

        // Listeners are set again on every bind so each captures this row's item, not a recycled
        // row's.
        holder.setOnClickListener(R.id.tv_submit, View.OnClickListener {
            callBack?.call(t)
        })
        holder.setOnClickListener(R.id.root_cl, View.OnClickListener {
            rootCallBack?.call(t)
        })
    }

}
