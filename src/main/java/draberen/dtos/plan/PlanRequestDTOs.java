/*
 * Body for inserting or updating a plan's items under a subject key, and the reply counting how
 * many items were new and how many replaced.
 */
package draberen.dtos.plan;

import java.util.List;

public class PlanRequestDTOs {

    public static class PlanInputDTO {
        public String subjectKey;
        public String planName;
        public List<PlanItemDTO> items;
    }

    public static class PlanItemDTO {
        public String itemId;
        public Long plannedTime;
    }

    public static class InsertOrUpdatePlanResponseDTO {
        public int inserted;
        public int updated;
    }
}
