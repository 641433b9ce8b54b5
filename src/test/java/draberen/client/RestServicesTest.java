/*
 * Integration tests that start a Python stub server as a child process, point the service URL
 * setting at it, and drive the Guice-provided order and plan clients against it. All tests share
 * one stub and so one data set, which is why each test uses its own order ids, plan names or
 * subject keys to keep other tests' rows out of its results. Helpers build request DTOs and block
 * on each reply.
 */
package draberen.client;

import static org.junit.Assert.*;

import com.typesafe.config.ConfigFactory;

import java.util.*;
import java.util.concurrent.CompletionStage;

import draberen.client.order.OrderRestService;
import draberen.client.plan.PlanRestService;
import draberen.dtos.order.*;
import draberen.dtos.plan.*;

import org.junit.*;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;

public class RestServicesTest {

    /**
     * Shared by every test; started once in start() and destroyed in stop().
     */
    static Process stub;
    static OrderRestService orders;
    static PlanRestService plans;

    @BeforeClass
    public static void start() throws Exception {
        // Discarding stderr means the stub never stalls on an unread error pipe.
        stub = new ProcessBuilder("python3", "stubs/core_platform.py", "0").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Scanner.next() blocks until the stub prints its first whitespace-separated token, which
        // is taken as the port.
        String port = new Scanner(stub.getInputStream()).next();
        System.setProperty("n-data-integrations-service-url", "http://localhost:" + port);
        // ConfigFactory.load() caches its result, system properties included; clearing the caches
        // lets the application built next see the stub's URL.
        ConfigFactory.invalidateCaches();
        Application app = new GuiceApplicationBuilder().build();
        orders = app.injector().instanceOf(OrderRestService.class);
        plans = app.injector().instanceOf(PlanRestService.class);
    }

    @AfterClass
    public static void stop() {
        stub.destroy();
    }

    /**
     * A failed call surfaces as ExecutionException and fails the test.
     */
    static <T> T await(CompletionStage<T> stage) throws Exception {
        return stage.toCompletableFuture().get();
    }

    /**
     * Returns the reply's created flag, which the tests expect to be true only when the order id
     * is new to the stub.
     */
    static boolean insertOrder(String orderId, String factoryId, Map<String, String> fields, String... items) throws Exception {
        var request = new OrderRequestDTOs.InsertOrUpdateOrderRequest();
        request.orderId = orderId;
        request.factoryId = factoryId;
        request.fields = fields;
        // List.of rejects null elements, so every item name must be non-null.
        request.items = List.of(items);
        return await(orders.insertOrUpdateOrder(request)).created;
    }

    /**
     * Builds one item per time, named "item" plus the time, so times 1 and 2 give item1 and item2;
     * repeating a time across calls reuses the item id.
     */
    static PlanRequestDTOs.InsertOrUpdatePlanResponseDTO insertPlanItems(String subjectKey, String planName, long... times) throws Exception {
        var input = new PlanRequestDTOs.PlanInputDTO();
        input.subjectKey = subjectKey;
        input.planName = planName;
        input.items = new ArrayList<>();
        for (long time : times) {
            var item = new PlanRequestDTOs.PlanItemDTO();
            item.itemId = "item" + time;
            item.plannedTime = time;
            input.items.add(item);
        }
        return await(plans.insertOrUpdatePlanItems(input));
    }

    @Test
    public void insertOrUpdateOrderTellsCreatedFromReplaced() throws Exception {
        assertTrue(insertOrder("insert", "f", Map.of()));
        // Same id again, so the order is replaced and created is false.
        assertFalse(insertOrder("insert", "f", Map.of()));
    }

    @Test
    public void orderItemsKeepsTheFactorysOrders() throws Exception {
        insertOrder("items1", "f1", Map.of(), "a", "b");
        insertOrder("items2", "f2", Map.of(), "c");
        var ids = Map.of("ids", List.of("items1", "items2", "unknown"));
        // Only f1's order comes back: items2 belongs to f2 and unknown was never inserted, so
        // neither is in the map.
        assertEquals(Map.of("items1", List.of("a", "b")), await(orders.orderItems("f1", ids)).items);
    }

