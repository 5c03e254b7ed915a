package app.fragment;

/**
 * The answer of an IM call (sign-in, join, member and history loads): its result, or the module,
 * code and text of its error.
 */
public interface ResultListener {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
