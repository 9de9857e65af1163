/*
 * Fans out OkHttp call lifecycle callbacks to a list of EventListener instances, so several
 * independent observers can watch one call through the client's single listener slot. Each
 * override walks the listeners field in list order and passes its arguments through unchanged,
 * adding no filtering or state of its own. Callers fill the list before calls begin, and every
 * override reads that same list, which is the only shared state.
 */
package com.tencent.bugly.proguard;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Forwards every event to each of the registered listeners.
 */
public class CompositeEventListener extends EventListener {
    /**
     * Public and mutable so callers add listeners directly, and dispatch order equals insertion
     * order. An empty list makes every callback a no-op, and a null entry throws
     * NullPointerException when the first event arrives. Changing the list while an event is being
     * forwarded makes the for-each iterator throw ConcurrentModificationException.
     */
    public ArrayList<EventListener> listeners = new ArrayList<>();

    @Override
    public void callStart(Call call) {
        // No try/catch here or in any override: if a listener throws, later listeners miss this
        // event and the exception reaches OkHttp's caller. Example: with listeners [A, B],
        // callStart runs A.callStart, then B.callStart.
        for (EventListener listener : listeners) {
            listener.callStart(call);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        for (EventListener listener : listeners) {
            listener.dnsStart(call, domainName);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        for (EventListener listener : listeners) {
            listener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        for (EventListener listener : listeners) {
            listener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        for (EventListener listener : listeners) {
            listener.secureConnectStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        for (EventListener listener : listeners) {
            listener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        for (EventListener listener : listeners) {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    /**
     * connectFailed can be followed by another connectStart for the same call when OkHttp retries
     * another route, so listeners should not treat it as the end of the call.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        for (EventListener listener : listeners) {
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        for (EventListener listener : listeners) {
            listener.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        for (EventListener listener : listeners) {
            listener.connectionReleased(call, connection);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        for (EventListener listener : listeners) {
            listener.requestHeadersStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        for (EventListener listener : listeners) {
            listener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        for (EventListener listener : listeners) {
            listener.requestBodyStart(call);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        for (EventListener listener : listeners) {
            listener.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        for (EventListener listener : listeners) {
            listener.responseHeadersStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        for (EventListener listener : listeners) {
            listener.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        for (EventListener listener : listeners) {
            listener.responseBodyStart(call);
        }
    }

    /**
     * byteCount is forwarded exactly as reported, so each listener sees the same body total.
     */
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        for (EventListener listener : listeners) {
            listener.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void callEnd(Call call) {
        for (EventListener listener : listeners) {
            listener.callEnd(call);
        }
    }

    /**
     * callEnd and callFailed are the two terminal events, so a listener keeping per-call state
     * should release it in either one.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        for (EventListener listener : listeners) {
            listener.callFailed(call, ioe);
        }
    }

}
