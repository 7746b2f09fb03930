/*
 * Ad view for in-read placements: the constructor stores the ad id and VponAdSize.d in the
 * inherited fields b and a, then builds c from this view via e0.a. Each lifecycle method forwards
 * to c after calling o0.a with a tag and message, and onDetachedFromWindow does so only after the
 * superclass has run.
 */
package com.evrerio.ads;

import android.content.Context;

import vpadn.d0;
import vpadn.e0;
import vpadn.o;
import vpadn.o0;

public class VponInReadAd extends BaseAdView implements VponAd {

	public o c;

	public VponInReadAd(Context context, String adId) {
		super(context);
		this.b = adId;

		this.a = VponAdSize.d;
		this.c = e0.a(this);

		setContentDescription("VponInReadAd");
	}

	@Override
	public void destroy() {
		o0.a("VponInReadAd","destroy invoked!!");
		this.c.j();
	}

	@Override
	public boolean isReady() {
		return this.c.n();
	}

	@Override
	public void loadAd(VponAdRequest request) {
		this.c.a(request.a,new d0(this.c));
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		o0.a("VponInReadAd","onDetachedFromWindow(" + hashCode() + ") invoked!!");
		this.c.k();
	}

	@Override
	public void pause() {
		o0.a("VponInReadAd","pause invoked!!");
		this.c.a();
	}

	@Override
	public void resume() {
		o0.a("VponInReadAd","resume invoked!!");
		this.c.b();
	}

	@Override
	public void setAdListener(VponAdListener listener) {
		o0.a("VponInReadAd","setAdListener invoked!!");
		this.c.setAdListener(listener);
	}
}