    @Test
    public void cancelOrderCancelsOnce() throws Exception {
        insertOrder("cancel", "f", new HashMap<>(Map.of("status", "OPEN")));
        var request = new OrderRequestDTOs.CancelOrderRequest();
        request.orderId = "cancel";
        assertTrue(await(orders.cancelOrder(request)).cancelled);
        // The repeat reports false because the order was already cancelled.
        assertFalse(await(orders.cancelOrder(request)).cancelled);
    }

    @Test
    public void orderFieldsListingFiltersAndPicksFields() throws Exception {
        insertOrder("list1", "f", Map.of("region", "north", "status", "OPEN"));
        insertOrder("list2", "f", Map.of("region", "south", "status", "OPEN"));
        var request = new SearchDTOs.OrderFieldsListingRequestDTO();
        request.fields = List.of("status");
        request.filters = Map.of("region", "north");
        // Only list1 has region north, and its row carries orderId plus the one requested field,
        // so region is left out.
        assertEquals(List.of(Map.of("orderId", "list1", "status", "OPEN")), await(orders.orderFieldsListing(request)).orders);
    }

    @Test
    public void filtersGivesDistinctSortedValues() throws Exception {
        insertOrder("filter1", "f", Map.of("shade", "red"));
        insertOrder("filter2", "f", Map.of("shade", "blue"));
        insertOrder("filter3", "f", Map.of("shade", "red"));
        var request = new SearchDTOs.FiltersRequestDTO();
        request.fields = List.of("shade", "absent");
        // red appears twice but is listed once, values are sorted, and a field no order has maps
        // to an empty list.
        assertEquals(Map.of("shade", List.of("blue", "red"), "absent", List.of()), await(orders.filters(request)).filters);
    }

    @Test
    public void insertOrUpdatePlanItemsCountsNewAndReplaced() throws Exception {
        insertPlanItems("s", "insert", 1, 2);
        // Times 2 and 3 give item2, already stored by the previous call, and item3, which is new:
        // one update and one insert.
        var response = insertPlanItems("s", "insert", 2, 3);
        assertEquals(1, response.inserted);
        assertEquals(1, response.updated);
    }

    @Test
    public void planListingWithOpenStart() throws Exception {
        insertPlanItems("s", "to list&x", 100, 200, 300);
        // Same plan name under another subject key, which the listing for subject s must not
        // return.
        insertPlanItems("other", "to list&x", 100);
        // The name holds a space and an ampersand, checking that it survives the request; with no
        // start and end 200, items 100 and 200 are returned and 300 is not.
        var items = await(plans.planListing("s", "to list&x", null, 200L)).items;
        assertEquals(List.of("item100", "item200"), items.stream().map(item -> item.itemId).toList());
    }

    @Test
    public void getPlanTemplateGivesTheAskedPlan() throws Exception {
        insertPlanItems("s", "template", 5, 6);
        // A second plan under the same subject checks that only the asked plan's items come back.
        insertPlanItems("s", "later", 1);
        var template = await(plans.getPlanTemplate("s", "template"));
        assertEquals("template", template.planName);
        assertEquals(List.of("item5", "item6"), template.itemIds);
    }

    @Test
    public void getPlanTemplatesKeysByPlanNameVariant() throws Exception {
        // A subject key no other test uses, so exactly one template exists for it.
        insertPlanItems("scoped", "templates", 7);
        var templates = await(plans.getPlanTemplates("scoped"));
        assertEquals(1, templates.size());
        // A new PlanNameVariant finds the entry because equality and hash use only the name.
        assertEquals(List.of("item7"), templates.get(new PlanNameVariant("templates")).itemIds);
    }
}
