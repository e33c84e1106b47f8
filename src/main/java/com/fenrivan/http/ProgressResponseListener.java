package com.fenrivan.http;

/**
 * Progress of a download: bytes so far of the content length; done is true once, at the end.
 */
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);

    void onError(Exception e);
}
