package com.norlerio.app;

import com.alibaba.fastjson.JSONObject;
import com.norlerio.base.IHandler;

import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ConchJNI;

/**
 * Carries messages between the game's JS and the native handlers. The latest instance created is
 * the one that handlers reply through.
 */
public class MessageManager {
    public static MessageManager instance;

    List<IHandler> handlers = new ArrayList<IHandler>();

    public MessageManager() {
        instance = this;
    }

    public void registerHandler(IHandler handler) {
        handlers.add(handler);
    }

    /**
     * Hands one JSON message from the game to every registered handler.
     */
    public void handleMessage(String msg) {
        JSONObject data = JSONObject.parseObject(msg);
        for (IHandler handler : handlers) {
            handler.handle(data);
        }
    }

    public void callJs(String cmd, String data) {
        callJs(cmd, (Object) data);
    }

    public void callJs(String cmd, JSONObject data) {
        callJs(cmd, (Object) data);
    }

    // Runs window.onNativeMessage({"cmd": cmd, "data": data}) in the game.
    private void callJs(String cmd, Object data) {
        JSONObject msg = new JSONObject();
        msg.put("cmd", cmd);
        msg.put("data", data);
        ConchJNI.RunJS("window.onNativeMessage(" + msg.toJSONString() + ")");
    }
}
