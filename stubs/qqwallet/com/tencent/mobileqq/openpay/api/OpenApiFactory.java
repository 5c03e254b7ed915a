// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which Maven Central does not serve.
// A billing stand-in: it never reaches QQ, and every payment it executes answers unpaid (cancelled),
// unless a test's own call to setTestPaid(true) says otherwise.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public final class OpenApiFactory {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static boolean testPaid = false;

    private OpenApiFactory() {
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new StandInApi(context.getApplicationContext());
    }

    private static final class StandInApi implements IOpenApi {
        private final Context context;
        private BaseResponse pending;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean isMobileQQInstalled() {
            try {
                context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isMobileQQSupportApi(String api) {
            return "pay".equals(api) && isMobileQQInstalled();
        }

        @Override
        public boolean execApi(PayApi api) {
            if (!api.checkParams()) return false;
            pending = new BaseResponse(testPaid ? BaseResponse.CODE_SUCCESS : BaseResponse.CODE_CANCEL, api.serialNumber);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            BaseResponse response = pending;
            if (response == null || listener == null) return false;
            pending = null;
            listener.onOpenResponse(response);
            return true;
        }
    }
}
