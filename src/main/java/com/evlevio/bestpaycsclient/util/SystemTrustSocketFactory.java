/*
 * Makes the Apache HttpClient SSLSocketFactory hand out sockets from a TLS SSLContext built on
 * SystemTrustManager, so server chains are checked against the system trust store. The KeyStore
 * passed to the constructor goes only to the superclass; sockets created here use this context's
 * trust manager instead.
 */
package com.evlevio.bestpaycsclient.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class SystemTrustSocketFactory extends SSLSocketFactory {
    
	SSLContext sslContext = SSLContext.getInstance("TLS");
	
    public SystemTrustSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        try {
            TrustManager tm = new SystemTrustManager();
            sslContext.init(null, new TrustManager[] { tm }, new SecureRandom());
        } catch (Exception e) {
            // Setup failures surface as an unchecked AssertionError, not as one of the declared
            // checked exceptions.
            throw new AssertionError(e);
        } 
    }
    
    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
 
    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException{
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // A socket layered over an existing connection has its host name checked by the factory's
        // verifier; a mismatch throws, and the socket is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
