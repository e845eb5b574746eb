/*
 * Response holder for a created game-purchase order: the order id and type plus the full order
 * record with amounts, ids, status and times.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

class CreateBuyGameOrder : JBeanBase() {

    var data: Data? = null

    class Data {

        var orderId: String? = null

        var orderType: Int = 0

        var orderInfo: OrderInfo? = null

        class OrderInfo {

            var agent_id: Int? = null

            var amount: String? = null

            var closed: Int? = null

            /**
             * Non-null Long defaulting to 0, like pay_time and update_time, while the ids and
             * status stay nullable.
             */
            var create_time: Long = 0

            var from: Int? = null

            var game_id: Int? = null

            var id: Int? = null

            var mem_id: Int? = null

            var original_price: String? = null

            var order_id: String? = null

            var pay_mode: Int? = null

            var pay_time: Long = 0

            var payway:String? = null

            var remark: String? = null

            var status: Int? = null

            var trade_no: String? = null

            var update_time: Long = 0

        }
    }
}
