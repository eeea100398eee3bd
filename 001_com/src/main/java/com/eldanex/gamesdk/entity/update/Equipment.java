package com.eldanex.gamesdk.entity.update;

import java.util.Objects;

/** One entry of a plugin version's equipment list (JSON field "equipment"). */
public class Equipment {
    public String equipment;

    public Equipment(String equipment) {
        this.equipment = equipment;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Equipment && Objects.equals(equipment, ((Equipment) o).equipment);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(equipment);
    }
}
