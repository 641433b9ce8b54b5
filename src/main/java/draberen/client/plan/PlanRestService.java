/*
 * Declares the asynchronous plan client: each call returns a CompletionStage completing with a
 * listing, one template, all templates keyed by PlanNameVariant, or insert and update counts.
 * @ImplementedBy tells Guice which class to inject.
 */
package draberen.client.plan;

import com.google.inject.ImplementedBy;

import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanRequestDTOs;
import draberen.dtos.plan.PlanResponseDTO;
import draberen.dtos.plan.PlanTemplate;

@ImplementedBy(PlanRestServiceImpl.class)
public interface PlanRestService {

    /**
     * The tests pass null startPlannedTime to leave the range open at its start, and expect the
     * end bound to be inclusive.
     */
    public CompletionStage<PlanResponseDTO.PlanListingResponseV2> planListing(String subjectKey, String planName, Long startPlannedTime, Long endPlannedTime);
    public CompletionStage<PlanTemplate> getPlanTemplate(String subjectKey, String planURI);
    public CompletionStage<Map<PlanNameVariant, PlanTemplate>> getPlanTemplates(String subjectKey);
    public CompletionStage<PlanRequestDTOs.InsertOrUpdatePlanResponseDTO> insertOrUpdatePlanItems(PlanRequestDTOs.PlanInputDTO planInputDTO);
}
