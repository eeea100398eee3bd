/*
 * Lists the process modes for initialization, each with a numeric value and a text explanation,
 * and maps a number back to its mode.
 */
package com.eldanex.storage.entity;

public enum InitProcessEnum {


    Only_Init_Main_Process(0, "只能运行在主进程"),
    Only_Init_Designate_Process(1, "只能运行在指定进程"),
    Init_Multi_Process(2, "可以运行在多进程"),
    ;


    public int value;

    public String explain;


    InitProcessEnum(int value,String explain){
        this.value = value;
        this.explain = explain;
    }

    /**
     * Scans values() for a matching value; an unmatched number such as 5 falls back to
     * Only_Init_Main_Process, so this never returns null.
     */
    public static InitProcessEnum create(int value){

        InitProcessEnum[] values = InitProcessEnum.values();

        for (InitProcessEnum value1 : values) {
            if(value1.value == value){
                return value1;
            }
        }

        return Only_Init_Main_Process;

    }


    @Override
    public String toString() {
        return "InitProcessEnum{" +
                "value='" + value + '\'' +
                ", explain='" + explain + '\'' +
                '}';
    }
}
