/*
 * The three states of LoadPhotoView; only failed makes its taps reload.
 */
package cn.torsaza.golfmaster.teaching.view;

/**
 * LoadPhotoView 的状态：加载中、加载成功、加载失败（可点击重试）
 */
public enum PhotoLoadStatus {
    loading, success, failed
}
