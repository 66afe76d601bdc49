/*
 * The target food's name and image, plus two amount and unit pairs numbered 0 and 1, all held as
 * strings.
 */
package com.veldatia.food.model;

public class FoodCompare {
    /**
     * 食物图片
     */
    public String target_image_url;
    /**
     * 食物名字
     */
    public String target_name;
    /**
     * 食物1克数
     */
    public String amount0;
    /**
     * 食物1单位
     */
    public String unit0;
    /**
     * 食物2克数
     */
    public String amount1;
    /**
     * 食物2单位
     */
    public String unit1;
}
