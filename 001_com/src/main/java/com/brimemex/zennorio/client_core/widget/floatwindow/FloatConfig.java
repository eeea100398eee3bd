/*
 * Holds the settings a floating menu view is built with: the screen side it docks to, a float
 * ratio and whether it adsorbs. Values are set through the chained Builder and copied into the
 * config once, when build runs; after that, ratio and adsorb can't change.
 */
package com.brimemex.zennorio.client_core.widget.floatwindow;

import com.brimemex.zennorio.client_core.widget.floatwindow.AbstractFloatView.Direction;

public class FloatConfig {

    private Direction direction;
    private final float ratio;
    private final boolean adsorb;

    public Direction getDirection() {
        return direction;
    }

    public float getRatio() {
        return ratio;
    }

    public boolean isAdsorb() {
        return adsorb;
    }

    private FloatConfig(Builder builder) {
        this.direction = builder.direction;
        this.ratio = builder.ratio;
        this.adsorb = builder.adsorb;

    }

    public static class Builder {
        /**
         * Defaults are LEFT, 0.3 and adsorb on. Each build call makes a new config from the
         * builder's current values.
         */
        private Direction direction = Direction.LEFT;
        private float ratio = 0.3f;
        private boolean adsorb = true;

        public FloatConfig build() {
            return new FloatConfig(this);
        }

        public Builder setAdsorb(boolean adsorb) {
            this.adsorb = adsorb;
            return this;
        }

        public Builder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }
    }
}
