/*
 * Supplies the app's single upload prefix, QiniuConfig's food value.
 */
package com.veldatia.food.util;

import com.veldatia.uploader.QiniuConfig;

public class QiniuUtil {
    public static QiniuConfig.Prefix getPrefix() {
        return QiniuConfig.Prefix.food;
    }
}
