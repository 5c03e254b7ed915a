/*
 * Groups four callback interfaces that extend NetworkCallback. They take a body chunk, a status
 * code with headers, a whole response, or an event, each alongside an opaque payload object.
 */
package net.rentarex;

import java.util.List;
import java.util.Map;

public class Callbacks {

    public interface BodyCallback extends NetworkCallback {

        void onBody(Payload.PayloadBody body, Object payload);
    }

    public interface HeaderCallback extends NetworkCallback {

        boolean onHeaders(int statusCode, Map<String, List<String>> headers, Object payload);
    }

    public interface DataCallback extends NetworkCallback {

        void onResponse(anetwork.channel.aidl.f_2 response, Object payload);
    }

    public interface EventCallback extends NetworkCallback {

        void onEvent(Payload.PayloadSource event, Object payload);
    }
}
