/*
 * Sends app analytics to the Sensors Data SDK and builds the JSON properties attached to each
 * event. `init(context)` starts the SDK once and registers `superProperties` as a dynamic
 * callback, so `svip`, `openLqk` and the channel are added to events from shared state that
 * `updateUserState` changes. The object's init block listens on RxBus and turns posted cards and
 * coupon messages into events through `trackEventWithProperties`. `EventProperties` is a chainable
 * `JSONObject` builder. Its subclasses add keys in their init blocks, so each event's keys come
 * from a chain of superclass constructors.
 */
package app.clone

import android.content.Context
import android.util.Log
import android.view.View

import app.account.ChannelHelper
import app.account.PreferenceStore
import app.account.UserManager
import app.promo.PreloadManager

import bus.RxBus

import cn.luhaoming.libraries.base.BaseSensorsDataActivity

import com.a3733.cwbgamebox.bean.BeanAdConfig
import com.a3733.cwbgamebox.bean.BeanGameClassName
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanPushAd
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.download.DownloadInstallHelper
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.blankj.utilcode.util.AppUtils
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.core.business.exposure.SAExposureConfig
import com.sensorsdata.analytics.android.sdk.core.business.exposure.SAExposureData

import io.reactivex.disposables.Disposable

import org.json.JSONObject

/**
 * 神策魔术类
 */
object SensorsDataMagic {

    /**
     * Set to true before the SDK starts, so a start that throws is not tried again by later `init`
     * calls.
     */
    var initialized = false
    private var messageSubscription: Disposable? = null
    private var cardSubscription: Disposable? = null
    /**
     * Exposes the private log tag to code outside this object.
     */
    val tag: String
        get() = TAG

    // ---------- fields ----------
    private const val TAG = "SensorsDataMagic"
    /**
     * Read by `superProperties` each time an event is built, so a change here affects only later
     * events.
     */
    var svip: Boolean = false
    var openLqk: Boolean = false

    /**
     * Runs once, when the object is first accessed. From then on, both bus listeners are active,
     * whether or not `init(context)` has been called.
     */
    init {
        cardSubscription = RxBus.getDefault()
            .toObservable(BeanCard::class.java)
            .subscribe { card: BeanCard? ->
                if (card != null) {
                    // Each `BeanCard` posted on the bus becomes a `game_rewards_claim` event,
                    // built from the card's game plus the card's title and section.
                    trackEventWithProperties("game_rewards_claim", CardRewardProperties(card))
                }
            }

        // 领取代金券
        messageSubscription = RxBus.getDefault()
            .toObservable(RxBusBaseMessage::class.java)
            .subscribe { msg: RxBusBaseMessage? ->
                if (msg!!.code == 10000) {
                    // Only messages with code 10000 get here. Their object is matched against two
                    // coupon types and any other type is ignored. Both branches send the same
                    // three `get_voucher` keys, and only the first calls `toString` on the id.
                    when (val obj = msg.getObject()) {
                        is JBeanAllCoupon.DataBean.BeanAllCoupon -> {
                            trackEventWithProperties(
                                "get_voucher",
                                EventProperties()
                                    .putString("voucher_id", obj.getId().toString())
                                    .putString("voucher_name", obj.getTitle())
                                    .putString("voucher_amount", obj.getMoney())
                            )
                        }

                        is BeanCoupon -> {
                            trackEventWithProperties(
                                "get_voucher",
                                EventProperties()
                                    .putString("voucher_id", obj.getId())
                                    .putString("voucher_name", obj.getTitle())
                                    .putString("voucher_amount", obj.getMoney())
                            )
                        }
                    }
                }
            }
    }

