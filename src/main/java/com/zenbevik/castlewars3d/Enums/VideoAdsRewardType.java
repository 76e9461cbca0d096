/*
 * Five video-ad reward kinds, such as energy gain or a material chest; no data attached.
 */
package com.zenbevik.castlewars3d.Enums;

public enum VideoAdsRewardType {

    BUILDING_UPGRADE_DISCOUNT,

    GAIN_ENERGY,

    BATTLE_DOUBLE_REWARD,

    MYSTERY_PRIZE,

    MATERIAL_CHEST

}
