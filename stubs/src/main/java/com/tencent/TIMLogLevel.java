// Stand-in for the old Tencent IM SDK (com.tencent): log levels.
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
