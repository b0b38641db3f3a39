/*
 * Holds one message-center entry: the list fields are fixed at construction, while read status,
 * content and highlight change in place as the entry is read, loaded and selected. Several fields
 * are stored but have no getter, so only the id, title, time, read status, content and highlight
 * are visible to callers.
 */
package com.evlevio.bestpaycsclient.entity;

/**
 * One entry of the message center list (INF02042 "msgs"). The content is fetched later (INF02043)
 * and set as a StringHolder; until then getContent returns null.
 */
public final class MessageEntity {
    /// 消息编号
    private String issueId;
    /// 消息标题
    private String issueName;
    /// 消息类型
    private String issueType;
    /// 发布渠道
    private String channel;
    /// 发布范围
    private String range;
    /// 发布人
    private String staffName;
    /// 阅读次数
    private String readTimes;
    /// 发布时间
    private String issueDate;
    /// 列表图标
    private int imgResId;
    /// 阅读状态，"0"未读
    private String readStatus;
    /// 消息内容
    private StringHolder content;
    /// 是否高亮显示（长按选中）
    private boolean highlight;

    /**
     * The last argument, named isRead, is stored as readStatus, a string rather than a boolean.
     */
    public MessageEntity(String issueId, String issueName, String issueType, String channel, String range,
            String staffName, String readTimes, String issueDate, int imgResId, String isRead) {
        this.issueId = issueId;
        this.issueName = issueName;
        this.issueType = issueType;
        this.channel = channel;
        this.range = range;
        this.staffName = staffName;
        this.readTimes = readTimes;
        this.issueDate = issueDate;
        this.imgResId = imgResId;
        this.readStatus = isRead;
    }

    public final String getIssueId() {
        return issueId;
    }

    /**
     * 消息标题
     */
    public final String getTitle() {
        return issueName;
    }

    /**
     * 发布时间，如 "2014-05-06 10:20:30.0"
     */
    public final String getDateTime() {
        return issueDate;
    }

    /**
     * Compare with a literal, such as "0".equals(...), since the value may be null.
     */
    public final String getReadStatus() {
        return readStatus;
    }

    /**
     * The only list field with a setter, so read state can change without rebuilding the entity.
     */
    public final void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public final StringHolder getContent() {
        return content;
    }

    /**
     * Content starts null and is set only through this method.
     */
    public final void setContent(StringHolder content) {
        this.content = content;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public final Boolean getHighlight() {
        return highlight;
    }

    public final void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    /**
     * A long-pressed entry is drawn highlighted once; the adapter then clears the flag.
     */
    public final void setSelected(boolean selected) {
        // Writes the same highlight flag as setHighlight; the two calls are interchangeable.
        this.highlight = selected;
    }
}
