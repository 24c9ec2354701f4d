/*
 * Hands out Retrofit service proxies that share one lazily built Retrofit and OkHttp client. The
 * first create call reads the base address and builds the client; later calls reuse it, so later
 * changes to base_url are not seen. The interceptor looks up the token for each request, so
 * logging in or out takes effect on the next call without rebuilding.
 */
package com.velbelia.baselibrary.data.base;

import android.text.TextUtils;

import com.velbelia.baselibrary.R;
import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.ui.MApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The base address is the string resource base_url; the stored login
 * token, when there is one, goes with every request in the "token" header.
 */
public final class ApiClient {
    /**
     * Built on first use and never reset.
     */
    private static Retrofit retrofit;

    /**
     * Synchronized so two threads calling first at once cannot build two clients.
     */
    public static synchronized <S> S create(Class<S> service) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String token = TokenStore.getToken();
                            if (!TextUtils.isEmpty(token)) {
                                // header replaces any token header the request already carries; an
                                // empty or missing token sends none.
                                request = request.newBuilder().header("token", token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(MApplication.getAppContext().getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call makes a new proxy from the shared Retrofit.
        return retrofit.create(service);
    }

    public static <S> S getService(Class<S> service) {
        return create(service);
    }

    public static <S> S getApi(Class<S> service) {
        return create(service);
    }
}
