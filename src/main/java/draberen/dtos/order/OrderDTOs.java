/*
 * Holds the order-items reply: a map from each order id to that order's item names.
 */
package draberen.dtos.order;

import java.util.List;
import java.util.Map;

public class OrderDTOs {

    public static class OrderItemsResponse {
        public Map<String, List<String>> items;
    }
}
