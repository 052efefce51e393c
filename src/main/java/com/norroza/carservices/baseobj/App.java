/*
 * Sets up app-wide services once at process start: it creates the shared cache helper, initializes
 * LitePal, then configures the global OkHttp client, a Picasso instance, Logger, Stetho and auto
 * layout. Both initHttp and initPicasso read helper.getCacheDir(), so the helper has to be built
 * in onCreate before either runs. The CacheInterceptor rewrites each network response to be
 * cacheable for thirty days, so the OkHttp Cache given to the client can serve repeated requests
 * from disk.
 */
package com.norroza.carservices.baseobj;

import android.app.Application;
import android.graphics.Bitmap;

import com.norroza.carservices.common.ObjectCache;
import com.facebook.stetho.Stetho;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.LruCache;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.litepal.LitePal;

/**
 * 应用类，负责初始化各个组件
 *
 */
public class App extends Application {
	private static String logTag = "PRETTYLOGGER";
	private ObjectCache helper;

	/**
	 * 初始化 Stetho
	 */
	private void initStetho() {
		Stetho.initializeWithDefaults(this);
	}

	/**
	 * 初始化自动布局
	 */
	private void initAutoLayout() {
		com.zhy.autolayout.config.AutoLayoutConifg.getInstance().useDeviceSize();
	}

	/**
	 * 初始化 Logger
	 */
	private void initLogger() {
		// LogLevel.NONE makes Logger print nothing, whatever tag or method count is set.
		Logger.init(logTag).methodCount(3).hideThreadInfo().logLevel(LogLevel.NONE).methodOffset(2);
	}

	/**
	 * 初始化 Http
	 */
	private void initHttp() {
		File file = helper.getCacheDir();
		// The disk cache limit is one eighth of the maximum heap size; for example, a 256 MB heap
		// gives a 32 MB cache.
		long cacheSize = Runtime.getRuntime().maxMemory() / 8;
		Cache cache = new Cache(file, cacheSize);

		// Both timeouts are 10 seconds, and this client is handed to OkHttpUtils for its requests.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.addNetworkInterceptor(new CacheInterceptor())
				.connectTimeout(10000L, TimeUnit.MILLISECONDS)
				.readTimeout(10000L, TimeUnit.MILLISECONDS).cache(cache).build();

		OkHttpUtils.initClient(okHttpClient);
	}

	/**
	 * 初始化 Picasso
	 */
	private void initPicasso() {
		File file = helper.getCacheDir();
		new Picasso.Builder(this)
				.memoryCache(new LruCache(20 * 1024 * 1024)) // 缓存大小：20MB
				.downloader(new com.jakewharton.picasso.OkHttp3Downloader(file)).defaultBitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The helper has to exist before initHttp and initPicasso, because both call getCacheDir
		// on it.
		if (helper == null) {
			helper = new ObjectCache(this);
		}

		// 初始化 Litepal
		org.litepal.LitePal.initialize(this);

		initHttp(); // 初始化 Http
		initPicasso(); // 初始化 Picasso
		initLogger(); // 初始化 Logger
		initStetho(); // 初始化 Stetho
		initAutoLayout(); // 初始化自动布局
	}

	/**
	 * 缓存拦截器，用来缓存数据
	 *
	 */
	public class CacheInterceptor implements Interceptor {

		@Override
		public Response intercept(Interceptor.Chain chain) throws IOException {
			Response response = chain.proceed(chain.request());
			return response
					.newBuilder()
					.removeHeader("Pragma") // 清除原有的缓存头信息
					.removeHeader("Cache-Control")
					// 设置缓存时间为30天
					.header("Cache-Control", "max-age=" + 60 * 60 * 24 * 30)
					.build();
		}

	}
}
