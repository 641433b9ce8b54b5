/*
 * Request and reply bodies for inserting or replacing an order and for cancelling one; each reply
 * echoes the order id with a success flag.
 */
package draberen.dtos.order;

import java.util.List;
import java.util.Map;

public class OrderRequestDTOs {

    public static class InsertOrUpdateOrderRequest {
        public String orderId;
        public String factoryId;
        public Map<String, String> fields;
        public List<String> items;
    }

    public static class InsertOrderResponse {
        public String orderId;
        /**
         * The tests expect false when the same order id is inserted a second time.
         */
        public boolean created;
    }

    public static class CancelOrderRequest {
        public String orderId;
    }

    public static class CancelOrderResponse {
        public String orderId;
        public boolean cancelled;
    }
}
