package com.eldanex.gamesdk.entity.update;

import java.util.Objects;

/** One entry of a plugin version's model list (JSON field "model"). */
public class Model {
    public String model;

    public Model(String model) {
        this.model = model;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Model && Objects.equals(model, ((Model) o).model);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(model);
    }
}
