/*
 * Holds one shared OkHttpClient and an executor that runs work on the main thread, and hands out
 * new POST builders. Every request passes through the interceptor, which reads the ledger.server
 * system property at call time. When that property parses as a URL, the request's scheme, host and
 * port are replaced, while the path and query stay the same. Callers reach the client and the
 * executor through getInstance.
 */
package com.brameto.Android2020.zhy;

import android.os.Handler;
import android.os.Looper;

import com.brameto.Android2020.zhy.builder.PostStringBuilder;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求入口：OkHttpUtils.postString().url(..).content(..).build().execute(callback)。
 * 系统属性 ledger.server（如 http://127.0.0.1:8123）设置后，所有请求改发到该地址的协议、主机和端口，路径与参数不变。
 */
public class OkHttpUtils {

    public static final String SERVER_PROPERTY = "ledger.server";

    private static OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Executor mDelivery;

    private OkHttpUtils() {
        // A connection gives up after 10 seconds when connecting and after 30 seconds on each
        // read.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Read on every request, so setting or clearing the property takes effect
                        // on the next call without rebuilding the client.
                        String server = System.getProperty(SERVER_PROPERTY);
                        // A value that HttpUrl.parse cannot read gives null, and the request then
                        // goes out unchanged.
                        HttpUrl base = server == null ? null : HttpUrl.parse(server);
                        if (base != null) {
                            HttpUrl url = request.url().newBuilder()
                                    .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        final Handler handler = new Handler(Looper.getMainLooper());
        mDelivery = new Executor() {
            @Override
            public void execute(Runnable command) {
                // Each command runs later on the main thread, whatever thread calls execute.
                handler.post(command);
            }
        };
    }

    /**
     * Lazy singleton; synchronized so that concurrent first calls create only one client.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** 主线程执行器 */
    public Executor getDelivery() {
        return mDelivery;
    }

    /** POST 一段文本（JSON） */
    public static PostStringBuilder postString() {
        // A new builder on every call, so request settings are not shared between callers.
        return new PostStringBuilder();
    }
}
