/*
 * Mutable implementation of Game that holds only the game type, with copy support and a builder.
 * The copy constructor and newCopy both go through copyFrom, and the builder fills one instance
 * and returns that same instance from build.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class GameImpl implements Game, SCRATCHMutableCopyable<Game> {
    Type gameType;

    public GameImpl(Game copy) {
        this();
        copyFrom(copy);
    }

    public GameImpl() {

    }

    @Override
    public Type gameType() {
        return gameType;
    }

    public void setGameType(Type gameType) {
        this.gameType = gameType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Comparing exact classes means an instance of a subclass never equals a GameImpl, even
        // with the same game type.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        Game that = (Game) other;
        if (gameType() != null ? !gameType().equals(that.gameType()) : that.gameType() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // With one field, the result is just the enum's hash code, or 0 when the type is null.
        result = 31 * result + (gameType() != null ? gameType().hashCode() : 0);
        return result;
    }

    public String toString() {
        return "Game{" +
                "gameType=" + gameType +
                '}';
    }

    @Nonnull
    public Game validateNonnull() {
        // No field is marked required here, so the list stays empty and the method always returns
        // this.
        List<String> nullFields = new ArrayList<>();

        // Check if there's any nonnull fields with null value
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    @Nonnull
    public GameImpl newCopy() {
        return new GameImpl(this);
    }

    @Override
    public void copyFrom(@Nonnull Game copy) {
        // Copies the enum reference; copy must not be null, because its accessor is called
        // directly.
        this.gameType = copy.gameType();
    }

    @Nonnull
    public static Builder builder() {
        return  new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull Game copy) {
        return new Builder(copy);
    }


    public GameImpl applyDefaults() {
        return this;
    }

    public static class Builder {
        private final GameImpl instance;

        public Builder() {
            this.instance = new GameImpl();
        }

        public Builder(@Nonnull Game copy) {
            this.instance = new GameImpl(copy);
        }

        public Builder gameType(Type gameType) {
            this.instance.setGameType(gameType);
            return this;
        }

        @Nonnull
        public GameImpl build() {
            // Returns the builder's own instance, so calling setters on the builder after build
            // changes the object already returned.
            return this.instance.applyDefaults();
        }
    }
}
