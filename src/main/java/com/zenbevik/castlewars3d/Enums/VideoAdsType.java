/*
 * Five video ad identifiers; each constant's name is its only data.
 */
package com.zenbevik.castlewars3d.Enums;

public enum VideoAdsType {

    admob_ca_riduzione_upgrade,

    admob_ca_gain_energy,

    admob_ca_battle_double_reward,

    admob_ca_mystery_prize,

    admob_ca_material_chest

}
