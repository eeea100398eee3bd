package com.brimemex.zennorio.client_core.constant;

/**
 * 设置项类型
 */
public class SettingType {

    /**
     * Ids are persisted as bitrate settings, so changing an id orphans saved values. Entries run from
     * highest to lowest id.
     */
    public enum Resolution {
        /**
         * 设置页面的清晰度
         */
        ORIGINAL(6000, "原画", 12000, 8000), SUPER(5000, "超高清", 9000, 5000), HIGH(4000, "高清", 8000, 3500), NORMAL(3000, "标清", 6000, 2500), LOW(2000, "低清", 3200, 1500), BAD(1000, "极低清", 1500, 1000);
        public final int id;
        public final String name;
        public final int definition;
        public final int adjust;

        Resolution(int id, String name, int definition, int adjust) {
            this.id = id;
            this.name = name;
            this.definition = definition;
            this.adjust = adjust;
        }
    }
}
