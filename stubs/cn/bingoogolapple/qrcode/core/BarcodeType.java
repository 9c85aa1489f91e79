package cn.bingoogolapple.qrcode.core;

/**
 * Stand-in for the camera scanner library (not served by a registry): the kinds of code to look
 * for.
 */
public enum BarcodeType {
    ALL
}
