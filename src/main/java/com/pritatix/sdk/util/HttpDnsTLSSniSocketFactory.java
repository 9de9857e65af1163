package com.pritatix.sdk.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS for a request sent to an IP address resolved by HTTPDNS: the handshake names (SNI) and
 * verifies the domain from the connection's "Host" header instead of the IP in the URL.
 */
public class HttpDnsTLSSniSocketFactory extends SSLSocketFactory {

    private final HttpsURLConnection mConnection;
    private final SSLSocketFactory mBase = (SSLSocketFactory) SSLSocketFactory.getDefault();

    public HttpDnsTLSSniSocketFactory(HttpsURLConnection connection) {
        mConnection = connection;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mBase.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mBase.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
        String peerHost = mConnection.getRequestProperty("Host");
        if (peerHost == null) {
            peerHost = host;
        }
        SSLSocket ssl = (SSLSocket) mBase.createSocket(plain, peerHost, port, autoClose);
        ssl.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(peerHost, ssl.getSession())) {
            ssl.close();
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + peerHost);
        }
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return createSocket(new Socket(host, port), host, port, true);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return createSocket(new Socket(host, port, localHost, localPort), host, port, true);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return createSocket(new Socket(host, port), host.getHostAddress(), port, true);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return createSocket(new Socket(address, port, localAddress, localPort), address.getHostAddress(), port, true);
    }
}
