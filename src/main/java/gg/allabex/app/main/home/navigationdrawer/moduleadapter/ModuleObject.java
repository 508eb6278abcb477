package gg.allabex.app.main.home.navigationdrawer.moduleadapter;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A module of the community (a home screen section and its drawer row). type selects the module
 * fragment, sequence orders the rows (lowest first), params is a JSON string with the module's
 * settings. onClickListener is set at run time and never written to JSON.
 */
public class ModuleObject {

    private String id;
    private int type;
    private int sequence;
    private boolean includeInNavDrawer;
    private String title = "";
    private String subtitle = "";
    private String icon;
    private ModuleBadge badge;
    private String params = "";

    @JsonIgnore
    private transient View.OnClickListener onClickListener;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean getIncludeInNavDrawer() {
        return includeInNavDrawer;
    }

    public void setIncludeInNavDrawer(boolean includeInNavDrawer) {
        this.includeInNavDrawer = includeInNavDrawer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ModuleBadge getBadge() {
        return badge;
    }

    public void setBadge(ModuleBadge badge) {
        this.badge = badge;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @JsonIgnore
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @JsonIgnore
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
