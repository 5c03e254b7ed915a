// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which Maven Central does not serve:
// a payment's response, successful only for the success code.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = -1;

    public final int retCode;
    public final String serialNumber;

    public BaseResponse(int retCode, String serialNumber) {
        this.retCode = retCode;
        this.serialNumber = serialNumber;
    }

    public boolean isSuccess() {
        return retCode == CODE_SUCCESS;
    }
}
