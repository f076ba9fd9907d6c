/*
 * Immutable tab entry for the problem dispatch screen, handed to the tab layout through the
 * CustomTabEntity getters.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 问题调度页顶部 tab（全部 / 处理中 / 已办结）：标题和选中、未选中图标。
 */
public class ProblemsDispatchTabBean implements CustomTabEntity {

    private final String title;
    private final int selectedIcon;
    private final int unSelectedIcon;

    /**
     * Values are stored as given and never change; the icon ints come back unchanged from the
     * getters.
     */
    public ProblemsDispatchTabBean(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
