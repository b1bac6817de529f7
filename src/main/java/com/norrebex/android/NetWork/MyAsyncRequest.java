/*
 * Executes one HTTP request on whichever thread runs it and reports each stage to a
 * MyAsyncRespHandlerInterface: start, the response, the client's cookie store, failure and finish.
 * Cancellation is polled between stages through isCancelled. The first time isCancelled sees the
 * flag set, it also sends the cancel message, and run then returns without sending anything more.
 */
package com.norrebex.android.NetWork;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyAsyncRequest implements Runnable {

    private MyAsyncRespHandlerInterface myAsyncRespHandlerInterface;
    private DefaultHttpClient httpClient;
    private HttpRequestBase httpRequestBase;

    /**
     * cancelIsNotified lets the cancel message fire at most once, and isFinished stops it from
     * firing after a run that completed.
     */
    private boolean isCancelled;
    private boolean cancelIsNotified;
    private boolean isFinished;

    public MyAsyncRequest( MyAsyncRespHandlerInterface myAsyncRespHandlerInterface , DefaultHttpClient httpClient , HttpRequestBase httpRequestBase ) {
        this.myAsyncRespHandlerInterface = myAsyncRespHandlerInterface;
        this.httpClient = httpClient;
        this.httpRequestBase = httpRequestBase;
    }

    @Override
    public void run() {

        if(isCancelled()) {
            return;
        }
        if(myAsyncRespHandlerInterface != null){
            myAsyncRespHandlerInterface.sendStartMessage();
        }

        if(isCancelled()) {
            return;
        }

        try{
        	makeRequest();
        } catch (IOException e) {
        	e.printStackTrace();
            if(!isCancelled() && myAsyncRespHandlerInterface != null) {
                // A failure reports status 0 with null headers and body, plus the exception. When
                // the request is cancelled or there is no handler, the error is only logged.
                myAsyncRespHandlerInterface.sendFailureMessage(0, null, null , e);
            } else {
                Log.e( "AsyncHttpRequest" , "makeRequestWithRetries returned error, but handler is null", e);
            }
        }
        if(isCancelled()) {
            return;
        }

        if(myAsyncRespHandlerInterface != null){
            myAsyncRespHandlerInterface.sendFinishMessage();
        }
        if(isCancelled()) {
            return;
        }
        // This line is reached only when no cancellation was seen at any check. Once it is set, a
        // later cancel sends no message.
        isFinished = true;
    }
    private void makeRequest() throws IOException {
        if(!isCancelled()) {
            HttpResponse response = httpClient.execute(httpRequestBase);
            if(!isCancelled() && myAsyncRespHandlerInterface != null) {
                if(!isCancelled()){
                	myAsyncRespHandlerInterface.sendResponseMessage(response);
                }
                if(!isCancelled()){
                	// The client's cookie store is handed over after the response has been
                	// delivered, so it includes any cookies that execute stored from this
                	// response.
                	myAsyncRespHandlerInterface.setResponseCookieStore( httpClient.getCookieStore() );
                }
            }
        }
    }
    
    public boolean isCancelled() {
        if(isCancelled) {
            sendCancelNotification();
        }
        return isCancelled;
    }
    /**
     * The synchronized check and set of cancelIsNotified make sure concurrent isCancelled calls
     * send the cancel message only once.
     */
    private synchronized void sendCancelNotification() {
        if(!isFinished && isCancelled && !cancelIsNotified) {
            cancelIsNotified = true;
            if(myAsyncRespHandlerInterface != null)
                myAsyncRespHandlerInterface.sendCancelMessage();
        }
    }
}
