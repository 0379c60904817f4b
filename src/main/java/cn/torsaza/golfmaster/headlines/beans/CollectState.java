/*
 * Pairs the two collect states with the integer codes 1 and 0 that getValue returns.
 */
package cn.torsaza.golfmaster.headlines.beans;

import java.io.Serializable;

/**
 * 收藏状态
 */
public enum  CollectState implements Serializable {
    COLLECTED(1),NOT_COLLECT(0);

    private final int mState;

    CollectState(int state){
        mState = state;
    }

    /**
     * 返回收藏值
     */
    public int getValue(){
        return mState;
    }
}
