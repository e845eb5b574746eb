/*
 * Nine click callbacks, each receiving the clicked View; an implementer must provide all of them.
 */
package app.cloud

import android.view.View

/**
 * 点击事件回调
 */
interface GameActionListener {
    fun clickRefresh(view: View)
    fun clickCloudPlay(view: View)
    fun clickQuitOnHook(view: View)
    fun clickBuy(view: View)
    fun clickTryOrBought(view: View)
    fun clickSelectEquipment(view: View)
    fun clickEditName(view: View)
    fun clickRenew(view: View)
    fun clickCheck(view: View)
}
