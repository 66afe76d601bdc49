package com.veldatia.food.util;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The photo filters of the food card editor. The ACV_ types are named after tone curves (.acv
 * files) that the app does not ship, so each is made with a plain GPUImage filter of like effect.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, ACV_AIMEI, ACV_DANHUANG, ACV_DANLAN, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_KEAI,
        ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case ACV_AIMEI:         // 唯美: softer colours
                return new GPUImageSaturationFilter(0.8f);
            case ACV_DANHUANG:      // 淡黄: light yellow
                return new GPUImageWhiteBalanceFilter(6000f, 0f);
            case ACV_DANLAN:        // 淡蓝: light blue
                return new GPUImageWhiteBalanceFilter(4000f, 0f);
            case ACV_FUGU:          // 复古: retro
                return new GPUImageSepiaFilter(0.8f);
            case ACV_GAOLENG:       // 高冷: cold, colourless
                return new GPUImageGrayscaleFilter();
            case ACV_HUAIJIU:       // 怀旧: old photo
                return new GPUImageSepiaFilter(0.5f);
            case ACV_KEAI:          // 可爱: bright
                return new GPUImageBrightnessFilter(0.1f);
            case ACV_LOMO:
                return new GPUImageVignetteFilter();
            case ACV_MORENJIAQIANG: // 默认加强: stronger contrast
                return new GPUImageContrastFilter(1.3f);
            case ACV_NUANXIN:       // 暖心: a little warm
                return new GPUImageWhiteBalanceFilter(5500f, 0f);
            case ACV_QINGXIN:       // 清新: fresh, lighter
                return new GPUImageGammaFilter(0.8f);
            case ACV_RIXI:          // 日系: bright, pale
                return new GPUImageExposureFilter(0.2f);
            case ACV_WENNUAN:       // 温暖: warm
                return new GPUImageWhiteBalanceFilter(6500f, 0f);
            default:
                return new GPUImageFilter();
        }
    }
}
