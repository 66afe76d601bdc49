/*
 * Lazily created singleton that supplies the ordered list of filter choices. Each choice pairs a
 * Chinese label with a GPUImageFilterTools.FilterType and a third value of 0. getInstance creates
 * the single instance on its first call, and getFilterEffects builds a fresh list each time it is
 * called.
 */
package com.veldatia.food.util;

import com.veldatia.food.model.FilterEffect;

import java.util.ArrayList;
import java.util.List;

public class FilterUtils {

    private static FilterUtils instance;

    /**
     * Checks once without the lock for the common case, then again inside it, so that two threads
     * racing on first use create only one instance.
     */
    public static FilterUtils getInstance() {
        if (instance == null) {
            synchronized (FilterUtils.class) {
                if (instance == null) {
                    instance = new FilterUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private FilterUtils() {

    }

    public List<FilterEffect> getFilterEffects() {
        // A new list of 14 entries is built on every call, so a caller can modify its copy without
        // affecting other callers.
        List<FilterEffect> filterEffects = new ArrayList<>();
        // The NORMAL type is added first, so it sits at index 0, and the other entries follow in
        // insertion order.
        filterEffects.add(new FilterEffect("原图", GPUImageFilterTools.FilterType.NORMAL, 0));

        filterEffects.add(new FilterEffect("马卡龙", GPUImageFilterTools.FilterType.ACV_RIXI, 0));
        filterEffects.add(new FilterEffect("舒芙蕾", GPUImageFilterTools.FilterType.ACV_DANHUANG, 0));
        filterEffects.add(new FilterEffect("布朗尼", GPUImageFilterTools.FilterType.ACV_FUGU, 0));
        filterEffects.add(new FilterEffect("华夫", GPUImageFilterTools.FilterType.ACV_HUAIJIU, 0));
        filterEffects.add(new FilterEffect("司康", GPUImageFilterTools.FilterType.ACV_WENNUAN, 0));
        filterEffects.add(new FilterEffect("戚风", GPUImageFilterTools.FilterType.ACV_NUANXIN, 0));

        filterEffects.add(new FilterEffect("苹果派", GPUImageFilterTools.FilterType.ACV_AIMEI, 0));
        filterEffects.add(new FilterEffect("朱古力", GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, 0));
        filterEffects.add(new FilterEffect("玛奇朵", GPUImageFilterTools.FilterType.ACV_DANLAN, 0));
        filterEffects.add(new FilterEffect("蓝莓芝士", GPUImageFilterTools.FilterType.ACV_GAOLENG, 0));
        filterEffects.add(new FilterEffect("提拉米苏", GPUImageFilterTools.FilterType.ACV_KEAI, 0));
        filterEffects.add(new FilterEffect("牛奶布丁", GPUImageFilterTools.FilterType.ACV_LOMO, 0));
        filterEffects.add(new FilterEffect("芒果慕斯", GPUImageFilterTools.FilterType.ACV_QINGXIN, 0));
        return filterEffects;
    }
}
