/*
 * Envelope with public fields; data is an untyped Object, so callers check its runtime type before
 * casting.
 */
package com.fendelio.weijinzaixian.domain;

import java.io.Serializable;

public class CheckLoginBean implements Serializable {

    public int status;
    public String info;
    public Object data;

}
