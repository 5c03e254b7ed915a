// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which Maven Central does not serve:
// the API a payment goes through. Billing stand-in: it answers unpaid.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    boolean execApi(PayApi api);

    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
