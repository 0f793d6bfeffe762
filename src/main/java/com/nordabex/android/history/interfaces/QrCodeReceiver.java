package com.nordabex.android.history.interfaces;

/**
 * An interface that provides callback for when
 * a QrCode is found using a QrCodeReader.
 *
 */
public interface QrCodeReceiver {

    /**
     * This method should handle the case where user
     * scans successfully a QrCode.
     *
     *
     * @param qrCodeData The data returned by the read QrCode.
     */
    void onQrCodeReceived(String qrCodeData);
}
