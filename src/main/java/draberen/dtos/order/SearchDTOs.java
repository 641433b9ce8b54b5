/*
 * Bodies for order search: a listing filtered by exact field values, and a request for each named
 * field's distinct values, returned keyed by field name.
 */
package draberen.dtos.order;

import java.util.List;
import java.util.Map;

public class SearchDTOs {

    public static class OrderFieldsListingRequestDTO {
        public List<String> fields;
        public Map<String, String> filters;
    }

    public static class OrderFieldsListingResponseDTO {
        /**
         * Per the tests, each row holds orderId plus only the requested fields.
         */
        public List<Map<String, String>> orders;
    }

    public static class FiltersRequestDTO {
        public List<String> fields;
    }

    public static class FiltersResponseDTO {
        public Map<String, List<String>> filters;
    }
}
