/*
 * Mutable catalog value: the mapper fills issues with setIssues and then calls applyDefaults, so a
 * catalog read from JSON has a non-null list. Equality and hash depend on the list alone.
 */
package com.evtevia.kit.model.milibris;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MiLibrisCatalogImpl implements MiLibrisCatalog {

    List<MiLibrisIssue> issues;

    @Override
    public List<MiLibrisIssue> issues() {
        return issues;
    }

    public void setIssues(List<MiLibrisIssue> issues) {
        this.issues = issues;
    }

    /**
     * A missing issue list becomes empty.
     */
    public MiLibrisCatalogImpl applyDefaults() {
        // The default is a mutable ArrayList, while a list that came from the mapper is
        // unmodifiable.
        if (issues == null) {
            issues = new ArrayList<>();
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // With getClass, only another MiLibrisCatalogImpl can be equal, never a different
        // MiLibrisCatalog implementation.
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(issues, ((MiLibrisCatalogImpl) o).issues);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(issues);
    }

    @Override
    public String toString() {
        return "MiLibrisCatalog{issues=" + issues + '}';
    }
}
