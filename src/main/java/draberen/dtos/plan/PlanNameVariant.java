/*
 * Wraps a plan name as a value type so it can key the template map; equality and hash both come
 * from the name alone.
 */
package draberen.dtos.plan;

public class PlanNameVariant {
    private final String name;

    public PlanNameVariant(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PlanNameVariant && name.equals(((PlanNameVariant) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
