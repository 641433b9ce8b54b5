/*
 * One plan's name with its item ids, as returned by the template calls.
 */
package draberen.dtos.plan;

import java.util.List;

public class PlanTemplate {
    public String planName;
    public List<String> itemIds;
}
