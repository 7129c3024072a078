// Stand-in for the WeChat SDK's BaseResp: WeChat's answer (errCode 0 = done).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
