/*
 * Represents one execution of a Request, run either synchronously on the calling thread or
 * asynchronously as a Runnable submitted to an ExecutorService. mExecuted allows only one run per
 * instance, whichever of execute, enqueue or download is called first. The synchronous path
 * registers with the client's dispatcher, fetches the response through HttpClient.getResponse, and
 * reports finished in a finally block. The asynchronous paths wrap the callback in AsyncCall for
 * an in-memory response, or in DownloadAsyncCal to stream a 200 body to the request's file save
 * path with progress reports. Every outcome is passed to the callback through CallbackHelper, and
 * the dispatcher is told when the work ends.
 */
package com.melleria.sdk.http;

import com.melleria.sdk.http.util.IOUtils;
import com.melleria.sdk.http.util.LogUtils;
import com.melleria.sdk.http.util.ObjectUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class RealCall implements Call
{

    /**
     * Set by the first of execute, download or enqueue; every later call on this instance logs and
     * does nothing.
     */
    private final AtomicBoolean mExecuted = new AtomicBoolean(false);
    /**
     * Shared by any AsyncCall of this call; only the first cancel gets past the flag to reach the
     * Future.
     */
    private final AtomicBoolean mCanceled = new AtomicBoolean(false);
    private final Request mRequest;
    private final HttpClient mHttpClient;

    public RealCall(Request request, HttpClient httpClient)
    {
        this.mRequest = request;
        this.mHttpClient = httpClient;
    }


    @Override
    public Request request()
    {
        return mRequest;
    }

    @Override
    public Response execute() throws Exception
    {

        // compareAndSet checks and marks in one atomic step, so two racing threads cannot both run
        // the request. The loser gets null, not an exception.
        if (!this.mExecuted.compareAndSet(false, true))
        {
            LogUtils.d("Already Executed");
            return null;
        }
        // The check goes by thread name only: a thread named exactly "main" is refused, and any
        // other name passes.
        String name = Thread.currentThread().getName();
        boolean isMainThread = "main".equals(name);
        if (isMainThread)
        {
            throw new Exception("can't execute http request in main thread");
        }

        try
        {
            // Registering before getResponse and calling finished in finally pairs every executed
            // with a finished, even when getResponse throws.
            mHttpClient.dispatcher().executed(this);
            return mHttpClient.getResponse(this);
        }
        finally
        {
            mHttpClient.dispatcher().finished(this);
        }
    }


    @Override
    public void download(DownloadCallback downloadCallback)
    {
        if (!this.mExecuted.compareAndSet(false, true))
        {
            LogUtils.d("Already Executed");
            return;
        }
        // DownloadAsyncCal extends AsyncCall, so the dispatcher queues a download the same way as
        // a plain enqueue.
        mHttpClient.dispatcher().enqueue(new DownloadAsyncCal(downloadCallback));
    }

    @Override
    public void enqueue(Callback responseCallback)
    {
        if (!this.mExecuted.compareAndSet(false, true))
        {
            LogUtils.d("Already Executed");
            return;
        }
        mHttpClient.dispatcher().enqueue(new AsyncCall(responseCallback));
    }




    /**
     * Keeps AsyncCall's submission and cancel handling, and overrides run to write the body to
     * disk instead of returning it.
     */
    public class DownloadAsyncCal extends AsyncCall
    {
        private final DownloadCallback mResponseCallback;

        public DownloadAsyncCal(DownloadCallback responseCallback)
        {
            super(responseCallback);
            mResponseCallback = responseCallback;
        }

        @Override
        public void run()
        {
            long start = System.currentTimeMillis();
            Response response = null;
            FileOutputStream fos = null;
            Response.Builder responseBuilder = new Response.Builder();
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try
            {
                connection = mHttpClient.makeConnection(request());
                // Any code other than 200, including other 2xx codes, goes to the error branch.
                int code = connection.getResponseCode();
                responseBuilder.responseCode(code);
                if (code == HttpURLConnection.HTTP_OK)
                {
                    // getContentLength returns -1 when the length is unknown. Then temp stays 0,
                    // no report fires inside the loop, and the single report after the loop stands
                    // in.
                    int total = connection.getContentLength();
                    inputStream = connection.getInputStream();
                    String fileSavePath = mRequest.getFileSavePath();
                    fos = new FileOutputStream(fileSavePath);
                    // 1 MiB buffer; each chunk is written and flushed before progress is checked.
                    int size = 1024
                            * 1024;
                    byte[] b = new byte[size];
                    int count = 0;
                    int len = 0;
                    int progress = 0;
                    while ((len = inputStream.read(b)) != -1)
                    {
                        count += len;
                        // Multiplying by 100.0 keeps the arithmetic in double, so count * 100
                        // cannot overflow int. Example: 1,048,576 of 2,000,000 bytes gives 52.
                        int temp = total > 0 ? (int) (count * 100.0 / total) : 0;
                        fos.write(b, 0, len);
                        fos.flush();
                        // report only when the whole percentage grows
                        if (temp > progress)
                        {
                            progress = temp;
                            int complete = count;
                            // finish is true only when the bytes read equal the reported length
                            // exactly. For example, the last read reaching 2,000,000 of 2,000,000
                            // reports 100 and true.
                            boolean finish = complete == total;
                            CallbackHelper.onProgress(RealCall.this, progress, complete, total, finish,
                                    mResponseCallback);
                        }
                    }
                    // With unknown length, one final report gives 100 percent and uses count as
                    // both complete and total.
                    if (total <= 0)
                    {
                        CallbackHelper.onProgress(RealCall.this, 100, count, count, true, mResponseCallback);
                    }
                    responseBuilder.fileSavePath(fileSavePath);
                }
                else
                {
                    // The server's error body becomes the message of the Throwable stored in the
                    // response.
                    Throwable e = new Throwable(IOUtils.getStringFromIS(connection.getErrorStream()));
                    responseBuilder.error(e);
                }
                // onResponse is called for non-200 codes too, with the error set; onFailure is
                // used only when an exception is thrown.
                response = responseBuilder.build();
                Response realResponse = response;
                CallbackHelper.onResponse(RealCall.this, realResponse, mResponseCallback);
            }
            catch (SocketTimeoutException ste)
            {
                // A timeout is marked with HttpClient.ERROR_TIMEOUT and other exceptions with
                // ERROR_DEFAULT. A response is still built, so printInfo in finally has something
                // to log.
                responseBuilder.responseCode(HttpClient.ERROR_TIMEOUT);
                response = responseBuilder.error(new Throwable(ste)).build();
                CallbackHelper.onFailure(RealCall.this, ste, mResponseCallback);
            }
            catch (Exception e)
            {
                responseBuilder.responseCode(HttpClient.ERROR_DEFAULT);
                response = responseBuilder.error(new Throwable(e)).build();
                CallbackHelper.onFailure(RealCall.this, e, mResponseCallback);
            }
            finally
            {
                long end = System.currentTimeMillis();
                // Elapsed time in seconds, e.g. 1500 ms gives 1.5.
                double interval = (double) (end - start) / 1000;
                mHttpClient.printInfo(mRequest, response, interval);
                // The dispatcher is told the call finished before the file, the stream and the
                // connection are closed below.
                mHttpClient.dispatcher().finished(this);
                ObjectUtils.closeQuietly(fos);
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
                if (connection != null)
                {
                    connection.disconnect();
                }
            }

        }
    }


    /**
     * Runnable form of the call. It holds the user callback and, once submitted, the Future used
     * by cancel.
     */
    public class AsyncCall implements Runnable
    {
        private final Callback mResponseCallback;
        /**
         * Null until executeOn submits successfully; a cancel before that only sets the canceled
         * flag.
         */
        private Future<?> mFuture;

        public AsyncCall(Callback responseCallback)
        {
            this.mResponseCallback = responseCallback;
        }


        /**
         * If submit throws, for example because the executor rejects the task, the callback
         * receives an IOException and the call is reported finished here, since run will never do
         * it.
         */
        public void executeOn(ExecutorService service)
        {
            boolean success = false;
            try
            {
                mFuture = service.submit(this);
                success = true;
            }
            catch (Exception e)
            {
                CallbackHelper.onFailure(RealCall.this, new IOException("executor rejected"),
                        mResponseCallback);
            }
            finally
            {
                if (!success)
                {
                    mHttpClient.dispatcher().finished(this);
                }
            }
        }


        @Override
        public void run()
        {
            try
            {
                // Any Throwable, including one thrown by onResponse itself, reaches onFailure. So
                // a throwing success callback also triggers the failure callback.
                Response response = mHttpClient.getResponse(RealCall.this);
                CallbackHelper.onResponse(RealCall.this, response, mResponseCallback);
            }
            catch (Throwable t)
            {
                CallbackHelper.onFailure(RealCall.this, t, mResponseCallback);
            }
            finally
            {
                mHttpClient.dispatcher().finished(this);
            }
        }

        public void cancel()
        {
            // mCanceled belongs to the enclosing RealCall, so cancel acts at most once per call.
            boolean flag = mCanceled.compareAndSet(false, true);
            if (!flag)
            {
                LogUtils.d("this request call has already canceled");
                return;
            }

            if (mFuture == null)
            {
                return;
            }

            if (mFuture.isDone())
            {
                return;
            }

            if (mFuture.isCancelled())
            {
                return;
            }

            // cancel(true) interrupts the thread running the task if it has already started.
            mFuture.cancel(true);
        }
    }

}
