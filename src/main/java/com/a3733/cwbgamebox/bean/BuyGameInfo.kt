/*
 * Response holder for buying a game: the amount as text, the game, and the payment ways with their
 * exchange-rate details.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

class BuyGameInfo : JBeanBase() {

    var data: Data? = null

    class Data {
        var buy_amount: String? = null

        var game: BeanGame? = null

        var payway_list: List<PaywayList>? = null

        var payway_more: Int = 0
    }

    class PaywayList {

        var exchange_rate_info: ExchangeRateInfo? = null

        var icon: String? = null

        /**
         * Int flag, 0 when not set.
         */
        var is_priority: Int = 0

        var key: String? = null

        var name: String? = null

        class ExchangeRateInfo {

            /**
             * Whole-number rate that defaults to 0 when not filled in.
             */
            var exchange_rate: Int = 0

            var fh_unit: String? = null

            var unit: String? = null

        }
    }
}
