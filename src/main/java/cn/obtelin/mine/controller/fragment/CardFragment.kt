/*
 * Shows the user's cards in a pull-to-refresh list, or a login prompt when the user is not logged
 * in. Each resume and each pull re-checks the stored login flag and, when logged in, requests the
 * card holder list. A successful response replaces the adapter's data and attaches an add-card
 * footer the first time. Each row binds as an oil card or as a member card depending on whether
 * level_id is empty, and its icon and background images load through Glide.
 */
package cn.obtelin.mine.controller.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelin.R
import cn.obtelin.common.base.BaseFragment
import cn.obtelin.common.base.BaseRefreshLayout
import cn.obtelin.common.base.HeaderFooterRecyclerBaseAdapter
import cn.obtelin.common.base.RecyclerBaseViewHolder
import cn.obtelin.common.constant.AppConstant
import cn.obtelin.common.custom.SpaceItemDecoration
import cn.obtelin.common.network.HttpResponse
import cn.obtelin.common.util.ScreenUtil
import cn.obtelin.common.util.SharePreferenceUtil
import cn.obtelin.login.controller.activity.LoginActivity
import cn.obtelin.mine.controller.activity.AddCardActivity
import cn.obtelin.mine.controller.activity.MineWalletActivity
import cn.obtelin.mine.model.bean.CardHolderResult
import cn.obtelin.service.activity.ChargeOilCardActivity
import cn.obtelin.weidget.ToastUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class CardFragment : BaseFragment() {
    /**
     * Created in initView; the response callbacks reach it through safe calls.
     */
    private var adapter: HeaderFooterRecyclerBaseAdapter<CardHolderResult.Card>? = null
    override fun initView() {
        super.initView()
        requireView().findViewById<BaseRefreshLayout>(R.id.refreshLayout).setOnRefreshListener({ onRefreshInfo() })
        requireView().findViewById<TextView>(R.id.goto_login).setOnClickListener({
            startActivity(Intent(context, LoginActivity::class.java))
        })
        // Binding is passed to onBindData, so all row logic for item_card lives in one method.
        adapter = object : HeaderFooterRecyclerBaseAdapter<CardHolderResult.Card>(context, R.layout.item_card) {
            override fun bindData(holder: RecyclerBaseViewHolder, item: CardHolderResult.Card, position: Int) {
                onBindData(holder, item)
            }

        }

        val rv = requireView().findViewById<RecyclerView>(R.id.recycler)
        rv.setLayoutManager(LinearLayoutManager(context));
        // Puts 12 dp of spacing between rows, converted to pixels for the decoration.
        requireView().findViewById<RecyclerView>(R.id.recycler).addItemDecoration(SpaceItemDecoration(ScreenUtil.dp2px(12)))
        requireView().findViewById<RecyclerView>(R.id.recycler).setAdapter(adapter)
    }

    private fun onBindData(holder: RecyclerBaseViewHolder, item: CardHolderResult.Card) {
        // The icon loads straight into the row's ImageView, with Glide scoped to this fragment.
        Glide.with(this).load(item.card_icon).into(holder.getView<View>(R.id.card_icon) as ImageView)
        // The background goes through a custom target because it is set as the row's background
        // rather than into an ImageView; the target is tied to the row's view, so a new load
        // replaces any earlier one still pending on a recycled row, and a cleared load puts back
        // the layout's plain background.
        val bgView = holder.getView<View>(R.id.item_root)
        Glide.with(this).load(item.card_bg).into(object : CustomViewTarget<View, Drawable>(bgView) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                bgView.background = resource
            }

            // A failed background load does not change the row's background itself.
            override fun onLoadFailed(errorDrawable: Drawable?) {}

            override fun onResourceCleared(placeholder: Drawable?) {
                bgView.setBackgroundResource(R.color.color_4A4A4A)
            }
        })
        // An empty level_id means an oil card: name, number, last recharge (shown as 0 when
        // missing), plate, and a recharge button that opens ChargeOilCardActivity with this card's
        // vehicle and card ids.
        if (TextUtils.isEmpty(item.level_id)) {
            holder.setText(R.id.card_name, "加油卡 " + item.company)
            holder.setText(R.id.card_number, "NO." + item.card_number)
            holder.setText(R.id.card_last, "上次充值" + (if (TextUtils.isEmpty(item.last_recharge)) "0" else item.last_recharge) + "元")
            holder.setText(R.id.card_bonus_truck, item.province_abbr + item.plate_number)
            holder.setText(R.id.card_withdraw_charge, "充值")
            // The listener is set on every bind, so a recycled row always acts on its current
            // item.
            holder.setOnClickListener(R.id.card_withdraw_charge, View.OnClickListener {
                startActivity(ChargeOilCardActivity.newIntent(context, item.vehicle_id, item.card_id))
            })
        } else {
            // Otherwise it is a member card: the number is blanked, the balance fills the plate
            // slot, and the button opens the wallet to withdraw.
            holder.setText(R.id.card_name, "会员卡 " + item.title)
            holder.setText(R.id.card_number, "")
            holder.setText(R.id.card_last, "我的分红")
            holder.setText(R.id.card_bonus_truck, item.balance)
            holder.setText(R.id.card_withdraw_charge, "提现")
            holder.setOnClickListener(R.id.card_withdraw_charge, View.OnClickListener { startActivity(MineWalletActivity.newIntent(activity)) })
        }
    }

    /**
     * Builds a full-width image button 60 dp tall that opens AddCardActivity, wrapped in a view
     * holder so the adapter can add it as a footer.
     */
    private fun createFooter(): RecyclerBaseViewHolder {
        val btn = ImageView(context)
        btn.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(60))
        btn.scaleType = ImageView.ScaleType.FIT_XY
        btn.setImageResource(R.mipmap.btn_add_card)
        btn.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, AddCardActivity::class.java)
            startActivity(intent)
        })
        return RecyclerBaseViewHolder(context, btn)
    }

    /**
     * Switches between the login prompt and the list from the stored login flag; only the
     * logged-in branch requests cards.
     */
    private fun onRefreshInfo() {
        if (SharePreferenceUtil.isLogin()) {
            requireView().findViewById<LinearLayout>(R.id.layout_goto_login)?.visibility = (View.GONE)
            requireView().findViewById<BaseRefreshLayout>(R.id.refreshLayout)?.visibility = (View.VISIBLE)
            getCards()
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_goto_login)?.visibility = (View.VISIBLE)
            requireView().findViewById<BaseRefreshLayout>(R.id.refreshLayout)?.visibility = (View.GONE)
        }
    }

    private fun getCards() {
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_CARD_HOLDER, object : HttpResponse<CardHolderResult>(CardHolderResult::class.java) {
            override fun onSuccess(bean: CardHolderResult?) {
                // The spinner stops first, so every success path, the early return included, ends
                // the refresh.
                requireView().findViewById<BaseRefreshLayout>(R.id.refreshLayout)?.setRefreshing(false)
                // If any layer of the response is missing or it is not marked successful, the
                // current list stays as it is and a toast is shown.
                if (bean == null || !bean.success() || bean.result == null || bean.result.data == null) {
                    ToastUtils.show(if (bean != null) getString(R.string.error_tip) else null)
                    return
                }
                adapter?.setDataToAdapter(bean.result.data, false)
                // the add-card footer is only attached once
                if (adapter?.mFoots?.size() == 0) {
                    adapter?.addFootView(createFooter())
                }
            }

            // Network failures also end the spinner and show the message unchanged.
            override fun onError(msg: String) {
                requireView().findViewById<BaseRefreshLayout>(R.id.refreshLayout)?.setRefreshing(false)
                ToastUtils.show(msg)
            }
        })
    }

    /**
     * Reloads on every resume, so a card added in AddCardActivity appears on return.
     */
    override fun onResume() {
        super.onResume()
        onRefreshInfo()
    }

    override fun setLayoutID(): Int {
        return R.layout.fragment_card
    }
}
