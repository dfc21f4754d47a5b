/*
 * Read access to a message with an int type, an optional RewardXp whose presence hasRewardXp
 * reports, and an indexed list of RewardGift entries with a count and OrBuilder views.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import java.util.List;

import com.google.protobuf.MessageOrBuilder;

public interface SystemRewardsOrBuilder extends
        MessageOrBuilder {

    int getType();

    boolean hasRewardXp();

    RewardXp getRewardXp();

    RewardXpOrBuilder getRewardXpOrBuilder();

    List<RewardGift>
    getRewardGiftsList();

    RewardGift getRewardGifts(int index);

    int getRewardGiftsCount();

    List<? extends RewardGiftOrBuilder>
    getRewardGiftsOrBuilderList();

    RewardGiftOrBuilder getRewardGiftsOrBuilder(
            int index);
}
