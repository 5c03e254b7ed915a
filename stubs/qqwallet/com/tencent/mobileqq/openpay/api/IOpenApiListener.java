// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which Maven Central does not serve:
// the callback that receives a payment's response.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
