// Stands in for the WeChat SDK's IWXAPI (the app only holds it).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
