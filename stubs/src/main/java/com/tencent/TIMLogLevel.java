// Stand-in for the old Tencent IM SDK 1.x/2.x (package com.tencent), which no registry serves
// (imsdk 5 moved to com.tencent.imsdk): log levels.
package com.tencent;

public enum TIMLogLevel {
    OFF, DEBUG
}
