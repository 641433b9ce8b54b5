/*
 * Reply for a plan listing, reusing the request item type for each item.
 */
package draberen.dtos.plan;

import java.util.List;

public class PlanResponseDTO {

    public static class PlanListingResponseV2 {
        public List<PlanRequestDTOs.PlanItemDTO> items;
    }
}
