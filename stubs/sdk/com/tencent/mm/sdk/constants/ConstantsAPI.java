// Stand-in for the WeChat SDK's ConstantsAPI: the command type of a payment answer.
package com.tencent.mm.sdk.constants;

public class ConstantsAPI {

	public static final int COMMAND_PAY_BY_WX = 5;
}
