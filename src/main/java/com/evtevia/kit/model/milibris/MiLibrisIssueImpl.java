/*
 * Mutable value for one catalog issue, filled by IssueMapper.toObject or by the Builder. It has no
 * defaults, so mid and date can both be null. Two issues are equal when both mid and date are
 * equal under Objects.equals, which also counts null as matching null.
 */
package com.evtevia.kit.model.milibris;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MiLibrisIssueImpl implements MiLibrisIssue {

    String mid;
    Date date;

    @Override
    public String mid() {
        return mid;
    }

    @Nullable
    @Override
    public Date date() {
        return date;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setDate(@Nullable Date date) {
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MiLibrisIssueImpl that = (MiLibrisIssueImpl) o;
        // Date.equals compares millisecond instants, so the same moment read from ISO-8601 text or
        // from epoch milliseconds compares equal.
        return Objects.equals(mid, that.mid) && Objects.equals(date, that.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mid, date);
    }

    @Override
    public String toString() {
        return "MiLibrisIssue{mid=" + mid + ", date=" + date + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * build returns this instance itself, so reusing the Builder after build changes the issue
         * already returned.
         */
        private final MiLibrisIssueImpl instance = new MiLibrisIssueImpl();

        public Builder mid(String mid) {
            instance.setMid(mid);
            return this;
        }

        public Builder date(@Nullable Date date) {
            instance.setDate(date);
            return this;
        }

        @Nonnull
        public MiLibrisIssueImpl build() {
            return instance;
        }
    }
}
