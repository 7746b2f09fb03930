/*
 * Web page that sets the activity title to a loading message when a page starts and prints the
 * loaded HTML once progress completes. It also registers a callback in initView that sets the
 * title from that HTML. The title is taken from the web field when it is non-empty. Otherwise it
 * comes from the page's own title tag, falling back to the page URL when the tag text is empty.
 */
package com.evsafen.ui.content;

import android.view.View;
import android.webkit.WebView;

import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.vo.JieHTML;
import com.evsafen.ui.vo.JieWeb;

public class JieUIDefaultWebContent extends JieUIWebContent
{
    public JieWeb web = null;

    @Override
    protected void onPageStarted(WebView view, String url)
    {
        activity.setTitle("正在載入中，請稍候...");
    }

    @Override
    protected void onProgressComplete(WebView view, String loadedUrl, String progressUrl)
    {
        super.onProgressComplete(view, loadedUrl, progressUrl);

        printHtml("", loadedUrl);
    }

    @Override
    protected void onPageFinished(WebView view, String loadedUrl)
    {

    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String loadingUrl)
    {
        // Returning false leaves link loading to the web view instead of routing links elsewhere.
        return false;
    }

    @Override
    protected void initView(View contentView)
    {
        super.initView(contentView);
        // Turns off the superclass's default loading display; progress is shown through the title
        // instead.
        showDefaultLoading = false;

        addHTMLCallback(new JieCallback()
        {
            @Override
            public void onComplete(Object object, JiePassObject passObject)
            {
                final JieHTML html = (JieHTML) object;

                // web must be assigned before this callback fires, or web.title throws.
                if (!web.title.equals(""))
                {
                    activity.setTitle(web.title);
                }
                else
                {
                    // A page lacking either tag keeps whatever title it had, such as the loading
                    // text set in onPageStarted.
                    if (html.data.contains("<title>") && html.data.contains("</title>"))
                    {
                        String title = JieStringTools.substringAfterFromTo(html.data, "<title>", "</title>");

                        if (!title.equals(""))
                        {
                            activity.setTitle(title);
                        }
                        else
                        {
                            activity.setTitle(html.url);
                        }
                    }
                }
            }
        });
    }
}
