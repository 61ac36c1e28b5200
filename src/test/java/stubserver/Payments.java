package stubserver;

import com.google.gson.JsonElement;

/** For tests alone: the server stand-in never takes a payment, so a test that needs a paid order pays it here. */
public final class Payments {

    private Payments() {
    }

    /** Marks the order paid, as the payment provider's notice would. */
    public static void markPaid(AppServer server, String outTradeNo) {
        synchronized (server) {
            for (JsonElement order : server.data.getAsJsonArray("orders")) {
                if (outTradeNo.equals(order.getAsJsonObject().get("out_trade_no").getAsString())) {
                    order.getAsJsonObject().addProperty("status", "2");
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no order " + outTradeNo);
    }
}
