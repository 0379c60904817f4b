/*
 * Holds one static room-settings entity shared across rule-setting pages.
 */
package cn.torsaza.golfmaster.gambling.model;

import cn.torsaza.golfmaster.gambling.bean.PreCreateRoomSettingEntity;

public class RoomRulesModel {
    public static PreCreateRoomSettingEntity entity;
}
