package com.norlerio.base;

import com.alibaba.fastjson.JSONObject;

/**
 * A native handler of the game's messages. Every registered handler receives every message and
 * picks out the "cmd" values that it answers.
 */
public interface IHandler {
    void handle(JSONObject msg);
}
