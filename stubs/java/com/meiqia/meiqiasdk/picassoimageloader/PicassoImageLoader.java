/*
 * Stand-in for the MeiQia customer-service chat SDK (com.meiqia, not served by Maven Central), a
 * service that is not rebuilt here: the Picasso image loader handed to MQConfig.a (init).
 */
package com.meiqia.meiqiasdk.picassoimageloader;

import com.meiqia.meiqiasdk.imageloader.MQImageLoader;

/**
 * The image loader MeiQiaHelper passes in; unused by the stand-in chat.
 */
public class PicassoImageLoader implements MQImageLoader {
}
