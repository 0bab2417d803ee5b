package cn.lrapps.hidecall.models;

/** A news or content item as the server sends it; createTime is in milliseconds. */
public class AdItem {
    private String id;
    private String title;
    private String text;
    private long createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public long getCreateTime() {
        return createTime;
    }
}
