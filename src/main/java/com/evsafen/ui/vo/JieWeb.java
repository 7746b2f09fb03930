/*
 * Value object for a web page entry: a title, a subtitle, a url and free-form data. Network image
 * loading is blocked by default.
 */
package com.evsafen.ui.vo;

import com.evsafen.ui.util.JieStringTools;

public class JieWeb {

    public String title = "";
    public String subTitle = "";
    public String url = "";
    public Object data = "";
    public boolean loadingBlockNetworkImage = true;

    public JieWeb(String title, String subTitle, String url, Object data) {
        this.title = title;
        this.subTitle = subTitle;
        this.url = url;
        this.data = data;
    }

    /**
     * Cuts url using '.' as both markers through JieStringTools. The url must be set first,
     * because the constructor stores whatever it is given.
     */
    public String getDomainName(){
        return JieStringTools.substringAfterFromTo(url,".",".");
    }
}
