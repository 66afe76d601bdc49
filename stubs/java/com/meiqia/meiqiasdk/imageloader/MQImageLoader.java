/*
 * Stand-in for the MeiQia customer-service chat SDK (com.meiqia, not served by Maven Central), a
 * service that is not rebuilt here: the image loader type that MQConfig.a (init) takes.
 */
package com.meiqia.meiqiasdk.imageloader;

/**
 * The chat screen's image loader; the stand-in chat shows no images, so it has no members.
 */
public interface MQImageLoader {
}
