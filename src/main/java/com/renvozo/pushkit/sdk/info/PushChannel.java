/*
 * Maps integer push-channel IDs to enum constants and back: each constant stores its own ID, and
 * getPushChannel turns an ID back into its constant.
 */
package com.renvozo.pushkit.sdk.info;

public enum PushChannel {
	NONE(0), GE_TUI(1), XIAO_MI(2), APNS(3), FCM(4), MT_PUSH(5), HUA_WEI(
			6), MEI_ZU(7), PUSH_8(8), PUSH_9(9), PUSH_10(10);
	int channelId = 0;

	private PushChannel(int value) {
		channelId = value;
	}

	/**
	 * 返回云推送渠道对应的ID值
	 * @return
	 */
	public int getPushChannelId() {
		return channelId;
	}
	
	/**
	 * 根据ID值获取到对应的云推送通道的名称
	 * @param channelId
	 * @return
	 */
	public static PushChannel getPushChannel(int channelId){
		PushChannel pushChannel = null;
		switch (channelId) {
		case 1:
			pushChannel = GE_TUI;
			break;
		case 2:
			pushChannel = XIAO_MI;
			break;
		case 3:
			pushChannel = APNS;
			break;
		case 4:
			pushChannel = FCM;
			break;
		case 5:
			pushChannel = MT_PUSH;
			break;
		case 6:
			pushChannel = HUA_WEI;
			break;
		case 7:
			pushChannel = MEI_ZU;
			break;
		case 8:
			pushChannel = PUSH_8;
			break;
		case 9:
			pushChannel = PUSH_9;
			break;
		case 10:
			pushChannel = PUSH_10;
			break;
		// Any ID outside 1 to 10, such as 0, 11 or -1, lands here, so callers get NONE and never
		// null.
		default:
			pushChannel = NONE;
			break;
		}
		return pushChannel;
	}
}