    /**
     * 全局属性
     */
    private fun superProperties(): JSONObject? {
        // The SDK calls this through the callback registered in `init`. If building the properties
        // fails, it returns null instead of throwing into the SDK.
        try {
            return EventProperties()
                .putBoolean("is_svip", svip)
                .putBoolean("is_open_lqk", openLqk)
                .putString("channel_source", ChannelHelper.getInstance().getChannel())
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 添加曝光视图
     *
     * @param event 事件名
     */
    @Suppress("SameParameterValue")
    fun trackExposure(
        view: View,
        event: String,
        exposureIdentifier: String,
        properties: JSONObject?
    ) {
        // Attaches `properties` only when non-null, then registers the view with the SDK's
        // exposure tracking under the rules set in `init`. Any exception is printed and swallowed.
        try {
            val data = SAExposureData(event, exposureIdentifier)
            if (properties != null) {
                data.setProperties(properties)
            }
            SensorsDataAPI.sharedInstance().addExposureView(view, data)
            Log.e(
                TAG,
                "addExposureView ====>  key：$event  标识：$exposureIdentifier  参数：${properties?.toString()}"
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 获取当前用户的匿名 ID
     *
     * @return the anonymous id
     */
    fun getAnonymousId(): String? {
        // An SDK failure is printed and an empty string is returned, so this method never throws.
        try {
            return SensorsDataAPI.sharedInstance().getAnonymousId()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 分类id转分类名称列表
     *
     * @param cateIds 原始id
     * @return name list
     * @see BeanGameClassName
     */
    fun resolveCateTitles(cateIds: String?): List<String>? {
        // Splits the ids on commas and maps each one to its title from the preloaded category
        // list. An id keeps its raw text when nothing matches or the title is null. For example,
        // "3,9", where only 3 has title "RPG", gives ["RPG", "9"].
        if (cateIds != null) {
            val ids: List<String> =
                cateIds.split(",")
            val results: MutableList<String> =
                ArrayList<String>()
            for (cateId in ids) {
                var name: String = cateId
                // Fetched again for each id. If the lookup or its `cate_ids` is null, every id is
                // returned unchanged.
                val game_class_name: BeanGameClassName? =
                    PreloadManager.getInstance().getGame_class_name()
                val cate_ids = game_class_name?.getData()?.getCate_ids()
                if (cate_ids != null) {
                    for (cateIdBean in cate_ids) {
                        if (cateId == cateIdBean.getId()) {
                            val title: String? = cateIdBean.getTitle()
                            if (title != null) {
                                name = title
                            }
                            // Stops at the first matching entry, so if an id appears twice in the
                            // lookup, the first title wins.
                            break
                        }
                    }
                }
                results.add(name)
            }
            return results
        }
        // Reached only when cateIds is null, which gives an empty list.
        return cateIds?.let { listOfNotNull(it) } ?: ArrayList()
    }

    /**
     * 分类id转分类名称
     *
     * @param classid 原始id
     * @return a name
     * @see BeanGameClassName
     */
    fun resolveClassName(classid: String?): String? {
        // Does the same lookup as `resolveCateTitles`, but against `class_ids` for one id.
        // Unmatched ids come back unchanged. A null input matches an entry whose class id is also
        // null.
        var classid = classid
        val game_class_name: BeanGameClassName? =
            PreloadManager.getInstance().getGame_class_name()
        val class_ids = game_class_name?.getData()?.getClass_ids()
        if (class_ids != null) {
            for (classIdBean in class_ids) {
                if (classid == classIdBean.getClassid()) {
                    val classname: String? = classIdBean.getClassname()
                    if (classname != null) {
                        classid = classname
                    }
                    break
                }
            }
        }
        return classid
    }

    /**
     * 构造游戏名
     *
     * @param game 原始游戏
     * @return a name
     */
    fun buildGameName(game: BeanGame?): String? {
        // For main title "A" and subtitle "B" the result is "A（B）" with full-width parentheses. An
        // empty or null subtitle gives "A". An empty or null main title gives `game.title`, and a
        // null game gives null.
        if (game == null || game.getMainTitle() == null || 0 >= game.getMainTitle().length) {
            return game?.title
        } else if (game.getSubtitle() == null || 0 >= game.getSubtitle().length) {
            return game.getMainTitle()
        } else {
            return game.getMainTitle() + "（" + game.getSubtitle() + "）"
        }
    }

    /**
     * 获取服务端地址url
     */
    val serverUrl: String
        get() {
            // Test modes "a" and "c" select project "default". Any other value, null included,
            // selects "production".
            val testMode: String? = PreferenceStore.getInstance().getTestMode()
            val which =
                if (testMode == "a" || testMode == "c") "default" else "production"
            return "https://analytics.example/sa?project=$which"
        }

    // ---------- public API ----------

    /**
     * 初始化
     *
     * @param context a context
     */
    fun init(context: Context) {
        // Repeated calls return here. Because the flag is set before setup, a failed setup is not
        // retried.
        if (initialized) {
            return
        }
        try {
            initialized = true
            // The URL is read only here, so a later test-mode change does not affect the running
            // SDK.
            val options = SAConfigOptions(serverUrl)
            options.setExposureConfig(SAExposureConfig(1f, 0.0, false))
                .enableJavaScriptBridge(true)
                .enableLog(false)
            SensorsDataAPI.startWithConfigOptions(context, options)
            // The lambda is re-evaluated by the SDK rather than captured once, so later
            // `updateUserState` calls take effect without registering again.
            SensorsDataAPI.sharedInstance()
                .registerDynamicSuperProperties { superProperties() }
            // 开启启动、退出事件的自动采集
            val autoTrackEventTypes: MutableList<SensorsDataAPI.AutoTrackEventType?> =
                ArrayList<SensorsDataAPI.AutoTrackEventType?>()
            autoTrackEventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_START)
            autoTrackEventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_END)
            // Only `APP_START` and `APP_END` are auto-tracked here.
            SensorsDataAPI.sharedInstance().enableAutoTrack(autoTrackEventTypes)
            // 激活事件
            SensorsDataAPI.sharedInstance().trackAppInstall()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 登录
     *
     * @param user
     *
     */
    fun login(user: BeanUser?) {
        try {
            // A null user or null user id does nothing and leaves the SDK's current login as it
            // is.
            if (user != null && user.getUserId() != null) {
                SensorsDataAPI.sharedInstance().login(user.getUserId())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 注销
     *
     */
    fun logout() {
        try {
            SensorsDataAPI.sharedInstance().logout()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 更新 sv 状态
     *
     * @param user a user
     */
    fun updateUserState(user: BeanUser?) {
        // `svip` is true only for a non-null user with `getIsSvip`. `openLqk` is read from
        // `UserManager` whatever user is passed, so a null user clears `svip` but not `openLqk`.
        svip = user != null && user.getIsSvip()
        openLqk =
            UserManager.getInstance().isSqkMember
    }

    /**
     * 事件
     *
     * @param event a event
     */
    fun trackEvent(event: String) {
        // Passing null properties takes the track branch without properties.
        trackEventWithProperties(event, null)
    }

    /**
     * 事件
     *
     * @param event      a event
     * @param properties a properties
     */
    fun trackEventWithProperties(event: String, properties: JSONObject?) {
        try {
            // An empty object is treated like null. For example, an `EventProperties` whose
            // putters all got null keys is tracked without properties.
            if (properties != null && properties.length() > 0) {
                SensorsDataAPI.sharedInstance().track(event, properties)
            } else {
                SensorsDataAPI.sharedInstance().track(event)
            }
            Log.e(TAG, "track ====> $event  参数：${properties?.toString()}")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // ---------- ==================== 内部类：EventProperties 及各种子类 ====================

    open class EventProperties : JSONObject() {
        /**
         * A null key is ignored. Like every putter below, this returns `this` so calls can be
         * chained.
         */
        fun delete(key: String?): EventProperties {
            if (key != null) {
                try {
                    remove(key)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            return this
        }

        /**
         * A null value writes nothing, so the key is absent from the event. This differs from
         * `putString`.
         */
        fun putBoolean(key: String?, value: Boolean?): EventProperties {
            return this.putValue(key, value)
        }

        fun putFloat(key: String?, value: Float?): EventProperties {
            return this.putValue(key, value)
        }

        fun putInt(key: String?, value: Int?): EventProperties {
            return this.putValue(key, value)
        }

        fun putLong(key: String?, value: Long?): EventProperties {
            return this.putValue(key, value)
        }

        /**
         * A null string is stored as "暂无" instead of being skipped, so a non-null key is always
         * written.
         */
        fun putString(key: String?, value: String?): EventProperties {
            return this.putValue(key, value ?: "暂无")
        }

        /**
         * A null list is written as an empty list, so the key is still present.
         */
        fun putStringList(key: String?, list: List<String>?): EventProperties {
            return this.putValue(key, list ?: mutableListOf<String>())
        }

        /**
         * 设置事件的属性
         *
         * @param key   事件的属性名称
         * @param value 事件的属性
         * @return 属性包装类
         */
        fun putValue(key: String?, value: Any?): EventProperties {
            // A null key or null value leaves the object unchanged. `JSONObject.put` rejects
            // non-finite numbers such as `Float.NaN`. That exception is printed and the key is not
            // written.
            if (key != null && value != null) {
                try {
                    this.put(key, value)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            return this
        }
    }

    /**
     * Kotlin runs superclass init blocks first, so keys are added from `GameProperties`, then the
     * price, then `review_status`. A later put on the same key overwrites the earlier value.
     */
    open class ReviewedPriceProperties(
        game: BeanGame?,
        price: Float,
        review_status: String?
    ) :
        AltAccountPriceProperties(game, price) {
        init {
            putString("review_status", review_status)
        }
    }

    open class AltAccountPriceProperties(game: BeanGame?, price: Float) :
        GameProperties(game) {
        init {
            putFloat("alt_account_price", price)
        }
    }

    /**
     * Fills the base game keys. With a null game, `game_id` and `game_name` become "暂无" and
     * `game_fenlei` becomes an empty list.
     */
    open class GameProperties(game: BeanGame?) : EventProperties() {
        init {
            putString("game_id", game?.id)
            putString("game_type", resolveClassName(game?.classid))
            putString("game_name", buildGameName(game))
            putStringList("game_fenlei", resolveCateTitles(game?.cate))
        }
    }

    /**
     * Adds the game size on top of the base game keys.
     */
    open class GameSizeProperties(val game: BeanGame?) : GameProperties(game) {
        init {
            putString("game_size", game?.sizeA)
        }
    }

    /**
     * Adds the game's `section_name` as `source_module`, and always writes `adv_id` as "暂无".
     */
    open class GameSourceProperties(game: BeanGame?) : GameSizeProperties(game) {
        init {
            putString("source_module", game?.section_name)
            putString("adv_id", "暂无")
        }
    }

    /**
     * Converts the download record into a game before the parent keys are built. `source_page` is
     * added only when the context is a `BaseSensorsDataActivity`.
     */
    open class DownloadProperties(context: Context, downloadInfo: DownloadInfo?) :
        GameSourceProperties(DownloadInstallHelper.toBeanGame(downloadInfo)) {
        init {
            if (context is BaseSensorsDataActivity) {
                putString("source_page", context.sourceActName)
            }
        }
    }

    /**
     * For any context other than a `BaseSensorsDataActivity`, `page_name` is left out, not set to
     * "暂无".
     */
    open class PageProperties(context: Context) : EventProperties() {
        init {
            if (context is BaseSensorsDataActivity) {
                putString("page_name", context.getSourceActName())
            }
        }
    }

    /**
     * Section keys are always written. `source` is written only for a `BaseSensorsDataActivity`
     * context.
     */
    open class SectionProperties(context: Context, bean: UpHomeSelectIndex.DataBean?) :
        EventProperties() {
        init {
            putString("section_name", bean?.headerTitle)
            putString("section_id", bean?.id)
            if (context is BaseSensorsDataActivity) {
                putString("source", context.getSourceActName())
            }
        }
    }

    open class GameContextProperties(context: Context, game: BeanGame?) :
        GameSourceProperties(game) {
        init {
            if (context is BaseSensorsDataActivity) {
                if (!game?.section_name.isNullOrEmpty()) {
                    game?.section_name = context.sourceModule
                }
                // The escaped dollar writes the literal key `$title`. None of these three keys is
                // written for other contexts.
                putString("\$title", context.actName)
                putString("referrer_page_name", context.getSourceName())
                putString("referrer_page_button", "暂无")
            }
        }
    }

    /**
     * Inherits `page_name` from `PageProperties`. The index is stored as a string.
     */
    open class GameListItemProperties : PageProperties {
        constructor(
            context: Context,
            game_id: String?,
            game_name: String?,
            section_name: String?,
            game_index: Int
        ) : super(context) {
            putString("section_name", section_name)
            putString("game_id", game_id)
            putString("game_name", game_name)
            putString("game_index", game_index.toString())
        }

        /**
         * 列表点击事件的构造函数
         *
         * @param context
         * @param game
         * @param game_index
         */
        constructor(context: Context, game: BeanGame?, game_index: Int) : this(
            context,
            game?.id,
            buildGameName(game),
            game?.section_name,
            if (game == null || game.real_position == -1) game_index else game.real_position
        )
    }

    /**
     * Takes `game_index` already as a string, unlike `GameListItemProperties`, which converts an
     * `Int`.
     */
    open class TabGameProperties(
        context: Context,
        game: BeanGame?,
        tab_name: String?,
        game_index: String?
    ) :
        PageProperties(context) {
        init {
            putString("tab_name", tab_name)
            putString("game_id", game?.id)
            putString("game_name", buildGameName(game))
            putString("game_index", game_index)
        }
    }

    /**
     * Adds `button_name` to the tab, game and page keys.
     */
    open class TabButtonProperties(
        context: Context,
        game: BeanGame?,
        tab_name: String?,
        game_index: String?,
        button_name: String?
    ) :
        TabGameProperties(context, game, tab_name, game_index) {
        init {
            putString("button_name", button_name)
        }
    }

    /**
     * The game keys come from `card.game`, so a null card gives "暂无" for `game_id`, `game_name`
     * and `game_size`.
     */
    open class CardRewardProperties(card: BeanCard?) : GameSizeProperties(card?.game) {
        init {
            // 广告ID
            putString("adv_id", "暂无")
            // 领取类型
            putString("reward_type", card?.title)
            // 数据来源
            putString("data_source", card?.section_name)
        }
    }

    /**
     * Adds the package id and name to the base game keys. Null values become "暂无".
     */
    open class GiftPackageProperties(game: BeanGame?, id: String?, name: String?) :
        GameProperties(game) {
        init {
            putString("Package_id", id)
            putString("package_name", name)
        }
    }

    /**
     * Both values are non-null primitives, so they are written unless `putValue` rejects the
     * float.
     */
    open class PackageQuantityProperties(
        game: BeanGame?,
        Package_quantity: Int,
        total_value: Float
    ) : GameProperties(game) {
        init {
            putInt("Package_quantity", Package_quantity)
            putFloat("total_value", total_value)
        }
    }

    /**
     * The install check runs on the device when the object is constructed. It gives "已安装" or "未安装"
     * for the game's package name.
     */
    open class InstallStatusProperties(game: BeanGame?) : GameProperties(game) {
        init {
            putString(
                "game_installation_status",
                if (AppUtils.isAppInstalled(game?.packageName)) "已安装" else "未安装"
            )
        }
    }

    /**
     * When `adConfig` is null, `banner_type` becomes the text "null", because Kotlin's nullable
     * `toString` is called. It does not fall back to "暂无".
     */
    open class AdPopupProperties(context: Context, adConfig: BeanAdConfig?) :
        PageProperties(context) {
        init {
            putString("popup_id", adConfig?.pop_id)
            putString("banner_name", adConfig?.title)
            putString("banner_type", adConfig?.type.toString())
        }
    }

    /**
     * Adds only `post_type` to the game size keys.
     */
    open class PostProperties(game: BeanGame?, content: String?, post_type: String?) :
        GameSizeProperties(game) {
        init {
            // 发帖类型
            putString("post_type", post_type)
        }
    }

    /**
     * The index is stored as a string, after `page_name` from `PageProperties`.
     */
    open class IconProperties(context: Context, icon_name: String?, icon_index: Int) :
        PageProperties(context) {
        init {
            putString("icon_index", icon_index.toString())
            putString("icon_name", icon_name)
        }
    }

    /**
     * Same layout as `IconProperties`, with banner keys.
     */
    open class BannerProperties(context: Context, banner_name: String?, banner_index: Int) :
        PageProperties(context) {
        init {
            putString("banner_index", banner_index.toString())
            putString("banner_name", banner_name)
        }
    }

    /**
     * Adds a fixed `button_name` after the popup keys from `AdPopupProperties`.
     */
    open class ActivityBannerProperties(context: Context, adConfig: BeanAdConfig?) :
        AdPopupProperties(context, adConfig) {
        init {
            putString("button_name", "活动图")
        }
    }

    /**
     * 开屏广告属性
     *
     */
    open class PushAdProperties(val ad: BeanPushAd?) : EventProperties() {
        /**
         * Each of the three keys falls back to "暂无" when the ad or its field is null.
         */
        init {
            putString("splash_screen_id", ad?.id)
            putString("splash_screen_name", ad?.title)
            putString("splash_screen_type", ad?.tuiType)
        }
    }
}
