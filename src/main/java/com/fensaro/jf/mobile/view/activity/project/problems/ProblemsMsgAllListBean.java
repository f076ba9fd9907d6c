package com.fensaro.jf.mobile.view.activity.project.problems;

import java.io.Serializable;

/**
 * 问题留言全部列表的消息（列表适配器的 msgItem 以它为参数，只用来刷新列表）。
 */
public class ProblemsMsgAllListBean implements Serializable {
}
