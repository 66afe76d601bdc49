package com.veldatia.food.util;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/**
 * The barcode formats the app decodes from pictures: the 1D product codes and QR codes.
 */
public class DecodeFormatManager {

    public static Set<BarcodeFormat> getDecodeFormats() {
        return EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED,
                BarcodeFormat.QR_CODE);
    }
}
