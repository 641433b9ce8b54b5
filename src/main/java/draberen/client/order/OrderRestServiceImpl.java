/*
 * Sends order operations to a remote HTTP service and returns the results asynchronously. Each
 * public method POSTs its argument as JSON to a fixed path under a base URL, then converts the
 * JSON reply into the matching response type. The base URL is rebuilt from configuration on every
 * call. The only state the methods share is the injected WS client, so the calls need no
 * particular order.
 */
package draberen.client.order;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.order.OrderDTOs;
import draberen.dtos.order.OrderRequestDTOs;
import draberen.dtos.order.SearchDTOs;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
class OrderRestServiceImpl implements OrderRestService {

    private final WSClient wsClient;
    /**
     * The factory id is joined directly after the trailing slash, so "F1" yields
     * ".../byFactoryId/F1".
     */
    private final static String ORDER_ITEM_BY_FACTORY_ID = "/api/v1/order/item/byFactoryId/";
    private final static String INSERT_OR_UPDATE_ORDER = "/api/v1/order/createOrUpdate";

    private final static String CANCEL_ORDER = "/api/v1/order/cancel";
    private final static String ORDER_FIELDS_LISTING = "/api/v1/order/fieldsListing";
    private static final String FILTERS = "/api/v1/order/filters";

    @Inject
    public OrderRestServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<OrderDTOs.OrderItemsResponse> orderItems(String factoryId,
                                                                final Map<String, List<String>> orderIds) {
        // The map of order id lists becomes the JSON request body. The reply is parsed with
        // asJson() and mapped by a fresh ObjectMapper. If that parsing or mapping throws, the
        // returned stage completes exceptionally instead of throwing to the caller.
        return wsClient.url(serviceUrl() + ORDER_ITEM_BY_FACTORY_ID + factoryId).post(Json.toJson(orderIds))
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), OrderDTOs.OrderItemsResponse.class));
    }

    @Override
    public CompletionStage<OrderRequestDTOs.InsertOrderResponse> insertOrUpdateOrder(OrderRequestDTOs.InsertOrUpdateOrderRequest input) {
        return this.wsClient.url(serviceUrl() + INSERT_OR_UPDATE_ORDER).post(Json.toJson(input))
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), OrderRequestDTOs.InsertOrderResponse.class));
    }

    @Override
    public CompletionStage<OrderRequestDTOs.CancelOrderResponse> cancelOrder(OrderRequestDTOs.CancelOrderRequest cancelOrderRequest) {
        // This works the same way as the other POST methods. Only the path and the target response
        // class differ.
        return this.wsClient.url(serviceUrl() + CANCEL_ORDER).post(Json.toJson(cancelOrderRequest))
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson()
                        , OrderRequestDTOs.CancelOrderResponse.class));
    }

    @Override
    public CompletionStage<SearchDTOs.OrderFieldsListingResponseDTO> orderFieldsListing(SearchDTOs.OrderFieldsListingRequestDTO input) {
        return this.wsClient.url(serviceUrl() + ORDER_FIELDS_LISTING).post(Json.toJson(input))
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), SearchDTOs.OrderFieldsListingResponseDTO.class));

    }

    @Override
    public CompletionStage<SearchDTOs.FiltersResponseDTO> filters(SearchDTOs.FiltersRequestDTO input) {
        return this.wsClient.url(serviceUrl() + FILTERS).post(Json.toJson(input))
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson()
                        , SearchDTOs.FiltersResponseDTO.class));
    }


    /**
     * The full address is the configured service value, then the fixed
     * "/blz/core_platform_services" segment, then the endpoint path. For a configured value B,
     * cancelOrder posts to "B/blz/core_platform_services/api/v1/order/cancel".
     */
    private String serviceUrl() {
        return Configurations.getString("n-data-integrations-service-url") + "/blz/core_platform_services";
    }
}
