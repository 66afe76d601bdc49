package com.veldatia.food.model.event;

import com.veldatia.food.model.RecordFood;

/**
 * Posted when a diet record was added (edit type 1), changed (2) or deleted (3), with its meal
 * type, list index and record. The setters chain.
 */
public class DietEvent {
    private int timeType;
    private int editType;
    private int index;
    private RecordFood recordFood;

    public DietEvent setTimeType(int timeType) {
        this.timeType = timeType;
        return this;
    }

    public DietEvent setEditType(int editType) {
        this.editType = editType;
        return this;
    }

    public DietEvent setIndex(int index) {
        this.index = index;
        return this;
    }

    public DietEvent setRecordFood(RecordFood recordFood) {
        this.recordFood = recordFood;
        return this;
    }

    public int getEditType() {
        return editType;
    }
}
