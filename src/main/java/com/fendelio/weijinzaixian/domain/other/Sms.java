/*
 * Response with only a status code and info text; the public fields are also reachable through the
 * getters.
 */
package com.fendelio.weijinzaixian.domain.other;

import java.io.Serializable;

public class Sms implements Serializable {

    public int status;
    public String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
