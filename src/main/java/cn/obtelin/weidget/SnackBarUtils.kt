/*
 * Shows an indefinite Snackbar on the given view, with larger, unclamped message text and a
 * colored action whose only effect is to dismiss it. It restyles the bar by walking Material's
 * internal view tree: the snackbar view's first child is the content layout, and that layout's
 * children 0 and 1 are the message and the action button.
 */
package cn.obtelin.weidget

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

class SnackBarUtils {
    companion object {
        fun show(view: View, content: String, actionContent: String) {
            val snackbar = Snackbar.make(
                view,
                content,
                Snackbar.LENGTH_INDEFINITE
            )
            // 第一个子 View 为消息文字，第二个为按钮
            (snackbar.view as ViewGroup).let {
                // The casts assume this hierarchy; a different layout would throw
                // ClassCastException.
                it.getChildAt(0).let {
                    (it as SnackbarContentLayout).run {
                        getChildAt(0).let {
                            (it as TextView).run {
                                textSize = 16.toFloat()
                                maxLines = Int.MAX_VALUE
                                ellipsize = null
                            }
                        }
                        getChildAt(1).let {
                            (it as TextView).run {
                                textSize = 16.toFloat()
                                setTextColor(Color.parseColor("#FF4060"))
                            }
                        }
                    }
                }
            }
            snackbar.setAction(actionContent) {
                snackbar.dismiss()
            }
            snackbar.show()
        }
    }
}
