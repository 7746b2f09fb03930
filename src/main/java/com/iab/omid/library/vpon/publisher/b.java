/*
 * Publishes an ad session through a JavaScript-enabled WebView that it builds itself, and destroys
 * that WebView after a delay when the session ends. The constructor stores the verification
 * resources map and a string. j(), called from a(), creates the WebView and hands it to the
 * inherited a(WebView). It then passes d_3, and each resource's URL with its key, to e.a(), and
 * records a d.a() reading in b_4. b() uses that reading to choose the destroy delay.
 */
package com.iab.omid.library.vpon.publisher;

import android.os.Handler;
import android.webkit.WebView;

import com.iab.omid.library.vpon.adsession.AdSessionContext;
import com.iab.omid.library.vpon.adsession.VerificationScriptResource;
import com.iab.omid.library.vpon.b.e;
import com.iab.omid.library.vpon.d.d;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class b extends AdSessionStatePublisher
{
    public final Map<String, VerificationScriptResource> c;
    public final String d_3;
    public WebView a;
    public Long b_4 = null;

    public b(Map<String, VerificationScriptResource> map, String str)
    {
        c = map;
        d_3 = str;
    }

    public static WebView a(b publisher)
    {
        return publisher.a;
    }

    /**
     * Copies each injected resource into one JSON object, keyed by its name, before passing it on
     * with the session and context.
     */
    @Override
    public void a(com.iab.omid.library.vpon.adsession.a adsession, AdSessionContext adsessioncontext)
    {
        JSONObject jsonobject = new JSONObject();
        Map map = adsessioncontext.getInjectedResourcesMap();
        for(Iterator iterator = map.keySet().iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            com.iab.omid.library.vpon.d.b.a(jsonobject, s, (VerificationScriptResource)map.get(s));
        }

        a(adsession, adsessioncontext, jsonobject);
    }

    @Override
    public void a()
    {
        super.a();
        j();
    }

    @Override
    public void b()
    {
        super.b();
        // Destroy the WebView no earlier than 2 seconds from now and no earlier than 4 seconds after it was loaded
        long l = 2000L;
        // The d.a() difference is converted from nanoseconds to milliseconds: at 1000 ms since
        // j(), l1 is 3000 and beats 2000; at 5000 ms, or with b_4 unset so that l1 is 0, the delay
        // stays 2000.
        long l1 = 4000L - (b_4 != null ? TimeUnit.MILLISECONDS.convert(d.a() - b_4.longValue(), TimeUnit.NANOSECONDS) : 4000L);
        if(l1 > l)
            l = l1;
        (new Handler()).postDelayed(new Runnable() {
            // Captured when the Runnable is built, before a is cleared below, so the delayed task
            // still holds the WebView.
            public final WebView webView = b.a(b.this);

            @Override
            public void run()
            {
                webView.destroy();
            }

        }, l);
        a = null;
    }

    public void j()
    {
        a = new WebView(com.iab.omid.library.vpon.b.d.a().b());
        a.getSettings().setJavaScriptEnabled(true);
        a(a);
        e.a().a(a, d_3);
        for(Iterator<String> iterator = c.keySet().iterator(); iterator.hasNext();)
        {
            String key = iterator.next();
            VerificationScriptResource verificationscriptresource = c.get(key);
            String s = verificationscriptresource.getResourceUrl().toExternalForm();
            e.a().a(a, s, key);
        }

        b_4 = d.a();
    }


}
