package localserver;

/** Test code alone marks an order paid on the server stand-in (which itself leaves every order unpaid). */
public class TestBilling {

    /** Marks an order paid (SDK order number or game-mix order id); false when the server holds no such order. */
    public static boolean markPaid(String orderNo) {
        SdkServer server = SdkServer.getInstance();
        synchronized (server) {
            SdkServer.Order o = server.orders.get(orderNo);
            if (o != null) {
                o.paid = true;
            }
            return o != null;
        }
    }
}
