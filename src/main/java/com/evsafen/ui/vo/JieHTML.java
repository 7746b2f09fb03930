/*
 * Value holder that groups a tag, a url and a data string, each set once by the constructor.
 */
package com.evsafen.ui.vo;

public class JieHTML {

    public String tag = null;
    public String url = null;
    public String data = null;

    public JieHTML(String tag, String url, String data) {
        this.tag = tag;
        this.url = url;
        this.data = data;
    }
}
