package com.bytedance.flutter.vessel.panel;

/** Scans a QR code for the vessel's debug panel. */
public interface QRScanner {
}
