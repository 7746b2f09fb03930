/*
 * Splash ad that can replay a cached ad before it fetches a new one. The constructor runs the
 * cache check a() first, then builds a with the current e. a() sets c and b only when cached
 * metadata exists, the image lookup for its URL is non-null and its expire time is still in the
 * future. loadAd starts a thread whose only job is to post a runnable to the main looper. That
 * runnable shows the cached image once if c is set, deletes the cache, then requests a new ad,
 * passing b.
 */
package com.evrerio.ads;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.evrerio.pojo.SplashAdData;

import vpadn.a0;
import vpadn.e0;
import vpadn.f;
import vpadn.g;
import vpadn.h;
import vpadn.l;
import vpadn.n;
import vpadn.o0;
import vpadn.p;

public class VponSplashAd implements VponAd  {

	public Context f = null;
	public p a = null;

	public boolean b = false;
	public boolean c = false;
	public boolean d = false;
	/**
	 * Seconds passed to e0.a in the constructor; the default is 3 unless setEndurableSecond
	 * changes it later.
	 */
	public int e = 3;

	public static interface SplashAdListener {
		void onSplashAdDisplayed();
		void onSplashAllowToDismiss();
	}

	public VponSplashAd(Context context, String containerIdentifier, ViewGroup container) {
		this.f = context;
		// f must be assigned before a(), which builds the cache readers from it.
		a();
		a = e0.a(context, containerIdentifier, container, e);
	}

	// Checks whether a cached splash ad exists and can still be displayed
	public final void a() {

		g cachedMetaData = (g) new h(f).a();
		l cachedImageBitmap = (l) new f(f).a();

		if (cachedMetaData.b()) {

			SplashAdData cachedAdData = cachedMetaData.c();

			if(cachedImageBitmap.b(cachedAdData.getImageUrl()) != null) {

				//expired?
				if(System.currentTimeMillis() > cachedAdData.getExpireTime().longValue()) {
					// Expired metadata is deleted here; whether or not the delete succeeds, b and
					// c stay false, so nothing cached is shown.
					if (cachedMetaData.a()) {
						o0.a("VponSplashAd", "[splash-cache] ad has expired so delete success");
                    } else {
						o0.b("VponSplashAd", "[splash-cache] ad expired but delete fail");
                    }

				} else { //not expired
					o0.a("VponSplashAd", "[splash-cache] ad not expired, so it can be displayed.");
					c = true;
					b = true;
				}

			} else {
				o0.e("VponSplashAd", "[splash-cache] metaData file exists but imageUri == null, so no cache");
            }

		}

	}

	@Override
	public void destroy() {
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void loadAd(VponAdRequest request) {
		o0.a("VponSplashAd", "loadAd invoked!!");

		final Context context = f;
		final Runnable displayRunnable = new Runnable() {
			@Override
			public void run() {

				if(c) { //a cached ad is displayable, so show it now and delete the cache

					g cachedMetaData = (g) new h(f).a();
					SplashAdData cachedAdData = cachedMetaData.c();
					
					e0.a(a, cachedAdData.getImageUrl());

					// Cleared before deleting so a later run of loadAd does not replay the same
					// cached ad.
					c = false;
					if (cachedMetaData.a()) {
						o0.a("VponSplashAd","[splash-cache] ad has displayed so delete success");
                    } else {
						o0.b("VponSplashAd","[splash-cache] ad has displayed but delete fail");
                    }
				}

				SplashAdData testData = new SplashAdData();
				e0.a(a, request.a, new a0((n) a), testData, b);
			}

		};
	
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A Handler on the main looper moves displayRunnable onto the main thread; an
					// exception here is only passed to o0.b, and the ad is then not requested.
					Handler handler = new Handler(context.getMainLooper());
					handler.post(displayRunnable);
				} catch (Exception e) {
					o0.b("VponSplashAd", "go back main thread throw Exception", e);
				}
			}
		});
		t.start();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
    
	@Override
	public void setAdListener(VponAdListener listener) {
		o0.a("VponSplashAd", "setAdListener invoked!!");
		a.setAdListener(listener);

	}
    
	/**
	 * Sets the endurable time in seconds.
	 */
	public void setEndurableSecond(int second) {
		e = second;
		e0.a(a, second);
            
	}
    
	public void setSplashAdListener(SplashAdListener listener ) {
		e0.a(a, listener);
	}
    
	public int getExhibitionSecond() {
		if(d) {
			return e0.a(a);
		} else {
			return -1;
		}      
	}
}
