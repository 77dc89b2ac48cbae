package com.mirodex.xdwswatch.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirodex.xdwswatch.StandIn;
import com.mirodex.xdwswatch.application.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test support: a screen's handler and EventBus subscriber, recording what a service sends it. */
public class Replies extends Handler {
    public final List<Message> messages = new CopyOnWriteArrayList<>();
    public final List<Object> events = new CopyOnWriteArrayList<>();

    public Replies() {
        super(Looper.getMainLooper());
        // The services keep the first application's queue; each test has a new application.
        BaseService.mRequestQueue = MyApplication.mQueue;
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
    }

    @Override
    public void handleMessage(Message msg) {
        messages.add(Message.obtain(msg));
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event instanceof Message ? Message.obtain((Message) event) : event);
    }

    /** Waits for the handler message with this what and returns it. */
    public Message message(int what) {
        StandIn.await(() -> find(messages, what) != null);
        return find(messages, what);
    }

    /** Waits for the EventBus Message with this what and returns it. */
    public Message posted(int what) {
        StandIn.await(() -> find(events, what) != null);
        return find(events, what);
    }

    /** Waits for an event of this type (or equal to it, for Integer and Boolean values) and returns it. */
    @SuppressWarnings("unchecked")
    public <T> T event(Object typeOrValue) {
        StandIn.await(() -> match(typeOrValue) != null);
        return (T) match(typeOrValue);
    }

    public void close() {
        EventBus.getDefault().unregister(this);
    }

    private Object match(Object typeOrValue) {
        for (Object e : events) {
            if (typeOrValue instanceof Class ? ((Class<?>) typeOrValue).isInstance(e) : typeOrValue.equals(e)) return e;
        }
        return null;
    }

    private static Message find(List<?> l, int what) {
        for (Object o : l) if (o instanceof Message && ((Message) o).what == what) return (Message) o;
        return null;
    }
}
