/*
 * Holds a service chat's jid, name, description and menu string as four mutable fields, with one
 * constructor for the jid alone and one for all four. It is Serializable and has no behaviour
 * beyond its getters and setters.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "SERVICE_CHAT".
 */
public class ServiceChat implements java.io.Serializable {

    private String jid;
    private String name;
    private String description;
    private String menusJson;

    public ServiceChat() {
    }

    public ServiceChat(String jid) {
        this.jid = jid;
    }

    /**
     * Sets every field at once, whereas the one-argument constructor leaves name, description and
     * menusJson null.
     */
    public ServiceChat(String jid, String name, String description, String menusJson) {
        this.jid = jid;
        this.name = name;
        this.description = description;
        this.menusJson = menusJson;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMenusJson() {
        return menusJson;
    }

    public void setMenusJson(String menusJson) {
        this.menusJson = menusJson;
    }

    // CUSTOM

}
