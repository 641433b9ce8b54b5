/*
 * Reads and writes plan data on the same remote service as the order client, all asynchronously.
 * The three read methods issue GET requests, passing their inputs in the query string, and
 * createOrUpdate POSTs a JSON body. Each JSON reply is mapped by a fresh ObjectMapper into its
 * declared type. Only the listing builds part of its query with String.format; every other
 * parameter is added through the client.
 */
package draberen.client.plan;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanRequestDTOs;
import draberen.dtos.plan.PlanResponseDTO;
import draberen.dtos.plan.PlanTemplate;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
public class PlanRestServiceImpl implements PlanRestService {

    private final WSClient wsClient;
    /**
     * Both placeholders are %d, so they accept only integral arguments such as Long or null. A
     * Double would make String.format throw an IllegalFormatConversionException before any request
     * is sent.
     */
    private final static String PLAN_LISTING = "/api/v2/plan/listing?startPlannedTime=%d&endPlannedTime=%d";
    private final static String PLAN_CONFIG = "/api/v1/plan/config";
    private final static String PLAN_CONFIGS = "/api/v1/plan/configs";
    private final static String INSERT_OR_UPDATE_PLAN_ITEMS = "/api/v1/plan/items/createOrUpdate";

    @Inject
    public PlanRestServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<PlanResponseDTO.PlanListingResponseV2> planListing(String subjectKey, String planName, Long startPlannedTime, Long endPlannedTime)  {
         // Arguments follow the placeholder order in PLAN_LISTING, not the parameter order. For
         // example, ("s1", "p", 100L, 200L) gives
         // "...?startPlannedTime=100&endPlannedTime=200&subjectKey=s1&planName=p". A null Long
         // prints as "null".
         String url = String.format(PLAN_LISTING, startPlannedTime,
                                    endPlannedTime);
        // The formatted times stay in the URL string, and the client appends the other two values
        // as query parameters. The GET sends no body.
        return wsClient.url(serviceUrl() + url).addQueryParameter("subjectKey", subjectKey).addQueryParameter("planName", planName).get()
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), PlanResponseDTO.PlanListingResponseV2.class));
    }

    @Override
    public CompletionStage<PlanTemplate> getPlanTemplate(String subjectKey, String planURI) {
        // The plan is picked by the subjectKey and planURI query parameters, and the reply is
        // mapped onto a single PlanTemplate.
        return this.wsClient.url(serviceUrl() + PLAN_CONFIG).addQueryParameter("subjectKey", subjectKey).addQueryParameter("planURI", planURI).get()
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson(),PlanTemplate.class));
    }

    @Override
    public CompletionStage<Map<PlanNameVariant, PlanTemplate>> getPlanTemplates(String subjectKey) {
        // An anonymous TypeReference is used because it keeps the HashMap key and value types at
        // runtime, which a class literal cannot do. Jackson must build a PlanNameVariant key from
        // each JSON field name.
        return this.wsClient.url(serviceUrl() + PLAN_CONFIGS).addQueryParameter("subjectKey", subjectKey).get()
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), new TypeReference<HashMap<PlanNameVariant, PlanTemplate>>() {}));
    }

    @Override
    public CompletionStage<PlanRequestDTOs.InsertOrUpdatePlanResponseDTO> insertOrUpdatePlanItems(PlanRequestDTOs.PlanInputDTO planInputDTO) {
        // The plan input is serialized as the POST body, and the reply maps to the
        // insert-or-update response type.
        return this.wsClient.url(serviceUrl() + INSERT_OR_UPDATE_PLAN_ITEMS).post(Json.toJson(planInputDTO))
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), PlanRequestDTOs.InsertOrUpdatePlanResponseDTO.class));
    }

    /**
     * This builds the same base address as the order client. Both therefore depend on the same
     * configuration key.
     */
    private String serviceUrl() {
        return Configurations.getString("n-data-integrations-service-url") + "/blz/core_platform_services";
    }
}
