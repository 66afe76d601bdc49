/*
 * Plain holder for one analysis report: its id, time text, total calories and score.
 */
package com.veldatia.food.model;

public class AnalyseReport {
    public long id;
    /**
     * 时间
     */
    public String time;
    /**
     * 总热量
     */
    public int total_calory;
    /**
     * 评分
     */
    public int score;
}
