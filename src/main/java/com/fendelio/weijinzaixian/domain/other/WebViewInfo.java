/*
 * A url and title pair set once in the constructor with no setters, Serializable so it can travel
 * as a single Intent extra.
 */
package com.fendelio.weijinzaixian.domain.other;

import java.io.Serializable;

public class WebViewInfo implements Serializable {

    private String url;
    private String title;

    public WebViewInfo(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
