/*
 * Sends one order insert and one plan insert through the Guice-built client services and prints
 * each reply as JSON.
 */
package draberen;

import draberen.client.order.OrderRestService;
import draberen.client.plan.PlanRestService;
import draberen.dtos.order.OrderRequestDTOs;
import draberen.dtos.plan.PlanRequestDTOs;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;

/** Calls one order and one plan job against the running stand-in. */
public class Example {

    public static void main(String[] args) throws Exception {
        // The built application's injector resolves the client interfaces to their bound
        // implementations.
        Application app = new GuiceApplicationBuilder().build();
        // The request comes from a JSON literal, so its keys must match the DTO's public field
        // names for Json.fromJson to fill them.
        var order = Json.fromJson(Json.parse("{\"orderId\":\"o1\",\"factoryId\":\"f1\",\"fields\":{\"status\":\"OPEN\"},\"items\":[\"bolt\"]}"),
                OrderRequestDTOs.InsertOrUpdateOrderRequest.class);
        // get() blocks main until the reply arrives and rethrows any failure wrapped in
        // ExecutionException.
        System.out.println(Json.toJson(app.injector().instanceOf(OrderRestService.class).insertOrUpdateOrder(order).toCompletableFuture().get()));
        var plan = Json.fromJson(Json.parse("{\"subjectKey\":\"s1\",\"planName\":\"weekly\",\"items\":[{\"itemId\":\"i1\",\"plannedTime\":100}]}"),
                PlanRequestDTOs.PlanInputDTO.class);
        System.out.println(Json.toJson(app.injector().instanceOf(PlanRestService.class).insertOrUpdatePlanItems(plan).toCompletableFuture().get()));
        // Ends the process directly, without stopping the application built above, so any threads
        // it started do not keep the JVM alive.
        System.exit(0);
    }
}
