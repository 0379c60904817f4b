/*
 * Lets a screen opt into EventBus by overriding isRegisterEventBus; registration in onCreate and
 * removal in onDestroy both ask that method, so it must return the same value for the whole life
 * of the page. Events arrive on the main thread and are passed to receiveEvent.
 */
package cn.torsaza.golfmaster.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.Event;

/**
 * 需要接收 EventBus 事件的页面：isRegisterEventBus 返回 true 时注册，事件交给 receiveEvent
 */
public abstract class EventBusActivity extends StatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event != null) {
            receiveEvent(event);
        }
    }

    public void receiveEvent(Event event) {
    }
}
