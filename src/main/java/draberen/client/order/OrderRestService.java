/*
 * Declares the asynchronous client contract for the order service: each call sends one request, or
 * a factory id plus a map of id lists, and completes with the matching response DTO.
 */
package draberen.client.order;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.order.OrderDTOs;
import draberen.dtos.order.OrderRequestDTOs;
import draberen.dtos.order.SearchDTOs;

/**
 * Guice uses OrderRestServiceImpl whenever no explicit binding exists, so injecting this interface
 * works without a module entry.
 */
@ImplementedBy(OrderRestServiceImpl.class)
public interface OrderRestService {

    public CompletionStage<OrderDTOs.OrderItemsResponse> orderItems(String factoryId, final Map<String, List<String>> orderIds);
    public CompletionStage<OrderRequestDTOs.InsertOrderResponse> insertOrUpdateOrder(OrderRequestDTOs.InsertOrUpdateOrderRequest input);
    public CompletionStage<OrderRequestDTOs.CancelOrderResponse> cancelOrder(OrderRequestDTOs.CancelOrderRequest input);
    public CompletionStage<SearchDTOs.OrderFieldsListingResponseDTO> orderFieldsListing(SearchDTOs.OrderFieldsListingRequestDTO input);

    public CompletionStage<SearchDTOs.FiltersResponseDTO> filters(SearchDTOs.FiltersRequestDTO input);
}
