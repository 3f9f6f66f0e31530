/*
 * Carries one project's id, name, remaining amount, description and images as a single value;
 * because it is Serializable, the PhotoInfo list it holds must be Serializable too.
 */
package com.fendelio.weijinzaixian.domain.money;

import java.io.Serializable;
import java.util.ArrayList;

public class InvestParameter implements Serializable {
    public String id;//项目的id
    /**
     *项目的名称
     */
    public String name;
    /**
     * 项目的剩余金额
     */
    public float remain;
    /**
     * 简介
     */
    public String mInfo;
    /**
     * 广告图片
     */
    public ArrayList<InvestDetailBean.PhotoInfo> mPhotoInfos;
    /**
     *1 为已投资  0为投资
     */
    public String investmentState;
}
