package app.fragment;

/**
 * Outcome of one IM call (login, joining a group, loading members or messages): onSuccess with
 * the call's data, or onError with the failing module, the IM's error code and its message.
 */
public interface ResultListener {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
