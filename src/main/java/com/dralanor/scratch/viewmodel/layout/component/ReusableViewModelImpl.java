/*
 * Plain holder of one list cell: template name, reusable identifier and view model, filled by its
 * builder. The builder writes straight into the instance's fields, with no field store or
 * transaction, and build() returns that same object.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import javax.annotation.Nonnull;

public class ReusableViewModelImpl implements ReusableViewModel {
    private String templateName;
    private String reusableIdentifier;
    private Object viewModel;

    @Override
    public String templateName() {
        return templateName;
    }

    @Override
    public String reusableIdentifier() {
        return reusableIdentifier;
    }

    @Override
    public Object viewModel() {
        return viewModel;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Each builder wraps one instance, so builder methods called after build() still change
         * the object already returned.
         */
        private final ReusableViewModelImpl instance = new ReusableViewModelImpl();

        public Builder templateName(String value) {
            instance.templateName = value;
            return this;
        }

        public Builder reusableIdentifier(String value) {
            instance.reusableIdentifier = value;
            return this;
        }

        public Builder viewModel(Object value) {
            instance.viewModel = value;
            return this;
        }

        @Nonnull
        public ReusableViewModelImpl build() {
            return instance;
        }
    }
}
