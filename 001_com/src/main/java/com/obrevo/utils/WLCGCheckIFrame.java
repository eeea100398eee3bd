/*
 * Detects keyframes in encoded video buffers, with one check for H.264 and one for H.265, by
 * reading NAL unit header bits.
 */
package com.obrevo.utils;

public class WLCGCheckIFrame {
	// 判断是否为sps或idr帧
	public static boolean isIFrame(byte[] iFrame) {
		if (iFrame == null || iFrame.length < 5) {
			return false;
		}

		boolean isIdr = false;
		//sps
		if (iFrame[0] == 0x00 && iFrame[1] == 0x00 && iFrame[2] == 0x00 && iFrame[3] == 0x01 && iFrame[4] == 0x67) {
			return true;
		} else {
			if ((iFrame[4] & 0x1f) == 0x05) {//idr帧
				isIdr = true;
			}
		}
		return isIdr;
	}

	public static boolean isIFrameH265(byte[] iFrame) {
		boolean isIFrame = false;
		// search for NAL header 0x000001
		int startCodeIndex = -1;
		for (int i = 0; i < iFrame.length - 1; i++) {
			// Shifting in one byte at a time keeps a rolling window; the mask test passes when the
			// three previous bytes are 00 00 01, and the low byte is then the first NAL header
			// byte.
			startCodeIndex = (startCodeIndex << 8) + iFrame[i];
			if ((startCodeIndex & 0xFFFFFF00) == 0x00000100) {
				byte byteAfterStartcodeH264 = iFrame[i + 1];

				// The H.265 type sits in bits 1–6: header 0x26 gives (0x26 & 0x7E) >> 1 = 19,
				// inside 16–23, so the buffer counts as a keyframe.
				int nalu_types_h265 = (startCodeIndex & 0x0000007E) >> 1;
				if (nalu_types_h265 >= 16 && nalu_types_h265 <= 23) {
					isIFrame = true;
					break;
				}
			}
		}
		return isIFrame;
	}

}
