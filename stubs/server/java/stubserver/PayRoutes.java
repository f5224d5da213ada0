/*
 * Stand-in server for the app's API hosts (stubs/server, see README): a plain billing stand-in for the pay service
 * (pay.payservice.example/api.php, which com.dratetia.clpay asks for an order's pay data). Billing is not rebuilt:
 * each order that the app's hosts make for payment is kept under its serial number, the pay service answers that
 * order's pay data for the chosen channel, and the order stays unpaid (the wallets' stand-ins answer not paid).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Locale;

final class PayRoutes {
    private PayRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // the pay data of a stored order for the channel, a JSON object (com.dratetia.clpay's PayResponse reads every
        // channel's so; WeChatPayer reads its fields, the others hand it to their wallet)
        Route pay = r -> {
            JsonObject order = store.find("pay_orders", "serial_number", r.param("order_id"));
            if (order == null) {
                return Json.fail(0, "订单不存在");
            }
            String serial = Json.str(order, "serial_number");
            String amount = String.format(Locale.US, "%.2f", order.get("amount").getAsDouble());
            String param = "weixin".equals(r.param("channel"))
                    ? Json.of("appid", "stand-in-app", "partnerid", "stand-in", "prepayid", serial, "noncestr", serial,
                            "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", "").toString()
                    : Json.of("out_trade_no", serial, "subject", Json.str(order, "subject"), "total_fee", amount).toString();
            return Json.ok(Json.of("order_id", serial, "channel", r.param("channel", ""), "amount", amount,
                    "order_param", param, "pay_success", "false"));
        };
        server.route("pay.payservice.example", "api.php", pay);
        server.route("pay-test.payservice.example", "api.php", pay);
    }

    /** Keeps an order to be paid (unpaid) under its serial number, which the pay service is asked about; gives the number back. */
    static String order(Store store, String serial, String uid, Object amount, String subject) {
        store.list("pay_orders").add(Json.of("serial_number", serial, "uid", uid, "amount", amount, "subject", subject, "paid", 0));
        return serial;
    }
}
