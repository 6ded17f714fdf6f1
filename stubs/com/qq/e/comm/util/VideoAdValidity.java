// Stand-in for the GDT ad SDK's reward video validity (the ad service is not available here).
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID, NONE_CACHE
}
