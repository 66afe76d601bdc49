/*
 * Base food record holding identity, barcode, name and image, a long set of nutrient fields, a
 * liquid flag and a health-light number. Every nutrient amount is a String, so values are stored
 * as the text received and must be parsed before any arithmetic. CollectFood extends this class.
 */
package com.veldatia.food.model;

/**
 * Public mutable fields with no constructor logic; unset strings stay null.
 */
public class Food {
    /**
     * Numeric identifier, which stays 0 until it is set.
     */
    public int id;
    /**
     * 条形码
     */
    public String code;
    /**
     * 食物名称
     */
    public String name;
    /**
     * 食物图片
     */
    public String thumb_image_url;
    /**
     * 热量
     */
    public String calory;
    /**
     * 蛋白质
     */
    public String protein;
    /**
     * 脂肪
     */
    public String fat;
    /**
     * 碳水化合物
     */
    public String carbohydrate;
    /**
     * 制作食物的重量
     */
    public String weight;
    /**
     * 是否是液体
     */
    public boolean is_liquid;
    /**
     * 健康灯
     */
    public int health_light;
    /**
     * 钠
     */
    public String natrium;
    /**
     * 钾
     */
    public String kalium;
    /**
     * 钙
     */
    public String calcium;
    /**
     * 铁
     */
    public String iron;
    /**
     * 维生素a
     */
    public String vitamin_a;
    /**
     * 胡萝卜素
     */
    public String carotene;
    /**
     * 维生素c
     */
    public String vitamin_c;
    /**
     * 维生素e
     */
    public String vitamin_e;
    /**
     * 硫胺素
     */
    public String thiamine;
    /**
     * 核黄素
     */
    public String lactoflavin;
    /**
     * 烟酸
     */
    public String niacin;
    /**
     * 胆固醇
     */
    public String cholesterol;
    /**
     * 食物纤维
     */
    public String fiber_dietary;
    /**
     * 磷
     */
    public String phosphor;
    /**
     * 镁
     */
    public String magnesium;
    /**
     * 锌
     */
    public String zinc;
    /**
     * 铜
     */
    public String copper;
    /**
     * 锰
     */
    public String manganese;
    /**
     * 碘
     */
    public String iodine;
    /**
     * 硒
     */
    public String selenium;
}
