/*
 * Contract for a response handler. It holds the request's headers and URI and the response cookie
 * store, and it receives the send calls that MyAsyncRequest makes at each stage of a request.
 */
package com.norrebex.android.NetWork;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;

public interface MyAsyncRespHandlerInterface {

    /**
     * One constant for each callback stage, matching the send methods below.
     */
    public static enum MyRespStates {
        onStart,onSuccess,onFinish,onFailure,onProgress
    }
    public void setRequestHeaders(Header[] headers);
    public void setRequestURI(URI requestURI);
    public void setResponseCookieStore( CookieStore cookieStore );

    public Header[] getRequestHeaders();
    public URI getRequestURI();
    public CookieStore getResponseCookieStore();

    public void sendProgressMessage(int bytesWritten, int bytesTotal);
    public void sendCancelMessage();
    public void sendFinishMessage();
    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody , Throwable e);
    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody);
    /**
     * May throw IOException while reading the response; MyAsyncRequest catches it and sends a
     * failure message.
     */
    public void sendResponseMessage(HttpResponse response) throws IOException;
    public void sendStartMessage();
}
