/*
 * Decoded server-time reply; TimeRequest fills it, and HttpManager puts its data string into every
 * signed POST.
 */
package com.fendelio.weijinzaixian.domain.other;

import java.io.Serializable;

public class GetTime implements Serializable{

    public int status;
    public String data;
    public String info;

    @Override
    public String toString() {
        return "GetTime{" +
                "status=" + status +
                ", data='" + data + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
